// Stand-in for Minecraft, see README. It reads each texture from the classpath and records what
// would be drawn.
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        URL url = GuiGraphics.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path());
        try {
            // A missing or unreadable texture throws here, unlike the game, which draws its
            // missing-texture pattern.
            if (url == null || ImageIO.read(url) == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.drawn.add(texture + " at (" + x + ", " + y + ") " + width + "x" + height);
    }

    public List<String> drawn() {
        return this.drawn;
    }
}
