// Stand-in for NeoForge, see README. Files are read and written as TOML with night-config.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** A missing file is written with the defaults; a missing, mistyped or out-of-range value takes its default. */
    public void load(Path file) {
        boolean missing = Files.notExists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
            .sync().preserveInsertionOrder().build()) {
            if (missing) {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } else {
                config.load();
            }
            for (ConfigValue<?> value : this.values) {
                value.read(config, missing);
            }
            // Only a new file is saved, while NeoForge also rewrites an existing file whose values
            // it had to correct.
            if (missing) {
                config.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            this.section.add(name);
            return this;
        }

        public Builder pop() {
            this.section.remove(this.section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(new DoubleValue(), name, defaultValue, raw ->
                raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max
                    ? number.doubleValue() : null);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return define(new BooleanValue(), name, defaultValue, raw -> raw instanceof Boolean flag ? flag : null);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(this.values));
        }

        private <T, V extends ConfigValue<T>> V define(V value, String name, T defaultValue, Function<Object, T> parse) {
            value.path = new ArrayList<>(this.section);
            value.path.add(name);
            value.comment = this.comment;
            value.defaultValue = defaultValue;
            value.value = defaultValue;
            value.parse = parse;
            this.values.add(value);
            this.comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        T defaultValue;
        /** Returns the typed value, or null when the raw one is not valid. */
        Function<Object, T> parse;
        T value;

        /**
         * Before any load this returns the default, unlike NeoForge, which throws when a value is
         * read before its config has loaded.
         */
        public T get() {
            return this.value;
        }

        private void read(CommentedFileConfig config, boolean writeDefault) {
            if (writeDefault) {
                config.set(this.path, this.defaultValue);
                config.setComment(this.path, this.comment);
            }
            T parsed = this.parse.apply(config.get(this.path));
            this.value = parsed == null ? this.defaultValue : parsed;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
    }
}
