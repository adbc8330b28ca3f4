package eu.sellelio.listener;

import eu.sellelio.utils.Functions;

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
