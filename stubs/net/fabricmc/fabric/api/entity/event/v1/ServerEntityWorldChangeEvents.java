package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** Stand-in for Fabric API's ServerEntityWorldChangeEvents. */
public final class ServerEntityWorldChangeEvents {

    /**
     * Origin and destination are plain worlds here, where Fabric API passes server worlds.
     */
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = new Event<>(listeners -> (player, origin, destination) -> listeners.forEach(l -> l.afterChangeWorld(player, origin, destination)));

    private ServerEntityWorldChangeEvents() {}

    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, class_1937 origin, class_1937 destination);
    }
}
