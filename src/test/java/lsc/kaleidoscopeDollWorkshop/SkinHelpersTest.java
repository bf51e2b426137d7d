/*
 * Checks SkinFetcher's name lookup and SkinTextureCache's skin handling against the stub server
 * and client and a local HTTP server. skin() gives a profile a Base64 textures property.
 * afterFrames pumps the client's task queue so a download can finish and swap in its texture.
 */
package lsc.kaleidoscopeDollWorkshop;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import lsc.kaleidoscopeDollWorkshop.client.renderer.SkinTextureCache;
import lsc.kaleidoscopeDollWorkshop.util.SkinFetcher;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import org.junit.Test;

public class SkinHelpersTest {
    /**
     * SkinTextureCache returns this location when there is no usable skin yet, or none at all. It
     * is compared as text through ResourceLocation's namespace:path form.
     */
    private static final String STEVE = "minecraft:textures/entity/player/wide/steve.png";

    /**
     * Wraps the given members in {"textures":{...}}, Base64-encodes the result and stores it as
     * the textures property. Callers may pass malformed JSON on purpose.
     */
    private static GameProfile skin(String entries) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Alex");
        byte[] json = ("{\"textures\":{" + entries + "}}").getBytes();
        profile.getProperties().put("textures", List.of(new Property("textures", Base64.getEncoder().encodeToString(json))));
        return profile;
    }

    /**
     * Gives up after 40 polls of 25 ms, about one second, and returns whatever get gives then, so
     * a skin that never loads yields STEVE.
     */
    private static String afterFrames(GameProfile profile) throws Exception {
        for (int frame = 0; frame < 40 && SkinTextureCache.get(profile).toString().equals(STEVE); frame++) {
            Thread.sleep(25);
            Minecraft.m_91087_().runAllTasks();
        }
        return SkinTextureCache.get(profile).toString();
    }

    @Test
    public void resolvesKnownNamesOnly() throws Exception {
        MinecraftServer server = new MinecraftServer();
        GameProfile alex = new GameProfile(UUID.randomUUID(), "Alex");
        server.m_129927_().add(alex);
        // A cached profile with a null id must still resolve to empty, as must an unknown name and
        // a blank one.
        server.m_129927_().add(new GameProfile(null, "NoId"));
        // Lookup ignores case: ALEX finds the very instance stored under Alex.
        assertSame(alex, SkinFetcher.resolveByName(server, "ALEX").get().get());
        for (String name : new String[] {"Steve", "NoId", " "}) assertTrue(SkinFetcher.resolveByName(server, name).get().isEmpty());
        // A null server gives an empty result rather than throwing.
        assertTrue(SkinFetcher.resolveByName(null, "Alex").get().isEmpty());
    }

    @Test
    public void downloadedImageReplacesDefault() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /skin.png serves a real 64x64 PNG, and any other path serves a single byte that
            // cannot decode as an image.
            byte[] body = exchange.getRequestURI().getPath().equals("/skin.png") ? png.toByteArray() : new byte[] {1};
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "\"SKIN\":{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort();
        GameProfile good = skin(url + "/skin.png\"}");
        // The first call answers with the default at once. The downloaded texture appears only
        // after queued client tasks run.
        assertEquals(STEVE, SkinTextureCache.get(good).toString());
        assertTrue(afterFrames(good).startsWith("kaleidoscope_doll_workshop:doll_skin/"));
        // The new location must also be registered in the client's texture manager.
        assertNotNull(Minecraft.m_91087_().m_91097_().get(SkinTextureCache.get(good)));
        // A URL serving bytes that are not a PNG leaves the default in place.
        assertEquals(STEVE, afterFrames(skin(url + "/text\"}")));
        server.stop(0);
    }

    @Test
    public void unreadableSkinGivesDefaultAndSlimFollowsModel() {
        // A missing textures property, an empty textures object and truncated JSON all fall back
        // to STEVE.
        for (GameProfile profile : List.of(new GameProfile(UUID.randomUUID(), "Alex"), skin(""), skin("\"SKIN\":{\"url\":"))) {
            assertEquals(STEVE, SkinTextureCache.get(profile).toString());
        }
        // A model of slim makes isSlim true, and a skin without metadata gives false.
        assertTrue(SkinTextureCache.isSlim(skin("\"SKIN\":{\"url\":\"a\",\"metadata\":{\"model\":\"slim\"}}")));
        assertFalse(SkinTextureCache.isSlim(skin("\"SKIN\":{\"url\":\"b\"}")));
    }
}
