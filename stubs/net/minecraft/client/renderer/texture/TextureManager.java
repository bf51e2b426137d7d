// Stand-in for the game's TextureManager: the textures registered under their locations.
package net.minecraft.client.renderer.texture;

import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class TextureManager extends ConcurrentHashMap<ResourceLocation, DynamicTexture> {
    public void m_118495_(ResourceLocation location, DynamicTexture texture) { put(location, texture); }
}
