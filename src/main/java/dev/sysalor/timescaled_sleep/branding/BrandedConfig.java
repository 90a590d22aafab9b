/*
 * Client-only mod entry that draws a logo on the mod's config screens. It registers a config
 * screen factory that builds the main screen and each of its section screens. Every screen it
 * builds is added to a weakly keyed set. A listener that runs after each screen renders draws the
 * logo only on screens in that set. Weak keys let closed screens be collected without ever being
 * removed.
 */
package dev.sysalor.timescaled_sleep.branding;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import dev.velverex.timescaledsleep.TimeScaledSleep;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = TimeScaledSleep.ID, dist = Dist.CLIENT)
public final class BrandedConfig {
    private static final ResourceLocation LOGO = ResourceLocation.fromNamespaceAndPath(TimeScaledSleep.ID, "textures/gui/logo.png");

    /**
     * Weak keys let a screen drop out of the set once nothing else refers to it, so no removal
     * step is needed.
     */
    private final Set<Screen> screens = Collections.newSetFromMap(new WeakHashMap<>());

    public BrandedConfig(ModContainer container) {
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mod, parent) -> remember(new ConfigurationScreen(mod, parent,
                        (ConfigurationScreen owner, ModConfig.Type type, ModConfig config, Component title) ->
                        remember(new ConfigurationScreen.ConfigurationSectionScreen(owner, type, config, title))))
        );
        NeoForge.EVENT_BUS.addListener(this::renderLogo);
    }

    private Screen remember(Screen screen) {
        this.screens.add(screen);
        return screen;
    }

    private void renderLogo(ScreenEvent.Render.Post event) {
        if (this.screens.contains(event.getScreen())) {
            // Runs after the screen's own render, so the logo sits on top; the whole 24x24 texture
            // is drawn unscaled at x 5, y 3.
            event.getGuiGraphics().blit(LOGO, 5, 3, 0.0F, 0.0F, 24, 24, 24, 24);
        }
    }

}
