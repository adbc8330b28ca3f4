/*
 * Reads a player's IP as text and counts the other online players that share it.
 */
package eu.sellelio.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MaxIPManager {

	static public class MaxIpsManager {
		public static String getIP( final Player player) {
			return player.getAddress().getAddress().getHostAddress();
		}
		public static int getAmount(final String ip, final Player joiningPlayer) {
			// The joining player is left out, so a player alone on an IP gets 0; the comparison
			// ignores case.
			return (int) Bukkit.getServer().getOnlinePlayers().stream().filter(player -> getIP(player).equalsIgnoreCase(ip) &&  !player.equals(joiningPlayer)).count();
		}
	}
	
}
