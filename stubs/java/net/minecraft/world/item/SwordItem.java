// Stand-in for Minecraft's SwordItem, a TieredItem.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
}
