// Stand-in for Minecraft's Items: air; the host registers any other item that it needs.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item();

    private Items() {
    }
}
