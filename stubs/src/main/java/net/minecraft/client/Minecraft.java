/*
 * Stand-in for the game client: only its task queue, run by the game loop on the client thread,
 * and the current screen.
 */
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    private final Queue<Runnable> mTasks = new ConcurrentLinkedQueue<>();

    /**
     * The screen being shown, or null when none is.
     */
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the task for the client thread.
     */
    public void execute(Runnable task) {
        mTasks.add(task);
    }

    /**
     * The game loop's part: runs the queued tasks, including those that they queue.
     */
    public void runAllTasks() {
        Runnable task;
        while ((task = mTasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Shows the screen, or closes the current one when it is null.
     */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
    }
}
