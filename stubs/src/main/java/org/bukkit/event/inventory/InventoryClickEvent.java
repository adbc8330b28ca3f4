// Stand-in for the Bukkit API (not served here): a click on a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int rawSlot;
	private final int hotbarButton;

	public InventoryClickEvent(InventoryView view, int rawSlot, int hotbarButton) {
		this.view = view;
		this.rawSlot = rawSlot;
		this.hotbarButton = hotbarButton;
	}

	public Player getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getHotbarButton() {
		return hotbarButton;
	}

	public ItemStack getCurrentItem() {
		int top = view.getTopInventory().getSize();
		return rawSlot < top ? view.getTopInventory().getItem(rawSlot) : view.getBottomInventory().getItem(rawSlot - top);
	}
}
