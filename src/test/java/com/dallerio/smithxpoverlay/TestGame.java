/*
 * Shared setup and helpers for the tests. The static block runs once, on the first use of this
 * class: it resets the config, builds the world's recipes, starts the mod as a client and
 * registers its keys. The helpers make items and players, post crafts, click widgets and read back
 * what a screen draws. Items are looked up in BuiltInRegistries.ITEM by their full id, and items
 * registered here go under the test namespace.
 */
package com.dallerio.smithxpoverlay;

import com.daqem.jobsplus.integration.arc.holder.holders.job.JobInstance;
import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The game as the tests play it: the mod loaded once on the client, with the example host's items. */
final class TestGame {
    static final JobInstance SMITH = JobInstance.of(ResourceLocation.fromNamespaceAndPath("jobsplus", "smith"));
    static final RecipeManager RECIPES;

    static {
        resetConfig();
        RECIPES = Main.setUpWorld();
        IEventBus modBus = BusBuilder.builder().build();
        // The mod is started as the client; RegisterKeyMappingsEvent is then posted on the mod bus
        // by hand with Minecraft's keyMappings, and without it pressKey(KEY_K) would find no
        // mapping to click.
        new SmithXpOverlay(modBus, Dist.CLIENT);
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().keyMappings));
    }

    private TestGame() {
    }

    /** Starts each test from the default config, written anew. */
    static SmithXpConfig.Rules resetConfig() {
        try {
            // With the file gone, load finds nothing to read and falls back to the defaults.
            Files.deleteIfExists(SmithXpConfig.path());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        SmithXpConfig.load();
        // Tests change this object in place and the mod sees those changes, so it is the one that
        // the mod reads.
        return SmithXpConfig.get();
    }

    static Item item(String path) {
        // The path is a full namespaced id, such as minecraft:diamond.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(path));
    }

    static Item register(String path, Item item) {
        // For example, "gem" becomes test:gem.
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("test", path), item);
    }

    static ItemStack stack(String path) {
        return new ItemStack(item(path));
    }

    static ServerPlayer smith() {
        ServerPlayer player = new ServerPlayer(new Level(RECIPES), new GameProfile("Smith"));
        // Without joinJob a ServerPlayer has no Smith job, which is what the jobless case relies
        // on.
        player.joinJob(SMITH);
        return player;
    }

    /** Posts a craft of count results from a grid of the given items, as the game does. */
    static void craft(net.minecraft.world.entity.player.Player player, String result, int count, String... grid) {
        // Nine slots, like the 3x3 crafting grid; the given items fill the slots from 0, one of
        // each, and the rest stay empty.
        SimpleContainer container = new SimpleContainer(9);
        for (int i = 0; i < grid.length; i++) container.setItem(i, stack(grid[i]));
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(item(result), count), container));
    }

    /** Clicks the widget whose label reads so, through the screen. */
    static void press(Screen screen, String label) {
        // The label must match exactly, and orElseThrow fails the test when no child has it.
        AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // The click lands one pixel inside the widget's corner and goes through the screen, so the
        // screen's own routing delivers it.
        screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    static EditBox field(Screen screen, int index) {
        // The index counts only the EditBox children, in the screen's order of children.
        return screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList().get(index);
    }

    static String drawn(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        // GuiGraphics records each string as a line such as "text (x,y): ...", and these lines are
        // joined with newlines so that contains checks can search them.
        screen.render(graphics, 0, 0, 0.0F);
        return String.join("\n", graphics.drawn());
    }
}
