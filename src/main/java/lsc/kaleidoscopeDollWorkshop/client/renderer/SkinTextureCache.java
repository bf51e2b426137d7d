/*
 * Looks up the skin URL and model in a GameProfile's base64 JSON "textures" property and returns a
 * downloaded texture for it. Until that texture is ready, or when the profile has no usable skin,
 * it returns the default wide player texture. get and isSlim both go through skinData, which
 * caches each parse result by the raw property string. A skin not yet in TEXTURES starts a
 * background download for its URL, and the URL is held in PENDING so that only one download runs
 * at a time. The downloaded image is registered on the client thread and only then stored in
 * TEXTURES.
 */
package lsc.kaleidoscopeDollWorkshop.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side cache that downloads skins referenced by the textures property of a GameProfile.
 */
public final class SkinTextureCache {
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation(
        "minecraft", "textures/entity/player/wide/steve.png");
    private static final String TEXTURES_KEY = "textures";

    private static final Map<String, ResourceLocation> TEXTURES = new ConcurrentHashMap<>();
    /**
     * Keyed by the raw property value, not by profile, so profiles sharing the same textures
     * string share one entry; a failed parse is stored as SkinData.EMPTY because ConcurrentHashMap
     * cannot hold null values.
     */
    private static final Map<String, SkinData> PARSED = new ConcurrentHashMap<>();
    /**
     * Holds URLs whose download is running or has finished; a URL is removed only when its
     * download throws.
     */
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();

    private SkinTextureCache() {}

    public static ResourceLocation get(GameProfile profile) {
        SkinData skinData = skinData(profile);
        if (skinData == null) return DEFAULT_TEXTURE;

        ResourceLocation texture = TEXTURES.get(skinData.url());
        if (texture != null) return texture;

        requestDownload(skinData.url());
        return DEFAULT_TEXTURE;
    }

    public static boolean isSlim(GameProfile profile) {
        SkinData skinData = skinData(profile);
        return skinData != null && "slim".equals(skinData.model());
    }

    private static SkinData skinData(GameProfile profile) {
        if (profile == null) return null;
        // A profile without a textures property gets the empty key, so all such profiles share one
        // cached entry.
        String key = profile.getProperties().get(TEXTURES_KEY).stream().findFirst().map(Property::getValue).orElse("");
        SkinData skinData = PARSED.get(key);
        // The EMPTY sentinel turns back into null here, so a failed parse is not retried but still
        // reads as no skin.
        if (skinData != null) return skinData == SkinData.EMPTY ? null : skinData;

        skinData = readSkinData(profile);
        PARSED.put(key, skinData == null ? SkinData.EMPTY : skinData);
        return skinData;
    }

    private static void requestDownload(String url) {
        // Set.add returns false if the URL is already present, so repeated get calls for a URL
        // whose download is running start no second thread.
        if (!PENDING.add(url)) return;

        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("User-Agent", "kaleidoscope_doll_workshop");

                NativeImage image;
                try (InputStream in = connection.getInputStream()) {
                    image = NativeImage.m_85058_(in);
                }

                ResourceLocation id = skinLocation(url);
                // Texture registration must happen on the render thread
                Minecraft.m_91087_().execute(() -> {
                    Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(image));
                    TEXTURES.put(url, id);
                });
            } catch (Exception ignored) {
                // Removing the URL lets the next get call for this skin try the download again.
                PENDING.remove(url);
            }
        }, "kaleidoscope-doll-skin");
        // A daemon thread does not keep the JVM running if a download hangs until its 10-second
        // timeouts.
        worker.setDaemon(true);
        worker.start();
    }

    private static ResourceLocation skinLocation(String url) {
        // The path is the hex string of the URL's hashCode, so two URLs with the same hash would
        // map to the same texture location.
        return new ResourceLocation("kaleidoscope_doll_workshop",
            "doll_skin/" + Integer.toHexString(url.hashCode()));
    }

    private static SkinData readSkinData(GameProfile profile) {
        if (profile == null) return null;

        Property textures = profile.getProperties().get(TEXTURES_KEY).stream().findFirst().orElse(null);
        if (textures == null || textures.getValue() == null || textures.getValue().isEmpty()) return null;

        try {
            // Expects JSON of the form {"textures":{"SKIN":{"url":...,"metadata":{"model":...}}}};
            // bad base64, JSON that is not an object or a non-string field throws and ends in the
            // catch, which returns null.
            String json = new String(Base64.getDecoder().decode(textures.getValue()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonObject textureMap = root.getAsJsonObject(TEXTURES_KEY);
            if (textureMap == null) return null;

            JsonObject skin = textureMap.getAsJsonObject("SKIN");
            if (skin == null || skin.get("url") == null) return null;

            // model stays null when the metadata has no model entry, and isSlim then returns
            // false.
            String model = null;
            JsonElement meta = skin.get("metadata");
            if (meta != null && meta.isJsonObject()) {
                JsonObject metaObj = meta.getAsJsonObject();
                if (metaObj.has("model")) model = metaObj.get("model").getAsString();
            }
            return new SkinData(skin.get("url").getAsString(), model);
        } catch (Exception ignored) {
            return null;
        }
    }

    private record SkinData(String url, String model) {
        private static final SkinData EMPTY = new SkinData("", null);
    }
}
