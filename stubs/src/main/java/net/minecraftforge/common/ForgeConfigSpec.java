// Stand-in for Forge's ForgeConfigSpec: typed values with defaults,
// read from a TOML file through night-config; missing or invalid values are written back as their defaults.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        boolean exists = Files.exists(file), changed = false;
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> v : values) {
                if (!v.read(config.get(v.path))) {
                    config.set(v.path, v.def);
                    if (v.comment != null) config.setComment(v.path, v.comment);
                    changed = true;
                }
            }
            if (changed || !exists) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); comment = null; return value; }
        private List<String> path(String name) { List<String> p = new ArrayList<>(path); p.add(name); return p; }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, comment));
        }
        /**
         * A number outside the range falls back to the default in this stub, whereas Forge clamps
         * it to the nearer bound, turning 15 with a max of 10 into 10.
         */
        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, comment, o -> o instanceof Number n && n.doubleValue() % 1 == 0
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null));
        }
        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, comment, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        final String comment;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(List<String> path, T def, String comment, Function<Object, T> check) {
            this.path = path; this.def = def; this.comment = comment; this.check = check;
        }

        // Takes the file's value when it is valid; says whether it was.
        boolean read(Object raw) {
            T v = check.apply(raw);
            value = v == null ? def : v;
            return v != null;
        }

        /**
         * Before any load this gives the default, whereas Forge throws IllegalStateException.
         */
        public T get() { return value == null ? def : value; }
        /**
         * Only the value in memory changes here; Forge also writes it into the loaded config.
         */
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, def, comment, o -> o instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Function<Object, Integer> check) { super(path, def, comment, check); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, Function<Object, Double> check) { super(path, def, comment, check); }
    }
}
