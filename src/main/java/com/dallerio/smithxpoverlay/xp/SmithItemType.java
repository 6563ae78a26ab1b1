/*
 * Sorts a stack into ARMOR, WEAPON, TOOL or OTHER by item class or by vanilla and common "c"
 * namespace tags. The groups are checked in that order and the first match wins. SmithXpCalculator
 * picks its multiplier from the type, and the crafting handler awards no Smith XP for OTHER.
 */
package com.dallerio.smithxpoverlay.xp;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;

public enum SmithItemType {
    ARMOR,
    WEAPON,
    TOOL,
    OTHER;

    private static final TagKey<Item> C_ARMOR = commonTag("armor");
    private static final TagKey<Item> C_ARMORS = commonTag("armors");
    private static final TagKey<Item> C_WEAPONS = commonTag("weapons");
    private static final TagKey<Item> C_TOOLS = commonTag("tools");

    public static SmithItemType detect(ItemStack stack) {
        // Armor is tested first, so an item that is both armor-tagged and weapon-tagged counts as
        // ARMOR.
        if (stack.getItem() instanceof ArmorItem
                || stack.is(ItemTags.HEAD_ARMOR)
                || stack.is(ItemTags.CHEST_ARMOR)
                || stack.is(ItemTags.LEG_ARMOR)
                || stack.is(ItemTags.FOOT_ARMOR)
                || stack.is(C_ARMOR)
                || stack.is(C_ARMORS)) {
            return ARMOR;
        }
        // SwordItem extends TieredItem, so this test must come before the tool test or swords
        // would be classed as TOOL.
        if (stack.getItem() instanceof SwordItem
                || stack.is(ItemTags.SWORDS)
                || stack.is(C_WEAPONS)) {
            return WEAPON;
        }
        // Every tiered item not matched above, such as an axe, is treated as a TOOL.
        if (stack.getItem() instanceof TieredItem
                || stack.is(C_TOOLS)) {
            return TOOL;
        }
        return OTHER;
    }

    public boolean isSmithResult() {
        return this != OTHER;
    }

    private static TagKey<Item> commonTag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }
}
