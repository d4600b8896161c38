/*
 * Fabric client entry point that initialises the shared mod code with the game directory and
 * logger, registers the toggle key if one is provided, and runs a handler at the end of every
 * client tick.
 */
package ru.selrorel.automuteonafk;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.slf4j.Logger;

public final class AutoMuteOnAfkFabricClient implements ClientModInitializer {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitializeClient() {
        // Runs before the key lookup and tick registration.
        AutoMuteOnAfkCommon.init(FabricLoader.getInstance().getGameDir(), LOGGER);

        KeyMapping toggleKey = AutoMuteOnAfkClient.toggleKey();
        // A null key means no binding is registered, but the tick handler below is still hooked.
        if (toggleKey != null) {
            KeyBindingHelper.registerKeyBinding(toggleKey);
        }
        ClientTickEvents.END_CLIENT_TICK.register(AutoMuteOnAfkClient::handleClientTick);

        LOGGER.info("{} initialized", AutoMuteOnAfkCommon.MOD_NAME);
    }
}
