// Stand-in for Minecraft, see README.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    protected int sleepCounter;

    public boolean isSleepingLongEnough() {
        return this.sleeping && this.sleepCounter >= 100;
    }

    /** Called by the level once a tick. */
    public void tickSleep() {
        this.sleepCounter = this.sleeping ? this.sleepCounter + 1 : 0;
    }
}
