// Stand-in for the Bukkit API (not served here): a player tries to move; cancelled, the player stays.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
