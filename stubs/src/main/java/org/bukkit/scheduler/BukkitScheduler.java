// Stand-in for the Paper server API: main-thread tasks wait in a queue until the server runs them; asynchronous ones run on other threads.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Queue<Runnable> main = new ConcurrentLinkedQueue<>(); private final Queue<Future<?>> async = new ConcurrentLinkedQueue<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "async task"); t.setDaemon(true); return t; });
    public void runTask(Plugin plugin, Runnable task) { main.add(task); }
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { async.add(pool.submit(task)); }
    /** Waits for the asynchronous tasks, runs the queued main-thread ones, and again until both are empty. */
    public void runPending() { while (!main.isEmpty() || !async.isEmpty()) { for (Future<?> f; (f = async.poll()) != null; ) try { f.get(); } catch (InterruptedException | ExecutionException e) { throw new IllegalStateException("Asynchronous task failed", e); } for (Runnable r; (r = main.poll()) != null; ) r.run(); } }
    public void shutdown() { pool.shutdownNow(); }
}
