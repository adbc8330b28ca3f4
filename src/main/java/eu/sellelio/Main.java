/*
 * Sets up a Bukkit plugin that flags players joining through proxies or VPNs. At enable time it
 * registers listeners and commands, starts a TPS sampler and a periodic update check, and copies
 * settings and messages from the config into public static fields. Listeners and commands read
 * those fields instead of the config. Because the config getters all use the static fileManager,
 * it must be created before any of them run. At disable time it empties the static collections
 * held by PlayerJoin.
 */
package eu.sellelio;

import eu.sellelio.commands.CheckPlayer;
import eu.sellelio.commands.PlayerKick;
import eu.sellelio.listener.Asynchronchat;
import eu.sellelio.listener.Freez;
import eu.sellelio.listener.InvEvent;
import eu.sellelio.listener.PlayerJoin;
import eu.sellelio.listener.PlayerQuit;
import eu.sellelio.utils.FileManager;
import eu.sellelio.utils.Functions;
import eu.sellelio.utils.TpsMonitor;
import eu.sellelio.utils.updater;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set at the start of onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static Main instance;

	public static String Pluginname = "VPN Blocker";

	/**
	 * Message and setting fields are static so other classes can read them without a plugin
	 * reference. The initial values only last until onEnable overwrites them from the config.
	 */
	public static String systemErfasst = "";
	public static String adminN_ = "";
	public static String chat = "";
	public static String punish = "";
	public static String maxIPMessage = "";
	public static String betterantibotMessage = "";
	public static FileManager fileManager;

	public static boolean adminN = true;
	public static boolean playerN = true;
	public static boolean playerSendChat = true;
	public static boolean freez = true;
	public static boolean punish_ = false;
	public static Integer allowToJoinMax = 0;
	public static Integer maxIPS = 0;

	/**
	 * These antibot values are changed elsewhere. onEnable only loads betterantibot and the two
	 * thresholds from the config; the counters and Lastbot start empty or at zero.
	 */
	public static boolean betterantibot = true;
	public static Integer startcheckafterbots = 0;
	public static Integer stopactionbarafterbots = 0;
	public static boolean botAttack = false;
	public static Integer kickedbots = 0;
	public static Integer joindbots = 0;
	public static String Lastbot = "";
	public static long botAttackStart = 0;

	/**
	 * Holds the last segment of the server implementation's package name, filled in by onEnable.
	 */
	public static String nmsver;
	public static boolean useOldMethods = false;

	/**
	 * Builds a chat prefix from the command upper-cased plus the text, e.g. ("vpnkick", "done")
	 * gives "§bVPNKICK §8§l» §7done".
	 */
	public static String commandprefix(String command, String text) {
		return "§b" + command.toUpperCase() + " §8§l» §7" + text;
	}

	public static String header(String command) {
		return "§8§m----------[§a" + command + "§8§l]§m----------";
	}

	/**
	 * Prepends a red "Usage:" marker; CheckPlayer passes strings such as "/checkplayer <player>".
	 */
	public static String verwendung(String text) {
		return " §8§l» §cUsage: §b" + text;
	}

	/**
	 * Used in onEnable to set a proxy level for players who are already online when the plugin
	 * starts.
	 */
	Functions f = new Functions();

	public static TpsMonitor tpsMeter;

	/**
	 * Each step depends on the ones before it. If any step throws, the catch below skips all
	 * remaining steps, so later fields keep their defaults.
	 */
	@Override
	public void onEnable() {
		try {
			instance = this;
			Bukkit.getConsoleSender().sendMessage("§a§lSuccessfully started plugin: §l" + Pluginname);
			PluginManager pm = Bukkit.getPluginManager();
			pm.registerEvents(new PlayerQuit(), this);
			pm.registerEvents(new PlayerJoin(), this);
			pm.registerEvents(new Asynchronchat(), this);
			pm.registerEvents(new Freez(), this);
			pm.registerEvents(new InvEvent(), this);
			getCommand("checkplayer").setExecutor(new CheckPlayer());
			// vpnsettings shares the CheckPlayer executor, which branches on the command name.
			getCommand("vpnsettings").setExecutor(new CheckPlayer());
			getCommand("vpnkick").setExecutor(new PlayerKick());

			Main.tpsMeter = new TpsMonitor();
			// Runs on the main thread with no initial delay and a period of 40 ticks, which is two
			// seconds at the normal 20 ticks per second.
			getServer().getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), Main.tpsMeter, 0, 40);

			// For a package like "org.bukkit.craftbukkit.v1_8_R3", the substring after the last
			// dot gives "v1_8_R3".
			nmsver = Bukkit.getServer().getClass().getPackage().getName();
			nmsver = nmsver.substring(nmsver.lastIndexOf(".") + 1);

			// Only v1_8_R1 and any v1_7_ build turn on the old-method path; later 1.8 builds such
			// as v1_8_R3 do not.
			if (nmsver.equalsIgnoreCase("v1_8_R1") || nmsver.startsWith("v1_7_")) {
				useOldMethods = true;
			}

			// Must come before the getters below, because each one dereferences fileManager.
			fileManager = new FileManager();
			chat = getChat();
			Bukkit.getConsoleSender().sendMessage("Loading§6........");
			adminN_ = getAdminN();
			Bukkit.getConsoleSender().sendMessage("Loading§6.......§f.");
			systemErfasst = getPlayerN();
			Bukkit.getConsoleSender().sendMessage("Loading§6......§f..");
			adminN = get_bool_AdminN();
			Bukkit.getConsoleSender().sendMessage("Loading§6.....§f...");
			playerN = get_bool_PlayerN();
			Bukkit.getConsoleSender().sendMessage("Loading§6....§f....");
			playerSendChat = get_bool_PlayerSendchat();
			Bukkit.getConsoleSender().sendMessage("Loading§6...§f.....");
			freez = get_bool_FreezP();
			Bukkit.getConsoleSender().sendMessage("Loading§6..§f......");
			allowToJoinMax = get_int_AllowJoin();
			Bukkit.getConsoleSender().sendMessage("Loading§f.");

			punish_ = getPunishment();
			punish = getPunishmentMessage();
			maxIPS = getIntMaxIPs();
			maxIPMessage = getMaxIPS_();
			betterantibotMessage = getBetterAntibotMessage();
			betterantibot = getBetterAntibot();
			startcheckafterbots = getIntBots();
			stopactionbarafterbots = getIntBots_();

			// Punishment and BetterAntibot are kept mutually exclusive, and BetterAntibot wins.
			// The change is written back to the config so it survives a restart.
			if (betterantibot && punish_) {
				punish_ = false;
				Bukkit.getConsoleSender()
						.sendMessage("§6§lINFO: §e§lVPNBLOCKER §8§l> " + "§2Settings: Punishment are now disabled. "
								+ "Active is now Betterantibot");
				FileConfiguration cfg = fileManager.getConfigFile().getConfig();
				cfg.set("Setting.Punishment", punish_);
				getFileManager().getConfigFile().saveConfig();
			}

			// Covers a reload while players are online; those players never fired a join event, so
			// they get their level assigned here.
			if (Bukkit.getOnlinePlayers().size() > 0)
				for (Player players : Bukkit.getOnlinePlayers()) {
					f.setProxyLevel(players);
				}

			int pluginId = 13380;
			// The Metrics object is built with this plugin and the id and is not stored.
			new Metrics(this, pluginId);

			// 18000 ticks is 15 minutes at 20 ticks per second; a delay of 0 means the first check
			// runs right after enable.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), () -> {
				// Periodic check for a new plugin version
				updater.checkforupdates();
			}, 0, 18000L);

		} catch (Exception e) {
			// The stack trace is printed so the failing step can be identified.
			Bukkit.getConsoleSender().sendMessage("§cThere was an error when starting the plugin: §l" + Pluginname);
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		// Empties the static collections in PlayerJoin, which includes the IP-to-level cache and
		// the frozen-player list. Static state otherwise outlives a plugin reload, and these
		// collections would carry stale data into the next enable.
		try {
			PlayerJoin.l0.clear();
			PlayerJoin.l1.clear();
			PlayerJoin.l2.clear();
			PlayerJoin.l3.clear();
			PlayerJoin.l4.clear();
			PlayerJoin.chacheip.clear();
			PlayerJoin.Freezed.clear();
			PlayerJoin.lastbots.clear();

			Bukkit.getConsoleSender().sendMessage("§a§lSuccessfully stopped plugin: §l" + Pluginname);
		} catch (Exception e) {
			Bukkit.getConsoleSender()
					.sendMessage("§cThere was an error when shutting down the plugin: §l" + Pluginname);
		}
	}

	public static Main getInstance() {
		return instance;
	}

	public static FileManager getFileManager() {
		return fileManager;
	}

	/**
	 * Every getter reads the config already held by fileManager. A missing key yields Bukkit's
	 * defaults: false for booleans, 0 for ints and null for strings.
	 */
	public Boolean get_bool_AdminN() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Admin-Notify");
	}

	public Boolean get_bool_PlayerN() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Player-Notify");
	}

	public Boolean get_bool_PlayerSendchat() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Playersendchat");
	}

	public Boolean get_bool_FreezP() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.FreezPlayer");
	}

	public int get_int_AllowJoin() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getInt("Setting.AllowJoinMaxToLevel");
	}

	public String getAdminN() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.Admin-Notify");
	}

	public String getPlayerN() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.Player-Notify");
	}

	public String getChat() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.Chat");
	}

	public String getPunishmentMessage() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.Punishment");
	}

	/**
	 * Read before the BetterAntibot check in onEnable, which may then switch it off and save it.
	 */
	public Boolean getPunishment() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.Punishment");
	}

	public Integer getIntMaxIPs() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getInt("Setting.MaxIpsPerClient");
	}

	public String getMaxIPS_() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.MaxIpsPerClient");
	}

	public String getBetterAntibotMessage() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getString("Messages.BetterAntibot");
	}

	public Boolean getBetterAntibot() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getBoolean("Setting.BetterAntibot");
	}

	/**
	 * Reads a key beside the Setting.BetterAntibot toggle, as a key under it would turn the toggle into a section.
	 */
	public Integer getIntBots() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getInt("Setting.BetterAntibot-startcheckafterbots");
	}

	public Integer getIntBots_() {
		FileConfiguration cfg = fileManager.getConfigFile().getConfig();
		return cfg.getInt("Setting.BetterAntibot-stopactionbarafterbots");
	}

	public static Object getOldDate() {
		return null;
	}

}
