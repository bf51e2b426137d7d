// Stand-in for the game's profile cache: profiles by player name in any case, answered off the caller's thread.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class GameProfileCache {
    private final ConcurrentHashMap<String, GameProfile> byName = new ConcurrentHashMap<>();

    public void add(GameProfile profile) { byName.put(profile.getName().toLowerCase(), profile); }

    public void m_143967_(String name, Consumer<Optional<GameProfile>> callback) {
        CompletableFuture.runAsync(() -> callback.accept(Optional.ofNullable(byName.get(name.toLowerCase()))));
    }
}
