/*
 * Runs a name-to-skin lookup without a real game. It builds a profile whose textures property
 * carries the given skin URL and model, and registers it in a server's profile cache. It then
 * resolves the profile back by name through SkinFetcher and pumps the client's task queue until
 * SkinTextureCache replaces its first answer.
 */
package lsc.kaleidoscopeDollWorkshop.example;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import lsc.kaleidoscopeDollWorkshop.client.renderer.SkinTextureCache;
import lsc.kaleidoscopeDollWorkshop.util.SkinFetcher;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

/** Plays the game's part. Arguments: player name, skin PNG URL, optionally "slim". */
public final class SkinExample {
    public static void main(String[] args) throws Exception {
        // The third argument becomes the model, which SkinTextureCache.isSlim reads; without it
        // the model is left empty.
        String json = "{\"textures\":{\"SKIN\":{\"url\":\"" + args[1] + "\",\"metadata\":{\"model\":\""
            + (args.length > 2 ? args[2] : "") + "\"}}}}";
        GameProfile known = new GameProfile(UUID.randomUUID(), args[0]);
        known.getProperties().put("textures", List.of(new Property("textures", Base64.getEncoder().encodeToString(json.getBytes()))));
        MinecraftServer server = new MinecraftServer();
        server.m_129927_().add(known);

        GameProfile profile = SkinFetcher.resolveByName(server, args[0]).get().orElse(null);
        System.out.println(profile == null ? "No profile found" : "Profile id: " + profile.getId());
        if (profile == null) return;
        var steve = SkinTextureCache.get(profile);
        // This polls at most 100 times, 50 ms apart, which is about five seconds. It stops early
        // once get returns something other than its first answer, which the tests show is the
        // default until the download's task has run on the client queue.
        for (int frame = 0; frame < 100 && SkinTextureCache.get(profile).equals(steve); frame++) {
            Thread.sleep(50);
            Minecraft.m_91087_().runAllTasks();
        }
        System.out.println("Skin texture: " + SkinTextureCache.get(profile) + ", slim: " + SkinTextureCache.isSlim(profile));
    }
}
