// Stand-in for the game's Options: the sound volumes, saved to options.txt, and the key mappings.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.sounds.SoundSource;

public final class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);
    private final Path optionsFile;

    public Options(Path gameDirectory) {
        optionsFile = gameDirectory.resolve("options.txt");
        for (SoundSource source : SoundSource.values()) {
            volumes.put(source, new OptionInstance<>(1.0));
        }
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return volumes.get(source);
    }

    public float getSoundSourceVolume(SoundSource source) {
        return volumes.get(source).get().floatValue();
    }

    /**
     * Writes only the volume lines, unlike the game's save, which writes every option; master at
     * 0.6 gives soundCategory_master:0.6.
     */
    public void save() {
        String lines = volumes.entrySet().stream()
                .map(entry -> "soundCategory_" + entry.getKey().name().toLowerCase() + ":" + entry.getValue().get())
                .collect(Collectors.joining("\n", "", "\n"));
        try {
            Files.writeString(optionsFile, lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
