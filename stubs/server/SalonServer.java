// Stand-in for the salon's servers (api.salonapp.example, booking-api.example, payments.example):
// one HTTPS server on port 443 of the address in the hosts file, answering every URL the app
// calls from seed.json and keeping its state in memory. Started and stopped by ctl.sh, which also makes its key at run time.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SalonServer {
    /** Answers one request: a Map or List is sent as JSON, a String as text, byte[] as a PNG image. */
    interface Route {
        Object handle(Request req) throws Exception;
    }

    static class Request {
        List<String> args;
        Map<String, String> params = new LinkedHashMap<>();

        String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        String param(String key) {
            return params.getOrDefault(key, "");
        }
    }

    static Map<String, Object> db;
    static String dir;
    static final Map<String, Route> routes = new LinkedHashMap<>();
    static long lastId = 5000;

    static void route(String prefix, Route r) {
        routes.put(prefix, r);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(String key) {
        return (List<Object>) db.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> salon(String id) {
        return (Map<String, Object>) ((Map<String, Object>) db.get("salons")).get(id);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String nextId() {
        return String.valueOf(++lastId);
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]).getParent().toString();
        db = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        HomeApi.register();
        AccountApi.register();
        BookingApi.register();
        ModulesApi.register();
        EngageApi.register();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(args[1]), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(args[2], 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SalonServer::serve);
        server.start();
        System.out.println("salon server on " + args[2] + ":443");
    }

    static void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getRawPath();
        String best = null;
        for (String prefix : routes.keySet())
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        int status = 200;
        Object out;
        try {
            if (best == null) throw new IllegalArgumentException("no route");
            Request req = new Request();
            String rest = path.substring(best.length()).replaceAll("^/+|/+$", "");
            req.args = rest.isEmpty() ? new ArrayList<>() : Arrays.asList(rest.split("/"));
            addParams(req, ex.getRequestURI().getRawQuery());
            addParams(req, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            out = routes.get(best).handle(req);
        } catch (Exception e) {
            status = 404;
            out = map("status", false, "message", String.valueOf(e.getMessage()));
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
        byte[] body = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void addParams(Request req, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            req.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
