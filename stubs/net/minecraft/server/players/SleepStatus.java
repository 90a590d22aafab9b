// Stand-in for Minecraft, see README.
package net.minecraft.server.players;

public class SleepStatus {
    public boolean areEnoughSleeping(int percentage) {
        throw new UnsupportedOperationException("Only the game counts sleepers here");
    }
}
