/*
 * Every request goes through the one synchronized handle, so the shared player and image lists are
 * read and changed by one exchange at a time. handle keys its switch on method and path, such as
 * "GET /players". It fills a body map and adds a status field, success for 200 and failed
 * otherwise, before writing the map as UTF-8 JSON with that HTTP status. Requests that rank
 * players first call ranked, which recounts each player's published images, so counts and ranks
 * follow the clock at request time. An unknown method and path gets 404, and a POST /player with
 * an email already stored gets 409 and is not added.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend (its server cannot be had here): a small HTTP server on this
 * machine's loopback that keeps players and their dinner images in memory and answers the app's
 * calls in JSON. A "pending" image is published once the review delay has passed; a player's
 * dinners are their published images, and their rank is their place, from 1, among all players by
 * dinners, most first, ties in order of registration.
 * Run by itself: java backend.BackendServer, with the system properties "backend.port" (8080)
 * and "backend.review.seconds" (600, the ten minutes the app tells its users).
 */
public class BackendServer {
    private final Gson gson = new Gson();
    private final List<Player> players = new ArrayList<>();
    private final List<Image> images = new ArrayList<>();
    private final long reviewMillis;
    private final HttpServer server;

    public BackendServer(int port, long reviewSeconds) throws IOException {
        reviewMillis = reviewSeconds * 1000;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.getInteger("backend.port", 8080),
                Long.getLong("backend.review.seconds", 600));
        System.out.println("Backend listening on http://localhost:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        Map<String, Object> body = new LinkedHashMap<>();
        switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
            case "GET /players": {
                List<Player> ranked = ranked();
                int skip = Integer.parseInt(query.get("skip"));
                int end = Math.min(ranked.size(), skip + Integer.parseInt(query.get("take")));
                List<Map<String, Object>> data = new ArrayList<>();
                for (int i = skip; i < end; i++) {
                    data.add(details(ranked.get(i), i + 1));
                }
                body.put("data", data);
                break;
            }
            case "GET /player": {
                List<Player> ranked = ranked();
                Player player = find(query.get("email"));
                body.put("playerDetails", player == null ? new ArrayList<>()
                        : Collections.singletonList(details(player, ranked.indexOf(player) + 1)));
                body.put("images", published(query.get("email")));
                break;
            }
            case "GET /search": {
                List<Player> ranked = ranked();
                List<Map<String, Object>> matches = new ArrayList<>();
                for (int i = 0; i < ranked.size(); i++) {
                    if (ranked.get(i).playerName.toLowerCase(Locale.ROOT).contains(query.get("query").toLowerCase(Locale.ROOT))) {
                        matches.add(details(ranked.get(i), i + 1));
                    }
                }
                body.put("playerDetails", matches);
                break;
            }
            case "GET /images":
                body.put("data", published(query.get("email")));
                break;
            case "POST /player": {
                Player player = read(exchange, Player.class);
                if (find(player.playerEmail) != null) {
                    status = 409;
                } else {
                    players.add(player);
                }
                break;
            }
            case "POST /image": {
                Image image = read(exchange, Image.class);
                image.createdAt = System.currentTimeMillis();
                images.add(image);
                break;
            }
            case "POST /player/image": {
                Player player = find(query.get("email"));
                if (player == null) {
                    status = 404;
                } else {
                    player.playerImage = query.get("url");
                }
                break;
            }
            case "POST /player/info": {
                Player update = read(exchange, Player.class);
                Player player = find(update.playerEmail);
                if (player == null) {
                    status = 404;
                } else {
                    player.playerName = update.playerName;
                    player.playerFacebook = update.playerFacebook;
                    player.playerTwitter = update.playerTwitter;
                    player.playerYouTube = update.playerYouTube;
                }
                break;
            }
            default:
                status = 404;
        }
        body.put("status", status == 200 ? "success" : "failed");
        byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private <T> T read(HttpExchange exchange, Class<T> type) {
        return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), type);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private Player find(String email) {
        for (Player player : players) {
            if (player.playerEmail.equals(email)) {
                return player;
            }
        }
        return null;
    }

    private boolean isPublished(Image image) {
        return "published".equals(image.status)
                || ("pending".equals(image.status) && System.currentTimeMillis() - image.createdAt >= reviewMillis);
    }

    private List<Map<String, String>> published(String email) {
        List<Map<String, String>> paths = new ArrayList<>();
        for (Image image : images) {
            if (image.playerEmail.equals(email) && isPublished(image)) {
                paths.add(Collections.singletonMap("imagePath", image.imagePath));
            }
        }
        return paths;
    }

    /**
     * All players by dinners, most first; the sort is stable, so ties keep registration order.
     * Counts each player's dinners for the details of this request.
     */
    private List<Player> ranked() {
        for (Player player : players) {
            player.dinners = published(player.playerEmail).size();
        }
        List<Player> ranked = new ArrayList<>(players);
        ranked.sort((a, b) -> b.dinners - a.dinners);
        return ranked;
    }

    private Map<String, Object> details(Player player, int rank) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("playerEmail", player.playerEmail);
        details.put("playerName", player.playerName);
        details.put("playerImage", player.playerImage);
        details.put("numberOfDinner", player.dinners);
        details.put("rank", rank);
        details.put("playerFacebook", player.playerFacebook);
        details.put("playerTwitter", player.playerTwitter);
        details.put("playerYouTube", player.playerYouTube);
        return details;
    }

    private static class Player {
        String playerEmail;
        String playerName;
        String playerImage;
        String playerFacebook;
        String playerTwitter;
        String playerYouTube;
        transient int dinners;
    }

    private static class Image {
        String playerEmail;
        String imagePath;
        String status;
        transient long createdAt;
    }
}
