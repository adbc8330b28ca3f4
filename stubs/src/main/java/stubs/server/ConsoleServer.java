// Stand-in for a Minecraft server (the host program, not rebuilt here): loads each plugins/*.jar by its
// plugin.yml as a Bukkit server does, runs 20 ticks a second, and takes console lines, each run on the main
// thread: join <name> <ip> [hostname], quit <name>, op <name>, chat <name> <text>, move <name>,
// cmd <name> <command line>, click <name> <slot> [hotbar], close <name>, reload, stop; any other line is a
// console command: a plug-in's, or kick <player> [reason]. All it shows is printed.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import stubs.service.CheckService;

public class ConsoleServer implements Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Scheduler scheduler = new Scheduler();
	private final List<ConsolePlayer> players = new CopyOnWriteArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};
	private volatile boolean running = true;
	private int nextPort = 50000;

	public ConsoleServer(File folder, PrintStream out) {
		pluginsFolder = new File(folder, "plugins");
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws InterruptedException {
		ConsoleServer server = new ConsoleServer(new File("."),
				new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
		server.loadPlugins();
		while (server.running) {
			long next = System.currentTimeMillis() + 50;
			for (String line; server.running && (line = lines.poll()) != null;) {
				server.line(line);
			}
			server.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		System.exit(0);
	}

	public synchronized void print(String line) {
		out.println(line);
	}

	public void tick() {
		scheduler.tick();
	}

	/** Runs one console line. */
	public void line(String line) {
		String[] words = line.trim().split(" ", 3);
		String rest = words.length > 2 ? words[2] : "";
		String[] more = rest.split(" ");
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "join" -> join(words[1], more[0], more.length > 1 ? more[1] : more[0]);
			case "quit" -> player(words[1]).quit();
			case "op" -> {
				player(words[1]).op = true;
				print("Made " + words[1] + " a server operator");
			}
			case "chat" -> player(words[1]).chat(rest);
			case "move" -> player(words[1]).move();
			case "cmd" -> dispatchCommand(player(words[1]), rest);
			case "click" -> player(words[1]).click(Integer.parseInt(more[0]), more.length > 1 ? Integer.parseInt(more[1]) : -1);
			case "close" -> player(words[1]).closeInventory();
			case "reload" -> {
				disablePlugins();
				loadPlugins();
			}
			case "stop" -> stop();
			default -> dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			print("Cannot run '" + line + "': " + e);
		}
	}

	private ConsolePlayer player(String name) {
		ConsolePlayer player = (ConsolePlayer) getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** The hostname stands for what the server's reverse lookup would give; no lookup is made. */
	private void join(String name, String ip, String hostname) {
		if (CheckService.ipv4(ip) == null && !CheckService.ipv6(ip)) {
			throw new IllegalArgumentException(ip + " is no IP address");
		}
		ConsolePlayer player;
		try {
			byte[] bytes = InetAddress.getByName(ip).getAddress();
			player = new ConsolePlayer(this, name, new InetSocketAddress(InetAddress.getByAddress(hostname, bytes), nextPort++));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		players.add(player);
		print(name + " logged in from " + ip);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	void remove(ConsolePlayer player) {
		players.remove(player);
	}

	public void loadPlugins() {
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars == null) {
			jars = new File[0];
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			try (JarFile file = new JarFile(jar)) {
				PluginDescriptionFile description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
				// The plug-in's own classes come from its jar first, so that each load starts with fresh static state.
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
					@Override
					protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
						synchronized (getClassLoadingLock(name)) {
							Class<?> loaded = findLoadedClass(name);
							try {
								return loaded != null ? loaded : findClass(name);
							} catch (ClassNotFoundException e) {
								return super.loadClass(name, resolve);
							}
						}
					}
				};
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
				plugin.init(this, description, new File(pluginsFolder, description.getName()));
				plugins.add(plugin);
			} catch (Exception e) {
				print("Could not load " + jar + ": " + e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			print("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			try {
				pluginManager.enablePlugin(plugin);
			} catch (Throwable e) {
				print("Error enabling " + plugin.getDescription().getName() + ": " + e);
			}
		}
	}

	private void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			print("Disabling " + plugin.getDescription().getName());
			try {
				pluginManager.disablePlugin(plugin);
			} catch (Throwable e) {
				print("Error disabling " + plugin.getDescription().getName() + ": " + e);
			}
		}
		plugins.clear();
	}

	public void stop() {
		disablePlugins();
		players.forEach(player -> player.kickPlayer("Server closed"));
		running = false;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Player getPlayer(String name) {
		return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	@Override
	public int broadcastMessage(String message) {
		players.forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
		return players.size();
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				try {
					command.execute(sender, words[0], args);
				} catch (RuntimeException e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return true;
			}
		}
		if (words[0].equalsIgnoreCase("kick") && args.length > 0) {
			Player target = getPlayer(args[0]);
			if (target == null) {
				sender.sendMessage("No player was found");
				return false;
			}
			target.kickPlayer(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
			return true;
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	@Override
	public int getPort() {
		return 25565;
	}

	@Override
	public boolean getOnlineMode() {
		return false;
	}

	@Override
	public String getVersion() {
		return "stand-in";
	}

	@Override
	public String getName() {
		return "ConsoleServer";
	}
}
