// Stand-in for Minecraft, see README. Translatable keys are looked up in
// assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translate;

    private Component(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        if (!this.translate) {
            return this.text;
        }
        String[] parts = this.text.split("\\.");
        // Only the lang file named by the key's second dotted part is read, unlike the game, which
        // merges every namespace's lang files.
        String file = "assets/" + (parts.length > 1 ? parts[1] : "minecraft") + "/lang/en_us.json";
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream(file)) {
            JsonElement value = in == null ? null
                : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get(this.text);
            // An unknown key shows itself, as in the game.
            return value == null ? this.text : String.format(value.getAsString(), this.args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
