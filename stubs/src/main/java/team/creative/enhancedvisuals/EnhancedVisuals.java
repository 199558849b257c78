// Stand-in for the optional mod EnhancedVisuals' main class: the launcher loads it only with --with enhancedvisuals.
package team.creative.enhancedvisuals;

import dev.launcher.Launcher;
import net.minecraftforge.fml.common.Mod;

@Mod("enhancedvisuals")
public class EnhancedVisuals {
    public static final Events EVENTS = new Events();

    public static class Events {
        public void respawn() { Launcher.out("[enhancedvisuals] screen effects cleared"); }
    }
}
