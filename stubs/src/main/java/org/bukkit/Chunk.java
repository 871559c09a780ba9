// Stand-in for the Paper server API: a 16 by 16 column of a world.
package org.bukkit;

public final class Chunk {
    private final World world; private final int x, z;
    public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }
    public int getX() { return x; } public int getZ() { return z; } public World getWorld() { return world; }
    public ChunkSnapshot getChunkSnapshot(boolean includeMaxBlockY, boolean includeBiome, boolean includeBiomeTempRain) { return new ChunkSnapshot(world, x, z); }
}
