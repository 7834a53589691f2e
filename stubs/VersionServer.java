// Stand-in for the app maker's server, which can't be had here. It serves GET /getLHVer.php on
// 127.0.0.1 port 80 for both version.example (the version check) and app-counter.example (the
// install ping); stubs/hosts points those names here. It answers "ver <version>", the version being
// its argument, and counts each request that gives u=1 as an install.
// Run as root: java stubs/VersionServer.java 1.1
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class VersionServer {
	public static void main(String[] args) throws Exception {
		String version = args[0];
		AtomicInteger installs = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/getLHVer.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			if (query != null && Arrays.asList(query.split("&")).contains("u=1"))
				System.out.println("installs: " + installs.incrementAndGet());
			byte[] body = ("ver " + version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("serving version " + version + " on 127.0.0.1:80");
	}
}
