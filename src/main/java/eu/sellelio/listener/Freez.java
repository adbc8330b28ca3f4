package eu.sellelio.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Freez implements Listener {

	// A frozen player is not allowed to move from the current location.
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (PlayerJoin.Freezed.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
}
