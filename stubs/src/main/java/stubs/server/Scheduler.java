// Stand-in for a Minecraft server's scheduler (part of the host program, not rebuilt here): runs each task on the
// main thread when its tick comes; safe to call from other threads; a failing task is printed, not fatal.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class Scheduler implements BukkitScheduler {
	private class Task implements BukkitTask {
		final int id = nextId++;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long due;

		Task(Plugin plugin, Runnable runnable, long delay, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.period = period;
			due = currentTick + Math.max(1, delay);
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public void cancel() {
			cancelTask(id);
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private int nextId = 1;
	private long currentTick;
	private volatile Task running;

	private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, delay, period);
		tasks.add(task);
		return task;
	}

	void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			tasks.stream().filter(task -> task.due <= currentTick).forEach(due::add);
		}
		for (Task task : due) {
			synchronized (this) {
				if (!tasks.contains(task)) {
					continue;
				}
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
			}
			running = task;
			try {
				task.runnable.run();
			} catch (Throwable e) {
				System.err.println("Task #" + task.id + " generated an exception");
				e.printStackTrace();
			} finally {
				running = null;
			}
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period).id;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, 0);
	}

	@Override
	public boolean isCurrentlyRunning(int taskId) {
		Task task = running;
		return task != null && task.id == taskId;
	}

	@Override
	public synchronized void cancelTask(int taskId) {
		tasks.removeIf(task -> task.id == taskId);
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	@Override
	public synchronized List<BukkitTask> getPendingTasks() {
		return new ArrayList<>(tasks);
	}
}
