/*
 * Client-only mod entry point. It loads the config once, registers the toggle key on the mod event
 * bus, and hooks per-tick volume handling onto the game event bus. All real logic is delegated to
 * the client and common helpers.
 */
package ru.selrorel.automuteonafk;

import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(value = AutoMuteOnAfkCommon.MOD_ID, dist = Dist.CLIENT)
public final class AutoMuteOnAfk {
    private static final Logger LOGGER = LogUtils.getLogger();

    public AutoMuteOnAfk(IEventBus modEventBus) {
        // The config has to be loaded before the first client tick, because handleClientTick reads
        // it on every tick.
        AutoMuteOnAfkCommon.init(FMLPaths.GAMEDIR.get(), LOGGER);

        modEventBus.addListener(AutoMuteOnAfk::onRegisterKeyMappings);
        NeoForge.EVENT_BUS.addListener(AutoMuteOnAfk::onClientTick);

        LOGGER.info("{} initialized", AutoMuteOnAfkCommon.MOD_NAME);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        KeyMapping toggleKey = AutoMuteOnAfkClient.toggleKey();
        // toggleKey is null when no KeyMapping constructor could be satisfied, so registration is
        // skipped and the mod runs without a keybind.
        if (toggleKey != null) {
            event.register(toggleKey);
        }
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        AutoMuteOnAfkClient.handleClientTick(Minecraft.getInstance());
    }
}
