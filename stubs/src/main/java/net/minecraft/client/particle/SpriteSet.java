// Stand-in for Minecraft's SpriteSet: a particle's sprites, not loaded here.
package net.minecraft.client.particle;

public interface SpriteSet {
}
