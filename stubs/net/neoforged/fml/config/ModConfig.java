// Stand-in for NeoForge, see README.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final Path file;

    public ModConfig(Type type, ModConfigSpec spec, Path file) {
        this.type = type;
        this.spec = spec;
        this.file = file;
    }

    public Type getType() {
        return this.type;
    }

    /** Reads the file into the spec's values, as the game does at start and after each edit. */
    public void load() {
        this.spec.load(this.file);
    }

    public enum Type {
        COMMON
    }
}
