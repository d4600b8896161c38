/*
 * Mutable settings object serialised by Gson, with both flags on by default.
 */
package ru.selrorel.automuteonafk;

public final class AutoMuteOnAfkConfig {
    public boolean enabled = true;
    public boolean showMessages = true;

    public static AutoMuteOnAfkConfig defaults() {
        return new AutoMuteOnAfkConfig();
    }
}
