// Stand-in for Minecraft's ServerPlayer, with the Jobs+ mod's JobsPlayer that Jobs+ adds to it: the
// jobs that the player has joined, and the message shown on their action bar.
package net.minecraft.server.level;

import com.daqem.jobsplus.integration.arc.holder.holders.job.JobInstance;
import com.daqem.jobsplus.player.JobsPlayer;
import com.daqem.jobsplus.player.job.Job;
import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player implements JobsPlayer {
    private final Map<JobInstance, Job> jobs = new HashMap<>();
    private Component actionBar;

    public ServerPlayer(Level level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    /** With overlay true the message goes to the action bar above the hotbar; chat is not kept. */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) actionBar = message;
    }

    /** The last action-bar message, or null when none was shown. */
    public Component getActionBar() {
        return actionBar;
    }

    public Job joinJob(JobInstance jobInstance) {
        return jobs.computeIfAbsent(jobInstance, key -> new Job());
    }

    @Override
    public Job jobsplus$getJob(JobInstance jobInstance) {
        return jobs.get(jobInstance);
    }
}
