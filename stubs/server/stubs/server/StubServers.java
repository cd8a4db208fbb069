package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The project's servers for tests and the start: 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key
 * stubs/stub.p12), each request dispatched by its Host header (names in stubs/hosts). Paths are
 * relative to the project folder. Run alone: java -cp CLASSES stubs.server.StubServers
 */
public final class StubServers {
    // Hooks for tests (the stores fill as requests arrive):
    /** analytics: auit -> install body (app_data, phone_data...) received by init. */
    public static final Map<String, Map<String, Object>> INSTALLS = new ConcurrentHashMap<>();
    /** analytics: auit -> last user_data object received by init. */
    public static final Map<String, Object> USERS = new ConcurrentHashMap<>();
    /** analytics: auit -> events (name, time, properties...) received by upload, in order. */
    public static final Map<String, List<Object>> EVENTS = new ConcurrentHashMap<>();
    /** SDK backend order book: orderId -> the order events' fields (status...), "nickname" and "paid" (Boolean). */
    public static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /** record server: decoded uploads, each {"url": the full URL, "id": answered id, "data": body}. */
    public static final List<Map<String, Object>> RECORDS = new CopyOnWriteArrayList<>();
    /** SDK backend: the form fields of each server-config request, in order. */
    public static final List<Map<String, String>> CONFIG_REQUESTS = new CopyOnWriteArrayList<>();
    /** SDK backend: when set, the code a well-signed server-config reply carries instead of 2000. */
    public static volatile Integer CONFIG_CODE;

    /** Marks a booked order paid (as the payment provider's notice would); false when not booked. */
    public static boolean markPaid(String orderId) {
        Map<String, Object> o = ORDERS.get(orderId);
        if (o != null) o.put("paid", true);
        return o != null;
    }

    static final String KEYSTORE = "stubs/stub.p12";
    private static final char[] PASS = "changeit".toCharArray();
    private static boolean started;

    private StubServers() {
    }

    public static synchronized void start() {
        if (started) return;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServers::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub servers do not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub servers on 127.0.0.1:80 and :443");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        Object reply;
        try {
            reply = switch (host) {
                case "log.report-main.example", "log.report-alt.example" -> Collector.handle(path, body);
                case "uc.sdkvendor.example", "test.sdkvendor.example", "uc.cardvendor.example" ->
                        Backend.handle(query, body);
                case "uc.record-stats.example", "uc.qp-stats.example" -> RecordServer.handle((ex instanceof HttpsExchange ? "https://" : "http://") + host + ex.getRequestURI(), body);
                case "ip.taobao.com" -> IpLookup.handle(path, query, ex.getRemoteAddress().getAddress().getHostAddress());
                default -> null;
            };
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = e;
        }
        int status = reply == null ? 404 : reply instanceof Exception ? 500 : 200;
        byte[] out = reply instanceof byte[] b ? b
                : (status == 200 ? Json.write(reply) : "error").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
                : "application/json; charset=utf-8");
        System.out.println("[stub] " + host + ex.getRequestURI() + " -> " + status
                + (reply instanceof Map<?, ?> m ? " code=" + m.get("code") : ""));
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8); null gives an empty map. */
    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** As MD5Utils.getMD5WithKey: md5 hex of "k=v&" per entry sorted by key, then "key=KEY". */
    static boolean signOk(Map<String, ?> params, String signField, String key, String... unsigned) {
        TreeMap<String, Object> sorted = new TreeMap<>(params);
        sorted.remove(signField);
        for (String u : unsigned) sorted.remove(u);
        StringBuilder b = new StringBuilder();
        sorted.forEach((k, v) -> b.append(k).append('=').append(v).append('&'));
        String expect = md5Hex((b + "key=" + key).getBytes(StandardCharsets.UTF_8));
        return expect.equals(params.get(signField));
    }

    static String md5Hex(byte[] data) {
        StringBuilder b = new StringBuilder();
        for (byte x : md5(data)) b.append(String.format("%02x", x));
        return b.toString();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding, key = MD5 digest of the key text (as AESUtils.decrypt reads it). */
    static byte[] aesEncrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"code": code} plus the given key/value pairs. */
    static Map<String, Object> reply(int code, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
