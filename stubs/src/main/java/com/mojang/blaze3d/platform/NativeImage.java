// Stand-in for Minecraft's NativeImage: a picture without pixels.
package com.mojang.blaze3d.platform;

public class NativeImage {
    public NativeImage(int width, int height, boolean clear) {}
}
