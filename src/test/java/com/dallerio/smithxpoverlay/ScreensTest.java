/*
 * Drives the config key and the config, item-browser and material-rules screens the way a player
 * would. A key press and a client tick open the config screen, TestGame.press sends clicks through
 * Screen.mouseClicked, and TestGame.drawn reads back what a screen renders as recorded text.
 * Minecraft is a single shared instance, so each test gives it a new level and player and closes
 * any open screen first. The assertions check both the text on screen and the Rules object and
 * config file that the screens write.
 */
package com.dallerio.smithxpoverlay;

import static com.dallerio.smithxpoverlay.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dallerio.smithxpoverlay.client.screen.ItemBrowserScreen;
import com.dallerio.smithxpoverlay.client.screen.MaterialRulesScreen;
import com.dallerio.smithxpoverlay.client.screen.SmithXpConfigScreen;
import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 to 11: the key and the three screens, driven as a player clicks them. */
class ScreensTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private SmithXpConfig.Rules rules;

    @BeforeEach
    void setUp() {
        rules = resetConfig();
        // The Minecraft instance outlives each test, so the level, player and screen left by the
        // previous test are replaced here; setScreen(null) closes the screen without initialising
        // anything.
        minecraft.level = new Level(RECIPES);
        minecraft.player = new LocalPlayer(minecraft.level, new GameProfile("Player"));
        minecraft.setScreen(null);
    }

    /**
     * pressKey(KEY_K) clicks the OPEN_CONFIG mapping that TestGame registered, and tick posts
     * ClientTickEvent.Post, whose listener consumes that click and sets a new SmithXpConfigScreen.
     */
    private SmithXpConfigScreen open(String held) {
        minecraft.player.setItemInHand(held == null ? ItemStack.EMPTY : stack(held));
        minecraft.pressKey(InputConstants.KEY_K);
        minecraft.tick();
        // The cast fails the test if the tick did not open a config screen.
        return (SmithXpConfigScreen) minecraft.screen;
    }

    @Test
    void theKeyOpensTheConfigScreen() {
        SmithXpConfigScreen screen = open(null);
        assertTrue(drawn(screen).contains("Smith XP Config"));
        // The single click was consumed on the first tick, so a second tick leaves the same
        // instance open.
        minecraft.tick();
        assertSame(screen, minecraft.screen, "one click opens it once");
    }

    @Test
    void readHandTellsManualLearnedDerivedAndEmpty() {
        SmithXpConfigScreen screen = open("minecraft:diamond");
        press(screen, "Read hand");
        assertEquals("12.0", field(screen, 0).getValue());
        assertTrue(drawn(screen).contains("Selected Diamond (minecraft:diamond)"));

        rules.materialValues.put("minecraft:oak_log", 2.0D);
        minecraft.player.setItemInHand(stack("minecraft:oak_planks"));
        press(screen, "Read hand");
        // One log at 2.0 yields four planks, so reading planks shows 0.5, derived from the recipe.
        assertEquals("0.5", field(screen, 0).getValue());
        assertTrue(drawn(screen).contains("Selected Oak Planks (minecraft:oak_planks): derived from recipe minecraft:oak_planks"));

        rules.derivedMaterialValues.put("minecraft:oak_planks", 0.75D);
        press(screen, "Read hand");
        // Once a learned entry exists it is reported as learned instead of as derived from the
        // recipe.
        assertTrue(drawn(screen).contains("(minecraft:oak_planks): learned value"));

        minecraft.player.setItemInHand(ItemStack.EMPTY);
        press(screen, "Read hand");
        assertTrue(drawn(screen).contains("Your main hand is empty"));
    }

    @Test
    void saveItemRefusesNoItemAndInvalidNumbersAndTakesAComma() throws Exception {
        SmithXpConfigScreen screen = open("minecraft:gold_ingot");
        // Holding an item is not enough: only Read hand selects it, so a save before that is
        // refused.
        press(screen, "Save item value");
        assertTrue(drawn(screen).contains("Select an item first"));
        press(screen, "Read hand");
        // Both the empty text and a lone comma are rejected at save time.
        for (String invalid : new String[] {"", ","}) {
            field(screen, 0).setValue(invalid);
            press(screen, "Save item value");
            assertTrue(drawn(screen).contains("Invalid number"));
        }
        field(screen, 0).setValue("-1");
        // The field's filter turns away text with a minus sign and keeps the previous text, the
        // "," from the loop.
        assertEquals(",", field(screen, 0).getValue(), "the filter refuses a minus sign");
        // A comma counts as the decimal separator: 2,5 is stored as 2.5 and written to the file.
        field(screen, 0).setValue("2,5");
        press(screen, "Save item value");
        assertEquals(2.5D, rules.materialValues.get("minecraft:gold_ingot"));
        assertTrue(Files.readString(SmithXpConfig.path()).contains("\"minecraft:gold_ingot\": 2.5"));
    }

    @Test
    void saveMultipliersChangesNoneWhenOneIsInvalid() throws Exception {
        SmithXpConfigScreen screen = open(null);
        // Field 1 holds the armor multiplier and field 2 the weapon multiplier.
        field(screen, 1).setValue("2");
        field(screen, 2).setValue(".");
        press(screen, "Save multipliers");
        // The lone "." in the weapon field makes the whole save fail, so armor stays at its 1.5
        // default even though "2" was valid.
        assertEquals(1.5D, rules.armorMultiplier);
        field(screen, 2).setValue("3");
        press(screen, "Save multipliers");
        assertEquals(2.0D, rules.armorMultiplier);
        assertEquals(3.0D, rules.weaponMultiplier);
        assertTrue(Files.readString(SmithXpConfig.path()).contains("\"weaponMultiplier\": 3.0"));
    }

    @Test
    void previewListsTheRecipeAndItsXpOrSaysWhy() {
        SmithXpConfigScreen screen = open("minecraft:diamond_sword");
        press(screen, "Preview recipe");
        String text = drawn(screen);
        assertTrue(text.contains("Recipe: minecraft:diamond_sword"));
        assertTrue(text.contains("2 x Diamond: 12.0 XP each, 24.0 XP"));
        assertTrue(text.contains("1 x Stick: 0.2 XP each, 0.2 XP"));
        // 24.0 + 0.2 = 24.2, and times 1.3 that is 31.46, shown as 31.5.
        assertTrue(text.contains("Multiplier 1.3, Smith XP 31.5"));

        minecraft.player.setItemInHand(stack("minecraft:diamond"));
        press(screen, "Preview recipe");
        assertTrue(drawn(screen).contains("No crafting recipe makes this item"));
        assertFalse(drawn(screen).contains("Recipe: "));
        // With the diamond still held, the missing level is reported before any recipe lookup.
        minecraft.level = null;
        press(screen, "Preview recipe");
        assertTrue(drawn(screen).contains("No world is loaded"));
        // The empty hand is reported even with no level loaded, so the hand is checked before the
        // world.
        minecraft.player.setItemInHand(ItemStack.EMPTY);
        press(screen, "Preview recipe");
        assertTrue(drawn(screen).contains("Your main hand is empty"));
    }

    @Test
    void itemBrowserFiltersPagesAndSelects() {
        // Registers test:filler_00 to test:filler_45, giving the filter 46 matches, which span two
        // pages.
        for (int i = 0; i < 46; i++) register(String.format("filler_%02d", i), new Item());
        SmithXpConfigScreen config = open(null);
        press(config, "Browse items");
        ItemBrowserScreen browser = (ItemBrowserScreen) minecraft.screen;
        // The upper-case "FILLER" still matches the lower-case ids, so matching ignores case.
        field(browser, 0).setValue("FILLER");
        press(browser, ">");
        press(browser, ">");
        // The second ">" did nothing on the last page, and below, the second "<" does nothing on
        // the first.
        assertTrue(drawn(browser).contains("Page 2 of 2 (46 items)"));
        assertTrue(drawn(browser).contains("test:filler_45"));
        press(browser, "<");
        press(browser, "<");
        assertTrue(drawn(browser).contains("Page 1 of 2 (46 items)"));

        field(browser, 0).setValue("oak log");
        assertTrue(drawn(browser).contains("(1 items)"), "by name");
        field(browser, 0).setValue("minecraft:diamond");
        assertTrue(drawn(browser).contains("(2 items)"), "by id");
        // This is 5 pixels inside the corner at (width/2 - 108, 64); with the 640-wide GUI that
        // setScreen uses, the point is (217, 69), and the click picks minecraft:diamond.
        browser.mouseClicked(browser.width / 2 - 108 + 5, 64 + 5, 0);
        // Picking an item returns to the same config screen instance, with the item selected as if
        // it had been read from the hand.
        assertSame(config, minecraft.screen);
        assertEquals("12.0", field(config, 0).getValue());
        assertTrue(drawn(config).contains("Selected Diamond (minecraft:diamond)"));

        press(config, "Browse items");
        // Back returns to the config screen without picking an item.
        press(minecraft.screen, "Back");
        assertSame(config, minecraft.screen);
    }

    @Test
    void materialRulesListSortedPageAndDeleteFromBothMaps() throws Exception {
        // A learned 5.0 for diamond sits beside its explicit 12.0, yet the list shows diamond as
        // [M] at 12.0.
        rules.derivedMaterialValues.put("minecraft:diamond", 5.0D);
        rules.derivedMaterialValues.put("minecraft:copper_ingot", 2.0D);
        // Three more learned ids that sort after every minecraft: id push the list onto a second
        // page, with z:3 last.
        for (String id : new String[] {"z:3", "z:2", "z:1"}) rules.derivedMaterialValues.put(id, 1.0D);
        SmithXpConfigScreen config = open(null);
        press(config, "Material rules");
        MaterialRulesScreen screen = (MaterialRulesScreen) minecraft.screen;
        String text = drawn(screen);
        // Rows are ordered by id, so copper_ingot comes before diamond whatever their [A] or [M]
        // mark.
        assertTrue(text.indexOf("[A] minecraft:copper_ingot  =  2.0 XP") < text.indexOf("[M] minecraft:diamond  =  12.0 XP"));
        assertTrue(text.contains("Page 1 of 2"));
        press(screen, ">");
        assertTrue(drawn(screen).contains("[A] z:3  =  1.0 XP"));
        press(screen, "<");

        // Clicking a row by its label selects it.
        press(screen, "[M] minecraft:diamond  =  12.0 XP");
        press(screen, "Delete selected");
        assertFalse(rules.materialValues.containsKey("minecraft:diamond"));
        assertFalse(rules.derivedMaterialValues.containsKey("minecraft:diamond"));
        assertFalse(Files.readString(SmithXpConfig.path()).contains("\"minecraft:diamond\""));
        // The trailing space keeps longer ids such as minecraft:diamond_sword from matching.
        assertFalse(drawn(screen).contains("minecraft:diamond "));
        press(screen, "Done");
        assertSame(config, minecraft.screen);
    }
}
