/*
 * Handles two commands with one executor. checkplayer reports a named online player's proxy level,
 * IP and hostname. It first tries the level cached in PlayerJoin.chacheip; if nothing is cached,
 * it fetches the level asynchronously, prints the result and caches it. vpnsettings builds a
 * 36-slot settings menu whose status items mirror the static fields in Main. It opens the menu
 * only for an authorised player and only when PlayerJoin.config holds no editor name.
 */
package eu.sellelio.commands;

import eu.sellelio.Main;
import eu.sellelio.listener.InvEvent;
import eu.sellelio.listener.PlayerJoin;
import eu.sellelio.utils.Functions;
import eu.sellelio.utils.ItemCreator;
import eu.sellelio.utils.asyncT;

import java.net.MalformedURLException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CheckPlayer implements CommandExecutor {

	/**
	 * Supplies the player IP lookup, the lookup URL and timeToString.
	 */
	Functions f = new Functions();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("checkplayer")) {

			Bukkit.broadcastMessage("SSSSS: " +f.timeToString(181200L, false));

			// Ops bypass the vpn.command permission check.
			if (sender.isOp() || sender.hasPermission("vpn.command")) {

				// With no arguments the sender gets the usage line.
				if (args.length == 0) {
					sender.sendMessage(Main.verwendung("/" + label.toLowerCase() + " <player>"));
					return false;
				}

				if (args.length == 1) {

					// Returns null when no matching player is online, which is handled just below.
					final Player target = Bukkit.getPlayer(args[0]);

					if (target == null) {
						sender.sendMessage(Main.commandprefix(label, "§c'§f"+ args[0].toLowerCase()+ "§c'§4 is not online!"));
						return false;
					}

					// A cache hit avoids a remote lookup; the cache is keyed by IP, so other
					// accounts on the same address share a level.
					if (PlayerJoin.chacheip.get(f.getIP(target)) != null) {
						int x = PlayerJoin.chacheip.get(f.getIP(target));
						sender.sendMessage(Main.header(label.toUpperCase()));
						sender.sendMessage("§7Playername: §a" + target.getName());
						sender.sendMessage("§7UUID: §a" + target.getUniqueId().toString());
						sender.sendMessage("§7Proxy-Level: §c" + x);
						sender.sendMessage("§7IP: §c" + f.getIP(target));
						// getHostName on the socket address may perform a reverse DNS lookup.
						sender.sendMessage("§7Hostname: §c" + target.getAddress().getHostName());
						sender.sendMessage("");
						sender.sendMessage(Main.header(label.toUpperCase()));
						return false;
					} else {


						try {

							// The callback runs when the lookup finishes, so these messages can
							// arrive after onCommand has already returned.
							asyncT.getFirstLine(new asyncT.Consumer<String>() {
								@Override
								public void accept(String string) {

									// Only the exact replies "0" to "4" are treated as levels; any
									// other reply, such as an error text, or none when the service
									// can't be reached, becomes 100.
									int x = 0;

									if ("0".equalsIgnoreCase(string)) {
										x = 0;
									} else if ("1".equalsIgnoreCase(string)) {
										x = 1;
									} else if ("2".equalsIgnoreCase(string)) {
										x = 2;
									} else if ("3".equalsIgnoreCase(string)) {
										x = 3;
									} else if ("4".equalsIgnoreCase(string)) {
										x = 4;
									} else {
										x = 100;
									}

									sender.sendMessage(Main.header(label.toUpperCase()));

									// A 100 result prints the raw reply as the error and suggests
									// the correct syntax.
									if (x == 100) {
										sender.sendMessage("§4§lERROR: §5" + string);
										sender.sendMessage("§2§lTIPP§8: §f§lTry this: /" + label.toLowerCase() + " <player>");
									} else {
										sender.sendMessage("§7Playername: §a" + target.getName());
										sender.sendMessage("§7UUID: §a" + target.getUniqueId().toString());
										sender.sendMessage("§7Proxy-Level: §c" + x);
										sender.sendMessage("§7IP: §c" + f.getIP(target));
										sender.sendMessage("§7Hostname: §c" + target.getAddress().getHostName());
									}
									sender.sendMessage("");
									sender.sendMessage(Main.header(label.toUpperCase()));
									// Another lookup for the same IP may already have filled the
									// cache, so an existing entry is kept. A result of 100 is
									// cached as well, so later checks for that IP hit the cache
									// and skip the remote lookup.
									if(!PlayerJoin.chacheip.containsKey(f.getIP(target))) {
										PlayerJoin.chacheip.put(f.getIP(target), x);
									}
								}
							}, f.getUrl(f.getIP(target), "&p=" + Bukkit.getServer().getPort()));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}
				// Extra arguments only get the usage line; one argument never reaches here with
				// output.
				if (args.length > 1) {
					sender.sendMessage(Main.verwendung("/" + label + " <player>"));
					return false;
				}

			} else {
				sender.sendMessage(Main.commandprefix(label, "§cYou are not authorized for this command!"));
				return false;
			}
		} else if (cmd.getName().equalsIgnoreCase("vpnsettings")) {

			// 36 slots gives four rows of nine. The title text is what identifies this menu.
			Inventory inv = Bukkit.createInventory(null, 36, "§a§lVPN Detection - Settings");
			// Every slot starts as air, so only the slots set below show items.
			ItemStack Placeholder = new ItemCreator().material(Material.AIR).build();
			ItemStack msg_aftercheck = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - Player-Notify")
							.lore(Arrays.asList("", "§7§oTells the player that he has been inizialized by the system", "", "§5§lTo enable, set the settings to true", ""))
							.build();
			ItemStack msg_admin_playerjoinOnProxy = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - Admin-Notify")
					.lore(Arrays.asList("", "§7§oTell the people who have the rights",
							"§7§oThat the player <*Player*> is joined with the ProxyLevel <0-4>.", "",
							"§5§lTo enable, set the settings to true", "")).build();
			ItemStack settings_AllowOnlyJoin_0_1_2_3_4 = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - AllowJoinMaxToLevel")
					.lore(Arrays.asList("", "§7§oHere you can set from which level the", "§7§oplayer should be Freezed or have chat ban.", "§7§oExamp: Set level: 1 then you can do with",  "§7§oLevel 1 & 0 on the server what you set.", "", "§7§oBy default the player will be chat banned and Freezed.", "§5§lTo enable this, set the settings to true.", ""))
					.build();
			ItemStack settings_send_PlayerChat = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - Playersendchat")
					.lore(Arrays.asList("", "§7§oYou can set here if the player is joined", "§7§owith a proxy then he may not write in the chat!", "", "§5§lTo enable, set the settings to true", ""))
					.build();
			ItemStack settings_FreezPlayerIfHasAProxy = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - FreezPlayer")
					.lore(Arrays.asList("", "§7§oHere the player is not allowed to move from", "§7§othe current location if he is joined with a proxy.", "", "§5§lTo enable, set the settings to true", ""))
					.build();
			ItemStack settings_punishment = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - Punishment")
					.lore(Arrays.asList("", "§7§oThis setting does what you specified in the config.", "§7§oe.g. kick a player and tell him that he should turn off his proxy.", "", "§5§lTo enable, set the settings to true", ""))
					.build();
			ItemStack settings_betterAntiBot = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - BetterAntiBot")
					.lore(Arrays.asList("", "§7§oBetterAntibot is simply a setting to stop spamming the ", "§7§ochat with kick messages, the kicked proxy bots are now displayed", "§7§ovia an actionbar... Try it :=)!", "", "§eMessages changeable in config!" ,"§5§lTo enable, set the settings to true", ""))
					.build();

			ItemStack settings_MaxIP = new ItemCreator().material(Material.PAPER).displayName("§6§lSetting - MaxIpsPerClient")
					.lore(Arrays.asList("", "§7§oThis feature allows players to not have multiple accounts on the", "§7§oserver at the same time and those who still want to join will be kicked.", "", "§5§lTo enable, set the settings to true", ""))
					.build();

			for (int i = 0; i < inv.getSize(); i++) {
				inv.setItem(i, Placeholder);
			}

			// Row two (slots 10 to 17) holds a paper description for each setting, with its status
			// item directly below it in row three (slots 19 to 26).
			inv.setItem(10, msg_aftercheck);
			if (Main.playerN) {
				inv.setItem(19, aktiv("Player-Notify"));
			} else {
				inv.setItem(19, nicht_aktiv("Player-Notify"));
			}

			inv.setItem(11, msg_admin_playerjoinOnProxy);
			if (Main.adminN) {
				inv.setItem(20, aktiv("Admin-Notify"));
			} else {
				inv.setItem(20, nicht_aktiv("Admin-Notify"));
			}

			inv.setItem(12, settings_AllowOnlyJoin_0_1_2_3_4);
			// These two entries show numeric values, so InvEvent builds the items instead of the
			// on/off helpers.
			inv.setItem(21, InvEvent.maxJoin("AllowJoinMaxToLevel", Main.allowToJoinMax));

			inv.setItem(13, settings_send_PlayerChat);
			if (Main.playerSendChat) {
				inv.setItem(22, aktiv("Playersendchat"));
			} else {
				inv.setItem(22, nicht_aktiv("Playersendchat"));
			}

			inv.setItem(14, settings_FreezPlayerIfHasAProxy);
			if (Main.freez) {
				inv.setItem(23, aktiv("FreezPlayer"));
			} else {
				inv.setItem(23, nicht_aktiv("FreezPlayer"));
			}

			inv.setItem(15, settings_punishment);
			if (Main.punish_) {
				// When punishment is on, the status item also shows the configured punishment
				// message.
				inv.setItem(24, aktiv_your("Punishment", Main.punish));
			} else {
				inv.setItem(24, nicht_aktiv("Punishment"));
			}

			inv.setItem(16, settings_MaxIP);
			inv.setItem(25, InvEvent.maxJoin_("MaxIpsPerClient", Main.maxIPS));

			inv.setItem(17, settings_betterAntiBot);
			if (Main.betterantibot) {
				inv.setItem(26, aktiv("BetterAntiBot"));
			} else {
				inv.setItem(26, nicht_aktiv("BetterAntiBot"));
			}

			// The menu is built even for the console, but only a player can open it; the console
			// is told to edit the file instead.
			if (!(sender instanceof Player)) {
				sender.sendMessage("§c§lGo into your file management and change the configuration or go into the game and try /vpnsettings");
				return false;
			} else {
				if (sender.isOp() || sender.hasPermission("vpn.command")) {
					Player p = (Player) sender;
					// The editor name works as a lock. While any name is in config, other admins
					// are refused, and the name is added before the menu opens.
					if (PlayerJoin.config.size() == 0) {
						PlayerJoin.config.add(p.getName());
						p.openInventory(inv);
						return false;
					} else {
						p.sendMessage(Main.commandprefix(label, "§can admin is editing the config. Please try again later"));
						return false;
					}
				} else {
					sender.sendMessage(Main.commandprefix(label, "§cYou are not authorized for this command!"));
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Status item for an enabled setting. The setting name sits in the lore under a fixed
	 * "Settings for:" display name.
	 */
	public ItemStack aktiv(String text) {
		return new ItemCreator().material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("", "§9§l" + text, "§ais activated.", "")).build();
	}

	/**
	 * Same as aktiv, with two extra lore lines showing the given text as the punishment.
	 */
	public ItemStack aktiv_your(String text, String text2) {
		return new ItemCreator().material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("", "§9§l" + text, "§ais activated.", "§7Your Punishment:", "§2" + text2, "")).build();
	}
	/**
	 * Disabled counterpart of aktiv; it differs only in the red "is disabled." line.
	 */
	public ItemStack nicht_aktiv(String text) {
		return new ItemCreator().material(Material.APPLE)
				.displayName("§7§oSettings for:")
				.lore(Arrays.asList("", "§9§l" + text, "§cis disabled.", "")).build();
	}

}
