// Stand-in for the game's server: only its profile cache.
package net.minecraft.server;

import net.minecraft.server.players.GameProfileCache;

public class MinecraftServer {
    private final GameProfileCache profileCache = new GameProfileCache();

    public GameProfileCache m_129927_() { return profileCache; }
}
