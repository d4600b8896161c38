// Stand-in for Fabric API's KeyBindingHelper: adds a key to the game's key mappings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping key) {
        Minecraft.getInstance().options.keyMappings.add(key);
        return key;
    }
}
