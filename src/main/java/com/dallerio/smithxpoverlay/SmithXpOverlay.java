/*
 * Mod entry point: the constructor loads the saved settings, registers the crafting XP handler on
 * the game event bus and, on the client only, registers key bindings on the mod bus.
 */
package com.dallerio.smithxpoverlay;

import com.mojang.logging.LogUtils;
import com.dallerio.smithxpoverlay.client.SmithXpKeys;
import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.event.CraftingXpHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(SmithXpOverlay.MOD_ID)
public final class SmithXpOverlay {
    public static final String MOD_ID = "smithxpoverlay";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SmithXpOverlay(IEventBus modBus, Dist dist) {
        SmithXpConfig.load();
        // Passing the class rather than an instance registers its static event listener methods.
        NeoForge.EVENT_BUS.register(CraftingXpHandler.class);
        // Keys and screens exist on the client only.
        if (dist == Dist.CLIENT) SmithXpKeys.register(modBus);
        LOGGER.info("Smith XP Overlay initialized");
    }
}
