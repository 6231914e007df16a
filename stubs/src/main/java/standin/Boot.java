// Part of the stand-in host, written for this project: starts one process inside its GameLoader.
// Reads every fabric.mod.json, boots Mixin for the side with the mods' mixin configs, runs the
// entrypoints, then creates the client or the dedicated server and hands Play its console and tick.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Boot {
    private Boot() {}

    /** Returns {console (a line in; false when the line is not for this process), tick}. */
    public static Object[] start(boolean client, Path gameDir, BiConsumer<String, String> print) throws Exception {
        ClassLoader loader = Boot.class.getClassLoader();
        String side = client ? "client" : "server";
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        Map<String, List<String>> entrypoints = new HashMap<>();
        for (JsonObject mod : mods) {
            // Each entry is read as a string, so the object form that Fabric Loader also accepts,
            // a config with an environment, throws here, and no config is limited to one side.
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(m -> Mixins.addConfiguration(m.getAsString()));
            if (mod.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet()) {
                    // Entrypoint entries must be plain class names here, so Fabric's object form
                    // with an adapter and a value throws.
                    e.getValue().getAsJsonArray().forEach(c -> entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(c.getAsString()));
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = GameMixinService.transformerFactory.createTransformer();
        ((GameLoader) loader).transformer = (name, bytes) -> transformer.transformClassBytes(name, name, bytes);

        for (JsonObject mod : mods) {
            String id = mod.get("id").getAsString();
            try (InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                if (lang != null) {
                    Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
            print.accept(side, "loaded mod " + id + " " + mod.get("version").getAsString());
        }

        FabricLoader fabric = new FabricLoader(gameDir, entrypoints);
        fabric.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (client) {
            fabric.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            Minecraft minecraft = new Minecraft(print);
            return new Object[] {(Predicate<String>) minecraft::console, (Runnable) minecraft::tick};
        }
        // No "server" entrypoints run before the dedicated server is made, unlike Fabric Loader,
        // which calls each DedicatedServerModInitializer there.
        MinecraftServer server = new MinecraftServer("dedicated", false, line -> print.accept("server", line));
        Predicate<String> console = line -> {
            server.console(line);
            return true;
        };
        return new Object[] {console, (Runnable) server::tick};
    }
}
