/*
 * Stand-in for the publisher's content server (the host that serves the app feed, the section feeds and
 * their images). A small HTTP server on localhost (JDK com.sun.net.httpserver) that serves the files of a
 * folder it is given, at their paths under that folder: GET /a/b.json answers the file <folder>/a/b.json;
 * a path without that file answers <path>.json when there is one (JSON APIs named without an extension),
 * and a POST is answered like a GET (the request body is not read).
 * In .json files the token {{server}} is answered as this server's base URL, so that image and feed URLs
 * in the sample feed point back at the same server, whatever free port it runs on.
 * The sample feed is on the class path under contentserver/sample (sampleFolder() gives it as a folder):
 * feed.json (the app feed: colours and four sections in the layouts list, simpleGrid, cards and hero, with
 * items of the types vid, article, audio, pdf, live and a sub-section), sections/<identifier>.json (one
 * section each, for a refresh of one parent), policy.json (the device policy that the app POSTs for at
 * /policy before it reads the feed), reports.json and v1/app_usages.json (the answers to the app's own
 * usage reports and beacons, POSTed to /reports and /v1/app_usages), articles/*.html and
 * images/placeholder.png.
 * It also stands in for the account API's calls whose answer a test chooses (answer(): a refused
 * sign-in, a sign-out that the server confirms with no body).
 */
package core2.maz.com.core2.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentServer {

    /** Token that .json files may hold in place of the server's base URL (http://127.0.0.1:port). */
    public static final String SERVER_TOKEN = "{{server}}";

    private static final String SAMPLE_RESOURCE = "contentserver/sample";

    private final Path root;
    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    private ContentServer(Path root, HttpServer server) {
        this.root = root;
        this.server = server;
    }

    /** Starts a server for the folder on a free localhost port. */
    public static ContentServer start(Path folder) throws IOException {
        return start(folder, 0);
    }

    /** Starts a server for the folder on the given localhost port (0: a free one). */
    public static ContentServer start(Path folder, int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer contentServer = new ContentServer(folder, httpServer);
        httpServer.createContext("/", contentServer::handle);
        httpServer.start();
        return contentServer;
    }

    /** Starts a server for the sample feed on a free localhost port. */
    public static ContentServer startSample() throws IOException {
        return start(sampleFolder());
    }

    /** The sample feed folder on the class path (a directory, or a folder inside the stubs jar). */
    public static Path sampleFolder() throws IOException {
        URL url = ContentServer.class.getClassLoader().getResource(SAMPLE_RESOURCE);
        if (url == null) {
            throw new IOException(SAMPLE_RESOURCE + " is not on the class path");
        }
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fileSystem;
                try {
                    fileSystem = FileSystems.newFileSystem(uri, Collections.emptyMap());
                } catch (FileSystemAlreadyExistsException e) {
                    fileSystem = FileSystems.getFileSystem(uri);
                }
                return fileSystem.provider().getPath(uri);
            }
            return Paths.get(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** Stops the server at once; later requests find no server. */
    public void stop() {
        server.stop(0);
    }

    /** From now on METHOD path is answered with this status and JSON body (null: none). */
    public void answer(String method, String path, int status, String body) {
        answers.put(method + " " + path, new Object[]{status, body});
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            Object[] answer = answers.get(method + " " + exchange.getRequestURI().getPath());
            if (answer != null) {
                String body = answer[1] == null ? "" : (String) answer[1];
                send(exchange, (Integer) answer[0], "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"GET".equals(method) && !"POST".equals(method)) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Path file = resolve(path);
            if (file != null && !Files.isRegularFile(file) && !path.endsWith(".json")) {
                file = resolve(path + ".json");
            }
            if (file == null || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String type = contentType(file.getFileName().toString());
            if (type.startsWith("application/json")) {
                body = new String(body, StandardCharsets.UTF_8).replace(SERVER_TOKEN, getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, type, body);
        } finally {
            exchange.close();
        }
    }

    /** The file under the folder for a request path, or null when the path leaves the folder. */
    private Path resolve(String requestPath) {
        String relative = requestPath.replaceFirst("^/+", "");
        Path file = root.resolve(relative).normalize();
        return file.startsWith(root.normalize()) ? file : null;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** java ... ContentServer [folder] [port]: serves the folder (default: the sample feed) until stopped. */
    public static void main(String[] args) throws IOException {
        Path folder = args.length > 0 ? Paths.get(args[0]).toAbsolutePath() : sampleFolder();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ContentServer contentServer = start(folder, port);
        System.out.println("content server for " + folder + " at " + contentServer.getBaseUrl());
    }
}
