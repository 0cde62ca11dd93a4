/*
 * Stand-in for the app's own server, which can't be had here: it keeps the push registration
 * ids that the app posts to /register (ServerUtilities) and serves the "more apps" feed file
 * that it is given at /feed (JiFenExit). It listens on this machine only. Start it with
 *     java stubs/server/StandInServer.java [port, 8765 by default] [feed.json]
 * The app finds it through the server_url setting in res/values/strings.xml.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps registration ids only in an in-memory concurrent set, lost on exit, and registrationIds()
 * returns that live set. /register reads the whole form body, keeps the last regId pair and
 * answers 400 unless it is a POST with a non-empty id; /feed rereads its file per request.
 */
public final class StandInServer {
    private final HttpServer server;
    private final Set<String> registrationIds = ConcurrentHashMap.newKeySet();

    public StandInServer(int port, Path feed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", exchange -> {
            String regId = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.startsWith("regId=")) {
                    regId = URLDecoder.decode(pair.substring("regId=".length()), StandardCharsets.UTF_8);
                }
            }
            if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty()) {
                reply(exchange, 400, "no regId".getBytes(StandardCharsets.UTF_8));
                return;
            }
            registrationIds.add(regId);
            System.out.println("registered " + regId);
            reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/feed", exchange -> {
            if (feed == null || !Files.isReadable(feed)) {
                reply(exchange, 404, "no feed".getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                reply(exchange, 200, Files.readAllBytes(feed));
            }
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public Set<String> registrationIds() {
        return registrationIds;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new StandInServer(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("stand-in server on http://localhost:" + port + "/");
    }
}
