/*
 * Remembers whether the mod muted the master volume and which level to restore. Each call turns
 * the enabled flag, focus state and current volume into at most one volume change. Because state
 * lives in the fields, the same instance must be ticked every frame.
 */
package ru.selrorel.automuteonafk;

public final class AutoMuteOnAfkRuntime {
    private Float storedVolume;
    private boolean mutedByMod;

    public VolumeTransition tick(boolean enabled, boolean focused, float currentVolume) {
        if (!enabled) {
            return restore(currentVolume);
        }

        // The volume is recorded only on the first unfocused tick. When it is already 0, the tick
        // is still marked as muted but no change is returned, so the later restore compares 0 with
        // 0 and does nothing.
        if (!focused) {
            if (!mutedByMod) {
                storedVolume = currentVolume;
                mutedByMod = true;
                if (currentVolume > 0.0F) {
                    return new VolumeTransition(currentVolume, 0.0F, VolumeTransition.Kind.MUTED);
                }
            }
            return null;
        }

        return restore(currentVolume);
    }

    private VolumeTransition restore(float currentVolume) {
        if (!mutedByMod) {
            return null;
        }

        mutedByMod = false;
        // Example: stored 0.7, current 0.0 gives RESTORED 0.0→0.7, even if the user changed the
        // volume while unfocused.
        float targetVolume = storedVolume == null ? currentVolume : storedVolume;
        storedVolume = null;

        // Differences under 0.0001 count as equal, so a float round-trip through the options does
        // not produce a change.
        if (Math.abs(targetVolume - currentVolume) < 0.0001F) {
            return null;
        }

        return new VolumeTransition(currentVolume, targetVolume, VolumeTransition.Kind.RESTORED);
    }

    public record VolumeTransition(float previousVolume, float updatedVolume, Kind kind) {
        public enum Kind {
            MUTED,
            RESTORED
        }
    }
}
