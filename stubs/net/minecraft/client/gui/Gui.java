// Stand-in for the game's Gui: the action bar is printed, and its last message kept.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Gui {
    public Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        System.out.println("[action bar] " + message.getString());
    }
}
