package dev.alteza.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads and saves {@link BetterMinerConfig} to {@code <config dir>/betterminer.json}.
 * Lazy-loads on first access.
 */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("betterminer.json");
    private static BetterMinerConfig INSTANCE;

    private ConfigManager() {}

    /**
     * The null check is outside the lock; load() is synchronized, but two first callers may both
     * trigger a load.
     */
    public static BetterMinerConfig get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /**
     * A missing file, an unreadable file or malformed JSON all end with defaults; an empty file
     * makes Gson return null, which the null check below also turns into defaults.
     */
    public static synchronized void load() {
        if (Files.exists(FILE)) {
            try (BufferedReader reader = Files.newBufferedReader(FILE)) {
                INSTANCE = GSON.fromJson(reader, BetterMinerConfig.class);
            } catch (IOException | RuntimeException e) {
                System.err.println("[BetterMiner] Failed to read config, using defaults: " + e);
                INSTANCE = new BetterMinerConfig();
                // Leave the user's file as it is, so a hand edit with a slip is not lost.
                return;
            }
        }
        if (INSTANCE == null) INSTANCE = new BetterMinerConfig();
        // Clamping before the save means the file on disk always holds in-range values after load.
        INSTANCE.clamp();
        // Write the clamped config back to disk.
        save();
    }

    public static synchronized void save() {
        // Saving before any load is a no-op, so an unloaded default never overwrites the file.
        if (INSTANCE == null) return;
        INSTANCE.clamp();
        try {
            // Creates the config directory if absent so the first write does not fail; write
            // errors are only logged.
            Files.createDirectories(FILE.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            System.err.println("[BetterMiner] Failed to write config: " + e);
        }
    }
}
