// Stand-in for the two web services the plug-in calls, on 127.0.0.1: the proxy check
// (GET /minecraft.php?host=IP&p=PORT answers the level from a levels file) and the update server (GET /update).
package stubs.service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CheckService {
	/** Arguments: port, levels file, latest version. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2]);
		System.out.println("Check service on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, Path levels, String latestVersion) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/minecraft.php", exchange -> answer(exchange, level(host(exchange), levels)));
		server.createContext("/update", exchange -> answer(exchange, latestVersion));
		server.start();
		return server;
	}

	/**
	 * The rest of the first line "<address or CIDR> <level>" of the levels file whose range holds the host, else
	 * 0; an error text for a missing or malformed host.
	 */
	static String level(String host, Path levels) throws IOException {
		Integer address = ipv4(host);
		if (address == null && !ipv6(host)) {
			return "Error: no valid IP address given as host";
		}
		for (String line : Files.readAllLines(levels)) {
			String[] entry = line.trim().split("\\s+", 2);
			String[] range = entry[0].split("/");
			Integer base = ipv4(range[0]);
			int mask = range.length > 1 ? (int) (0xFFFFFFFFL << (32 - Integer.parseInt(range[1]))) : -1;
			if (entry.length == 2 && (address == null ? entry[0].equalsIgnoreCase(host)
					: base != null && (address & mask) == (base & mask))) {
				return entry[1];
			}
		}
		return "0";
	}

	/** The dotted IPv4 address as an int, or null when the text is none. */
	public static Integer ipv4(String text) {
		if (text == null || !text.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return null;
		}
		int address = 0;
		for (String part : text.split("\\.")) {
			if (Integer.parseInt(part) > 255) {
				return null;
			}
			address = address << 8 | Integer.parseInt(part);
		}
		return address;
	}

	/** Whether the text is an IPv6 address, which matches a line of the levels file only as the same text. */
	public static boolean ipv6(String text) {
		return text != null && text.matches("[0-9a-fA-F]*:[0-9a-fA-F:]*");
	}

	private static String host(HttpExchange exchange) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("host=")) {
				return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
