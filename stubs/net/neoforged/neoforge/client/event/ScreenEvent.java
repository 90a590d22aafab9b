// Stand-in for NeoForge, see README.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public final class ScreenEvent {
    private ScreenEvent() {
    }

    public static final class Render {
        private Render() {
        }

        /** Posted after a screen has drawn itself. */
        public static class Post extends Event {
            private final Screen screen;
            private final GuiGraphics guiGraphics;

            /**
             * Unlike NeoForge's event, this one carries no mouse position or partial tick.
             */
            public Post(Screen screen, GuiGraphics guiGraphics) {
                this.screen = screen;
                this.guiGraphics = guiGraphics;
            }

            public Screen getScreen() {
                return this.screen;
            }

            public GuiGraphics getGuiGraphics() {
                return this.guiGraphics;
            }
        }
    }
}
