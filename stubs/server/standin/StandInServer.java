// Stand-in for the two services that the app names (see the README), on 127.0.0.1:80:
//   GET  /AdsService.svc/Ads/{sku}/{version}/{dl}/{dc}/{dui}/  answers the ad inventory in stubs/ads.xml
//   GET  /AdsService.svc/Impression/... and /AdsService.svc/Click/...  the inventory's tracking URLs
//   POST /TrackingService.svc/Tracking/2/  stores the usage XML it receives
// Every request is recorded and printed. Alone: java stubs/server/standin/StandInServer.java
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {

	// "METHOD /path" of every request, in order
	public static final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	// the bodies posted to the tracking service
	public static final List<String> trackingPosts = Collections.synchronizedList(new ArrayList<String>());
	// the HTTP status the tracking service answers with; a test may set an error
	public static int trackingStatus = 200;

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		hits.add(method + " " + path);
		System.out.println("stand-in: " + method + " " + path + (body.isEmpty() ? "" : " " + body));
		int status = 200;
		String answer;
		if (method.equals("GET") && path.matches("/AdsService\\.svc/Ads/[^/]+/[^/]*/[^/]*/[^/]*/[^/]*/")) {
			answer = new String(Files.readAllBytes(Paths.get("stubs/ads.xml")), StandardCharsets.UTF_8);
		} else if (method.equals("GET") && path.matches("/AdsService\\.svc/(Impression|Click)/.+")) {
			answer = "Tracked";
		} else if (method.equals("POST") && path.equals("/TrackingService.svc/Tracking/2/")) {
			trackingPosts.add(body);
			status = trackingStatus;
			answer = "<Stored>" + trackingPosts.size() + "</Stored>";
		} else {
			status = 404;
			answer = "Not found";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server listening on 127.0.0.1:80");
	}
}
