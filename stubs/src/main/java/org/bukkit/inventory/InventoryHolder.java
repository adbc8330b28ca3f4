// Stand-in for the Bukkit API (not served here): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
