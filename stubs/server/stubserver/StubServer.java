// Stand-in for the app's server, which can't be had here: a JDK HttpServer on localhost:8080.
//   app_config?brand_id=B  the JSON kept in stubs/app_config/B.json (404 for a brand with none)
//   initial_page           a plain sign-in stand-in: its form ends on a URL with a new user_token
// Run alone from the project's root: java stubs/server/stubserver/StubServer.java
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class StubServer {
    public static final int PORT = 8080;
    private static final Path CONFIGS = Paths.get("stubs", "app_config");

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/app_config", StubServer::appConfig);
        server.createContext("/initial_page", exchange -> send(exchange, 200, "text/html",
                "<html><body><form action=\"sign_in\" method=\"get\">"
                        + "<input name=\"user\" placeholder=\"User\"> <input name=\"password\" type=\"password\">"
                        + "<button type=\"submit\">Sign in</button></form></body></html>"));
        server.createContext("/sign_in", exchange -> {
            exchange.getResponseHeaders().add("Location", "signed_in?user_token=" + UUID.randomUUID());
            send(exchange, 302, "text/plain", "");
        });
        server.createContext("/signed_in", exchange -> send(exchange, 200, "text/html",
                "<html><body>Signed in</body></html>"));
        server.start();
        return server;
    }

    private static void appConfig(HttpExchange exchange) throws IOException {
        String brand = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("brand_id=")) {
                brand = URLDecoder.decode(pair.substring("brand_id=".length()), StandardCharsets.UTF_8);
            }
        }
        // Only a plain name picks a file, so no other file of the machine can be asked for.
        Path file = brand != null && brand.matches("[A-Za-z0-9_-]+") ? CONFIGS.resolve(brand + ".json") : null;
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no config for this brand");
        } else {
            send(exchange, 200, "application/json", Files.readString(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on http://localhost:" + PORT + "/ (Ctrl-C stops it)");
    }
}
