package dev.alteza.config;

/**
 * Persisted mod configuration. Plain Gson-serialized POJO.
 */
public class BetterMinerConfig {
    /** Max blocks in one vein. */
    public int maxBlocks = 256;
    /** Mine ores as part of a vein. */
    public boolean affectOres = true;
    /** Mine logs as part of a vein. */
    public boolean affectLogs = true;
    /** Treat diagonally adjacent blocks as connected. */
    public boolean diagonalConnections = true;
    /** Apply durability damage to the tool for the vein. */
    public boolean consumeDurability = true;
    /** Drain hunger for the vein. */
    public boolean consumeHunger = true;
    /** Server timing tolerance, between 0.0 and 0.5. */
    public double serverTimingTolerance = 0.1;

    /** Clamps fields into valid ranges. Called after load and before save. */
    public void clamp() {
        // maxBlocks is kept within 1 to 4096, so at least one block is always mined and a corrupt
        // or hand-edited file cannot request huge veins.
        if (maxBlocks < 1) maxBlocks = 1;
        if (maxBlocks > 4096) maxBlocks = 4096;
        // serverTimingTolerance is kept within 0.0 to 0.5; for example 0.8 becomes 0.5 and -0.2
        // becomes 0.0.
        if (serverTimingTolerance < 0.0) serverTimingTolerance = 0.0;
        if (serverTimingTolerance > 0.5) serverTimingTolerance = 0.5;
    }
}
