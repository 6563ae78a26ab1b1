/*
 * Checks how items are priced. RecipeValueResolver walks a small recipe graph built here,
 * SmithXpCalculator turns grid stacks into clamped, rounded Smith XP, and SmithItemType sorts
 * items by their class and tags. The graph has a dearer and a cheaper route to shards and a loop
 * between block and dust. Each test resets the config and values test:gem at 6.0, the item to
 * which every price in that graph traces back.
 */
package com.dallerio.smithxpoverlay;

import static com.dallerio.smithxpoverlay.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.xp.RecipeValueResolver;
import com.dallerio.smithxpoverlay.xp.SmithItemType;
import com.dallerio.smithxpoverlay.xp.SmithXpCalculator;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 4, 12 and 13: the recipe tree, SmithXpCalculator and SmithItemType. */
class ValuationTest {
    /**
     * Six plain items under the test namespace, priced only through the recipes below and the gem
     * value.
     */
    private static final Item GEM = register("gem", new Item()), SHARD = register("shard", new Item()),
            BLOCK = register("block", new Item()), DUST = register("dust", new Item()), NOTHING = register("nothing", new Item()),
            INGOT = register("ingot", new Item());
    private static final RecipeValueResolver RESOLVER;

    static {
        RecipeManager recipes = new RecipeManager();
        Main.recipe(recipes, "dear_shards", new ItemStack(SHARD, 2), GEM, GEM);
        // The dear route turns two gems into two shards at 6.0 each; the cheap route turns one gem
        // into three shards at 2.0 each.
        Main.recipe(recipes, "cheap_shards", new ItemStack(SHARD, 3), GEM);
        Main.recipe(recipes, "block_from_dust", new ItemStack(BLOCK), DUST);
        Main.recipe(recipes, "block_from_shards", new ItemStack(BLOCK), SHARD, SHARD);
        // Block can be made from dust, and dust is smelted back from block, which forms a loop.
        recipes.addRecipe(new RecipeHolder<>(ResourceLocation.parse("dust_from_block"), new SmeltingRecipe(Ingredient.of(BLOCK), new ItemStack(DUST))));
        Main.recipe(recipes, "ingot", new ItemStack(INGOT), BLOCK, DUST);
        // The resolver is built once here, yet config changes made in tests still show in its
        // results, so it reads the values when it resolves.
        RESOLVER = RecipeValueResolver.get(recipes, new Level(recipes).registryAccess());
    }

    private SmithXpConfig.Rules rules;

    @BeforeEach
    void setUp() {
        rules = resetConfig();
        rules.materialValues.put("test:gem", 6.0D);
    }

    @Test
    void cheapestRecipeIsChainedThroughItsIngredientsPerOutputItem() {
        RecipeValueResolver.ResolvedValue block = RESOLVER.resolve(new ItemStack(BLOCK));
        // Two shards at the cheaper 2.0 each make one block worth 4.0; the dust route does not
        // win.
        assertEquals(4.0D, block.unitValue(), 1e-9);
        assertEquals("minecraft:block_from_shards", block.recipeId());
        assertTrue(block.resolved());
        assertEquals(2.0D, RESOLVER.resolve(new ItemStack(SHARD)).unitValue(), 1e-9);
    }

    @Test
    void aCycleTakesTheFiniteAlternative() {
        // Dust comes only from smelting a block, so it costs the block's 4.0.
        assertEquals(4.0D, RESOLVER.resolve(new ItemStack(DUST)).unitValue(), 1e-9);
        // One block at 4.0 plus one dust at 4.0 gives 8.0.
        assertEquals(8.0D, RESOLVER.resolve(new ItemStack(INGOT)).unitValue(), 1e-9, "dust, cut off while block was on the path, is priced once block is");
    }

    @Test
    void anUnpriceableItemTakesTheDefaultResolvedOnlyAboveZero() {
        // With the default config's default value, the item stays unresolved.
        assertFalse(RESOLVER.resolve(new ItemStack(NOTHING)).resolved());
        rules.defaultMaterialValue = 1.5D;
        RecipeValueResolver.ResolvedValue nothing = RESOLVER.resolve(new ItemStack(NOTHING));
        assertTrue(nothing.resolved());
        assertEquals(1.5D, nothing.unitValue());
        // No recipe priced it, so there is no recipe id.
        assertNull(nothing.recipeId());
    }

