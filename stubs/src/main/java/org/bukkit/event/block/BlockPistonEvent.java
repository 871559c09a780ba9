// Stand-in for the Paper server API: a piston moving blocks.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockPistonEvent extends Event {
    private final List<Block> blocks;
    protected BlockPistonEvent(List<Block> blocks) { this.blocks = blocks; }
    public List<Block> getBlocks() { return blocks; }
}
