package eu.sellelio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.server.ConsoleServer;
import stubs.service.CheckService;

/**
 * Each test runs the plug-in as the console server of stubs/ loads it, from a jar of target/classes, against the
 * check service stand-in: 10.0.1.x and 2001:db8::5 are level 1, 10.0.2.x level 2, 10.0.6.6 answers an error, all
 * else level 0.
 */
class PluginTest {

	@TempDir
	Path dir;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private ConsoleServer server;
	private HttpServer service;

	private void start(String config) throws IOException {
		start(config, "1.0");
	}

	private void start(String config, String latestVersion) throws IOException {
		Files.writeString(dir.resolve("levels.txt"), "10.0.1.0/24 1\n10.0.2.0/24 2\n10.0.6.6 Too many requests\n2001:db8:0:0:0:0:0:5 1\n");
		service = CheckService.start(0, dir.resolve("levels.txt"), latestVersion);
		String url = "http://127.0.0.1:" + service.getAddress().getPort();
		System.setProperty("vpn.checkurl", url + "/minecraft.php");
		System.setProperty("vpn.updateurl", url + "/update");
		Path data = Files.createDirectories(dir.resolve("plugins/VPNBlocker"));
		if (config != null) {
			Files.writeString(data.resolve("config.yml"), config);
		}
		Path classes = Path.of("target/classes");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("plugins/VPNBlocker.jar")));
				Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, jar);
			}
		}
		server = new ConsoleServer(dir.toFile(), new PrintStream(bytes, true, UTF_8));
		server.loadPlugins();
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop();
		}
		if (service != null) {
			service.stop(0);
		}
	}

	private String out() {
		return bytes.toString(UTF_8);
	}

	private int count(String text) {
		return out().split(Pattern.quote(text), -1).length - 1;
	}

	private String config() throws IOException {
		return Files.readString(dir.resolve("plugins/VPNBlocker/config.yml"));
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
	}

	/** Runs the lines and ticks, millisPerTick apart, until the output holds the text so many times. */
	private void await(String text, int times, long millisPerTick, String... lines) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (count(text) < times) {
			assertTrue(System.currentTimeMillis() < end, "no " + times + " x '" + text + "' in:\n" + out());
			run(lines);
			server.tick();
			Thread.sleep(millisPerTick);
		}
	}

	private void await(String text) throws InterruptedException {
		await(text, 1, 2);
	}

	private void ticks(int count) {
		for (int tick = 0; tick < count; tick++) {
			server.tick();
		}
	}

	/** Joins the player and waits until the lookup of its level has finished (its notice is sent last but one). */
	private void join(String name, String ip) throws InterruptedException {
		int before = count("[" + name + "] §aYou have been successfully captured");
		run("join " + name + " " + ip);
		await("[" + name + "] §aYou have been successfully captured", before + 1, 2);
		Thread.sleep(50);
	}

	private void admin() throws InterruptedException {
		join("Op", "10.0.0.1");
		run("op Op");
	}

	private static String notice(String name, int level) {
		return "[Op] §6" + name + " §7is with a Proxy online! Proxylevel:§8 " + level;
	}

	@Test
	void enableWritesDefaultsAndLetsBetterAntibotSwitchPunishmentOff() throws Exception {
		start("Setting:\n  Punishment: true\n");
		assertTrue(out().contains("Punishment are now disabled. Active is now Betterantibot"));
		assertFalse(out().contains("error when starting"));
		String config = config();
		assertTrue(config.contains("Punishment: false") && config.contains("MaxIpsPerClient: 1")
				&& config.contains("AllowJoinMaxToLevel: 0") && config.contains("Admin-Notify: '&6%player%"));
		server.stop();
		assertTrue(out().contains("Successfully stopped plugin"));
	}

	@Test
	void reloadScansThePlayersAlreadyOnline() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("reload");
		await(notice("Bob", 2), 2, 2);
	}

	@Test
	void joinAboveTheAllowedLevelNotifiesAndPunishes() throws Exception {
		start("Setting:\n  Punishment: true\n  BetterAntibot: false\n");
		admin();
		join("Bob", "10.0.2.5");
		await("[Bob kicked] §4§lYou are online with a proxy! §6turn it off to access the server");
		assertTrue(out().contains(notice("Bob", 2)));
		assertFalse(out().contains("§6Op §7is with a Proxy") || out().contains("[Op kicked]"));
		// A service that can't be reached counts as an error answer.
		service.stop(0);
		join("Eve", "10.0.0.5");
		assertTrue(out().contains(notice("Eve", 100)));
	}

	@Test
	void allowedProviderIsLevelZeroWithoutLookup() throws Exception {
		start("AllowProvider:\n- dialin\n");
		admin();
		run("join Bob 10.0.2.5 p5.dialin.example", "cmd Op checkplayer Bob", "move Bob");
		assertTrue(out().contains("[Op] §7Proxy-Level: §c0") && out().contains("[Bob moved]"));
		assertTrue(out().contains("[Bob] §aYou have been successfully captured"));
	}

	@Test
	void secondAccountOnOneAddressIsKicked() throws Exception {
		start(null);
		admin();
		run("join Alt 10.0.0.1");
		await("[Alt kicked] §4You have already reached the maximum of equal IP addresses!");
		assertFalse(out().contains("[Op kicked]"));
		assertTrue(out().contains("ERROR: PlayerQuitEVENT - Remove Player from Joining"));
	}

	@Test
	void chatIsBlockedAboveTheAllowedLevelOnly() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("chat Bob hello", "chat Op hi");
		assertTrue(out().contains("[Bob] §c§lYou are not allowed to chat! as you are online with a proxy!"));
		assertFalse(out().contains("<Bob> hello"));
		assertTrue(out().contains("[CONSOLE] <Op> hi"));
	}

	@Test
	void chatOfAnUnscannedPlayerWaitsAndStartsTheScan() throws Exception {
		start(null);
		admin();
		join("Ann", "10.0.0.7");
		run("join Alt 10.0.0.7", "quit Ann", "chat Alt hello");
		assertTrue(out().contains("[Alt] §bVPN-BLOCKER §8§l» §7§cwait a moment before you write."));
		await("[Op] §bVPNBLOCKER §8§l» §7§fAlt §cis not initialized by the system");
		assertFalse(out().contains("<Alt> hello"));
	}

	@Test
	void frozenProxyPlayerCannotMove() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("move Bob", "move Op");
		assertTrue(out().contains("[Bob move cancelled]") && out().contains("[Op moved]"));
	}

	@Test
	void quitForgetsLevelAndFreeze() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("quit Bob");
		Files.writeString(dir.resolve("levels.txt"), "");
		join("Bob", "10.0.2.5");
		run("move Bob", "cmd Op checkplayer Bob");
		assertTrue(out().contains("[Bob moved]") && out().contains("[Op] §7Proxy-Level: §c0"));
		assertFalse(out().contains("Remove Player from Joining"));
	}

	@Test
	void checkPlayerShowsLevelAddressAndId() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("cmd Op checkplayer Bob");
		assertTrue(out().contains("[Op] §7Proxy-Level: §c2") && out().contains("[Op] §7IP: §c10.0.2.5")
				&& out().contains("[Op] §7Hostname: §c10.0.2.5") && out().contains("[Op] §7UUID: §a"));
		join("Ivy", "2001:db8::5");
		run("cmd Op checkplayer Ivy");
		assertTrue(out().contains(notice("Ivy", 1)) && out().contains("[Op] §7IP: §c2001:db8:0:0:0:0:0:5"));
	}

	@Test
	void checkPlayerRefusesWrongUseAndShowsAnErrorOfTheService() throws Exception {
		start("Setting:\n  MaxIpsPerClient: 2\n");
		admin();
		join("Bob", "10.0.6.6");
		join("Eve", "10.0.6.6");
		join("Dan", "10.0.0.9");
		run("cmd Op checkplayer", "cmd Op checkplayer Nobody", "cmd Op checkplayer Bob Eve", "cmd Dan checkplayer Bob");
		assertEquals(2, count("[Op]  §8§l» §cUsage: §b/checkplayer <player>"));
		assertTrue(out().contains("[Op] §bCHECKPLAYER §8§l» §7§c'§fnobody§c'§4 is not online!"));
		assertTrue(out().contains("[Dan] §bCHECKPLAYER §8§l» §7§cYou are not authorized for this command!"));
		// Bob's quit empties the cache of the address, so Eve is looked up anew.
		run("quit Bob", "cmd Op checkplayer Eve");
		await("[Op] §4§lERROR: §5Too many requests");
	}

	@Test
	void vpnsettingsOpensTheMenuForOneEditorAndNotTheConsole() throws Exception {
		start(null);
		admin();
		join("Ann", "10.0.0.2");
		run("op Ann", "cmd Op vpnsettings", "cmd Ann vpnsettings", "vpnsettings");
		assertTrue(out().contains("[Op inventory] §a§lVPN Detection - Settings"));
		assertTrue(out().contains("  19: APPLE §7§oSettings for: [, §9§lPlayer-Notify, §ais activated., ]"));
		assertTrue(out().contains("[Ann] §bVPNSETTINGS §8§l» §7§can admin is editing the config."));
		assertFalse(out().contains("[Ann inventory]"));
		assertTrue(out().contains("[CONSOLE] §c§lGo into your file management"));
	}

	@Test
	void menuClickChangesAndSavesASetting() throws Exception {
		start(null);
		admin();
		run("cmd Op vpnsettings", "click Op 19");
		assertTrue(out().contains("[Op] §bVPNSETTINGS §8§l» §7§aConfig was saved."));
		assertTrue(config().contains("Player-Notify: false"));
	}

	private String menu(String... clicks) throws IOException {
		run("cmd Op vpnsettings");
		for (String slot : clicks) {
			run("click Op " + slot);
		}
		run("close Op");
		return config();
	}

	@Test
	void menuCyclesWrapAndPunishmentAndBetterAntibotExcludeEachOther() throws Exception {
		start("Setting:\n  MaxIpsPerClient: 10\n  BetterAntibot: false\n");
		admin();
		join("Bob", "10.0.2.5");
		String config = menu("21", "21", "21", "21", "25");
		assertTrue(config.contains("AllowJoinMaxToLevel: 4") && config.contains("MaxIpsPerClient: 1"));
		assertTrue(menu("21").contains("AllowJoinMaxToLevel: 0"));
		menu("23");
		run("move Bob");
		assertTrue(out().contains("[Op] §bVPNSETTINGS §8§l» §7§7Freezed Players are now unfreezed."));
		assertTrue(out().contains("[Bob moved]"));
		menu("23");
		await("[Bob move cancelled]", 1, 10, "move Bob");
		assertTrue(menu("26").contains("BetterAntibot: true"));
		config = menu("24");
		assertTrue(config.contains("Punishment: true") && config.contains("BetterAntibot: false"));
		config = menu("26");
		assertTrue(config.contains("Punishment: false") && config.contains("BetterAntibot: true"));
	}

	@Test
	void vpnkickKicksWithTheAntibotMessage() throws Exception {
		start(null);
		admin();
		join("Bob", "10.0.2.5");
		run("vpnkick Bob");
		await("[Bob kicked] §7\n§8----------------[§4§lVPN-BLOCKER§8]");
		assertTrue(out().contains("§7Player: §eBob\n§8§l- §7Proxy-level: §c2\n"));
	}

	@Test
	void vpnkickIsForTheConsoleAndOnlinePlayers() throws Exception {
		start(null);
		admin();
		run("cmd Op vpnkick Op", "vpnkick Nobody", "vpnkick");
		assertTrue(out().contains("[Op] Only Console can Execute this command...."));
		assertTrue(out().contains("[CONSOLE] §bVPNKICK §8§l» §7§c'§fnobody§c'§4 is not online!"));
		assertTrue(out().contains("[CONSOLE]  §8§l» §cUsage: §b/vpnkick <player>"));
		ticks(25);
		assertFalse(out().contains("kicked]"));
	}

	@Test
	void botWaveShowsKicksAndMeasuredTpsOnTheActionBarThenASummary() throws Exception {
		start(null);
		admin();
		join("Bot1", "10.0.1.1");
		join("Bot2", "10.0.1.2");
		join("Bot3", "10.0.1.3");
		await("[Bot1 kicked]");
		join("Bot4", "10.0.1.4");
		// 10 ticks a second: the TPS shown falls to about 10; the wave ends 10 seconds after the last kick.
		await("§aBot-attack seems to be finished... §2disabling actionbar notify.", 1, 100);
		assertTrue(out().contains("[Op] §bVPNBLOCKER §8§l» §7§awe has detected an Bot-Attack"));
		assertTrue(out().contains("[Op] §8§l - §7Blocked-Proxy-Bots: §a§l4"));
		assertTrue(out().contains("§8§l | §7Lastbot: §cBot4"));
		Matcher tps = Pattern.compile("\\[Op action bar].*CurrentTPS: §a§l§c(\\d+\\.\\d\\d)").matcher(out());
		assertTrue(tps.results().map(m -> Float.parseFloat(m.group(1))).anyMatch(value -> value > 5 && value < 10.5), out());
	}

	@Test
	void updateCheckEveryQuarterHourTellsAdminsOfANewerVersion() throws Exception {
		start(null, "1.1");
		admin();
		ticks(18000);
		await("[Op] §bVPNBLOCKER §8§l» §7§cYour version is outdated");
	}

	@Test
	void usageStatisticsStartWithThePlugin() throws Exception {
		start(null);
		assertTrue(Files.readString(dir.resolve("plugins/bStats/config.yml")).contains("serverUuid:"));
	}
}
