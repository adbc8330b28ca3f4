// Stand-in for another plug-in's class (an action bar API, not served here): puts the text on the player's
// action bar line of the console server.
package com.connorlinfoot.actionbarapiPAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import stubs.server.ConsoleServer;

public class Actionbar {
	public static void sendActionBar(Player player, String message) {
		((ConsoleServer) Bukkit.getServer()).print("[" + player.getName() + " action bar] " + message);
	}
}
