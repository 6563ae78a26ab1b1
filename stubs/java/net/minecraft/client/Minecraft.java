// Stand-in for Minecraft's client: its level, player and screen, the registered keys, and a tick
// that posts ClientTickEvent.Post. The window is 1920x1080 at GUI scale 3.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    /** The game's keys; RegisterKeyMappingsEvent adds a mod's keys to this list. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** A screen is set up for the window's GUI size each time it is shown; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 640, 360);
    }

    /** A press of the key with this code clicks every registered key bound to it. */
    public void pressKey(int key) {
        keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
