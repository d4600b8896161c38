// Stand-in for the game's Component: a translatable text, shown from the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** The loaded language, translation key to text; the stand-in launcher fills it. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public String getString() {
        return LANGUAGE.getOrDefault(key, key);
    }
}
