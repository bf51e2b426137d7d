// Stand-in for the game's client: its render-thread task queue and texture manager.
package net.minecraft.client;

import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public void execute(Runnable task) { tasks.add(task); }

    public TextureManager m_91097_() { return textureManager; }

    /**
     * Queued tasks run only when a caller invokes this, unlike the game, which drains its task
     * queue itself every frame.
     */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
