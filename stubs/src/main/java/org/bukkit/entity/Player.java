// Stand-in for the Bukkit API (not served here): an online player.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends CommandSender {
	InetSocketAddress getAddress();

	UUID getUniqueId();

	boolean isOnline();

	void kickPlayer(String message);

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	void updateInventory();
}
