// Stand-in launcher: plays the game's and the loader's part, starting the mod as NeoForge or Fabric would
// and running one client tick for each command typed on standard input.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import ru.selrorel.automuteonafk.AutoMuteOnAfk;
import ru.selrorel.automuteonafk.AutoMuteOnAfkFabricClient;

public final class Main {
    private Main() {
    }

    /** Arguments: the loader, neoforge or fabric, and the game folder. */
    public static void main(String[] args) throws IOException {
        // Unlike the game's Main, this takes just the loader name and game folder, then runs one
        // tick after every input line, including empty or unknown commands.
        Runnable tick = start(args[0], Path.of(args[1]));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.options.keyMappings.forEach(key -> System.out.println("key mapping: " + key.getName()));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "tick" -> {
                }
                case "unfocus" -> minecraft.setWindowActive(false);
                case "focus" -> minecraft.setWindowActive(true);
                case "volume" -> setVolume(minecraft, argument);
                case "press" -> minecraft.options.keyMappings.stream()
                        .filter(key -> key.getName().equals(argument))
                        .findFirst()
                        .ifPresentOrElse(KeyMapping::click, () -> System.out.println("no key mapping named " + argument));
                default -> System.out.println("commands: tick, unfocus, focus, volume <0 to 1>, press <key name>");
            }
            tick.run();
            System.out.println("master volume: " + minecraft.options.getSoundSourceVolume(SoundSource.MASTER));
        }
    }

    /** Starts the game in the folder and the mod under the loader; returns one client tick. */
    public static Runnable start(String loader, Path gameDirectory) throws IOException {
        Files.createDirectories(gameDirectory);
        Minecraft minecraft = new Minecraft(gameDirectory);
        try (Reader reader = new InputStreamReader(
                Main.class.getResourceAsStream("/assets/automuteonafk/lang/en_us.json"), StandardCharsets.UTF_8)) {
            // Only the mod's en_us file fills the language, so other keys show as the key itself.
            Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        }

        switch (loader) {
            case "neoforge" -> {
                IEventBus modBus = BusBuilder.builder().build();
                new AutoMuteOnAfk(modBus);
                // The mod bus gets only the key registration event, posted once right after the
                // mod's constructor; each tick posts ClientTickEvent.Post on NeoForge's game bus.
                modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
                return () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
            case "fabric" -> {
                // No Fabric loader runs here: the entry point is called directly, and each tick
                // calls the end-tick listeners with the client.
                new AutoMuteOnAfkFabricClient().onInitializeClient();
                return () -> ClientTickEvents.END_CLIENT_TICK.onEndTick(minecraft);
            }
            default -> throw new IllegalArgumentException("loader must be neoforge or fabric, not " + loader);
        }
    }

    // As on the options screen, the volume stays between 0 and 1
    private static void setVolume(Minecraft minecraft, String argument) {
        try {
            double volume = Double.parseDouble(argument);
            if (volume >= 0.0 && volume <= 1.0) {
                minecraft.options.getSoundSourceOptionInstance(SoundSource.MASTER).set(volume);
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        System.out.println("volume must be a number from 0 to 1");
    }
}
