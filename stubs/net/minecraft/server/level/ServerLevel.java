// Stand-in for Minecraft, see README. Its tick only moves the clock and the sleep timers; it never
// skips a night by itself.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class ServerLevel {
    public static final ResourceLocation OVERWORLD = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");

    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long dayTime;
    private float dayTimePerTick = 1.0F;
    private float dayTimeFraction;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public void tick() {
        if (this.gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) {
            this.dayTimeFraction += this.dayTimePerTick;
            long whole = (long) this.dayTimeFraction;
            this.dayTime += whole;
            this.dayTimeFraction -= whole;
        }
        this.players.forEach(Player::tickSleep);
    }

    public ResourceLocation dimension() {
        return OVERWORLD;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public long getDayTime() {
        return this.dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public float getDayTimePerTick() {
        return this.dayTimePerTick;
    }

    public void setDayTimePerTick(float dayTimePerTick) {
        this.dayTimePerTick = dayTimePerTick;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    /** Players join by being added to this list. */
    public List<ServerPlayer> players() {
        return this.players;
    }

    public boolean isRaining() {
        return this.raining;
    }

    public boolean isThundering() {
        return this.thundering;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * Only the two flags are cleared; the game also resets the rain and thunder timers.
     */
    public void resetWeatherCycle() {
        setWeather(false, false);
    }

    public void updateSleepingPlayerList() {
        // The stand-in keeps no sleeping list: isSleeping() is asked directly.
    }
}
