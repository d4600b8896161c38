package ru.selrorel.automuteonafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @TempDir
    static Path gameDir;

    @Test
    void theModRegistersItsKeyAndMutesWithoutMessagesWhenTheyAreOff() throws IOException {
        Path configFile = gameDir.resolve("config").resolve("automuteonafk.json");
        Files.createDirectories(configFile.getParent());
        // Only showMessages is given, so enabled relies on its default of true.
        Files.writeString(configFile, "{\"showMessages\": false}");

        // start creates the Minecraft instance, so getInstance must come after it.
        Runnable tick = Main.start("fabric", gameDir);
        Minecraft minecraft = Minecraft.getInstance();
        assertEquals(List.of("automuteonafk.key.toggle"),
                minecraft.options.keyMappings.stream().map(KeyMapping::getName).toList());

        minecraft.setWindowActive(false);
        tick.run();
        assertEquals(0.0F, minecraft.options.getSoundSourceVolume(SoundSource.MASTER));
        // The stub Gui sets overlayMessage only when a message is shown, so null means none was
        // sent.
        assertNull(minecraft.gui.overlayMessage);
    }
}
