package eu.sellelio.listener;

import eu.sellelio.Main;
import eu.sellelio.utils.Functions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {

	Functions f = new Functions();

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player target = e.getPlayer();
		e.setQuitMessage(null);
		if (!PlayerJoin.joining.contains(target.getName())) {
			Bukkit.getServer().getConsoleSender().sendMessage(Main.header("VPNBLOCKER"));
			Bukkit.getServer().getConsoleSender()
					.sendMessage("§4§lERROR: PlayerQuitEVENT - Remove Player from Joining....");
			Bukkit.getServer().getConsoleSender()
					.sendMessage("§4§lIf this error is comming report them on spigot. Pluginname: VPNBLOCKER");
			Bukkit.getServer().getConsoleSender().sendMessage(Main.header("VPNBLOCKER"));
		} else {
			PlayerJoin.joining.remove(target.getName());
		}

		if (PlayerJoin.chacheip.get(f.getIP(target)) != null) {
			int x = PlayerJoin.chacheip.get(f.getIP(target));

			if (x == 0) {
				PlayerJoin.l0.remove(target.getName());
			} else if (x == 1) {
				PlayerJoin.l1.remove(target.getName());
			} else if (x == 2) {
				PlayerJoin.l2.remove(target.getName());
			} else if (x == 3) {
				PlayerJoin.l3.remove(target.getName());
			} else if (x == 4) {
				PlayerJoin.l4.remove(target.getName());
			}
			PlayerJoin.chacheip.remove(f.getIP(target));
			if (PlayerJoin.Freezed.contains(target.getName())) {
				PlayerJoin.Freezed.remove(target.getName());
			}
		}

	}

}
