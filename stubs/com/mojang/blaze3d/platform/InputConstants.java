// Stand-in for the game's InputConstants: only the unbound key code and the key type that the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_UNKNOWN = -1;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
