/*
 * Holds the one shared config, reading it from config/automuteonafk.json under the game directory
 * and writing it back on every toggle. init must run first: until it sets configPath, load and
 * save return immediately and getConfig returns in-memory defaults. Writers are synchronized on
 * the class, but getConfig reads the field without locking.
 */
package ru.selrorel.automuteonafk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

public final class AutoMuteOnAfkCommon {
    public static final String MOD_ID = "automuteonafk";
    public static final String MOD_NAME = "Auto Mute On AFK";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static AutoMuteOnAfkConfig config = AutoMuteOnAfkConfig.defaults();
    private static Path configPath;
    private static Logger logger;

    private AutoMuteOnAfkCommon() {
    }

    public static synchronized void init(Path gameDir, Logger modLogger) {
        // A second init call is ignored, so the first path and logger are kept.
        if (configPath != null) {
            return;
        }

        logger = modLogger;
        configPath = gameDir.resolve("config").resolve(MOD_ID + ".json");
        load();
    }

    public static AutoMuteOnAfkConfig getConfig() {
        return config;
    }

    public static synchronized boolean toggleEnabled() {
        config.enabled = !config.enabled;
        save();
        return config.enabled;
    }

    public static synchronized void load() {
        if (configPath == null) {
            return;
        }

        // Resetting to defaults first means an empty or failed read leaves defaults rather than
        // the previous values.
        config = AutoMuteOnAfkConfig.defaults();
        if (!Files.exists(configPath)) {
            // A missing file is created with the default values.
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            AutoMuteOnAfkConfig loaded = GSON.fromJson(reader, AutoMuteOnAfkConfig.class);
            // fromJson returns null for an empty file. Fields absent from the JSON keep the values
            // from the field initialisers.
            if (loaded != null) {
                config = loaded;
            }
        } catch (IOException | RuntimeException exception) {
            if (logger != null) {
                logger.warn("Failed to load {} config, using defaults", MOD_ID, exception);
            }
            // An unreadable or malformed file is overwritten with the defaults.
            save();
        }
    }

    public static synchronized void save() {
        if (configPath == null) {
            return;
        }

        try {
            // The config directory is created if absent so the first save on a fresh game
            // directory succeeds.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            if (logger != null) {
                logger.warn("Failed to save {} config", MOD_ID, exception);
            }
        }
    }
}
