package com.dallerio.smithxpoverlay.client;

import com.dallerio.smithxpoverlay.client.screen.SmithXpConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client only: the key, K by default, that opens the config screen.
 */
public final class SmithXpKeys {
    public static final KeyMapping OPEN_CONFIG = new KeyMapping("key.smithxpoverlay.open_config", InputConstants.KEY_K, "key.categories.smithxpoverlay");

    private SmithXpKeys() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(OPEN_CONFIG));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            // Each click of the key since the last tick opens the screen once.
            while (OPEN_CONFIG.consumeClick()) Minecraft.getInstance().setScreen(new SmithXpConfigScreen());
        });
    }
}
