// Stand-in for Minecraft, see README.
package net.minecraft.server;

public class ServerTickRateManager {
    private float tickRate = 20.0F;
    private boolean frozen;
    private boolean sprinting;

    public float tickrate() {
        return this.tickRate;
    }

    public void setTickRate(float tickRate) {
        // Stored as given, unlike the game, which raises rates below 1 to 1.
        this.tickRate = tickRate;
    }

    public boolean isFrozen() {
        return this.frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }
}
