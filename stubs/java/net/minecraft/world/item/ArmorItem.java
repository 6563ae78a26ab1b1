// Stand-in for Minecraft's ArmorItem: an item worn as armor.
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
