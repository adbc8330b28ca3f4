/*
 * Sorts a joining player by proxy level and applies the configured responses. setProxyLevel first
 * checks the host name against the allowed-provider patterns; on a match it records level 0
 * without a lookup. Otherwise it queries a check service through asyncT and, back on the main
 * thread, files the player in a PlayerJoin level list, caches the level by IP and notifies. For
 * levels above Main.allowToJoinMax it punishes or freezes the player or, with BetterAntibot on,
 * counts a bot, queues a vpnkick command and starts CheckAttack. sendKickPlayer records the kick
 * times that CheckAttack reads, and timeToString formats durations as German text.
 */
package eu.sellelio.utils;

import eu.sellelio.Main;
import eu.sellelio.listener.PlayerJoin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Functions {
	
	public void setProxyLevel(final Player p) throws MalformedURLException {
		
		// Marks the player as joining before any lookup; the contains check keeps the name from
		// being added twice.
		if (!PlayerJoin.joining.contains(p.getName())) {
			PlayerJoin.joining.add(p.getName());
		}
		
		// whitelisted providers are treated as proxy level 0 without a lookup
		for (Pattern allowd : Main.getFileManager().getConfigFile().getAllowProvider()) {
			// Compared with the host name of the player's address rather than with the IP text.
			if (allowd.matcher(p.getAddress().getHostName()).find()) {
				PlayerJoin.l0.add(p.getName());
				// Only the first level cached for an IP is kept; later lookups do not overwrite
				// it.
				if (!PlayerJoin.chacheip.containsKey(getIP(p)))
					PlayerJoin.chacheip.put(getIP(p), 0);
				if (Main.playerN) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.systemErfasst));
				}
				return;							
			}
		}
		
		asyncT.getFirstLine(new asyncT.Consumer<String>() {

	          @Override
	          public void accept(final String string) {
	        	// The reply can arrive after the player has left; in that case nothing is
	        	// recorded.
	        	if(!p.isOnline()) {
	        		return;
	        	}
	        	Integer x = 0;
	        	// The service's first line is the level as text. Any other reply becomes 100,
	        	// including null from a failed request, so with allowToJoinMax at 0 the player is
	        	// handled as a proxy.
	        	if("0".equalsIgnoreCase(string)) {
	        		if(!PlayerJoin.l0.contains(p.getName())) {
	        			PlayerJoin.l0.add(p.getName());
	        		}
	        		x = 0;
	        	}else if("1".equalsIgnoreCase(string)) {
	        		if(!PlayerJoin.l1.contains(p.getName())) {
	        			PlayerJoin.l1.add(p.getName());
	        		}
	        		x = 1;
	        	}else if("2".equalsIgnoreCase(string)) {
	        		if(!PlayerJoin.l2.contains(p.getName())) {
	        			PlayerJoin.l2.add(p.getName());
	        		}
	        		x = 2;
	        	}else if("3".equalsIgnoreCase(string)) {
	        		if(!PlayerJoin.l3.contains(p.getName())) {
	        			PlayerJoin.l3.add(p.getName());
	        		}
	        		x = 3;
	        	}else if("4".equalsIgnoreCase(string)) {
	        		if(!PlayerJoin.l4.contains(p.getName())) {
	        			PlayerJoin.l4.add(p.getName());
	        		}
	        		x = 4;
	        	}else {
	        		x = 100;
	        	}
	        	
	        	if(!PlayerJoin.chacheip.containsKey(getIP(p))) {
	        		PlayerJoin.chacheip.put(getIP(p), x);
	        	}
	        	
	        	
	        	if(Main.adminN) {
	        		for (final Player admins : Bukkit.getOnlinePlayers()) {
	        			// Admins are told only about levels above 0.
	        			if (admins.hasPermission("vpn.command") && x>0) {
	        				admins.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.adminN_).replace("%player%", p.getName()).replace("%proxylevel%", x+""));
	        			}
	        		}
	        	}
	        	if(Main.playerN) {
	        		if(p.isOnline()) {
	        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.systemErfasst));
	        		}
	        	}
	        	// Example: with allowToJoinMax at 0, level 1 triggers the responses below and
	        	// level 0 does not.
	        	if(x > Main.allowToJoinMax) {
	        		if(Main.punish_) {
	        			sendPunishment(p);
	        		}
	        		if(Main.freez && p.isOnline()) {
	        			PlayerJoin.Freezed.add(p.getName());
	        		}
	        		if(Main.betterantibot) {
	        			// Both counters rise. CheckAttack lowers joindbots again as entries in
	        			// allBots age past five seconds, while kickedbots stays until CheckAttack
	        			// resets it at the end of a wave.
	        			Main.joindbots = Main.joindbots + 1;
	        			Main.kickedbots = Main.kickedbots + 1;
	        			// Keeps the first detection time if the name is already present, so a
	        			// rejoin inside the window does not extend it.
	        			if(PlayerJoin.allBots.get(p.getName()) == null) {
	        				PlayerJoin.allBots.put(p.getName(), System.currentTimeMillis());
	        			}
		    			new BukkitRunnable() {
		    				
		    	    		public void run() {
		    	    			// The kick runs as a console command 10 ticks later, about half a
		    	    			// second at 20 TPS.
		    	    			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "vpnkick "+p.getName()+"");
		    	    		}
		    	    	}.runTaskLater(Main.getInstance(), 10);
		    			// Called only while no wave is active; during a wave the repeating task
		    			// does the pruning itself.
		    			if(!CheckAttack.started) {
		    				CheckAttack.startSchedular();
		    			}
	        		}
	        	}
	          }
	        }, getUrl(getIP(p), "&p="+Bukkit.getServer().getPort()));
		
	}

	public String getIP(final Player p) {
	    // the address alone, as MaxIPManager reads it; an IPv6 address holds colons of its own
	    return MaxIPManager.MaxIpsManager.getIP(p);
	}
	
	 public URL  getUrl(final String IP, final String portQuery) throws MalformedURLException {
        	// The vpn.checkurl system property can replace the check URL. The IP and portQuery are
        	// appended without encoding, so portQuery must begin with &.
        	return new URL(System.getProperty("vpn.checkurl", "http://ipcheck.example/minecraft.php")+"?host="+IP+portQuery);
        }

    public void sendPunishment (final Player p) {
    	new BukkitRunnable() {
    		public void run() {
    			// The configured punishment text, with %player% filled in, runs as a console
    			// command 20 ticks later.
    			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', Main.punish).replace("%player%", p.getName()));
    		}
    	}.runTaskLater(Main.getInstance(), 20);    	    	
    }
    public void sendKick (final Player p) {
    	new BukkitRunnable() {
    		public void run() {
    			p.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.maxIPMessage));
    		}
    	}.runTaskLater(Main.getInstance(), 20);    	    	
    }
    
    public void sendKickPlayer (final Player p, final String text) {
    	new BukkitRunnable() {
    		public void run() {
    			long current = System.currentTimeMillis();
                // Stores the kick time under the player's name and replaces any earlier one;
                // CheckAttack compares the time stored for Main.Lastbot against
                // stopactionbarafterbots.
                if(PlayerJoin.lastbots.get(p.getName()) == null) {
                	PlayerJoin.lastbots.put(p.getName(), current);
                }else {
                	PlayerJoin.lastbots.remove(p.getName());
                	PlayerJoin.lastbots.put(p.getName(), current);
                }
				Main.Lastbot = p.getName();
    			// %proxylevel% comes from the IP cache, so it shows the first level cached for
    			// that address; %br% becomes a line break.
    			p.kickPlayer(ChatColor.translateAlternateColorCodes('&', text).replace("%playername%", p.getName()).replace("%proxylevel%", PlayerJoin.chacheip.get(getIP(p))+"").replace("%br%", "\n"));
    		}
    	}.runTaskLater(Main.getInstance(), 10);    	    	
    }
    
    public String timeToString(final long time, final boolean shorten) {
		String msg = "";
		// Splits the milliseconds into days, hours, minutes and seconds, skipping units that are
		// zero and dropping any part of a second. Example: 3,725,000 ms gives 3725 s, so the short
		// form is "1h 2m 5s" and the long form is "1 Stunde, 2 Minuten, 5 Sekunden".
		long seconds = time / 1000L;
		if (seconds >= 86400L) {
			long days = seconds / 86400L;
			msg = msg + days + (shorten ? "d " : days == 1L ? " Tag, " : " Tage, ");
			seconds = seconds % 86400L;
		}
		if (seconds >= 3600L) {
			long hours = seconds / 3600L;
			msg = msg + hours + (shorten ? "h " : hours == 1L ? " Stunde, " : " Stunden, ");
			seconds = seconds % 3600L;
		}
		if (seconds >= 60L) {
			long minutes = seconds / 60L;
			msg = msg + minutes + (shorten ? "m " : minutes == 1L ? " Minute, " : " Minuten, ");
			seconds = seconds % 60L;
		}
		if (seconds > 0L) {
			msg = msg + seconds + (shorten ? "s " : seconds == 1L ? " Sekunde, " : " Sekunden, ");
		}
		if (!msg.isEmpty()) {
			// Cuts the trailing space, or comma and space, after the last unit; input under 1000
			// ms leaves msg empty and returns the zero text.
			msg = msg.substring(0, msg.length() - (shorten ? 1 : 2));
		} else {
			msg = shorten ? "0s" : "0 Sekunden";
		}
		return msg;
	}

}
