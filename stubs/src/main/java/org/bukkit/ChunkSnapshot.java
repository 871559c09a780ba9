// Stand-in for the Paper server API: a copy of a chunk's block types, safe to read off the main thread.
package org.bukkit;

public final class ChunkSnapshot {
    private final Material[] types; private final int min;
    ChunkSnapshot(World world, int chunkX, int chunkZ) { min = world.getMinHeight(); int height = world.getMaxHeight() - min; types = new Material[256 * height];
        for (int y = 0; y < height; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) types[(y * 16 + z) * 16 + x] = world.getType((chunkX << 4) + x, y + min, (chunkZ << 4) + z); }
    /** x and z are 0 to 15 within the chunk, y is the world height. */
    public Material getBlockType(int x, int y, int z) { return types[((y - min) * 16 + z) * 16 + x]; }
}
