/*
 * Drives the focus state machine through tick(enabled, focused, current volume). tick returns null
 * when nothing should change, or a VolumeTransition of (current, target, kind) when the volume
 * must be set. JUnit makes a new instance for each test method, so every test starts with a fresh
 * runtime.
 */
package ru.selrorel.automuteonafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import ru.selrorel.automuteonafk.AutoMuteOnAfkRuntime.VolumeTransition;
import ru.selrorel.automuteonafk.AutoMuteOnAfkRuntime.VolumeTransition.Kind;

class AutoMuteOnAfkRuntimeTest {
    private final AutoMuteOnAfkRuntime runtime = new AutoMuteOnAfkRuntime();

    @Test
    void losingFocusMutesAndRegainingRestoresTheRememberedVolume() {
        assertNull(runtime.tick(true, true, 0.6F));
        // Losing focus at 0.6 gives 0.6 to 0.0, marked MUTED.
        assertEquals(new VolumeTransition(0.6F, 0.0F, Kind.MUTED), runtime.tick(true, false, 0.6F));
        // Still unfocused, so no second mute is produced.
        assertNull(runtime.tick(true, false, 0.0F));
        // The player set 0.3 while unfocused; the volume from before muting wins.
        assertEquals(new VolumeTransition(0.3F, 0.6F, Kind.RESTORED), runtime.tick(true, true, 0.3F));
        assertNull(runtime.tick(true, true, 0.6F));
    }

    @Test
    void disablingWhileMutedRestoresAndStopsMuting() {
        runtime.tick(true, false, 0.8F);
        // Turning enabled off while muted restores the remembered 0.8 from the current 0.0.
        assertEquals(new VolumeTransition(0.0F, 0.8F, Kind.RESTORED), runtime.tick(false, false, 0.0F));
        assertNull(runtime.tick(false, false, 0.8F));
    }

    @Test
    void atVolumeZeroFocusChangesGiveNoTransition() {
        // At volume 0 there is nothing to remember, so neither losing nor regaining focus yields a
        // transition.
        assertNull(runtime.tick(true, false, 0.0F));
        assertNull(runtime.tick(true, true, 0.0F));
    }
}
