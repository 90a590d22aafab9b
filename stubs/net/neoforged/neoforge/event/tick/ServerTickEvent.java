// Stand-in for NeoForge, see README.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public final class ServerTickEvent {
    private ServerTickEvent() {
    }

    /** Posted before the server ticks its levels. */
    public static class Pre extends Event {
        private final MinecraftServer server;

        public Pre(MinecraftServer server) {
            this.server = server;
        }

        public MinecraftServer getServer() {
            return this.server;
        }
    }
}
