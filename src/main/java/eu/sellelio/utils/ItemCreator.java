package eu.sellelio.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCreator {

	private Material material = Material.AIR;
	private String displayName;
	private List<String> lore;
	private int amount = 1;

	public ItemCreator material(Material material) {
		this.material = material;
		return this;
	}

	public ItemCreator displayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public ItemCreator lore(List<String> lore) {
		this.lore = lore;
		return this;
	}

	public ItemCreator amount(int amount) {
		this.amount = amount;
		return this;
	}

	public ItemStack build() {
		ItemStack item = new ItemStack(material, amount);
		// Air has no meta, so it gets neither name nor lore.
		ItemMeta meta = item.getItemMeta();
		if (meta != null) {
			meta.setDisplayName(displayName);
			meta.setLore(lore);
			item.setItemMeta(meta);
		}
		return item;
	}
}
