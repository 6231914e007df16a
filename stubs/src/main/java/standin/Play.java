// Part of the stand-in host, written for this project: runs a session (a file argument or standard
// input), one line at a time, and prints what each process shows, prefixed with the process.
//   client <line>   what the player does
//   server <line>   the dedicated server's console, or the singleplayer world's while it is open
//   tick N          N game ticks of every process
// The run dir, which holds each process's game dir, is the system property standin.run (default run).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Play {
    /** How long `mine` holds the attack before it gives up. */
    private static final int MAX_MINING_TICKS = 10000;

    private final Path runDir;
    private final BiConsumer<String, String> print;
    private Object[] client;
    private Object[] server;

    private Play(Path runDir, Consumer<String> out) {
        this.runDir = runDir;
        this.print = (process, line) -> out.accept(process + " | " + line);
    }

    public static void main(String[] args) throws Exception {
        Reader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new InputStreamReader(System.in, StandardCharsets.UTF_8);
        run(in, Path.of(System.getProperty("standin.run", "run")), System.out::println);
    }

    public static void run(Reader session, Path runDir, Consumer<String> out) throws Exception {
        Play play = new Play(runDir, out);
        BufferedReader reader = new BufferedReader(session);
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            int comment = line.indexOf('#');
            line = (comment >= 0 ? line.substring(0, comment) : line).trim();
            if (!line.isEmpty()) play.line(line);
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean console(Object[] process, String line) {
        return ((Predicate<String>) process[0]).test(line);
    }

    private void line(String line) throws Exception {
        String[] parts = line.split(" +", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "client" -> {
                if (rest.equals("connect")) server();
                console(client(), rest);
                if (rest.startsWith("mine ")) {
                    int ticks = 0;
                    while (console(client, "holding") && ticks++ < MAX_MINING_TICKS) tick();
                    if (console(client, "holding")) print.accept("client", "still mining after " + MAX_MINING_TICKS + " ticks");
                }
            }
            case "server" -> {
                if (client == null || !console(client, "server " + rest)) console(server(), rest);
            }
            case "tick" -> {
                for (int i = Integer.parseInt(rest); i > 0; i--) tick();
            }
            default -> print.accept("play", "unknown line: " + line);
        }
    }

    private void tick() {
        if (client != null) ((Runnable) client[1]).run();
        if (server != null) ((Runnable) server[1]).run();
    }

    private Object[] client() throws Exception {
        if (client == null) client = start(true);
        return client;
    }

    private Object[] server() throws Exception {
        if (server == null) server = start(false);
        return server;
    }

    /** A process: its own GameLoader and game dir. */
    private Object[] start(boolean isClient) throws Exception {
        Path gameDir = runDir.resolve(isClient ? "client" : "server");
        Files.createDirectories(gameDir);
        GameLoader loader = new GameLoader(Play.class.getClassLoader());
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            return (Object[]) Class.forName("standin.Boot", true, loader)
                    .getMethod("start", boolean.class, Path.class, BiConsumer.class)
                    .invoke(null, isClient, gameDir, print);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
