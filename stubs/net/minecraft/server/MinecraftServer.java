// Stand-in for Minecraft, see README.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() {
        return this.overworld;
    }

    public ServerTickRateManager tickRateManager() {
        return this.tickRateManager;
    }

    /**
     * Posts only the Pre event, unlike NeoForge, which also posts ServerTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        this.overworld.tick();
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }
}
