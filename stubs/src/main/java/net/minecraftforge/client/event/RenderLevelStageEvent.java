// Stand-in for Forge's RenderLevelStageEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }
    public Stage getStage() { return stage; }

    /**
     * Only AFTER_SKY exists here, while Forge defines many stages.
     */
    public enum Stage { AFTER_SKY }
}
