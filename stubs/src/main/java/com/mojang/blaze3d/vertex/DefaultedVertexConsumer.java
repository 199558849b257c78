// Stand-in for Minecraft's DefaultedVertexConsumer.
package com.mojang.blaze3d.vertex;

public abstract class DefaultedVertexConsumer implements VertexConsumer {
}
