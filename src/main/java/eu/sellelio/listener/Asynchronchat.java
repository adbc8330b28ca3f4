/*
 * Blocks chat by the cached proxy level of the speaker's IP while Main.playerSendChat is on, using
 * the cache and joining list shared with PlayerJoin. With no level cached, the message is
 * cancelled and a delayed scan is scheduled. With a level above Main.allowToJoinMax, the message
 * is cancelled and the configured chat text is shown.
 */
package eu.sellelio.listener;

import eu.sellelio.Main;
import eu.sellelio.utils.Functions;

import java.net.MalformedURLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Asynchronchat implements Listener
{
	Functions f = new Functions();
	 @EventHandler
	 public void onChat(AsyncPlayerChatEvent e)
	 {
		 Player p = e.getPlayer();
		 if(Main.playerSendChat)
		 {
			 
			 // The null test also keeps the later comparison from unboxing a null level.
			 if(!PlayerJoin.chacheip.containsKey(f.getIP(p)) || PlayerJoin.chacheip.get(f.getIP(p)) == null)
			 {
				 p.sendMessage(Main.commandprefix("VPN-Blocker", "§cwait a moment before you write."));
				 e.setCancelled(true);
				 
				 // Each cancelled message schedules its own check 60 ticks later on the main
				 // thread. The check does nothing if the player is still listed as joining or if
				 // the IP was cached in the meantime, so the join scan is not repeated.
				 Bukkit.getServer().getScheduler().runTaskLater(Main.getInstance(), () -> {
					 if(PlayerJoin.joining.contains(p.getName()))return;
					 if(PlayerJoin.chacheip.containsKey(f.getIP(p)))return;
						try {
							f.setProxyLevel(p);
							
					        for(Player s : Bukkit.getOnlinePlayers())
					        {
					        	if(s.isOp() || s.hasPermission("vpn.command"))
					        	{
					        		s.sendMessage(Main.commandprefix("VPNBLOCKER", "§f"+p.getName()+" §cis not initialized by the system, the scanning process is now underway."));
					        	}
					        }
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
				 }, 60L);
				 return;
			 }
			 // Example: with allowToJoinMax 2, a cached level of 3 blocks the message, while a
			 // level of 2 lets it through.
			 if(PlayerJoin.chacheip.get(f.getIP(p)) > Main.allowToJoinMax)
			 {
				 p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.chat));
				 e.setCancelled(true);
			 }
			 
		 }
	 }


}
