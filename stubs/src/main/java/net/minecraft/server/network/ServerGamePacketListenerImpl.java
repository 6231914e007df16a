// Stand-in for Minecraft's server side of a player's connection, written for this project; not the
// real game. Handles join, leave, commands, mod payloads and the START / ABORT / STOP mining actions.
package net.minecraft.server.network;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import standin.Network;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;
    private final Network.Link link;
    private final Set<String> remoteReceivers = new HashSet<>();
    private BlockPos destroyPos;
    private int destroyStartTick;
    private String sentPlayerState = "";

    public ServerGamePacketListenerImpl(MinecraftServer server, Network.Link link) {
        this.server = server;
        this.link = link;
    }

    public boolean canSend(String id) {
        return remoteReceivers.contains(id);
    }

    public void send(String channel, byte[] data) {
        link.send(channel, data);
    }

    public void sendMessage(String text) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeUtf(text);
        send("message", buf.toByteArray());
    }

    public void handlePackets() {
        Map.Entry<String, byte[]> packet;
        while ((packet = link.poll()) != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(packet.getValue());
            switch (packet.getKey()) {
                case "join" -> join(buf);
                case "action" -> action(buf.readVarInt(), buf.readBlockPos());
                case "command" -> server.runCommand(buf.readUtf(),
                        new CommandSourceStack(server, player, player.getPermissionLevel(), this::sendMessage));
                case "leave" -> leave();
                default -> ServerPlayNetworking.receive(server, player, packet.getKey(), packet.getValue());
            }
        }
    }

    private void join(RegistryFriendlyByteBuf buf) {
        player = new ServerPlayer(buf.readUtf(), server.overworld(), server.isSingleplayer() ? 4 : 0, this);
        for (int n = buf.readVarInt(); n > 0; n--) remoteReceivers.add(buf.readUtf());
        server.getPlayerList().getPlayers().add(player);
        RegistryFriendlyByteBuf reply = new RegistryFriendlyByteBuf();
        reply.writeVarInt(ServerPlayNetworking.receiverIds().size());
        ServerPlayNetworking.receiverIds().forEach(reply::writeUtf);
        send("join", reply.toByteArray());
        sendBlocks(server.overworld().positions());
        server.log(player.getName() + " joined the game");
        // Only JOIN fires on joining, and Fabric's INIT event, which the game fires earlier for
        // each new connection, never fires here.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(this, this, server);
    }

    private void leave() {
        player.setRemoved();
        server.getPlayerList().getPlayers().remove(player);
        server.removeConnection(this);
        server.log(player.getName() + " left the game");
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
    }

    /** Creative breaks at START; STOP is accepted when progress x (ticks since START + 1) reaches 0.7. */
    private void action(int action, BlockPos pos) {
        // No reach check is made, unlike the game's server, which ignores a mining action on a
        // block too far from the player and acknowledges each action's sequence number.
        ServerLevel level = server.overworld();
        if (action == ClientPacketListener.START_DESTROY) {
            if (player.isCreative()) {
                breakBlock(level, pos);
            } else {
                destroyPos = pos;
                destroyStartTick = server.getTickCount();
            }
        } else if (action == ClientPacketListener.STOP_DESTROY && pos.equals(destroyPos)) {
            float progress = level.getBlockState(pos).getDestroyProgress(player, level, pos);
            destroyPos = null;
            if (progress * (server.getTickCount() - destroyStartTick + 1) >= 0.7f) {
                breakBlock(level, pos);
            } else {
                level.markChanged(pos);
            }
        } else {
            destroyPos = null;
        }
    }

    private void breakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        // The block-entity argument to both break events is always null here, even though Fabric
        // passes the block's entity when it has one.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, null)) {
            level.markChanged(pos);
            return;
        }
        if (!player.isCreative() && player.hasCorrectToolForDrops(state)) {
            Block.dropResources(state, level, pos, null, player, player.getMainHandItem());
        }
        level.setBlock(pos, Block.AIR.defaultBlockState());
        // Here every survival break gives the stat and the 0.005 exhaustion, whereas in the game
        // they come from the block's playerDestroy, together with the drops, only when the held
        // tool is correct for the block.
        if (!player.isCreative()) {
            player.getMainHandItem().mineBlock(level, state, pos, player);
            player.causeFoodExhaustion(0.005f);
            player.awardStat(Stats.BLOCK_MINED.get(state.getBlock()));
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
    }

    /** End of tick: the changed blocks, and the held item and game mode when they changed. */
    public void flush(Collection<BlockPos> changed) {
        if (player == null) return;
        if (!changed.isEmpty()) sendBlocks(changed);
        String item = player.getMainHandItem().isEmpty() ? "" : player.getMainHandItem().getItem().getId();
        String state = item + "/" + player.getMainHandItem().getDamageValue() + "/" + player.isCreative();
        if (!state.equals(sentPlayerState)) {
            sentPlayerState = state;
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            buf.writeUtf(item);
            buf.writeVarInt(player.getMainHandItem().getDamageValue());
            buf.writeBoolean(player.isCreative());
            send("player", buf.toByteArray());
        }
    }

    private void sendBlocks(Collection<BlockPos> positions) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeVarInt(positions.size());
        for (BlockPos pos : positions) {
            buf.writeBlockPos(pos);
            buf.writeUtf(server.overworld().getBlockState(pos).getBlock().getId());
        }
        send("blocks", buf.toByteArray());
    }
}
