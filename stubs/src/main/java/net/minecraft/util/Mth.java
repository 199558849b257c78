// Stand-in for Minecraft's Mth: float maths.
package net.minecraft.util;

public final class Mth {
    /**
     * Exact Math.sin and Math.cos here; Minecraft reads a lookup table, so results differ
     * slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14177_(float deg) { float d = deg % 360F; return d >= 180F ? d - 360F : d < -180F ? d + 360F : d; }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
