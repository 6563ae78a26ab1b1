package com.dallerio.smithxpoverlay;

import com.mojang.logging.LogUtils;
import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.event.CraftingXpHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(SmithXpOverlay.MOD_ID)
public final class SmithXpOverlay {
    public static final String MOD_ID = "smithxpoverlay";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The config is loaded before the handler is registered, so event callbacks never run against
     * unloaded rules.
     */
    public SmithXpOverlay(IEventBus modBus) {
        SmithXpConfig.load();
        // Registering the class, not an instance, subscribes only its static event methods.
        NeoForge.EVENT_BUS.register(CraftingXpHandler.class);
        LOGGER.info("Smith XP Overlay initialized");
    }
}
