// Stand-in for Fabric API's ClientTickEvents: listeners called with the client at the end of each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Listeners END_CLIENT_TICK = new Listeners();

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Listeners {
        private final List<EndTick> listeners = new ArrayList<>();

        public void register(EndTick listener) {
            listeners.add(listener);
        }

        /** Called by the game at the end of each client tick. */
        public void onEndTick(Minecraft client) {
            listeners.forEach(listener -> listener.onEndTick(client));
        }
    }
}
