// Stand-in for Forge's Event.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) {
        // Superclass @Cancelable ignored here, unlike Forge.
        if (!getClass().isAnnotationPresent(Cancelable.class)) throw new UnsupportedOperationException(getClass().getSimpleName() + " is not cancelable");
        this.canceled = canceled;
    }
}
