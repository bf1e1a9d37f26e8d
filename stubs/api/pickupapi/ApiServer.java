/*
 * Stand-in for the pickup API server, which can't be had here: a plain JDK HTTP server on a
 * loopback port, built from a data folder on every request. GET .../cms/pickupapi/tariff.php answers
 * every row of tariffs.tsv; GET .../cms/pickupapi/search.php?key=K the rows of tracking.tsv whose
 * cons_no is K, in file order. Both files are tab-separated with a header row whose names are the
 * JSON keys; each answer is a JSON array of objects whose values are strings.
 *
 * Start alone: java stubs/api/pickupapi/ApiServer.java PORT DATA_FOLDER
 */
package pickupapi;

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
import java.util.Arrays;
import java.util.List;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/cms/pickupapi/");
    }

    /**
     * Starts the server on the loopback port (0 for a free one), answering from the data folder.
     */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cms/pickupapi/tariff.php",
                exchange -> answer(exchange, data.resolve("tariffs.tsv"), null, null));
        server.createContext("/cms/pickupapi/search.php",
                exchange -> answer(exchange, data.resolve("tracking.tsv"), "cons_no", key(exchange)));
        server.start();
        return server;
    }

    private static String key(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("key=")) {
                return URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Sends the file's rows as a JSON array, only those whose column holds the value when a column
     * is given.
     */
    private static void answer(HttpExchange exchange, Path file, String column, String value) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t", -1);
        int match = column == null ? -1 : Arrays.asList(names).indexOf(column);
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (line.isEmpty() || match >= 0 && !cells[match].equals(value)) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < names.length; i++) {
                json.append(i > 0 ? "," : "").append(quote(names[i])).append(':').append(quote(cells[i]));
            }
            json.append('}');
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
