// Stand-in for Minecraft, see README.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>(() -> new BooleanValue(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>(() -> new BooleanValue(true));
    public static final Key<IntegerValue> RULE_PLAYERS_SLEEPING_PERCENTAGE = new Key<>(() -> new IntegerValue(100));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<?>> T getRule(Key<T> key) {
        return (T) this.rules.computeIfAbsent(key, ignored -> key.initial.get());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return getRule(key).get();
    }

    public static final class Key<T extends Value<?>> {
        private final Supplier<T> initial;

        private Key(Supplier<T> initial) {
            this.initial = initial;
        }
    }

    public static class Value<V> {
        private V value;

        private Value(V value) {
            this.value = value;
        }

        public V get() {
            return this.value;
        }

        /**
         * The server is ignored and no change callback runs, unlike the game, which notifies
         * listeners of the rule change.
         */
        public void set(V value, MinecraftServer server) {
            this.value = value;
        }
    }

    public static final class BooleanValue extends Value<Boolean> {
        private BooleanValue(boolean value) {
            super(value);
        }
    }

    public static final class IntegerValue extends Value<Integer> {
        private IntegerValue(int value) {
            super(value);
        }
    }
}
