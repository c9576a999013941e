/*
 * Serves every request from one synchronized handler: paths under /img/ get the loaded image bytes
 * and are recorded in imagesServed, while other paths go through answer and come back as JSON with
 * status ok, or fail with the Refusal's code and message. A login whose signed body matches the
 * account stores a new sessionid with its own csrftoken. Each later request needs that sessionid
 * cookie, and any method other than GET also needs the same csrftoken in both the cookie and the
 * signed body's _csrftoken. The public lists change as requests arrive, and load puts everything
 * back as the data file has it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the photo-sharing service's private API, which can't be reached here. It serves the
 * requests that InstaService sends from state kept in memory, loaded from a JSON data file, and
 * answers every image URL with the image.png beside that file.
 * Run alone: ApiServer PORT DATA_FILE (it listens on loopback).
 */
public class ApiServer {
    /** The key that RequestSigner signs with. */
    private static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

    private final HttpServer server;
    private final Path dataFile;
    private final byte[] image;
    private JsonObject account;
    private int pageSize;
    private final Map<String, JsonObject> users = new HashMap<>();
    /** sessionid to csrftoken of each session given at login */
    private final Map<String, String> sessions = new HashMap<>();
    public final List<String> followers = new ArrayList<>();
    public final List<String> following = new ArrayList<>();
    public final Set<String> blocked = new HashSet<>();
    public final List<JsonObject> liked = new ArrayList<>();
    /** the paths of the images served, in order */
    public final List<String> imagesServed = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + new ApiServer(Integer.parseInt(args[0]), args[1]).baseUrl());
    }

    public ApiServer(int port, String dataFile) throws IOException {
        this.dataFile = Paths.get(dataFile);
        image = Files.readAllBytes(this.dataFile.resolveSibling("image.png"));
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL that instapi.base_url takes. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api/v1/";
    }

    /** Loads the state from the data file again and ends every session. */
    public synchronized void load() throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        account = data.getAsJsonObject("account");
        pageSize = data.get("page_size").getAsInt();
        users.clear();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("pk").getAsString(), user.getAsJsonObject());
        }
        reload(followers, data.getAsJsonArray("followers"));
        reload(following, data.getAsJsonArray("following"));
        liked.clear();
        for (JsonElement post : data.getAsJsonArray("liked")) {
            liked.add(post.getAsJsonObject());
        }
        blocked.clear();
        sessions.clear();
        imagesServed.clear();
    }

    private static void reload(List<String> ids, JsonArray from) {
        ids.clear();
        for (JsonElement id : from) {
            ids.add(id.getAsString());
        }
    }

    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            imagesServed.add(path);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            send(exchange, 200, image);
            return;
        }
        JsonObject reply;
        int status = 200;
        try {
            reply = answer(exchange, path.replaceFirst("^/api/v1/", ""));
            reply.addProperty("status", "ok");
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = new JsonObject();
            reply.addProperty("status", "fail");
            reply.addProperty("message", refusal.getMessage());
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(HttpExchange exchange, String route) throws IOException, Refusal {
        if (route.equals("accounts/login/")) {
            return login(exchange);
        }
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        for (String pair : cookieHeader == null ? new String[0] : cookieHeader.split(";")) {
            String[] nameValue = pair.trim().split("=", 2);
            cookies.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        String csrftoken = sessions.get(cookies.get("sessionid"));
        if (csrftoken == null) {
            throw new Refusal(403, "login_required");
        }
        String maxId = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("max_id=")) {
                maxId = pair.substring("max_id=".length());
            }
        }
        String[] parts = route.split("/");
        String own = account.get("pk").getAsString();
        if (exchange.getRequestMethod().equals("GET")) {
            if (route.equals("feed/liked/")) {
                List<JsonElement> posts = new ArrayList<>();
                for (JsonObject post : liked) {
                    posts.add(post(exchange, post));
                }
                return page(posts, maxId, "items");
            }
            if (parts.length == 3 && parts[0].equals("friendships") && parts[1].equals(own)
                    && (parts[2].equals("followers") || parts[2].equals("following"))) {
                List<JsonElement> listed = new ArrayList<>();
                for (String id : parts[2].equals("followers") ? followers : following) {
                    listed.add(user(exchange, id));
                }
                return page(listed, maxId, "users");
            }
            // Only the liked feed and the account's own followers and following lists are served
            // as GETs here; any other GET route gets a 404, though the service answers many more.
            throw new Refusal(404, "Page not found");
        }
        JsonObject body = signedBody(exchange);
        if (!csrftoken.equals(cookies.get("csrftoken")) || !body.has("_csrftoken")
                || !csrftoken.equals(body.get("_csrftoken").getAsString())) {
            throw new Refusal(403, "CSRF token missing or incorrect");
        }
        String id = parts.length == 3 ? parts[parts[0].equals("media") ? 1 : 2] : "";
        JsonObject reply = new JsonObject();
        if (route.equals("friendships/destroy/" + id + "/") || route.equals("friendships/block/" + id + "/")) {
            following.remove(id);
            if (parts[1].equals("block")) {
                followers.remove(id);
                blocked.add(id);
            }
            JsonObject status = new JsonObject();
            status.addProperty("following", following.contains(id));
            status.addProperty("blocking", blocked.contains(id));
            reply.add("friendship_status", status);
            return reply;
        }
        if (route.equals("media/" + id + "/unlike/")) {
            for (JsonObject post : new ArrayList<>(liked)) {
                if (mediaId(post).equals(id)) {
                    liked.remove(post);
                }
            }
            return reply;
        }
        // Only unfollow, block and unlike are taken as POSTs here; every other route gets a 404.
        throw new Refusal(404, "Page not found");
    }

    private JsonObject login(HttpExchange exchange) throws IOException, Refusal {
        JsonObject body = signedBody(exchange);
        if (!body.has("username") || !body.has("password")
                || !account.get("username").getAsString().equals(body.get("username").getAsString())
                || !account.get("password").getAsString().equals(body.get("password").getAsString())) {
            throw new Refusal(400, "The user name or the password you entered is incorrect.");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String csrftoken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, csrftoken);
        exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + csrftoken + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + sessionId + "; Path=/; HttpOnly");
        JsonObject reply = new JsonObject();
        reply.add("logged_in_user", user(exchange, account.get("pk").getAsString()));
        return reply;
    }

    /** The JSON of the multipart part signed_body, "<hex HMAC-SHA256 of the JSON>.<JSON>", once its signature holds. */
    private static JsonObject signedBody(HttpExchange exchange) throws IOException, Refusal {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : body.split(Pattern.quote("--" + type.replaceFirst(".*boundary=", "")))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"signed_body\"")) {
                String[] signed = part.substring(start + 4, part.lastIndexOf("\r\n")).split("\\.", 2);
                if (signed.length == 2 && signed[0].equals(hmac(signed[1]))) {
                    return new JsonParser().parse(signed[1]).getAsJsonObject();
                }
            }
        }
        throw new Refusal(400, "Invalid signature");
    }

    private static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page after max_id (the first without it), with next_max_id while more remain. */
    private JsonObject page(List<JsonElement> all, String maxId, String key) {
        int from = maxId == null ? 0 : Math.min(Integer.parseInt(maxId), all.size());
        int to = Math.min(from + pageSize, all.size());
        JsonArray items = new JsonArray();
        for (JsonElement item : all.subList(from, to)) {
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add(key, items);
        if (to < all.size()) {
            reply.addProperty("next_max_id", Integer.toString(to));
        }
        return reply;
    }

    private String url(HttpExchange exchange, String path) {
        return "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort() + path;
    }

    private JsonObject user(HttpExchange exchange, String pk) {
        // A pk missing from the data file's users is answered with the logged-in account's own
        // details, where the service would describe that user.
        JsonObject user = users.containsKey(pk) ? users.get(pk) : account;
        JsonObject listed = new JsonObject();
        listed.add("pk", user.get("pk"));
        listed.add("username", user.get("username"));
        listed.addProperty("profile_pic_url", url(exchange, "/img/" + user.get("username").getAsString() + ".png"));
        return listed;
    }

    private static String mediaId(JsonObject post) {
        return post.get("pk").getAsString() + "_" + post.get("owner").getAsString();
    }

    private static JsonObject imageVersions(String url) {
        JsonObject candidate = new JsonObject();
        candidate.addProperty("url", url);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject versions = new JsonObject();
        versions.add("candidates", candidates);
        return versions;
    }

    /** A liked post as the feed lists it; a carousel (media_type 8) has one item per image. */
    private JsonObject post(HttpExchange exchange, JsonObject post) {
        JsonObject listed = new JsonObject();
        listed.add("pk", post.get("pk"));
        listed.addProperty("id", mediaId(post));
        listed.add("media_type", post.get("media_type"));
        JsonArray images = post.getAsJsonArray("images");
        if (post.get("media_type").getAsInt() == 8) {
            JsonArray carousel = new JsonArray();
            for (JsonElement path : images) {
                JsonObject item = new JsonObject();
                item.add("image_versions2", imageVersions(url(exchange, path.getAsString())));
                carousel.add(item);
            }
            listed.add("carousel_media", carousel);
        } else {
            listed.add("image_versions2", imageVersions(url(exchange, images.get(0).getAsString())));
        }
        listed.add("user", user(exchange, post.get("owner").getAsString()));
        return listed;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
