// Stand-in for Minecraft's text component, with English for the keys in use.
package net.minecraft.network.chat;

import java.util.Map;

public record Component(String getString) {
    private static final Map<String, String> ENGLISH = Map.of("gui.done", "Done", "selectWorld.enterName", "Enter Name",
        "selectWorld.edit.resetIcon", "Reset World Icon");

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(ENGLISH.getOrDefault(key, key));
    }
}
