package eu.sellelio.utils;

import eu.sellelio.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileBase {

	private File file;
	private FileConfiguration cfg;

	public FileBase(String path, String name) {
		file = new File(Main.getInstance().getDataFolder() + path, name + ".yml");
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return cfg;
	}

	public void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
