/*
 * Tracks a wave of bot joins and shows admins a once-per-second action bar while the wave lasts.
 * Functions calls startSchedular each time a player's proxy level exceeds the join limit. Every
 * call first drops entries in PlayerJoin.allBots that are older than five seconds, lowering
 * Main.joindbots once for each. It then starts a repeating main-thread task, but only when none is
 * running, started is false, joindbots exceeds Main.startcheckafterbots and a last bot name is
 * set. The task flags Main.botAttack and ends the wave once the last bot's kick time in
 * PlayerJoin.lastbots is older than Main.stopactionbarafterbots seconds, resetting all shared
 * counters.
 */
package eu.sellelio.utils;

import com.connorlinfoot.actionbarapiPAPI.Actionbar;

import eu.sellelio.Main;
import eu.sellelio.listener.PlayerJoin;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CheckAttack {
	
	/**
	 * Holds the id of the repeating task once it is scheduled; stopTask and the task itself cancel
	 * by this value.
	 */
	static int id = 918822;
	
	/**
	 * Set on the task's first tick of a wave and cleared on reset; Functions checks it before
	 * calling startSchedular, and startSchedular also returns early while it is set.
	 */
	public static boolean started = false;

	public static long current = System.currentTimeMillis();
	public static long difference = current - Main.botAttackStart;
	public static long timeSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
	
	PlayerJoin pj = new PlayerJoin();

	public static void startSchedular() {
		// drop bots that joined more than 5 seconds ago
		try {
		if(PlayerJoin.allBots.size() > 0){
			// Loops over a copy of the entries so they can be removed from allBots inside the
			// loop. Example: a bot added 6000 ms ago gives sec 6, so it is removed and joindbots
			// drops by one.
			for(Map.Entry<String, Long> entry : new ArrayList<>(PlayerJoin.allBots.entrySet())) {
			    String key = entry.getKey();
	            long diff = System.currentTimeMillis() - PlayerJoin.allBots.get(key);
	            long sec = TimeUnit.MILLISECONDS.toSeconds(diff);
	            if(sec >= 5){
	            	PlayerJoin.allBots.remove(key);
					Main.joindbots =Main.joindbots - 1;
	            	
	            }
			}
		}
		}catch (final Exception q) {
			
		}
		if(Bukkit.getServer().getScheduler().isCurrentlyRunning(id)) {
			return;
		}
		if(started) {
			return;
		}
		// Example: with startcheckafterbots at 3, a fourth bot counted inside the five-second
		// window gets past this check; three or fewer return here.
		if(Main.joindbots <= Main.startcheckafterbots) {
			return;
		}
		if(Main.Lastbot == "") {
			return;
		}
		
		// Runs on the main thread every 20 ticks, about once a second at 20 TPS, starting at once;
		// the returned id replaces the stored one.
		id = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                if(Main.Lastbot == "") {
                	Bukkit.getServer().getScheduler().cancelTask(id);
                	for (Player ps1 : Bukkit.getOnlinePlayers()) {
        				if ((ps1.hasPermission("vpn.command")) || ps1.isOp()) {
        					ps1.sendMessage("§4§lIf you receive this error message, you will most likely need to restart your server as all running Shedulars have been stopped! Please disable the setting 'BetterAntibot' at /vpnsettings!");
        				}
        			}
                	Bukkit.getServer().getScheduler().cancelTasks(Main.getInstance());
            		for (final BukkitTask task : Bukkit.getScheduler().getPendingTasks()) {
            			task.cancel();
            		}
                	return;
                }
				// Only the first tick of a wave announces it to admins and records its start time;
				// later ticks skip this block.
				if(!Main.botAttack) {
        			Main.botAttack = true;
        			started = true;
	            	for (Player ps : Bukkit.getOnlinePlayers()) {
	    				if ((ps.hasPermission("vpn.command")) || ps.isOp()) {
	    					ps.sendMessage(Main.commandprefix("VPNBLOCKER", "§awe has detected an Bot-Attack... §2activating actionbar notify."));
	    				}
	    			}
	            	Main.botAttackStart = System.currentTimeMillis();
            	}
				
				if(Main.botAttack == true) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (ps.hasPermission("vpn.command") || ps.isOp()) {
							final float mcCurrentTPS = Main.tpsMeter.getAverageTps();
							// Colours the average TPS green at 18 or more, yellow from 15 up to
							// 18, and red below that; for example 16.5 is shown in yellow as
							// 16.50.
							String mcCurrentTPSRef = (mcCurrentTPS >= 18.0f ? ChatColor.GREEN
									: mcCurrentTPS >= 15.0f ? ChatColor.YELLOW : ChatColor.RED)
									+ String.format("%3.2f", mcCurrentTPS);
							Actionbar.sendActionBar(ps, Main.commandprefix("§9§lVPN-B", "§aKicked: §2"+"" + Main.kickedbots + " §8§l| §3§lCurrentTPS: §a§l"+""+mcCurrentTPSRef+"§8§l | §7Lastbot: §c"+Main.Lastbot));
						}
					}
					
					// With no kick time recorded yet, the task is cancelled, but this tick still
					// runs the checks below.
					if(PlayerJoin.lastbots.isEmpty()) {
						stopTask();
					}
					if(Main.Lastbot == "") {
						stopTask();
						return;
					}
					
					// Does the same five-second pruning as the start of startSchedular, repeated
					// on each tick so joindbots keeps falling while the task runs.
					try {
					if(PlayerJoin.allBots.size() > 0){
						for(Map.Entry<String, Long> entry : new ArrayList<>(PlayerJoin.allBots.entrySet())) {
						    String key = entry.getKey();
				            long diff = System.currentTimeMillis() - PlayerJoin.allBots.get(key);
				            long sec = TimeUnit.MILLISECONDS.toSeconds(diff);
				            if(sec >= 5){
				            	PlayerJoin.allBots.remove(key);
								Main.joindbots =Main.joindbots - 1;
				            	
				            }
						}
					}
					}catch (final Exception q) {
						
					}
					
	        		// without an entry for the last bot the wave counts as long over, so its state is reset
	        		long d = System.currentTimeMillis() - PlayerJoin.lastbots.getOrDefault(Main.Lastbot, 0L);
	                long sec3 = TimeUnit.MILLISECONDS.toSeconds(d);
	        		// Example: with stopactionbarafterbots at 10, a last kick 11 seconds ago gives
	        		// sec3 of 11 and ends the wave; exactly 10 seconds does not, because the test
	        		// is strictly greater.
	        		if(sec3 > Main.stopactionbarafterbots) {
	        			for (Player ps : Bukkit.getOnlinePlayers()) {
	        				if ((ps.hasPermission("vpn.command")) || ps.isOp()) {
	        					ps.sendMessage(Main.commandprefix("VPNBLOCKER", "§aBot-attack seems to be finished... §2disabling actionbar notify."));
	        					ps.sendMessage("§8§l - §7Blocked-Proxy-Bots: §a§l" +""+Main.kickedbots+"");
			        		}
						}
	        			// Resets every shared counter and both maps, so the next wave starts from
	        			// zero and startSchedular can schedule again.
	        			Main.kickedbots = 0;
						Main.joindbots = 0;
						Main.Lastbot = "";
						Main.botAttackStart = 0;
		    			Main.botAttack = false;
		    			started = false;
		    			PlayerJoin.lastbots.clear();
		    			PlayerJoin.allBots.clear();
		    			stopTask();
	    			}
					
				}
            }
        }, 0L, 20L);
		
	}
	/**
	 * Cancels only the task whose id is stored; the task also calls it to end itself.
	 */
	public static void stopTask() {
		Bukkit.getServer().getScheduler().cancelTask(id);
	}
}
