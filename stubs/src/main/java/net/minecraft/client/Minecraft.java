// Stand-in for Minecraft's game client, written for this project; not the real game. Runs the
// player's session lines, joins a server (or opens a singleplayer world with an integrated server
// in this same process), and ticks: packets, held mining, then the END_CLIENT_TICK listeners.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import standin.Network;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public ClientPacketListener connection;
    public Screen screen;
    private final ToastManager toastManager = new ToastManager(this);
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final BiConsumer<String, String> print;
    private MinecraftServer singleplayerServer;
    private BlockPos holding;
    private int heldTicks;

    public Minecraft(BiConsumer<String, String> print) {
        instance = this;
        this.print = print;
        // A null registry access is passed here, where Fabric API hands listeners a real command
        // registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public void execute(Runnable task) {
        // The task runs at once on the calling thread; the game's execute queues it for the client
        // thread when called from any other thread.
        task.run();
    }

    public void setScreen(Screen screen) {
        // Only the field is set here; the game's setScreen also calls removed on the old screen
        // and initialises the new one.
        this.screen = screen;
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    public void show(String line) {
        print.accept("client", line);
    }

    /** A session line for the client; false when it is a server line and no world of ours runs. */
    public boolean console(String line) {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "server" -> {
                if (singleplayerServer == null) return false;
                singleplayerServer.console(line.trim().substring(6));
            }
            case "holding" -> {
                return holding != null;
            }
            case "key" -> KeyMappingHelper.MAPPINGS.stream().filter(k -> k.getName().equals(w[1])).findFirst()
                    .ifPresentOrElse(KeyMapping::click, () -> show("no key mapping " + w[1]));
            case "mine" -> {
                if (level == null) {
                    show("not in a world");
                } else {
                    holding = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    heldTicks = 0;
                }
            }
            case "release" -> {
                holding = null;
                if (gameMode != null) gameMode.stopDestroyBlock();
            }
            case "singleplayer" -> {
                if (connection == null) {
                    singleplayerServer = new MinecraftServer("singleplayer", true, text -> print.accept("server", text));
                }
                join("singleplayer");
            }
            case "connect" -> join("dedicated");
            case "disconnect" -> leave();
            case "screen" -> {
                if (screen == null) show("no screen is open");
                else screen.describe().forEach(this::show);
            }
            case "set" -> {
                int split = line.trim().lastIndexOf(' ');
                show(screen == null ? "no screen is open" : screen.set(line.trim().substring(4, split).trim(), line.trim().substring(split + 1)));
            }
            case "save" -> show(screen == null ? "no screen is open" : screen.save());
            case "close" -> {
                if (screen != null) screen.onClose();
            }
            case "modmenu" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            default -> {
                if (w[0].startsWith("/")) command(line.trim().substring(1));
                else show("unknown line: " + line);
            }
        }
        return true;
    }

    /** A client command when its first word is one, else the player's command on the server. */
    private void command(String command) {
        if (commands.hasCommand(command.split(" ")[0])) {
            try {
                commands.execute(command, new FabricClientCommandSource(this));
            } catch (CommandSyntaxException e) {
                show(e.getMessage());
            }
        } else if (connection != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            buf.writeUtf(command);
            connection.send("command", buf.toByteArray());
        } else {
            show("not in a world");
        }
    }

    private void join(String address) {
        if (connection != null) {
            show("already in a world");
            return;
        }
        connection = new ClientPacketListener(this, Network.connect(address));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeUtf("Player");
        buf.writeVarInt(ClientPlayNetworking.receiverIds().size());
        ClientPlayNetworking.receiverIds().forEach(buf::writeUtf);
        connection.send("join", buf.toByteArray());
    }

    /** The server's answer to our join arrived: the world starts here. */
    public void joined(ClientPacketListener handler) {
        level = new ClientLevel();
        player = new Player("Player", level);
        gameMode = new MultiPlayerGameMode(this);
        show(singleplayerServer != null ? "joined the singleplayer world" : "joined the dedicated server");
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler, this);
    }

    private void leave() {
        if (connection == null) {
            show("not in a world");
            return;
        }
        ClientPacketListener handler = connection;
        handler.send("leave", new byte[0]);
        connection = null;
        level = null;
        player = null;
        gameMode = null;
        holding = null;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        show("disconnected");
        if (singleplayerServer != null) {
            singleplayerServer.tick();
            singleplayerServer = null;
        }
    }

    public void tick() {
        if (connection != null) connection.handlePackets();
        if (level != null) level.tick();
        if (holding != null && level != null) {
            if (level.getBlockState(holding).isAir()) {
                gameMode.stopDestroyBlock();
                show("mined " + holding + " in " + heldTicks + " ticks");
                holding = null;
            } else {
                heldTicks++;
                gameMode.continueDestroyBlock(holding, Direction.UP);
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        // The integrated server ticks here on the client's thread, after the client's own tick; in
        // the game it runs on a thread of its own.
        if (singleplayerServer != null) singleplayerServer.tick();
    }
}
