// Stand-in for the report web services the app calls, which can't be had here: one small HTTPS
// server (JDK only) on port 443 of the address -Dstub.address gives (127.0.0.1 unless set) for every
// host in stubs/hosts. Each answer is computed from the data set in stubs/server/data (filtered,
// summed and counted as the query asks); nothing is canned.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer {

    private static HttpsServer server;
    private static final List<Pattern> paths = new ArrayList<>();
    private static final List<BiFunction<Matcher, Map<String, String>, String>> handlers = new ArrayList<>();

    /** Answers a path matching the regex; the handler gets the match and the decoded query. */
    static void route(String regex, BiFunction<Matcher, Map<String, String>, String> handler) {
        paths.add(Pattern.compile(regex));
        handlers.add(handler);
    }

    /** Starts the server once; the key store is the one the build made (-Dstub.keystore). */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] pass = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Accounts.register();
        FpOverview.register();
        FpCustomers.register();
        FpMaintain.register();
        FpCostRevenue.register();
        QrScans.register();
        Plant.register();
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ReportServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = null;
        int status = 200;
        try {
            for (int i = 0; i < paths.size() && body == null; i++) {
                Matcher m = paths.get(i).matcher(path);
                if (m.matches()) body = handlers.get(i).apply(m, query);
            }
            if (body == null) {
                status = 404;
                body = "{\"Result\":\"Error:no such path " + path + "\"}";
            }
        } catch (RuntimeException e) {
            status = 500;
            body = "{\"Result\":\"Error:" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return map;
    }
}
