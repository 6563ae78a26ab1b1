// Stand-in for the Jobs+ mod's JobsPlayer, which Jobs+ adds to every server player.
package com.daqem.jobsplus.player;

import com.daqem.jobsplus.integration.arc.holder.holders.job.JobInstance;
import com.daqem.jobsplus.player.job.Job;

public interface JobsPlayer {
    /** The job that the player has joined, or null. */
    Job jobsplus$getJob(JobInstance jobInstance);
}
