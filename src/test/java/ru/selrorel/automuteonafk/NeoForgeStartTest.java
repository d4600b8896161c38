/*
 * Runs the mod under the NeoForge path through a full cycle. It mutes on focus loss, restores on
 * focus return, and disables auto mute through the toggle key. Each step changes focus or presses
 * the key and then runs one tick, because the mod acts only when the tick event is posted. The
 * checks cover the master volume, the saved options.txt, the action bar text and the config file.
 * The expected texts are English because start loads the en_us language file.
 */
package ru.selrorel.automuteonafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    @TempDir
    static Path gameDir;

    @Test
    void theModMutesRestoresAndTogglesUnderNeoForge() throws IOException {
        Runnable tick = Main.start("neoforge", gameDir);
        Minecraft minecraft = Minecraft.getInstance();
        // orElseThrow fails the test if the key was not registered during
        // RegisterKeyMappingsEvent.
        KeyMapping toggleKey = minecraft.options.keyMappings.stream()
                .filter(key -> key.getName().equals("automuteonafk.key.toggle"))
                .findFirst().orElseThrow();
        Path configFile = gameDir.resolve("config").resolve("automuteonafk.json");
        // The config must exist after start even though the test wrote none.
        assertTrue(Files.exists(configFile));

        minecraft.options.getSoundSourceOptionInstance(SoundSource.MASTER).set(0.6);
        minecraft.setWindowActive(false);
        tick.run();
        assertEquals(0.0F, minecraft.options.getSoundSourceVolume(SoundSource.MASTER));
        // The mute must also be saved through Options.save, which writes the master line as
        // soundCategory_master:0.0.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("soundCategory_master:0.0"));
        assertEquals("Sound muted while the game is out of focus", minecraft.gui.overlayMessage.getString());

        minecraft.setWindowActive(true);
        tick.run();
        // 0.6 is the volume remembered at the mute, not the 0.0 the option held while unfocused.
        assertEquals(0.6F, minecraft.options.getSoundSourceVolume(SoundSource.MASTER));
        assertEquals("Sound restored", minecraft.gui.overlayMessage.getString());

        // click only counts a press; the mod sees it on the next tick through consumeClick.
        toggleKey.click();
        tick.run();
        assertEquals("Auto mute disabled", minecraft.gui.overlayMessage.getString());
        // The exact text assumes the saved JSON has a space after the colon.
        assertTrue(Files.readString(configFile).contains("\"enabled\": false"));
    }
}
