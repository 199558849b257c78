// Stand-in for Minecraft's EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context ctx);

    /** Bakes layers from those given on RegisterLayerDefinitions. */
    record Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> def = layers.get(layer);
            if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
            // Calls the supplier on each bake; Minecraft's builds the definitions once per reload.
            return def.get().m_171564_();
        }
    }
}
