/*
 * Drives the inventory titled "VPN Detection - Settings". Clicks on raw slots 19 to 26 flip or
 * step static flags in Main and redraw the clicked apple item, and closing the menu writes those
 * flags to the config file and reads them back. PlayerJoin.config holds the names of players
 * allowed to use the menu: a click without that entry closes the menu, and a close with it empties
 * the whole collection before saving. Some slots reach further: freeze rescans every online
 * player, and punishment and BetterAntiBot switch each other off.
 */
package eu.sellelio.listener;

import eu.sellelio.Main;
import eu.sellelio.utils.Functions;
import eu.sellelio.utils.ItemCreator;

import java.net.MalformedURLException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InvEvent implements Listener
{

	Functions f = new Functions();


	@EventHandler
	public void onClick(InventoryClickEvent e) throws MalformedURLException
	{
		if (!(e.getWhoClicked() instanceof Player))
		{
			return;
		}
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item;
		// getHotbarButton is -1 unless a number key was pressed. For a number key, the item in
		// that hotbar slot of the player's own inventory is used, falling back to the clicked slot
		// when that hotbar slot is empty.
		if (e.getHotbarButton() != -1)
		{
			item = e.getView().getBottomInventory().getItem(e.getHotbarButton());
			if (item == null)
			{
				item = e.getCurrentItem();
			}
		} else
		{
			item = e.getCurrentItem();
		}
		// Clicks on empty slots return before cancellation, so they are not cancelled even inside
		// the menu.
		if (item == null || item.getType() == Material.AIR)
		{
			return;
		}
		// The menu is recognised only by its exact title, colour codes included. Cancelling keeps
		// items from being taken out or moved in.
		if (e.getView().getTitle().equals("§a§lVPN Detection - Settings"))
		{
			e.setCancelled(true); // Cancel event
			
			
			
			
			// Only names registered when the menu was opened may change settings. Once a close
			// empties the collection, clicks are refused until the menu is reopened.
			if (!PlayerJoin.config.contains(p.getName()))
			{
				p.sendMessage(Main.commandprefix("VPNSETTINGS", "§4open the vpnsettings again please."));
				p.closeInventory();
				return;
			}
			
			// Raw slots 19 to 26 lie in the menu's top inventory. Any other slot is cancelled and
			// otherwise ignored.
			if (e.getRawSlot() == 19)
			{
				// The toggle slots replace the item and then close the menu, which runs
				// onCloseEvent and so saves the new value.
				if (Main.playerN == true)
				{
					inv.setItem(19, nicht_aktiv("Player-Notify"));
					Main.playerN = false;
					p.updateInventory(); // update in time
					p.closeInventory(); // close this inventory

				} else
				{
					inv.setItem(19, aktiv("Player-Notify"));
					Main.playerN = true;
					p.updateInventory(); // update in time
					p.closeInventory(); // close this inventory
				}
				
				

			} else if (e.getRawSlot() == 20)
			{
				if (Main.adminN == true)
				{
					inv.setItem(20, nicht_aktiv("Admin-Notify"));
					Main.adminN = false;
					p.updateInventory();
					p.closeInventory(); // close this inventory

				} else
				{
					inv.setItem(20, aktiv("Admin-Notify"));
					Main.adminN = true;
					p.updateInventory();
					p.closeInventory(); // close this inventory
				}
			
				

			} else if (e.getRawSlot() == 21)
			{
				// Steps the level 0→1→2→3→4→0 without closing the menu, so several clicks can be
				// made before saving. A stored level outside 0 to 4 matches no branch and stays as
				// it is.
				if (Main.allowToJoinMax == 0)
				{
					p.updateInventory(); // update in time
					Main.allowToJoinMax = 1;
					inv.setItem(21, maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));
				} else if (Main.allowToJoinMax == 1)
				{
					p.updateInventory(); // update in time
					Main.allowToJoinMax = 2;
					inv.setItem(21, maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));
				} else if (Main.allowToJoinMax == 2)
				{
					p.updateInventory(); // update in time
					Main.allowToJoinMax = 3;
					inv.setItem(21, maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));
				}else if (Main.allowToJoinMax == 3)
				{
					p.updateInventory(); // update in time
					Main.allowToJoinMax = 4;
					inv.setItem(21, maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));
				}else if (Main.allowToJoinMax == 4)
				{
					p.updateInventory(); // update in time
					Main.allowToJoinMax = 0;
					inv.setItem(21, maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));
				}
			
				
				
				
			} else if (e.getRawSlot() == 22)
			{
				if (Main.playerSendChat == true)
				{
					inv.setItem(22, nicht_aktiv("Playersendchat"));
					Main.playerSendChat = false;
					p.updateInventory();
					p.closeInventory(); // close this inventory
				} else
				{
					inv.setItem(22, aktiv("Playersendchat"));
					Main.playerSendChat = true;
					p.updateInventory();
					p.closeInventory(); // close this inventory
				}
			
				

			} else if (e.getRawSlot() == 23)
			{
				// Enabling freeze rescans every online player with both notify flags off, then
				// reloads those flags from the config file. Any unsaved notify toggle is therefore
				// replaced by the stored value.
				if (Main.freez == false)
				{
					inv.setItem(23, aktiv("FreezPlayer"));
					Main.freez = true;
					p.updateInventory();
					p.closeInventory();
					Main.adminN = false;
					Main.playerN = false;
					for(Player players : Bukkit.getOnlinePlayers())
					{
						f.setProxyLevel(players);
					}
					
					FileConfiguration cfg = Main.fileManager.getConfigFile().getConfig();
					Main.adminN = cfg.getBoolean("Setting.Admin-Notify");
					Main.playerN = cfg.getBoolean("Setting.Player-Notify");
					p.sendMessage(Main.commandprefix("VPNSETTINGS", "§7All proxy players at level: "+Main.allowToJoinMax +" are now freezed."));
					p.closeInventory();
		
				} else
				{
					inv.setItem(23, nicht_aktiv("FreezPlayer"));
					Main.freez = false;
					p.updateInventory();
					p.closeInventory();
					// Disabling freeze empties PlayerJoin.Freezed for all players at once.
					PlayerJoin.Freezed.clear();
					p.sendMessage(Main.commandprefix("VPNSETTINGS", "§7Freezed Players are now unfreezed."));
				}
				
				

			} else if (e.getRawSlot() == 24)
			{
				// Punishment and BetterAntiBot are kept exclusive only when one is switched on:
				// enabling one turns the other off with a notice, while disabling one leaves the
				// other unchanged.
				if (Main.punish_ == true)
				{
					inv.setItem(24, nicht_aktiv("Punishment"));
					Main.punish_ = false;
					p.updateInventory();
					p.closeInventory();
				} else
				{
					inv.setItem(24, aktiv_your("Punishment",Main.punish));
					Main.punish_ = true;
					if(Main.betterantibot)
					{
						p.sendMessage("§6§lINFO: §e§lSettings BetterAntiBot are now Disable. Punishment is now Active!");
						Main.betterantibot = false;
					}
					p.updateInventory();
					p.closeInventory(); // close this inventory
				}
				
				
			}else if (e.getRawSlot() == 25)
			{
				// Cycles the value through 1 to 10, and any value of 10 or more wraps to 1; for
				// example, 10 becomes 1 and 3 becomes 4. Like the level slot, this keeps the menu
				// open.
				if(Main.maxIPS > 10 || Main.maxIPS == 10)
				{
					Main.maxIPS = 1;
				}else
				{
					Main.maxIPS = Main.maxIPS + 1;
				}
				inv.setItem(25, maxJoin_("MaxIpsPerClient", Main.maxIPS));
				p.updateInventory();
				
				
			}else if (e.getRawSlot() == 26)
			{
				if (Main.betterantibot == true)
				{
					inv.setItem(26, nicht_aktiv("BetterAntibot"));
					Main.betterantibot = false;
					p.updateInventory();
					p.closeInventory();
				} else
				{
					inv.setItem(26, aktiv("betterantibot"));
					Main.betterantibot = true;
					if(Main.punish_)
					{
						p.sendMessage("§6§lINFO: §e§lSettings Punishment are now Disable. BetterAntiBot is now Active!");
						Main.punish_ = false;
					}
					p.updateInventory();
					p.closeInventory(); // close this inventory
				}
			
				

			}

		}

	}

	@EventHandler
	public void onCloseEvent(InventoryCloseEvent e)
	{
		// Any registered name triggers the save, and clear() drops every name, not only this
		// player's. Others with the menu open then have their clicks refused.
		if (PlayerJoin.config.contains(e.getPlayer().getName()))
		{
			PlayerJoin.config.clear();
			e.getPlayer().sendMessage(Main.commandprefix("VPNSETTINGS", "§aConfig was saved."));
			// Save runs before load, so load reads back the values just written and the in-memory
			// flags end up unchanged.
			saveConfig();
			loadConfig();
		}
	}

	/**
	 * Copies each of the eight Main settings to its Setting.* path and writes the file, using the
	 * same paths loadConfig reads.
	 */
	public void saveConfig()
	{
		FileConfiguration cfg = Main.fileManager.getConfigFile().getConfig();
		cfg.set("Setting.Admin-Notify", Main.adminN);
		cfg.set("Setting.Player-Notify", Main.playerN);
		cfg.set("Setting.AllowJoinMaxToLevel", Main.allowToJoinMax);
		cfg.set("Setting.Playersendchat", Main.playerSendChat);
		cfg.set("Setting.FreezPlayer", Main.freez);
		cfg.set("Setting.Punishment", Main.punish_);
		cfg.set("Setting.MaxIpsPerClient", Main.maxIPS);
		cfg.set("Setting.BetterAntibot", Main.betterantibot);
		Main.getFileManager().getConfigFile().saveConfig();
	}
	/**
	 * Overwrites all eight Main settings from the loaded config. An absent path gives whatever
	 * getBoolean or getInt return for it: false or 0 unless the config supplies defaults.
	 */
	public void loadConfig()
	{
		FileConfiguration cfg = Main.fileManager.getConfigFile().getConfig();
		Main.adminN = cfg.getBoolean("Setting.Admin-Notify");
		Main.playerN = cfg.getBoolean("Setting.Player-Notify");
		Main.allowToJoinMax = cfg.getInt("Setting.AllowJoinMaxToLevel");
		Main.playerSendChat = cfg.getBoolean("Setting.Playersendchat");
		Main.freez = cfg.getBoolean("Setting.FreezPlayer");
		Main.punish_ = cfg.getBoolean("Setting.Punishment");
		Main.maxIPS = cfg.getInt("Setting.MaxIpsPerClient");
		Main.betterantibot = cfg.getBoolean("Setting.BetterAntibot");
	}
	
	/**
	 * Reads the stored file value, which can differ from Main.adminN between a click and the next
	 * save.
	 */
	public Boolean get_bool_AdminN()
	{
		FileConfiguration cfg = Main.fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Admin-Notify");
	} 
	/**
	 * Same as above for the player-notify value.
	 */
	public Boolean get_bool_PlayerN()
	{
		FileConfiguration cfg = Main.fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Player-Notify");
	} 
	

	/**
	 * All menu items are apples with the same display name, and only the lore shows the state: "is
	 * activated." here, "is disabled." in nicht_aktiv.
	 */
	public ItemStack aktiv(String text)
	{
		return new ItemCreator()
				.material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("","§9§l"+text, "§ais activated.",""))
				.build();
	}
	
	/**
	 * Adds the configured punishment text below the activated line.
	 */
	public ItemStack aktiv_your(String text,String text2)
	{
		return new ItemCreator()
				.material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("","§9§l"+text, "§ais activated.","§7Your Punishment:","§2"+text2, ""))
				.build();
	}
	/**
	 * Static, unlike the toggle builders, so it can be called without an instance. The lore labels
	 * the value "Level", whereas maxJoin_ labels it "MaxIPS".
	 */
	public static ItemStack maxJoin(String text,Integer x)
	{
		return new ItemCreator()
				.material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("","§9§l"+text, "§aLevel: "+ x,""))
				.amount(1)
				.build();
	}
	public static ItemStack maxJoin_(String text,Integer x)
	{
		return new ItemCreator()
				.material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("","§9§l"+text, "§aMaxIPS: "+ x,""))
				.amount(1)
				.build();
	}
	public ItemStack nicht_aktiv(String text )
	{
		return new ItemCreator()
				.material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("","§9§l"+text, "§cis disabled.",""))
				.build();
	}
}
