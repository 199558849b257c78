// Stand-in for the mod authcore's cinema: JSON scenes whose cues fire on server ticks.
package com.rezero.authcore.cinema;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class Cinema {
    public record Cue(ServerPlayer viewer, JsonObject data) {}

    @FunctionalInterface
    public interface Handler { void handle(Cue cue); }

    private static final Map<String, List<Handler>> HANDLERS = new HashMap<>();
    private static final Map<UUID, Scene> PLAYING = new LinkedHashMap<>();

    private Cinema() {}

    public static void on(String cue, Handler handler) { HANDLERS.computeIfAbsent(cue, k -> new ArrayList<>()).add(handler); }

    public static boolean isPlaying(ServerPlayer viewer) { return PLAYING.containsKey(viewer.m_20148_()); }

    // "ns:path" is read from data/<ns>/cinema/<path>.json; a new scene replaces the viewer's old one.
    public static void play(ServerPlayer viewer, String sceneId, Map<String, ?> bindings) {
        int colon = sceneId.indexOf(':');
        String file = "data/" + (colon < 0 ? "minecraft" : sceneId.substring(0, colon)) + "/cinema/" + sceneId.substring(colon + 1) + ".json";
        InputStream in = Cinema.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalArgumentException("Unknown cinema scene: " + sceneId);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            PLAYING.put(viewer.m_20148_(), new Scene(viewer, JsonParser.parseReader(r).getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Scene {
        final ServerPlayer viewer;
        final JsonObject json;
        int tick = -1; // the first server tick plays tick 0

        Scene(ServerPlayer viewer, JsonObject json) { this.viewer = viewer; this.json = json; }
    }

    @Mod.EventBusSubscriber(modid = "authcore")
    public static final class Ticker {
        private Ticker() {}

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent e) {
            if (e.phase != TickEvent.Phase.END) return;
            for (Map.Entry<UUID, Scene> entry : new ArrayList<>(PLAYING.entrySet())) {
                Scene s = entry.getValue();
                if (s.viewer.m_213877_()) { PLAYING.remove(entry.getKey(), s); continue; }
                s.tick++;
                for (JsonElement el : s.json.getAsJsonArray("cues")) {
                    // A handler that started another scene for the viewer stops this one's cues.
                    if (PLAYING.get(entry.getKey()) != s) break;
                    JsonObject cue = el.getAsJsonObject();
                    if (cue.get("at").getAsInt() != s.tick) continue;
                    JsonObject data = cue.has("data") ? cue.getAsJsonObject("data") : new JsonObject();
                    for (Handler h : List.copyOf(HANDLERS.getOrDefault(cue.get("cue").getAsString(), List.of()))) h.handle(new Cue(s.viewer, data));
                }
                if (s.tick >= s.json.get("length").getAsInt()) PLAYING.remove(entry.getKey(), s);
            }
        }
    }
}
