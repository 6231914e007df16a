// Stand-in for Fabric Loader's FabricLoader, written for this project; not the real loader.
// One instance a process, made by the host's boot with the process's game dir and the
// entrypoints read from every fabric.mod.json.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Map<String, List<String>> entrypoints;
    private final Map<String, Object> created = new HashMap<>();

    public FabricLoader(Path gameDir, Map<String, List<String>> entrypoints) {
        this.gameDir = gameDir;
        this.entrypoints = entrypoints;
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** One instance of each class named under the key, made on first use. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            result.add(type.cast(created.computeIfAbsent(name, n -> {
                try {
                    return Class.forName(n, true, FabricLoader.class.getClassLoader()).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create entrypoint " + n, e);
                }
            })));
        }
        return result;
    }
}
