// Stand-in for Minecraft's Player: a player in a level, with the item in their main hand.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final GameProfile gameProfile;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
    }

    public Level level() {
        return level;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setItemInHand(ItemStack stack) {
        mainHand = stack;
    }
}
