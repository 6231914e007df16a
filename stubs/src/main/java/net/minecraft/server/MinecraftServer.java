// Stand-in for Minecraft's server (dedicated or integrated), written for this project; not the real
// game. One level, a player list, the command dispatcher, the console lines of a session and the tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import standin.Network;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<ServerGamePacketListenerImpl> connections = new ArrayList<>();
    private final boolean singleplayer;
    private final Consumer<String> log;
    private int tickCount;

    public MinecraftServer(String address, boolean singleplayer, Consumer<String> log) {
        this.singleplayer = singleplayer;
        this.log = log;
        // Fabric passes a CommandBuildContext and the command environment to these callbacks, but
        // both are null here, so a callback that reads either gets null.
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, null);
        Network.listen(address, link -> connections.add(new ServerGamePacketListenerImpl(this, link)));
        log("started " + (singleplayer ? "the singleplayer world" : "the dedicated server") + ", listening as " + address);
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return level;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }

    /**
     * The task runs at once on the calling thread, whereas the game's server queues a task handed
     * in from another thread to run later on the server thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void log(String line) {
        log.accept(line);
    }

    public void removeConnection(ServerGamePacketListenerImpl connection) {
        connections.remove(connection);
    }

    public void runCommand(String command, CommandSourceStack source) {
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Handles the packets received since the last tick, ticks, then sends what changed. */
    public void tick() {
        new ArrayList<>(connections).forEach(ServerGamePacketListenerImpl::handlePackets);
        tickCount++;
        // Only END_SERVER_TICK fires here, so a START_SERVER_TICK listener, which Fabric calls at
        // the start of each server tick, is never called, and the level itself is not ticked.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        Set<BlockPos> changed = level.takeChanges();
        connections.forEach(c -> c.flush(changed));
    }

    /** A console line of the session: a command, or one of the world and player lines. */
    public void console(String line) {
        String[] w = line.trim().split(" +");
        ServerPlayer player = playerList.getPlayers().isEmpty() ? null : playerList.getPlayers().get(0);
        try {
            if (w[0].startsWith("/")) {
                runCommand(line.trim().substring(1), new CommandSourceStack(this, null, 4, this::log));
            } else if (w[0].equals("setblock") || w[0].equals("fill")) {
                int[] n = new int[w.length - 2];
                for (int i = 0; i < n.length; i++) n[i] = Integer.parseInt(w[i + 1]);
                Block block = Block.byId(w[w.length - 1]);
                if (block == null) throw new IllegalArgumentException("unknown block " + w[w.length - 1]);
                int[] to = w[0].equals("fill") ? new int[] {n[3], n[4], n[5]} : n;
                for (int x = Math.min(n[0], to[0]); x <= Math.max(n[0], to[0]); x++)
                    for (int y = Math.min(n[1], to[1]); y <= Math.max(n[1], to[1]); y++)
                        for (int z = Math.min(n[2], to[2]); z <= Math.max(n[2], to[2]); z++)
                            level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
            } else if (w[0].equals("show")) {
                if (player != null) {
                    log("held: " + player.getMainHandItem());
                    log(String.format("exhaustion: %.3f", player.getExhaustion()));
                    log("stats: " + player.getStats());
                }
                log("drops: " + level.getDrops());
                log("blocks: " + level.countBlocks());
            } else if (player == null) {
                log("no player is online");
            } else if (w[0].equals("give")) {
                Item item = Item.byId(w[1]);
                if (item == null) throw new IllegalArgumentException("unknown item " + w[1]);
                player.setMainHandItem(new ItemStack(item, 0));
            } else if (w[0].equals("tp")) {
                player.setPosition(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
            } else if (w[0].equals("gamemode")) {
                player.setCreative(w[1].equals("creative"));
            } else if (w[0].equals("op") || w[0].equals("deop")) {
                player.setPermissionLevel(w[0].equals("op") ? 4 : 0);
            } else {
                log("unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            log("bad console line '" + line + "': " + e.getMessage());
        }
    }
}
