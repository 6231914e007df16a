// Stand-in for the game's network, written for this project: shared by the processes of a session,
// it carries packets (a channel id and bytes). A received packet waits in the receiver's queue until
// that process polls it at the start of its next tick.
package standin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class Network {
    private static final Map<String, Consumer<Link>> LISTENERS = new HashMap<>();

    private Network() {}

    /** One end of a connection. */
    public static final class Link {
        private final Deque<Map.Entry<String, byte[]>> inbox = new ArrayDeque<>();
        private Link peer;

        public void send(String channel, byte[] data) {
            peer.inbox.add(Map.entry(channel, data));
        }

        public Map.Entry<String, byte[]> poll() {
            return inbox.poll();
        }
    }

    /** A server listens under an address; each connection hands it its end. */
    public static void listen(String address, Consumer<Link> accept) {
        LISTENERS.put(address, accept);
    }

    public static Link connect(String address) {
        Consumer<Link> accept = LISTENERS.get(address);
        if (accept == null) throw new IllegalStateException("nothing listens as " + address);
        Link client = new Link();
        Link server = new Link();
        client.peer = server;
        server.peer = client;
        accept.accept(server);
        return client;
    }
}
