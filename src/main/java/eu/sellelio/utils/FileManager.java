/*
 * Creates the single ConfigFile when constructed and hands it out to callers.
 */
package eu.sellelio.utils;

public class FileManager {
	
	private ConfigFile cfgFile;
	
	public FileManager() {
		cfgFile = new ConfigFile();
	}
	
	public ConfigFile getConfigFile() {
		return cfgFile;
	}

}
