// Stand-in for the game's client: its folder, options, action bar and window focus.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.gui.Gui;

public final class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Options options;
    public final Gui gui = new Gui();
    private boolean windowActive = true;

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    /**
     * There is no window here, so focus changes only through this call, never by window events.
     */
    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
    }
}
