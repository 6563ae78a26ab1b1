// Stand-in for Minecraft's Item: a kind of item; its id and tags are kept by the item registry.
package net.minecraft.world.item;

public class Item {
}
