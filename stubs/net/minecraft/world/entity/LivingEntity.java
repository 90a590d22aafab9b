// Stand-in for Minecraft, see README.
package net.minecraft.world.entity;

public class LivingEntity {
    protected boolean sleeping;

    public boolean isSleeping() {
        return this.sleeping;
    }
}
