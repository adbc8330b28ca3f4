package eu.sellelio.listener;

import eu.sellelio.Main;
import eu.sellelio.utils.Functions;
import eu.sellelio.utils.MaxIPManager;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
	public static HashMap<String, Integer> chacheip = new HashMap<>();
	public static HashMap<String, Long> lastbots = new HashMap<>();
	public static HashMap<String, Long> allBots = new HashMap<>();
	public static ArrayList<String> Freezed = new ArrayList<>();
	public static ArrayList<String> config = new ArrayList<>();

	public static ArrayList<String> l1 = new ArrayList<>();
	public static ArrayList<String> l2 = new ArrayList<>();
	public static ArrayList<String> l3 = new ArrayList<>();
	public static ArrayList<String> l4 = new ArrayList<>();
	public static ArrayList<String> l0 = new ArrayList<>();
	public static ArrayList<String> joining = new ArrayList<>();

	Functions f = new Functions();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) throws MalformedURLException {
		Player p = e.getPlayer();
		e.setJoinMessage(null);

		if(MaxIPManager.MaxIpsManager.getAmount(MaxIPManager.MaxIpsManager.getIP(p), p) >= Main.maxIPS) {
			f.sendKick(p);
		}else{
			f.setProxyLevel(p);
		}
	}

}
