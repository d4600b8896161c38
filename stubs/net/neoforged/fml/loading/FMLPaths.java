// Stand-in for NeoForge's FMLPaths: the game folder is the one the stand-in game was started in.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        return Minecraft.getInstance().gameDirectory;
    }
}
