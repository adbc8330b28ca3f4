/*
 * Compares the plugin's version with the first line of an update endpoint and tells admins who are
 * online when a newer version exists.
 */
package eu.sellelio.utils;

import eu.sellelio.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class updater {
	
	public static void checkforupdates() {
		String currentversion = Main.getInstance().getDescription().getVersion();
		URL url = null;
		try {
			// The vpn.updateurl system property can replace the endpoint.
			url = new URL(System.getProperty("vpn.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=97689"));
		} catch (MalformedURLException e) {
		}
		URLConnection conn = null;
		try {
			conn = url.openConnection();
		}catch (IOException e) {
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
			String read = br.readLine();
			// Differing text alone sends no notice; the versions are compared as numbers below.
			if (read != null && !read.equals(currentversion)) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if ((p.hasPermission("vpn.command")) || p.isOp()) {
						// The dots are removed and the digits are read as one number. Example:
						// 1.2.3 against 1.3.0 gives 123 < 130, so admins are told; text that is
						// not digits ends the check through the caught NumberFormatException.
						Integer currentNumber = Integer.valueOf(currentversion.replace(".", ""));
						Integer readNumber = Integer.valueOf(read.replace(".", ""));
						if (currentNumber.intValue() < readNumber.intValue()) {
							p.sendMessage(Main.commandprefix("VpnBlocker", "§cYour version is outdated please download the new one!\n§7§lDownload it at: \n§bhttps://www.spigotmc.org/resources/vpn-blocker-proxy-detection-anti-bot.97689/"));
						}
					}
				}
				return;
			}
		}catch (IOException | NumberFormatException e) {
			
		}
	}

}
