/*
 * Turns a player name into a GameProfile and returns it through a CompletableFuture, which the
 * lookup's callback completes. A null server or a blank name completes the future empty at once,
 * and so does a profile without an id.
 */
package lsc.kaleidoscopeDollWorkshop.util;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;

/**
 * Async bridge from player name to GameProfile.
 */
public final class SkinFetcher {
    private SkinFetcher() {}

    public static CompletableFuture<Optional<GameProfile>> resolveByName(MinecraftServer server, String name) {
        if (server == null || name == null || name.trim().isEmpty()) {
            return CompletableFuture.completedFuture(Optional.empty());
        }

        CompletableFuture<Optional<GameProfile>> future = new CompletableFuture<>();
        try {
            server.m_129927_().m_143967_(name, profile -> future.complete(
                profile.filter(value -> value.getId() != null)));
        } catch (Throwable ignored) {
            future.complete(Optional.empty());
        }
        return future;
    }
}
