/*
 * Plays crafts through TestGame.craft, which posts the game's crafted-item event, and checks the
 * Smith XP that reaches a player's job, the action-bar text and what the mod learns into the
 * config. Every test starts from a freshly reset default config and edits the returned Rules
 * object in place, so a change made here is seen by the next craft without any reload.
 */
package com.dallerio.smithxpoverlay;

import static com.dallerio.smithxpoverlay.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: the mod's start and its config, Smith XP for a craft, and learning. */
class CraftingTest {
    private SmithXpConfig.Rules rules;

    @BeforeEach
    void setUp() {
        // The Rules object returned here is the one the crafting code reads, so the assignments
        // the tests make to its fields take effect at once.
        rules = resetConfig();
    }

    @Test
    void startWritesAMissingConfigFromTheDefaults() throws Exception {
        Path path = SmithXpConfig.path();
        // Deleting the file first makes the mod start against a missing config, which it must then
        // write out from the defaults.
        Files.delete(path);
        new SmithXpOverlay(BusBuilder.builder().build(), Dist.DEDICATED_SERVER);
        assertTrue(Files.readString(path).contains("\"minecraft:diamond\": 12.0"));
    }

    @Test
    void malformedConfigGivesDefaultsAndIsLeftUntouched() throws Exception {
        Files.writeString(SmithXpConfig.path(), "{ \"weaponMultiplier\": ");
        // This is set on the old Rules object before loading, so the 1.3 read back afterwards
        // shows that a broken file yields fresh defaults instead of keeping what was in memory.
        rules.weaponMultiplier = 9.0D;
        SmithXpConfig.load();
        assertEquals(1.3D, SmithXpConfig.get().weaponMultiplier);
        assertEquals("{ \"weaponMultiplier\": ", Files.readString(SmithXpConfig.path()));
    }

    @Test
    void nullMapsInTheConfigBecomeEmpty() throws Exception {
        Files.writeString(SmithXpConfig.path(), "{\"materialValues\": null, \"derivedMaterialValues\": null, \"resultOverrides\": null}");
        SmithXpConfig.load();
        ServerPlayer player = smith();
        // With every map null and so emptied, diamonds have no value, and the sword that pays 31.5
        // XP by default pays nothing.
        craft(player, "minecraft:diamond_sword", 1, "minecraft:diamond", "minecraft:diamond", "minecraft:stick");
        assertEquals(0.0D, player.jobsplus$getJob(SMITH).getExperience());
        assertTrue(SmithXpConfig.get().materialValues.isEmpty());
    }

    @Test
    void diamondSwordGivesSmithXpAndTheActionBarMessage() {
        ServerPlayer player = smith();
        craft(player, "minecraft:diamond_sword", 1, "minecraft:diamond", "minecraft:diamond", "minecraft:stick");
        // Two diamonds at 12.0 plus one stick at 0.2 make 24.2; times the weapon multiplier 1.3
        // that is 31.46, which is rounded to 31.5.
        assertEquals(31.5D, player.jobsplus$getJob(SMITH).getExperience());
        assertEquals("+31.5 Smith XP for Diamond Sword", player.getActionBar().getString());
    }

    @Test
    void craftXpKeepsToTheConfiguredMinimumAndMaximum() {
        ServerPlayer player = smith();
        rules.maximumXp = 20.0D;
        craft(player, "minecraft:diamond_sword", 1, "minecraft:diamond", "minecraft:diamond", "minecraft:stick");
        // The 31.5 XP craft is cut down to the maximum of 20.
        assertEquals(20.0D, player.jobsplus$getJob(SMITH).getExperience());
        rules.minimumXp = 40.0D;
        rules.maximumXp = 1000.0D;
        craft(player, "minecraft:diamond_sword", 1, "minecraft:diamond", "minecraft:diamond", "minecraft:stick");
        // The second craft is raised from 31.5 to the minimum of 40, so the job now holds 20 + 40
        // = 60.
        assertEquals(60.0D, player.jobsplus$getJob(SMITH).getExperience());
    }

    @Test
    void noXpWithoutAServerSmithAValuedGridOrASmithResult() {
        String[] sword = {"minecraft:diamond", "minecraft:diamond", "minecraft:stick"};
        LocalPlayer client = new LocalPlayer(new Level(RECIPES), new GameProfile("Client"));
        // A client-side player: had this craft been processed, the sword would have been learned
        // into the derived map.
        craft(client, "minecraft:diamond_sword", 1, sword);
        assertFalse(rules.derivedMaterialValues.containsKey("minecraft:diamond_sword"), "the client side is skipped whole");

        ServerPlayer player = smith();
        rules.enabled = false;
        craft(player, "minecraft:diamond_sword", 1, sword);
        rules.enabled = true;
        // One oak log with no value in the grid stops the whole craft from paying, even though the
        // diamonds are valued.
        craft(player, "minecraft:diamond_sword", 1, "minecraft:diamond", "minecraft:diamond", "minecraft:oak_log");
        rules.materialValues.put("minecraft:oak_log", 2.0D);
        // Planks are not a Smith result, so they give no XP, but one log at 2.0 making four planks
        // still teaches 0.5 each.
        craft(player, "minecraft:oak_planks", 4, "minecraft:oak_log");
        assertEquals(0.0D, player.jobsplus$getJob(SMITH).getExperience());
        // A null action bar means that none of the three crafts above sent a message.
        assertNull(player.getActionBar());
        assertEquals(0.5D, rules.derivedMaterialValues.get("minecraft:oak_planks"), "a non-Smith result is still learned");

        // A server player who never joined the Smith job.
        ServerPlayer jobless = new ServerPlayer(new Level(RECIPES), new GameProfile("Jobless"));
        craft(jobless, "minecraft:diamond_sword", 1, sword);
        assertNull(jobless.getActionBar());
    }

    @Test
    void learningSavesOnlyChangesAndNeverShadowsAnExplicitValue() throws Exception {
        rules.materialValues.put("minecraft:oak_log", 2.0D);
        craft(smith(), "minecraft:oak_planks", 4, "minecraft:oak_log");
        assertEquals(0.5D, rules.derivedMaterialValues.get("minecraft:oak_planks"));
        // The learned value is written to the file as soon as it is learned.
        assertTrue(Files.readString(SmithXpConfig.path()).contains("\"minecraft:oak_planks\": 0.5"));

        Files.delete(SmithXpConfig.path());
        craft(smith(), "minecraft:oak_planks", 4, "minecraft:oak_log");
        // Learning the same 0.5 a second time changes nothing, so the deleted file is not written
        // again.
        assertFalse(Files.exists(SmithXpConfig.path()), "an unchanged value is not saved again");

        // Stick already carries a value of its own (the preview shows 0.2, not the 0.25 that two
        // planks at 0.5 making four sticks would give), so no learned entry is added for it.
        craft(smith(), "minecraft:stick", 4, "minecraft:oak_planks", "minecraft:oak_planks");
        assertFalse(rules.derivedMaterialValues.containsKey("minecraft:stick"));
    }
}
