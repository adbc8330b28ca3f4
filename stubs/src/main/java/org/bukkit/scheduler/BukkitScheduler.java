// Stand-in for the Bukkit API (not served here): runs tasks on the main thread after a delay, or every period, in ticks.
package org.bukkit.scheduler;

import java.util.List;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	boolean isCurrentlyRunning(int taskId);

	void cancelTask(int taskId);

	void cancelTasks(Plugin plugin);

	List<BukkitTask> getPendingTasks();
}
