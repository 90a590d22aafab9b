// Stand-in for NeoForge, see README.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configFolder;
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, Path configFolder) {
        this.modId = modId;
        this.configFolder = configFolder;
    }

    public String getModId() {
        return this.modId;
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        this.extensions.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(this.extensions.get(point)));
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(type, spec, this.configFolder.resolve(fileName));
        // Loads at once on registration, while NeoForge loads common configs later during mod
        // loading.
        config.load();
        this.configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return this.configs;
    }
}
