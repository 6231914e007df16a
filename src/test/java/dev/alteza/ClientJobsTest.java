/*
 * Runs client sessions through Session.play and checks both the printed lines and the client
 * config file. The first start writes defaults, and out-of-range numbers are pulled into range and
 * written back. An unreadable file falls back to defaults but is left as written. The toggle key
 * and the /betterminer commands switch vein mode with a toast. The config screen refuses bad
 * values and saves good ones.
 */
package dev.alteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 4: start and config file, toggle key, client commands, config screen. */
class ClientJobsTest extends Session {
    @Test
    void firstStartWritesDefaultsAndBadFilesComeBackSane() throws Exception {
        play("client /betterminer");
        // The second argument is the message JUnit prints on failure, so a failing run shows the
        // whole file.
        assertTrue(config("client").contains("\"maxBlocks\": 256"), config("client"));
        writeConfig("client", "{\"maxBlocks\": 9999, \"serverTimingTolerance\": 0.8}");
        play("client /betterminer");
        // Above the ranges the values are pulled down and written back: 9999 becomes 4096 and 0.8
        // becomes 0.5.
        assertTrue(config("client").contains("\"maxBlocks\": 4096") && config("client").contains("\"serverTimingTolerance\": 0.5"));
        writeConfig("client", "{\"maxBlocks\": 0, \"serverTimingTolerance\": -0.2}");
        play("client /betterminer");
        // Below the ranges they go to the bottom: 0 becomes 1 and -0.2 becomes 0.0.
        assertTrue(config("client").contains("\"maxBlocks\": 1") && config("client").contains("\"serverTimingTolerance\": 0.0"));
        // An empty file and a truncated object both fail to parse, yet the command still reports
        // the default of 256.
        for (String bad : new String[] {"", "{\"maxBlocks\": 12,"}) {
            writeConfig("client", bad);
            assertTrue(play("client /betterminer").contains("max blocks: 256"));
        }
        assertEquals("{\"maxBlocks\": 12,", config("client")); // a hand edit with a slip stays for the user to mend
    }

    @Test
    void toggleKeyShowsToastAndTellsTheServer() throws Exception {
        // The fill from x 0 to 2 lays three ores in a row, and the key is pressed before mining,
        // so the whole row should drop.
        String out = play("client singleplayer\ntick 2\nserver give iron_pickaxe\nserver fill 0 60 0 2 60 0 iron_ore\n"
                + "client key key.betterminer.toggle\ntick 1\nclient mine 0 60 0\ntick 4\nserver show");
        assertTrue(out.contains("[toast] BetterMiner: Vein mode enabled"), out);
        assertTrue(out.contains("drops: {minecraft:iron_ore=3}"), out);
    }

    @Test
    void clientCommands() throws Exception {
        String out = play("client singleplayer\ntick 2\nclient /betterminer\nclient /betterminer on\nclient /betterminer status\n"
                + "client /betterminer toggle\nclient /betterminer off\nclient /betterminer config now");
        // This is one stretch of output, so order matters. Bare /betterminer and status print the
        // same status line, and each switch prints its toast before its chat reply. The output of
        // the last off is not part of the check.
        assertTrue(out.contains("Vein mode: off, max blocks: 256\nclient | [toast] BetterMiner: Vein mode enabled\n"
                + "client | Vein mode enabled\nclient | Vein mode: on, max blocks: 256\n"
                + "client | [toast] BetterMiner: Vein mode disabled\nclient | Vein mode disabled\n"), out);
        // A word after config is refused and quoted back.
        assertTrue(out.contains("takes no arguments (got 'now')"), out);
    }

    @Test
    void configScreenSavesToTheClientFile() throws Exception {
        // The file takes up to 4096, but the screen refuses 2000, so the screen's own range for
        // Max blocks ends lower.
        String out = play("client /betterminer config\nclient set Max blocks 2000\nclient set Max blocks 64\nclient save\n"
                + "client close\nclient modmenu\nclient screen");
        assertTrue(out.contains("2000 is not a valid value for Max blocks"), out);
        assertTrue(out.contains("Max blocks = 64\n"), out);
        assertTrue(config("client").contains("\"maxBlocks\": 64"), config("client"));
        // Option rows of a listing are indented two spaces past "client | " and carry " = ". Set
        // replies and label rows don't match, so this counts printed option rows.
        assertEquals(7, out.lines().filter(l -> l.matches("client \\|   .* = .*")).count(), out);
    }
}
