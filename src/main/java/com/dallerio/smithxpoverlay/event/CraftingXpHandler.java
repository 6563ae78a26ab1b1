/*
 * On each server-side craft, values the ingredients in the actual crafting grid and may learn a
 * per-unit value for the result. Then, only for armor, weapon or tool results, it turns that total
 * into Smith job XP. The total is multiplied by the type multiplier, clamped and rounded through
 * SmithXpCalculator, added to the player's jobsplus smith job and shown to the player. Learning
 * happens before the Smith check, so crafting plain intermediates such as sticks still records
 * their value for later crafts.
 */
package com.dallerio.smithxpoverlay.event;

import com.daqem.jobsplus.integration.arc.holder.holders.job.JobInstance;
import com.daqem.jobsplus.player.JobsPlayer;
import com.daqem.jobsplus.player.job.Job;
import com.dallerio.smithxpoverlay.SmithXpOverlay;
import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.xp.CraftingValueCalculator;
import com.dallerio.smithxpoverlay.xp.RecipeValueResolver;
import com.dallerio.smithxpoverlay.xp.SmithItemType;
import com.dallerio.smithxpoverlay.xp.SmithXpCalculator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class CraftingXpHandler {
    private static final ResourceLocation SMITH = ResourceLocation.fromNamespaceAndPath("jobsplus", "smith");

    private CraftingXpHandler() {
    }

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Client-side events are ignored, so XP and learned values come only from the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // When the mod is disabled nothing is learned either, because this return comes before
        // calculateAndLearn.
        if (!SmithXpConfig.get().enabled) return;

        ItemStack result = event.getCrafting();
        SmithItemType itemType = SmithItemType.detect(result);
        String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
        SmithXpOverlay.LOGGER.info("Craft detected: result={}, type={}, matrixSlots={}", resultId, itemType, event.getInventory().getContainerSize());

        // The resolver is cached per recipe manager, so its recipe index is not rebuilt on every
        // craft.
        RecipeValueResolver resolver = RecipeValueResolver.get(player.level().getRecipeManager(), player.level().registryAccess());
        // This path never reads resultOverrides; the XP below comes from the grid total alone.
        CraftingValueCalculator.Result calculation = CraftingValueCalculator.calculateAndLearn(event.getInventory(), result, resolver);
        SmithXpOverlay.LOGGER.info(
                "Actual matrix for {}: usedSlots={}, complete={}, materialTotal={}, learnedUnit={}",
                resultId,
                calculation.usedSlots(),
                calculation.complete(),
                calculation.materialTotal(),
                calculation.learned() ? calculation.resultUnitValue() : "unchanged"
        );

        // Only armor, weapon and tool results earn XP; an OTHER result stops here after the
        // learning step.
        if (!itemType.isSmithResult()) {
            SmithXpOverlay.LOGGER.info("{} is not a Smith result; its derived material value may still have been learned", resultId);
            return;
        }

        // Any unvalued slot gives 0 XP rather than a partial total. The result is clamped to
        // minimumXp and maximumXp, then rounded to one decimal. For example, 2 diamonds and 1 stick
        // give 24.2, and 24.2 × weapon 1.3 = 31.46, which rounds to 31.5.
        double experience = calculation.complete()
                ? SmithXpCalculator.roundAndClamp(calculation.materialTotal() * SmithXpCalculator.getMultiplier(result), SmithXpConfig.get())
                : 0.0D;
        SmithXpOverlay.LOGGER.info("Calculated final Smith XP for {}: {}", resultId, experience);
        // An incomplete grid gives 0.0 without passing through roundAndClamp, so it returns here
        // even when minimumXp is above zero.
        if (experience <= 0.0D) {
            SmithXpOverlay.LOGGER.info("Craft produced 0 XP for {}; ingredient matrix may be empty or materials have no value", resultId);
            return;
        }

        // The cast needs the server player object to implement JobsPlayer; if it does not, this
        // throws ClassCastException.
        JobsPlayer jobsPlayer = (JobsPlayer) player;
        Job smith = jobsPlayer.jobsplus$getJob(JobInstance.of(SMITH));
        // A player without the smith job gets neither XP nor the message.
        if (smith == null) return;

        smith.addExperience(experience);
        // The second argument true shows the message above the hotbar instead of in chat.
        player.displayClientMessage(
                Component.translatable("message.smithxpoverlay.gained", experience, result.getHoverName()),
                true
        );
        SmithXpOverlay.LOGGER.debug("Awarded {} Smith XP to {} for crafting {}", experience, player.getGameProfile().getName(), result.getHoverName().getString());
    }
}
