// Stand-in for Minecraft, see README.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private boolean spectator;
    private Component actionBar;

    public boolean isSpectator() {
        return this.spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public void goToBed() {
        this.sleeping = true;
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelList) {
        // Ignores both arguments, which the game uses for wake timing and the sleeper list.
        this.sleeping = false;
        this.sleepCounter = 0;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            this.actionBar = message;
        }
    }

    /** The last action-bar message, or null. */
    public Component actionBar() {
        return this.actionBar;
    }
}
