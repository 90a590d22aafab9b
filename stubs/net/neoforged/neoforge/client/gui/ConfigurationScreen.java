// Stand-in for NeoForge, see README. Widgets are not drawn; openSection does what the button for a
// config type does.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final SectionFactory sectionFactory;

    public ConfigurationScreen(ModContainer mod, Screen parent, SectionFactory sectionFactory) {
        this.mod = mod;
        this.sectionFactory = sectionFactory;
    }

    public Screen openSection(ModConfig.Type type) {
        ModConfig config = this.mod.getConfigs().stream()
            .filter(candidate -> candidate.getType() == type)
            .findFirst()
            .orElseThrow();
        return this.sectionFactory.create(this, type, config, Component.literal(this.mod.getModId() + " " + type));
    }

    public interface SectionFactory {
        Screen create(ConfigurationScreen owner, ModConfig.Type type, ModConfig config, Component title);
    }

    public static class ConfigurationSectionScreen extends Screen {
        /**
         * Empty body, whereas NeoForge's section screen builds its list of entries from the
         * config's spec.
         */
        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig config, Component title) {
        }
    }
}
