// Stand-in for Minecraft's BuiltInRegistries: the item registry, holding air from the start; the
// host registers the other items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", "air"), Items.AIR);
    }

    private BuiltInRegistries() {
    }
}
