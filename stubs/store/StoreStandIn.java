// Stand-in for the app store's details pages, which FetchCategoryTask reads for each app's
// category. The real store can't be reached here, so runs and tests point the system property
// "store.url" at this local server instead.
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Serves /store/apps/details?id=<package> on 127.0.0.1 at a free port. A package listed in
 * categories.properties (package id = category id) gets a page whose genre link points to
 * /store/apps/category/<category id>; any other id gets 404.
 */
public class StoreStandIn {

    private static final String DETAILS_PATH = "/store/apps/details";

    /**
     * Starts a server, sets "store.url" to its details address and returns that address, which
     * ends in "?id=" so the package id can be appended.
     */
    public static String start() throws IOException {
        final Properties categories = new Properties();
        InputStream in = StoreStandIn.class.getResourceAsStream("categories.properties");
        if (in == null) {
            in = new FileInputStream("stubs/store/categories.properties");
        }
        try {
            categories.load(in);
        } finally {
            in.close();
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(DETAILS_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = getQueryParameter(exchange.getRequestURI().getRawQuery(), "id");
                String category = id != null ? categories.getProperty(id) : null;
                byte[] body;
                if (category == null) {
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                    exchange.sendResponseHeaders(404, body.length);
                } else {
                    body = ("<!DOCTYPE html><html><head><title>App details</title></head><body>"
                            + "<a itemprop=\"genre\" href=\"/store/apps/category/" + category + "\">" + category + "</a>"
                            + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                }
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + DETAILS_PATH + "?id=";
        System.setProperty("store.url", url);
        return url;
    }

    /**
     * Returns the decoded value of the first name=value pair with the given name, or null.
     */
    private static String getQueryParameter(String rawQuery, String name) throws IOException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }
}
