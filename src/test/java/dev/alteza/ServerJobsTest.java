/*
 * Drives a dedicated server and a connecting client. /bmconfig checks its values and works for the
 * client only after op. The server's settings reach the joined client's screen as locked values
 * without touching the client file, and a hand edit is read by reload. A joined client mines with
 * the server's limits and falls back to its own after leaving. Disconnecting drops the layers
 * still waiting to break.
 */
package dev.alteza;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;

import org.junit.jupiter.api.Test;

import standin.Play;

/** Jobs 8 to 10 on a dedicated server: config commands, config sync, leaving. */
class ServerJobsTest extends Session {
    @Test
    void operatorsChangeTheServerConfigAndClientsFollow() throws Exception {
        String out = play("server /bmconfig maxBlocks 5000\nclient connect\ntick 2\nclient /bmconfig affectLogs false\ntick 2\n"
                + "server op\nclient /bmconfig affectLogs false\ntick 2\nclient /betterminer config\nclient screen");
        // 5000 is refused against the same 4096 cap the client file is clamped to.
        assertTrue(out.contains("server | Integer must not be more than 4096, found 5000"), out);
        // Before op the client does not know /bmconfig. After op the next attempt goes through,
        // and the server logs it under the player's name.
        assertTrue(out.contains("client | Unknown or incomplete command, error at: bmconfig\nserver | [Player: Set affectLogs to false]"), out);
        assertTrue(out.contains("Affect logs = false (locked)"), out);
        // The change lands in the server file only; the client file keeps true even while its
        // screen shows false.
        assertTrue(config("server").contains("\"affectLogs\": false") && config("client").contains("\"affectLogs\": true"));
        String[] parts = {"server /bmconfig get\n", "server /bmconfig reload\nserver /bmconfig get\n"};
        StringBuilder reloaded = new StringBuilder();
        Play.run(new Reader() { // the file is edited by hand while the server runs, between the two parts
            int part;

            @Override
            public int read(char[] buffer, int offset, int length) {
                // Returning -1 after the last part ends the stream and so the session.
                if (part == parts.length) return -1;
                // assertDoesNotThrow wraps the write because writeConfig declares Exception, wider
                // than anything read may throw.
                if (part == 1) assertDoesNotThrow(() -> writeConfig("server", "{\"maxBlocks\": 12}"));
                parts[part].getChars(0, parts[part].length(), buffer, offset);
                // Each call hands over one whole part, which needs the buffer to be at least as
                // long as that part.
                return parts[part++].length();
            }

            @Override
            public void close() {}
        }, dir, line -> reloaded.append(line).append('\n'));
        // The get after reload lists maxBlocks=12, the value written by hand.
        assertTrue(reloaded.toString().contains("reloaded\nserver | BetterMiner server config:\nserver | maxBlocks=12,"), reloaded.toString());
    }

    @Test
    void joinedClientUsesTheServerSettingsUntilItLeaves() throws Exception {
        String vein = "client /betterminer on\nserver give iron_pickaxe\nserver fill 0 60 0 5 60 0 iron_ore\ntick 1\n"
                + "client mine 0 60 0\ntick 10\nserver show\n";
        // The same six-ore row is mined twice: first while joined to a server capped at 3, then
        // alone in singleplayer with the client's 256.
        String out = play("server /bmconfig maxBlocks 3\nclient connect\ntick 2\n" + vein + "client /betterminer config\nclient screen\n"
                + "client close\nclient disconnect\nclient singleplayer\ntick 2\n" + vein);
        // 46 ticks joined against 91 alone fits 15 × size + 1 for a slowed size of 3 and then 6,
        // the same rule as in the vein tests.
        assertTrue(out.contains("mined 0 60 0 in 46 ticks"), out);
        assertTrue(out.contains("blocks: {minecraft:iron_ore=2}"), out);
        // While joined, the screen opens with a label naming the server and shows each option
        // locked at the server's value.
        assertTrue(out.contains("Server controlled: these settings come from the server\nclient |   Max blocks = 3 (locked)"), out);
        assertTrue(out.contains("mined 0 60 0 in 91 ticks"), out);
        // The server's 3 never reaches the client file.
        assertTrue(config("client").contains("\"maxBlocks\": 256"), config("client"));
    }

    @Test
    void leavingDropsThePendingVein() throws Exception {
        String out = play("server /bmconfig consumeDurability false\nclient connect\ntick 2\nclient /betterminer on\n"
                + "server give iron_pickaxe\nserver fill 0 60 0 9 60 0 iron_ore\ntick 1\nclient mine 0 60 0\n"
                + "client disconnect\nclient connect\ntick 30\nserver show");
        // As the layered-break test shows, the origin and its first layer go at once. So eight of
        // ten ores left means no later layer broke after the disconnect, even across the thirty
        // ticks after reconnecting.
        assertTrue(out.contains("blocks: {minecraft:iron_ore=8}"), out);
    }
}
