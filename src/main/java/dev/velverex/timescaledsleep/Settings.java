/*
 * Declares the mod's config spec in a static initializer. A clock section holds the real-minute
 * lengths of the day and night halves. A sleep section holds the on/off switch, the two speed
 * multipliers, the weather option and the status toggle. SPEC is built only after every value is
 * defined. Other classes read each value through get() whenever they need it, so they always see
 * the current setting.
 */
package dev.velverex.timescaledsleep;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Settings {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue DAY_LENGTH_MINUTES;
    public static final ModConfigSpec.DoubleValue NIGHT_LENGTH_MINUTES;
    public static final ModConfigSpec.BooleanValue ACCELERATED_SLEEP;
    public static final ModConfigSpec.DoubleValue SLEEP_TIME_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SLEEP_TICK_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue CLEAR_WEATHER_AFTER_SLEEP;
    public static final ModConfigSpec.BooleanValue SHOW_SLEEP_STATUS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("clock");
        DAY_LENGTH_MINUTES = builder
            .comment(
                "Real-world minutes from Minecraft time 0 to 12000.",
                "Accepts decimals to make short test cycles possible."
            )
            .defineInRange("day_length_minutes", 50.0D, 0.1D, 24.0D * 60.0D);

        NIGHT_LENGTH_MINUTES = builder
            .comment(
                "Real-world minutes from Minecraft time 12000 to 24000.",
                "Accepts decimals to make short test cycles possible."
            )
            .defineInRange("night_length_minutes", 10.0D, 0.1D, 24.0D * 60.0D);
        builder.pop();

        builder.push("sleep");
        ACCELERATED_SLEEP = builder
            .comment(
                "When true, sleeping accelerates time and simulation instead of skipping.",
                "When false, vanilla night skipping is restored."
            )
            .define("accelerated_sleep", true);
        SLEEP_TIME_MULTIPLIER = builder
            .comment("How many times faster celestial time passes while enough players sleep.")
            .defineInRange("time_multiplier", 25.0D, 1.0D, 1_000.0D);
        SLEEP_TICK_MULTIPLIER = builder
            .comment(
                "How many times faster the whole server simulation runs while sleeping.",
                "This affects entities, redstone, machines, effects, crops, and modded systems.",
                "Values above 10 can be CPU-intensive in large worlds."
            )
            .defineInRange("tick_multiplier", 5.0D, 1.0D, 20.0D);
        CLEAR_WEATHER_AFTER_SLEEP = builder
            .comment("Clear rain and thunder after sleeping through to the wake boundary.")
            .define("clear_weather_after_sleep", true);
        SHOW_SLEEP_STATUS = builder
            .comment("Show sleeping players an action-bar estimate once per real second.")
            .define("show_status", true);
        builder.pop();

        SPEC = builder.build();
    }

    private Settings() {
    }
}
