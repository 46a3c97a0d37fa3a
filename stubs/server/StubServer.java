/*
 * Stand-in for the app's remote servers, on this machine only (127.0.0.1):
 *   - the ad-config server that ApiManage.getData (and CallEndScreenActivity) call:
 *     /api/getconfig.php?... answers {"Flags": {...}} from flags.properties;
 *   - the photo wallpaper catalogue (PhotoFragment, SelectKeypadWallpaperActivity, PhotoAdapter,
 *     KeypadWallpaperListAdapter): /photo/getAllImages.php and /photo/Wallpaper/<name>,
 *     built from media/photo/Wallpaper/;
 *   - the video wallpaper catalogue (VideoFragment, VideoAdapter): /video/getAllImages.php and
 *     /video/<Category>/Thumb/<name>, /video/<Category>/Video/<name>, built from media/video/.
 * JDK only. Start from the project folder:
 *   java stubs/server/StubServer.java <port> [server folder, default stubs/server]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

    private static File serverDir;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/StubServer.java <port> [server folder]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        serverDir = new File(args.length > 1 ? args[1] : "stubs/server").getAbsoluteFile();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/getconfig.php", StubServer::config);
        server.createContext("/photo/", exchange -> media(exchange, "photo"));
        server.createContext("/video/", exchange -> media(exchange, "video"));
        server.createContext("/", exchange -> send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        server.start();

        String base = "http://127.0.0.1:" + port;
        System.out.println("StubServer on " + base + " (folder " + serverDir + ")");
        System.out.println("ICALLDIALER_API_URL=" + base + "/api/");
        System.out.println("ICALLDIALER_VIDEO_URL=" + base + "/video/");
        System.out.println("ICALLDIALER_PHOTO_URL=" + base + "/photo/");
    }

    /** {"Flags": {"key": {"value": "value"}, ...}} from flags.properties, read on each request. */
    private static void config(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"Flags\": {");
        boolean first = true;
        for (String line : Files.readAllLines(new File(serverDir, "flags.properties").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                continue;
            }
            if (!first) {
                json.append(", ");
            }
            first = false;
            json.append(quote(line.substring(0, eq).trim())).append(": {\"value\": ")
                    .append(quote(line.substring(eq + 1).trim())).append('}');
        }
        json.append("}}");
        sendJson(exchange, json.toString());
    }

    /** getAllImages.php lists the folder media/<kind>/; any other path is a file under it. */
    private static void media(HttpExchange exchange, String kind) throws IOException {
        File root = new File(serverDir, "media" + File.separator + kind);
        String rest = exchange.getRequestURI().getPath().substring(("/" + kind + "/").length());
        if (rest.equals("getAllImages.php")) {
            sendJson(exchange, kind.equals("photo") ? photoList(root) : videoList(root));
            return;
        }
        File file = new File(root, rest).getCanonicalFile();
        if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** {"Wallpaper": [names]} */
    private static String photoList(File root) {
        return "{\"Wallpaper\": " + array(new File(root, "Wallpaper")) + "}";
    }

    /** {"<Category>": {"Thumb": [names], "Video": [names]}, ...} */
    private static String videoList(File root) {
        StringBuilder json = new StringBuilder("{");
        for (String category : names(root, true)) {
            if (json.length() > 1) {
                json.append(", ");
            }
            File dir = new File(root, category);
            json.append(quote(category)).append(": {\"Thumb\": ").append(array(new File(dir, "Thumb")))
                    .append(", \"Video\": ").append(array(new File(dir, "Video"))).append('}');
        }
        return json.append('}').toString();
    }

    private static String array(File dir) {
        List<String> quoted = new ArrayList<>();
        for (String name : names(dir, false)) {
            quoted.add(quote(name));
        }
        return "[" + String.join(", ", quoted) + "]";
    }

    /** Sorted names of the folders (or files) in dir, hidden ones left out. */
    private static List<String> names(File dir, boolean folders) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().startsWith(".") && (folders ? f.isDirectory() : f.isFile())) {
                    names.add(f.getName());
                }
            }
        }
        names.sort(null);
        return names;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
