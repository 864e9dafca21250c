// Stand-in for the shop backend, portal and licence servers that the app calls and that can't be
// had here: a small HTTPS server on port 443 answering by path from data.properties beside this
// file. The test JVM's hosts file points the backend's names at this machine. The licence server's
// stand-in always refuses.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {
    static final List<String> REGISTRATION_FIELDS = Arrays.asList("comname", "ownername", "shopadd", "mobile",
            "postalcode", "refrin", "asorin", "shoptype", "compct", "district", "thana", "odcno",
            "nidf", "nidb", "tradef", "tin", "ownerimage");

    /** Registrations kept since start, by mobile number. */
    public static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    /** The last form posted, or query sent, to each path. */
    public static final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();
    private static final Properties data = new Properties();
    private static HttpsServer server;

    /** Starts the server once; the key store is the one the build makes in target/. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/server/backend/data.properties"), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        char[] password = "backend".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/backend.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress(443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                + (query == null ? "" : "&" + query));
        lastForms.put(exchange.getRequestURI().getPath(), form);
        int status = 200;
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/ablexpress/getmobile.php":
                body = data.getProperty("support.mobile");
                break;
            case "/ablexpress/signinn.php":
                body = signIn(form.get("mobile"), form.get("password"));
                break;
            case "/ablexpress/getshopcategory.php":
                body = data.getProperty("shopcategory.hint") + "#" + data.getProperty("shopcategory.list");
                break;
            case "/ablexpress/getodcnumber.php":
                body = odcNumbers(form.get("district"));
                break;
            case "/merchant/registrationentryn.php":
                body = register(form);
                break;
            case "/pos/getlicenseN.php":
            case "/ablexpress/getlicenseN.php":
                status = 403;
                body = "Licence refused";
                break;
            default:
                status = 404;
                body = "Not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String signIn(String mobile, String password) {
        String account = mobile == null ? null : data.getProperty("account." + mobile);
        if (account == null || !account.split("\\|")[0].equals(password)) {
            return "{\"signindata\":[]}";
        }
        String[] parts = account.split("\\|");
        return "{\"signindata\":[{\"mobileno\":" + quote(mobile) + ",\"comname\":" + quote(parts[1])
                + ",\"compct\":" + quote(parts[2]) + "}]}";
    }

    static String odcNumbers(String district) {
        String numbers = district == null ? null : data.getProperty("odc." + district);
        if (numbers == null) {
            return "No Data Available";
        }
        StringJoiner json = new StringJoiner(",", "{\"odclist\":[", "]}");
        for (String number : numbers.split(",")) {
            if (!number.isBlank()) {
                json.add("{\"odcnum\":" + quote(number.trim()) + "}");
            }
        }
        return json.toString();
    }

    static String register(Map<String, String> form) {
        for (String field : REGISTRATION_FIELDS) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                return "Missing field: " + field;
            }
        }
        String mobile = form.get("mobile");
        if (data.containsKey("account." + mobile) || registrations.putIfAbsent(mobile, form) != null) {
            return "Mobile number already registered";
        }
        return "Success";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
