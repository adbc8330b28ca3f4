// Stand-in for a Minecraft server's player (part of the host program, not rebuilt here): a player that the
// console moves, lets chat and click; all it is shown is printed, prefixed with its name.
package stubs.server;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final String name;
	private final InetSocketAddress address;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private volatile boolean online = true;
	private InventoryView view;
	boolean op;

	ConsolePlayer(ConsoleServer server, String name, InetSocketAddress address) {
		this.server = server;
		this.name = name;
		this.address = address;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/** An operator has every permission, and nobody else has any. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public InetSocketAddress getAddress() {
		return address;
	}

	/** The offline-mode id, made from the name. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public void kickPlayer(String message) {
		if (online) {
			server.print("[" + name + " kicked] " + message);
			quit();
		}
	}

	void quit() {
		closeInventory();
		PlayerQuitEvent event = new PlayerQuitEvent(this, "§e" + name + " left the game");
		server.getPluginManager().callEvent(event);
		online = false;
		server.remove(this);
		if (event.getQuitMessage() != null) {
			server.broadcastMessage(event.getQuitMessage());
		}
	}

	void chat(String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			server.broadcastMessage("<" + name + "> " + message);
		}
	}

	void move() {
		PlayerMoveEvent event = new PlayerMoveEvent(this);
		server.getPluginManager().callEvent(event);
		server.print("[" + name + (event.isCancelled() ? " move cancelled]" : " moved]"));
	}

	void click(int rawSlot, int hotbarButton) {
		if (view != null) {
			server.getPluginManager().callEvent(new InventoryClickEvent(view, rawSlot, hotbarButton));
		}
	}

	@Override
	public InventoryView openInventory(Inventory top) {
		view = new InventoryView(top, inventory, this);
		server.print("[" + name + " inventory] " + top.getTitle());
		for (int slot = 0; slot < top.getSize(); slot++) {
			ItemStack item = top.getItem(slot);
			if (item != null && item.getType() != Material.AIR) {
				server.print("  " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " "
						+ item.getItemMeta().getLore());
			}
		}
		return view;
	}

	@Override
	public void closeInventory() {
		if (view != null) {
			InventoryView closed = view;
			view = null;
			server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
		}
	}

	@Override
	public void updateInventory() {
	}
}