    @Test
    void calculateLetsAnOverrideWinAndMultipliesStackCounts() {
        ItemStack pickaxe = stack("minecraft:iron_pickaxe");
        List<ItemStack> grid = List.of(new ItemStack(item("minecraft:iron_ingot"), 3), new ItemStack(item("minecraft:stick"), 2), ItemStack.EMPTY);
        // Stack counts are multiplied: three iron ingots and two sticks are priced three and two
        // times, and the empty slot adds nothing.
        assertEquals(11.3D, SmithXpCalculator.calculate(grid, pickaxe));
        rules.defaultMaterialValue = 1.0D;
        SimpleContainer container = new SimpleContainer(3);
        container.setItem(0, stack("minecraft:oak_log"));
        // One log with no value, at the 1.0 default, gives 1.2 once the pickaxe's multiplier is
        // applied.
        assertEquals(1.2D, SmithXpCalculator.calculate(container, pickaxe), "an unknown item is at the default");
        rules.resultOverrides.put("minecraft:iron_pickaxe", 7.77D);
        // The 7.77 override comes back only rounded, to 7.8, so it replaces both the grid sum and
        // the multiplier.
        assertEquals(7.8D, SmithXpCalculator.calculate(grid, pickaxe));
    }

    @Test
    void calculateClampsBeforeRounding() {
        rules.maximumXp = 10.04D;
        // The XP is clamped to 10.04 and then rounded to 10.0; rounding first would have left
        // 10.04 after the clamp.
        assertEquals(10.0D, SmithXpCalculator.calculate(List.of(new ItemStack(item("minecraft:iron_ingot"), 3)), stack("minecraft:iron_pickaxe")));
    }

    @Test
    void recipeValuesAndTheExplicitTable() {
        rules.materialValues.put("minecraft:oak_log", 2.0D);
        RecipeValueResolver resolver = RecipeValueResolver.get(RECIPES, new Level(RECIPES).registryAccess());
        // Four planks from a 2.0 log are worth 2.0 as a whole stack: 0.5 a plank times four.
        assertEquals(2.0D, SmithXpCalculator.calculateFromRecipes(resolver, new ItemStack(item("minecraft:oak_planks"), 4)));
        rules.derivedMaterialValues.put("minecraft:oak_planks", 0.5D);
        assertEquals(0.0D, SmithXpCalculator.getMaterialValue(stack("minecraft:oak_planks")), "learned values are not read");
        assertEquals(2.0D, SmithXpCalculator.getMaterialValue(stack("minecraft:oak_log")));
    }

    @Test
    void itemTypesByClassByVanillaTagByCommonTagInOrder() {
        assertEquals(SmithItemType.ARMOR, type(new ArmorItem()));
        assertEquals(SmithItemType.WEAPON, type(new SwordItem()));
        assertEquals(SmithItemType.TOOL, type(new TieredItem()));
        assertEquals(SmithItemType.ARMOR, type(new Item(), ItemTags.FOOT_ARMOR));
        assertEquals(SmithItemType.WEAPON, type(new Item(), ItemTags.SWORDS));
        assertEquals(SmithItemType.ARMOR, type(new Item(), common("armors")));
        // With both the common weapons and tools tags, WEAPON wins.
        assertEquals(SmithItemType.WEAPON, type(new Item(), common("weapons"), common("tools")));
        assertEquals(SmithItemType.TOOL, type(new Item(), common("tools")));
        // A sword class with the common armor tag comes out as ARMOR, so armor is checked in every
        // way before weapon is.
        assertEquals(SmithItemType.ARMOR, type(new SwordItem(), common("armor")));
        assertEquals(SmithItemType.OTHER, type(new Item()));
        // 1.3 is the default weapon multiplier, as CraftingTest also reads.
        assertEquals(1.3D, SmithXpCalculator.getMultiplier(stack("minecraft:diamond_sword")));
    }

    @SafeVarargs
    private static SmithItemType type(Item item, TagKey<Item>... tags) {
        // The given tags are bound to the new item in the item registry before it is detected.
        BuiltInRegistries.ITEM.bindTags(item, tags);
        return SmithItemType.detect(new ItemStack(item));
    }

    private static TagKey<Item> common(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }
}
