/*
 * Checks the shared config handling. init writes config/automuteonafk.json under a temporary game
 * folder, with enabled and showMessages both true. load reads the file back, and toggleEnabled
 * flips enabled and saves it. All three tests share one static config state and one folder, set up
 * once in init, so a test can see values that an earlier test left behind.
 */
package ru.selrorel.automuteonafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class AutoMuteOnAfkCommonTest {
    @TempDir
    static Path gameDir;
    private static Path configFile;
    private static JsonObject fileAfterInit;

    @BeforeAll
    static void init() throws IOException {
        AutoMuteOnAfkCommon.init(gameDir, LoggerFactory.getLogger(AutoMuteOnAfkCommonTest.class));
        configFile = gameDir.resolve("config").resolve("automuteonafk.json");
        // Snapshot taken right after init, so later tests that rewrite the file cannot change what
        // the first test checks.
        fileAfterInit = readFile();
    }

    private static JsonObject readFile() throws IOException {
        return JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
    }

    @Test
    void initInAFreshGameFolderWritesTheDefaults() {
        assertTrue(fileAfterInit.get("enabled").getAsBoolean());
        assertTrue(fileAfterInit.get("showMessages").getAsBoolean());
    }

    @Test
    void loadKeepsTheDefaultsForWhatTheFileDoesNotGive() throws IOException {
        // The closing brace is missing, so the JSON is malformed; the false is expected not to
        // apply and the file to be rewritten with both settings true.
        Files.writeString(configFile, "{\"enabled\": false");
        AutoMuteOnAfkCommon.load();
        assertTrue(AutoMuteOnAfkCommon.getConfig().enabled);
        assertTrue(readFile().get("enabled").getAsBoolean());
        assertTrue(readFile().get("showMessages").getAsBoolean());

        // Well-formed but gives only enabled, so showMessages must keep its default of true.
        Files.writeString(configFile, "{\"enabled\": false}");
        AutoMuteOnAfkCommon.load();
        assertFalse(AutoMuteOnAfkCommon.getConfig().enabled);
        assertTrue(AutoMuteOnAfkCommon.getConfig().showMessages);
    }

    @Test
    void toggleEnabledFlipsTheSettingAndSavesIt() throws IOException {
        // Reads the current value rather than assuming one, since an earlier test may have left
        // enabled either way.
        boolean before = AutoMuteOnAfkCommon.getConfig().enabled;
        assertEquals(!before, AutoMuteOnAfkCommon.toggleEnabled());
        assertEquals(!before, readFile().get("enabled").getAsBoolean());
    }
}
