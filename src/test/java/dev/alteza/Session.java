package dev.alteza;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import standin.Play;

/** Runs Play sessions (client and server processes of the stand-in host) in one temporary run dir. */
abstract class Session {
    /** A singleplayer world with vein mode on and an iron pickaxe in hand. */
    static final String VEIN_WORLD = "client singleplayer\ntick 2\nclient /betterminer on\nserver give iron_pickaxe\n";

    @TempDir
    Path dir;

    String play(String session) throws Exception {
        StringBuilder out = new StringBuilder();
        Play.run(new StringReader(session), dir, line -> out.append(line).append('\n'));
        return out.toString();
    }

    String config(String process) throws Exception {
        return Files.readString(dir.resolve(process).resolve("config/betterminer.json"));
    }

    void writeConfig(String process, String json) throws Exception {
        Files.createDirectories(dir.resolve(process).resolve("config"));
        Files.writeString(dir.resolve(process).resolve("config/betterminer.json"), json);
    }
}
