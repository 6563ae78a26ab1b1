// The example host: a stand-in for the game and its loader, run from the command line.
// It loads the mod as the loader does, sets up a few vanilla-like items and their recipes and a
// player in the Jobs+ Smith job, crafts what the command line names, then opens the config screen
// with the mod's key and prints it as text.
// Usage: <result id> <ingredient id>...   e.g. minecraft:diamond_sword minecraft:diamond minecraft:diamond minecraft:stick
package net.minecraft.client.main;

import com.daqem.jobsplus.integration.arc.holder.holders.job.JobInstance;
import com.dallerio.smithxpoverlay.SmithXpOverlay;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class Main {
    private Main() {
    }

    /**
     * Minecraft's own Main parses launch options and runs the game loop; this one makes one craft
     * from its arguments, prints what that craft caused, and returns.
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: <result id> <ingredient id>...");
            System.exit(2);
        }
        Minecraft minecraft = Minecraft.getInstance();
        IEventBus modBus = BusBuilder.builder().build();
        new SmithXpOverlay(modBus, Dist.CLIENT);
        modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));

        RecipeManager recipes = setUpWorld();

        GameProfile profile = new GameProfile("Steve");
        ServerPlayer player = new ServerPlayer(new Level(recipes), profile);
        player.joinJob(JobInstance.of(ResourceLocation.fromNamespaceAndPath("jobsplus", "smith")));

        // The craft: the result, as many as its recipe makes, from the given grid.
        Item resultItem = lookUp(args[0]);
        // The count comes from the first recipe whose result is the named item, so diamond_sword
        // gives 1 and stick gives 4; an item that no recipe makes gives 1.
        int count = recipes.getRecipes().stream().map(holder -> holder.value().getResultItem(null))
                .filter(stack -> stack.getItem() == resultItem).mapToInt(ItemStack::getCount).findFirst().orElse(1);
        ItemStack result = new ItemStack(resultItem, count);
        SimpleContainer grid = new SimpleContainer(9);
        // Only the first nine ingredient ids fill slots 0 to 8, and any further ids are ignored;
        // nothing here checks them against the recipe.
        for (int i = 1; i < args.length && i <= 9; i++) grid.setItem(i - 1, new ItemStack(lookUp(args[i])));
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, grid));
        System.out.println("Action bar: " + (player.getActionBar() == null ? "(nothing)" : player.getActionBar().getString()));
        System.out.println("Smith experience: " + player.jobsplus$getJob(JobInstance.of(ResourceLocation.fromNamespaceAndPath("jobsplus", "smith"))).getExperience());

        // The client: hold the crafted item, press the key, and let a tick open the screen.
        minecraft.level = new Level(recipes);
        minecraft.player = new LocalPlayer(minecraft.level, profile);
        minecraft.player.setItemInHand(result);
        minecraft.pressKey(InputConstants.KEY_K);
        minecraft.tick();
        if (minecraft.screen == null) {
            System.out.println("No screen opened");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.render(graphics, 0, 0, 0.0F);
        System.out.println("Screen " + minecraft.screen.getClass().getSimpleName() + ":");
        graphics.drawn().forEach(line -> System.out.println("  " + line));
    }

    /** Registers the example items with their tags, once a run, and gives their recipes. */
    public static RecipeManager setUpWorld() {
        RecipeManager recipes = new RecipeManager();
        Item ironIngot = item("iron_ingot", new Item());
        Item diamond = item("diamond", new Item());
        Item stick = item("stick", new Item());
        Item oakLog = item("oak_log", new Item());
        Item oakPlanks = item("oak_planks", new Item());
        item("gold_ingot", new Item());
        Item sword = item("diamond_sword", new SwordItem());
        Item pickaxe = item("iron_pickaxe", new TieredItem());
        Item chestplate = item("iron_chestplate", new ArmorItem());
        BuiltInRegistries.ITEM.bindTags(sword, ItemTags.SWORDS);
        BuiltInRegistries.ITEM.bindTags(chestplate, ItemTags.CHEST_ARMOR);

        recipe(recipes, "oak_planks", new ItemStack(oakPlanks, 4), oakLog);
        recipe(recipes, "stick", new ItemStack(stick, 4), oakPlanks, oakPlanks);
        recipe(recipes, "diamond_sword", new ItemStack(sword), diamond, diamond, stick);
        recipe(recipes, "iron_pickaxe", new ItemStack(pickaxe), ironIngot, ironIngot, ironIngot, stick, stick);
        recipe(recipes, "iron_chestplate", new ItemStack(chestplate), ironIngot, ironIngot, ironIngot, ironIngot, ironIngot, ironIngot, ironIngot, ironIngot);
        return recipes;
    }

    private static Item item(String path, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
    }

    public static void recipe(RecipeManager recipes, String path, ItemStack result, Item... ingredients) {
        List<Ingredient> inputs = Arrays.stream(ingredients).map(Ingredient::of).toList();
        recipes.addRecipe(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", path), new ShapelessRecipe(result, inputs)));
    }

    private static Item lookUp(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            System.err.println("Unknown item: " + id);
            System.exit(2);
        }
        return item;
    }
}
