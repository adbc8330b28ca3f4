// Stand-in for the Bukkit API (not served here): the item types the plug-in uses.
package org.bukkit;

public enum Material {
	AIR, PAPER, APPLE
}
