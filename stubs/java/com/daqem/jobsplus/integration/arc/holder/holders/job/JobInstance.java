// Stand-in for the Jobs+ mod's JobInstance: a job, named by its id.
package com.daqem.jobsplus.integration.arc.holder.holders.job;

import net.minecraft.resources.ResourceLocation;

public record JobInstance(ResourceLocation location) {
    public static JobInstance of(ResourceLocation location) {
        return new JobInstance(location);
    }
}
