/*
 * Stand-in for the seminar web server, which can't be had here. It answers the pages the app
 * calls from the data files of a folder (stubs/data): ListSeminar.php, getUser.php and the
 * service.php commands ADDNEWUSER, UPDATELOCATION and LISTLOCATION, and the pictures of
 * foto/. Users live in memory from users.json on. The host name reaches it through the hosts
 * file stubs/hosts.
 */
package eventhub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private final File dataDir;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final HttpServer server;

    public StubServer(File dataDir, int port) throws IOException, JSONException {
        this.dataDir = dataDir;
        JSONArray stored = new JSONArray(read("users.json"));
        for (int i = 0; i < stored.length(); i++) {
            users.put(stored.getJSONObject(i).getString("UserId"), stored.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The users as stored now, for a look at what the app sent. */
    public synchronized JSONObject user(String userId) {
        return users.get(userId);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = null;
        try {
            String text = answer(path, query);
            if (text != null) {
                bytes = text.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/foto/")) {
                bytes = Files.readAllBytes(new File(dataDir, path).toPath());
            }
        } catch (IOException | JSONException e) {
            bytes = null;
        }
        int status = bytes == null ? 404 : 200;
        bytes = bytes == null ? "not found".getBytes(StandardCharsets.UTF_8) : bytes;
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, Map<String, String> query) throws IOException, JSONException {
        switch (path) {
            case "/ListSeminar.php":
                return read("seminars.json");
            case "/getUser.php":
                JSONObject user = users.get(query.get("UserId"));
                return user == null ? "false" : user.toString();
            case "/service.php":
                return service(query);
            default:
                return null;
        }
    }

    private String service(Map<String, String> query) throws JSONException {
        String userId = query.get("UserId");
        switch (String.valueOf(query.get("ct"))) {
            case "ADDNEWUSER":
                if (users.containsKey(userId)) {
                    return "false";
                }
                users.put(userId, new JSONObject().put("UserId", userId).put("Name", query.get("Name"))
                        .put("Email", query.get("Email")).put("Profesi", ""));
                return "true";
            case "UPDATELOCATION":
                JSONObject user = users.get(userId);
                if (user == null) {
                    return "false";
                }
                user.put("Latitude", query.get("Latitude")).put("Longitude", query.get("Longitude"))
                        .put("LastUpdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return "true";
            case "LISTLOCATION":
                JSONArray located = new JSONArray();
                for (JSONObject each : users.values()) {
                    if (each.has("Latitude")) {
                        located.put(each);
                    }
                }
                return located.toString();
            default:
                return null;
        }
    }
}
