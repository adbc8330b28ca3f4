// Stand-in for the Bukkit API (not served here): a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
