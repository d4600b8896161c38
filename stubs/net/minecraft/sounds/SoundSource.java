// Stand-in for the game's SoundSource: the one sound category that the mod changes.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
