// The launcher: plays the game's part for a singleplayer game (client and integrated server in one process). It
// loads the mods found in the build the way Forge would, opens a flat world with the local player Dev, and reads
// lines from stdin: /command, as NAME /command, join NAME, leave NAME, tick N, use, key K, render, attack ID, tooltip, quit.
package dev.launcher;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import com.google.gson.*;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.*;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.*;

import org.lwjgl.glfw.GLFW;
import org.slf4j.*;

public final class Launcher {
    public static final Logger LOGGER = LoggerFactory.getLogger("launcher");
    // Optional mods: loaded only when asked for with --with.
    private static final Set<String> OPTIONAL = Set.of("doomedmatu", "enhancedvisuals", "reauthdivine");
    public static Path gameDir = Path.of(System.getProperty("rbd.gameDir", "run"));
    // Every line printed, for the tests to read.
    public static final List<String> lines = new ArrayList<>();

    private static MinecraftServer server;
    private static ServerPlayer dev;
    private static ClientLevel clientLevel;
    private static LocalPlayer localPlayer;
    private static long lastTick;

    public static void main(String[] args) throws Exception {
        Set<String> with = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--with")) with.add(args[++i]);
        start(with);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!run(line)) break;
            } catch (RuntimeException e) {
                LOGGER.error("'{}' failed", line, e);
                out("[crash] " + e);
            }
        }
    }

    public static void out(String line) {
        String plain = line.replaceAll("§.", "");
        lines.add(plain);
        System.out.println(plain);
    }

    public static MinecraftServer server() { return server; }
    public static ClientLevel clientLevel() { return clientLevel; }
    public static LocalPlayer localPlayer() { return localPlayer; }
    public static ServerPlayer localServerPlayer() { return dev; }
    public static boolean isLocal(ServerPlayer player) { return player == dev; }
    public static ServerPlayer player(String name) { return server.m_6846_().m_11255_(name); }

    public static void start(Set<String> with) throws Exception {
        ModList.get().loaded.addAll(List.of("minecraft", "forge", "authcore"));
        List<Class<?>> classes = scan();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Mods listed in OPTIONAL are skipped unless named with --with, whereas Forge loads
            // every mod it finds.
            if (mod == null || OPTIONAL.contains(mod.value()) && !with.contains(mod.value())) continue;
            ModList.get().loaded.add(mod.value());
            ModLoadingContext.get().activeMod = mod.value();
            // Mods are constructed one at a time in class-file path order, each with activeMod set
            // to its id, whereas Forge orders construction by declared dependencies.
            c.getConstructor().newInstance();
            out("[mod] loaded " + mod.value());
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().isEmpty() && !ModList.get().isLoaded(sub.modid())) continue;
            if (!List.of(sub.value()).contains(net.minecraftforge.fml.DistExecutor.DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Every config, whatever its type, is read once here from gameDir/config, whereas Forge
        // reads server configs per world from that world's serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        // RegisterEvent is posted only for these four registries, whereas Forge posts one for each
        // registry.
        for (var registry : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.ITEMS))
            modBus.post(new RegisterEvent(registry));

        Gson gson = new Gson();
        RegistryAccess access = new RegistryAccess();
        Registry<DamageType> damageTypes = access.m_175515_(Registries.f_268580_);
        // Only these four vanilla damage types and the mods' own JSON files are registered, so the
        // game's other damage types do not exist here.
        Map.of("fall", "fall", "generic", "generic", "generic_kill", "genericKill", "player", "player")
                .forEach((id, msg) -> damageTypes.register(new ResourceLocation(id), new DamageType(msg)));
        for (Path file : files("data", "damage_type")) {
            try (Reader r = Files.newBufferedReader(file)) {
                damageTypes.register(location(file), new DamageType(gson.fromJson(r, JsonObject.class).get("message_id").getAsString()));
            }
        }
        for (Path file : files("assets", "lang")) {
            // Only en_us strings are loaded, whereas the game also loads the selected language.
            if (!file.getFileName().toString().equals("en_us.json")) continue;
            try (Reader r = Files.newBufferedReader(file)) {
                gson.fromJson(r, JsonObject.class).entrySet().forEach(e -> Language.m_128107_().strings.put(e.getKey(), e.getValue().getAsString()));
            }
        }

        server = new MinecraftServer(access);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        out("[world] a flat world: ground at y 64, forest where x >= 0, plains where x < 0; day");
        dev = join("Dev", 4);
        clientLevel = new ClientLevel(access);
        localPlayer = new LocalPlayer(clientLevel, dev.m_36316_(), dev.m_19879_());
        clientLevel.m_7967_(localPlayer);
        ClientSide.init(modBus);
        for (var tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            out("[creative tab] " + tab.m_135782_().m_135815_() + ": " + (event.entries.isEmpty() ? "nothing from the mods"
                    : String.join(", ", event.entries.stream().map(i -> String.valueOf(ForgeRegistries.ITEMS.getKey(i))).toList())));
        }
        sync();
    }

    // Runs one line of input; false once the game should end.
    public static boolean run(String line) {
        line = line.trim();
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "", "#" -> {}
            case "quit" -> { return false; }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "join" -> join(words[1], 0);
            case "leave" -> leave(words[1]);
            case "as" -> {
                ServerPlayer p = player(words[1]);
                if (p == null) out("[launcher] no player " + words[1]);
                else command(p, line.substring(line.indexOf(words[1]) + words[1].length()));
            }
            case "use" -> use(dev);
            // A one-letter word becomes its GLFW key code, which for letters equals the uppercase
            // character, so a gives 65. Any longer word presses Escape (256).
            case "key" -> ClientSide.key(words[1].length() == 1 ? Character.toUpperCase(words[1].charAt(0)) : GLFW.GLFW_KEY_ESCAPE);
            case "render" -> ClientSide.render();
            case "attack" -> {
                Entity target = dev.m_9236_().m_6815_(Integer.parseInt(words[1]));
                if (target == null) out("[launcher] no entity " + words[1]);
                else dev.m_5706_(target);
            }
            case "tooltip" -> {
                List<Component> tooltip = new ArrayList<>();
                dev.m_21205_().m_41720_().m_7373_(dev.m_21205_(), dev.m_9236_(), tooltip, TooltipFlag.f_256752_);
                tooltip.forEach(c -> out("[tooltip] " + c.getString()));
            }
            default -> {
                if (line.startsWith("/")) command(dev, line);
                else out("[launcher] unknown input '" + line + "': /command, as NAME /command, join NAME, leave NAME, tick N, use, key K, render, attack ID, tooltip, quit");
            }
        }
        // Client copies are refreshed after every input line as well as after every tick, not only
        // when the server ticks.
        sync();
        return true;
    }

    public static int command(ServerPlayer player, String command) {
        return server.m_129892_().m_230957_(new CommandSourceStack(player), command);
    }

    // Paced at 20 a second, as the game runs: screens time themselves by the clock.
    private static void tick() {
        long wait = lastTick + 50 - System.currentTimeMillis();
        if (wait > 0) {
            try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        lastTick = System.currentTimeMillis();
        server.tick();
        sync();
        clientLevel.tick(dev.m_9236_().m_46467_(), dev.m_9236_().m_46468_());
        ClientSide.tick();
    }

    private static ServerPlayer join(String name, int permission) {
        if (player(name) != null) { out("[launcher] " + name + " is already here"); return player(name); }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        p.permissionLevel = permission;
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().m_11314_().add(p);
        server.m_129783_().m_7967_(p);
        out("[join] " + name + " joined the game" + (permission >= 2 ? " (operator)" : ""));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    private static void leave(String name) {
        ServerPlayer p = player(name);
        if (p == null || p == dev) { out("[launcher] " + (p == null ? "no player " + name : "Dev is the local player: quit ends the game")); return; }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.m_6846_().m_11314_().remove(p);
        p.m_9236_().removeEntity(p);
        out("[leave] " + name + " left the game");
    }

    private static void use(ServerPlayer p) {
        ItemStack stack = p.m_21205_();
        if (stack.m_41619_()) { out("[use] " + p.getName() + " has nothing in hand"); return; }
        var item = stack.m_41720_();
        // Only the item's own use is called, whereas the game's use path also checks the item
        // cooldown and posts Forge's right-click event.
        InteractionResultHolder<ItemStack> result = item.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        p.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        out("[use] " + p.getName() + " used " + ForgeRegistries.ITEMS.getKey(item) + ": " + result.m_19089_() + ", in hand " + p.m_21205_());
    }

    // The integrated server's connection: the client's entities follow the server's (other players have no copy).
    private static void sync() {
        Set<Integer> seen = new HashSet<>();
        for (Entity e : dev.m_9236_().entities()) {
            if (e instanceof Player && e != dev) continue;
            seen.add(e.m_19879_());
            Entity copy = clientLevel.m_6815_(e.m_19879_());
            if (copy == null) {
                e.m_5654_().m_5797_(clientLevel);
                e.m_20088_().m_135378_();
                continue;
            }
            copy.m_6453_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), 3, false);
            var changed = e.m_20088_().m_135378_();
            if (!changed.isEmpty()) copy.m_20088_().m_135356_(changed);
        }
        for (Entity copy : clientLevel.entities()) if (!seen.contains(copy.m_19879_())) copy.m_146870_();
    }

    // The classes of the build (the mod and the stand-ins), from the folder the launcher itself was loaded from.
    private static List<Class<?>> scan() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : roots()) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    private static List<Path> roots() {
        try {
            return List.of(Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    // Files at <top>/<namespace>/<folder>/ in the build's resources.
    private static List<Path> files(String top, String folder) throws IOException {
        List<Path> found = new ArrayList<>();
        for (Path root : roots()) {
            Path dir = root.resolve(top);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(f -> f.getParent().getFileName().toString().equals(folder) && f.toString().endsWith(".json")).forEach(found::add);
            }
        }
        return found;
    }

    private static ResourceLocation location(Path file) {
        String name = file.getFileName().toString();
        return new ResourceLocation(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5));
    }
}
