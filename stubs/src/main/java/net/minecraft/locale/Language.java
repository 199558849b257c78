// Stand-in for Minecraft's Language: en_us strings from every lang file loaded.
package net.minecraft.locale;

import java.util.*;

public class Language {
    private static final Language INSTANCE = new Language();
    public final Map<String, String> strings = new HashMap<>(Map.of(
            "death.attack.fall", "%1$s hit the ground too hard",
            "death.attack.generic", "%1$s died",
            "death.attack.genericKill", "%1$s was killed",
            "death.attack.player", "%1$s was slain by %2$s"));

    public static Language m_128107_() { return INSTANCE; }
    public String m_6834_(String key) { return strings.getOrDefault(key, key); }
}
