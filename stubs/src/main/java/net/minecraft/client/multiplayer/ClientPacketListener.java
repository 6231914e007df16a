// Stand-in for Minecraft's client side of the connection, written for this project; not the real game.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import standin.Network;

public class ClientPacketListener {
    /** The player actions on a block, as sent to the server. */
    public static final int START_DESTROY = 0, ABORT_DESTROY = 1, STOP_DESTROY = 2;

    private final Minecraft minecraft;
    private final Network.Link link;
    private final Set<String> remoteReceivers = new HashSet<>();

    public ClientPacketListener(Minecraft minecraft, Network.Link link) {
        this.minecraft = minecraft;
        this.link = link;
    }

    public boolean canSend(String id) {
        return remoteReceivers.contains(id);
    }

    public void send(String channel, byte[] data) {
        link.send(channel, data);
    }

    /**
     * Only the action number and position are written here, while the game's player-action packet
     * also carries the face that was hit and a sequence number that the server acknowledges.
     */
    public void sendAction(int action, BlockPos pos) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeVarInt(action);
        buf.writeBlockPos(pos);
        send("action", buf.toByteArray());
    }

    public void handlePackets() {
        Map.Entry<String, byte[]> packet;
        while (minecraft.connection == this && (packet = link.poll()) != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(packet.getValue());
            switch (packet.getKey()) {
                case "join" -> {
                    for (int n = buf.readVarInt(); n > 0; n--) remoteReceivers.add(buf.readUtf());
                    minecraft.joined(this);
                }
                case "blocks" -> {
                    for (int n = buf.readVarInt(); n > 0; n--) {
                        BlockPos pos = buf.readBlockPos();
                        minecraft.level.setBlock(pos, Block.byId(buf.readUtf()).defaultBlockState());
                    }
                }
                case "player" -> {
                    String item = buf.readUtf();
                    minecraft.player.setMainHandItem(item.isEmpty() ? ItemStack.EMPTY : new ItemStack(Item.byId(item), buf.readVarInt()));
                    if (item.isEmpty()) buf.readVarInt();
                    minecraft.player.setCreative(buf.readBoolean());
                }
                case "message" -> minecraft.show(buf.readUtf());
                default -> ClientPlayNetworking.receive(minecraft, packet.getKey(), packet.getValue());
            }
        }
    }
}
