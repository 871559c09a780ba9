// Stand-in for the Paper server API: a chunk being sent to a player.
package io.papermc.paper.event.packet;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerChunkLoadEvent extends PlayerEvent {
    private final Chunk chunk;
    public PlayerChunkLoadEvent(Chunk chunk, Player player) { super(player); this.chunk = chunk; }
    public Chunk getChunk() { return chunk; }
}
