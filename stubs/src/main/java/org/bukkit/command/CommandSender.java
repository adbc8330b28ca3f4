// Stand-in for the Bukkit API (not served here): a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	boolean hasPermission(String permission);

	String getName();
}
