// Stand-in for the Jobs+ mod's Job: one job that a player has joined, and its experience.
package com.daqem.jobsplus.player.job;

public class Job {
    private double experience;

    public void addExperience(double amount) {
        experience += amount;
    }

    public double getExperience() {
        return experience;
    }
}
