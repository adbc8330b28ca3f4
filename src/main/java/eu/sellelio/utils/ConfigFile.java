/*
 * Builds the plugin's config with default settings and messages, saves any missing keys, and turns
 * the AllowProvider list into case-insensitive patterns. The constructor writes the defaults
 * before loading the patterns, so the list exists in the file when it is read. loadAllowProvider
 * can be called again later to rebuild the patterns. getAllowProvider hands out the live list,
 * which Functions matches against each joining player's host name.
 */
package eu.sellelio.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigFile extends FileBase {

	private List<Pattern> allowProv = new ArrayList<>();
	
	public ConfigFile() {
		super("", "config");
		writeDefaults();
		loadAllowProvider();
	}
	
	private void writeDefaults() {
		FileConfiguration cfg = getConfig();
		
		cfg.addDefault("Setting.Admin-Notify", true);
		cfg.addDefault("Setting.Player-Notify", true);
		cfg.addDefault("Setting.AllowJoinMaxToLevel", Integer.valueOf(0));
		
		cfg.addDefault("Setting.Playersendchat", true);
		
		cfg.addDefault("Setting.FreezPlayer", true);
		
		cfg.addDefault("Setting.Punishment", false);
		
		
		cfg.addDefault("Setting.MaxIpsPerClient", Integer.valueOf(1));
		
		cfg.addDefault("Setting.BetterAntibot", true);
		cfg.addDefault("Setting.BetterAntibot-startcheckafterbots", Integer.valueOf(3));
		cfg.addDefault("Setting.BetterAntibot-stopactionbarafterbots", Integer.valueOf(10));

		//Messages
		
		cfg.addDefault("Messages.Admin-Notify", "&6%player% &7is with a Proxy online! Proxylevel:&8 %proxylevel%");
		
		cfg.addDefault("Messages.Player-Notify", "&aYou have been successfully captured by the system.");
		
		cfg.addDefault("Messages.Chat", "&c&lYou are not allowed to chat! as you are online with a proxy!");
		
		cfg.addDefault("Messages.Punishment", "kick %player% &4&lYou are online with a proxy! &6turn it off to access the server");	
		
		cfg.addDefault("Messages.MaxIpsPerClient", "&4You have already reached the maximum of equal IP addresses!");
		
		cfg.addDefault("Messages.BetterAntibot", "&7%br%&8----------------[&4&lVPN-BLOCKER&8]----------------%br%%br%&8&l- &7Player: &e%playername%%br%&8&l- &7Proxy-level: &c%proxylevel%%br%&8&l- &7Kickmessage: &cDont use a VPN or Proxy!!!%br%%br%&8----------------[&4&lVPN-BLOCKER&8]----------------%br%");
		
		cfg.addDefault("AllowProvider", new ArrayList());
		
		// copyDefaults makes the added defaults part of the saved file, so saveConfig writes any
		// missing keys and keeps values already set.
		cfg.options().copyDefaults(true);
		saveConfig();
	}
	
	public void loadAllowProvider() {
		// Clearing first lets a reload replace the patterns instead of adding duplicates.
		allowProv.clear();			
		FileConfiguration cfg = getConfig();
		
		if(cfg.get("AllowProvider") == null) {
			return;
		}
		for(String provider : cfg.getStringList("AllowProvider")) {
			 StringBuilder sb = new StringBuilder();
			 // Each character becomes a one-character class followed by +, so repeated letters
			 // still match. Example: "ab" builds "[a]+[b]+", and cutting the last + gives
			 // "[a]+[b]", which find() matches inside "xaabx".
			 for (char c : provider.toCharArray()) {		 
				String character = String.valueOf(c);
				sb.append("[")
				.append(character)
				.append("]+");				
			}		  
			// An empty entry yields an empty pattern, which find() matches in every host name.
			String regex = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);				
			allowProv.add(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
		}		
	}
	
	public List<Pattern> getAllowProvider() {
		return allowProv;
	}
}
