// Stand-in for Minecraft's TieredItem: a tool of some tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
}
