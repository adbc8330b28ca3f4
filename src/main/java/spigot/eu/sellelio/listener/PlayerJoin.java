package spigot.eu.proxychecker.listener;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import spigot.eu.proxychecker.Main;
import spigot.eu.proxychecker.utils.Functions;
import spigot.eu.proxychecker.utils.MaxIPManager;

public class PlayerJoin implements Listener {

	public static HashMap<String, Integer> chacheip = new HashMap<String, Integer>();
	public static HashMap<String, Long> lastbots = new HashMap<String, Long>();
	public static HashMap<String, Long> allBots = new HashMap<String, Long>();
	public static ArrayList<String> Freezed = new ArrayList<String>();
	public static ArrayList<String> config = new ArrayList<String>();
	public static ArrayList<String> l1 = new ArrayList<String>();
	public static ArrayList<String> l2 = new ArrayList<String>();
	public static ArrayList<String> l3 = new ArrayList<String>();
	public static ArrayList<String> l4 = new ArrayList<String>();
	public static ArrayList<String> l0 = new ArrayList<String>();
	public static ArrayList<String> joining = new ArrayList<String>();
	Functions f = new Functions();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) throws MalformedURLException {
		final Player p = e.getPlayer();
		final String IP = MaxIPManager.MaxIpsManager.getIP(p);
		if (MaxIPManager.MaxIpsManager.getAmount(IP, p) >= Main.maxIPS) {
			f.sendKick(p);
			return;
		}
		f.setProxyLevel(p);
	}

}
