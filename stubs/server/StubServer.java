/*
 * Stand-in for the app's backend. The real backend can't be had, so this small JDK-only server
 * answers for every host the app names: plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate
 * from make-keystore.sh). The JVM that runs the app resolves those hosts to 127.0.0.1 through
 * -Djdk.net.hosts.file=stubs/server/hosts and trusts the certificate through -Djavax.net.ssl.trustStore.
 *
 *   java stubs/server/StubServer.java [dataDir] [keystore]     (defaults: stubs/server/data, none = HTTP only)
 *   StubServer.start(dataDir, keystore) / StubServer.stop()     (in-process)
 *
 * Answers come from data files, by request path, whatever the host or method (GET/POST alike):
 *   /a/b -> dataDir/a/b.json, sent as JSON in the app's envelope {"ok":true,"serverTime":..,...};
 *           "serverTime" (epoch seconds) is put in when the file has none.
 *   /a/b -> dataDir/a/b@k1=v1,k2=v2.json instead, when the request's parameters (query string, urlencoded
 *           or multipart form) carry all those values; the variant with most matching pairs wins. This is how
 *           credentials are checked: the plain file is the error answer, the variant holds the right values.
 *   /a/b.png -> dataDir/a/b.png as is (images, audio, APK ...).
 *   anything else -> the app's error envelope {"ok":false,"errorId":404,"errorMsg":..,"error":..}
 *           (HTTP 200 for API paths, so the app's own parsers show it; HTTP 404 for paths with an extension).
 * The key store (also the clients' trust store) has the password "changeit".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpServer http;
    private static HttpsServer https;

    private final File dataDir;
    private final Map<String, String> sentCodes = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        File keystore = args.length > 1 ? new File(args[1]) : null;
        start(data, keystore);
        // Started as a child of a test JVM: leave when that JVM goes (our stdin closes).
        if (Boolean.getBoolean("stubserver.exitWithParent")) {
            while (System.in.read() != -1) { }
            stop();
            System.exit(0);
        }
    }

    /** Starts both listeners; keystore may be null or missing, then only HTTP runs. */
    public static synchronized void start(File dataDir, File keystore) throws Exception {
        if (http != null) return;
        StubServer handler = new StubServer(dataDir.getAbsoluteFile());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (keystore != null && keystore.isFile()) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } else {
            System.out.println("StubServer: no key store (" + keystore + "), HTTPS is off");
        }
        System.out.println("StubServer: ready on 127.0.0.1:80" + (https != null ? " and :443" : "") + ", data " + handler.dataDir);
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            smsCodes(path, params);
            File file = null;
            if (!path.contains("..")) {
                while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
                if (path.length() > 0) file = answerFile(path, params);
            }
            System.out.println("StubServer: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI().getPath() + " " + params.keySet() + " -> " + (file == null ? "error envelope" : file.getName()));
            if (file == null) {
                String msg = "服务器没有这个接口的数据: " + path.replace("\\", "/").replace("\"", "'");
                String body = "{\"ok\":false,\"errorId\":404,\"errorMsg\":\"" + msg + "\",\"error\":\"" + msg + "\"}";
                send(ex, path.matches(".*/[^/]*\\.[^/]*") ? 404 : 200, "application/json;charset=utf-8", json(body));
            } else if (file.getName().endsWith(".json") && !path.endsWith(".json")) {
                send(ex, 200, "application/json;charset=utf-8", json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } else {
                send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * The SMS gateway (/webservice/sms.php) stands in for the phone network: the older screens make the code
     * themselves and send it in the text, "【code】", to "mobile". It is kept by phone; a later request whose
     * "smscode" is the code last sent to its "phone" gets smsSent=1, so a data file can accept it
     * (v3/user/setpasswd@smsSent=1.json), while any other code still gets the error answer.
     */
    private void smsCodes(String path, Map<String, String> params) {
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("\u3010(\\d+)\u3011").matcher(String.valueOf(params.get("content")));
        if (path.endsWith("/webservice/sms.php") && params.get("mobile") != null && code.find()) {
            sentCodes.put(params.get("mobile"), code.group(1));
        } else if (params.get("smscode") != null && params.get("smscode").equals(sentCodes.get(params.get("phone")))) {
            params.put("smsSent", "1");
        }
    }

    /** dataDir/path@k=v,...json whose pairs all match (most pairs wins), else path.json, else the plain file. */
    private File answerFile(String path, Map<String, String> params) {
        File plain = new File(dataDir, path.substring(1));
        File best = null;
        int bestCount = 0;
        File[] siblings = plain.getParentFile().listFiles();
        String prefix = plain.getName() + "@";
        for (File f : siblings == null ? new File[0] : siblings) {
            String n = f.getName();
            if (!n.startsWith(prefix) || !n.endsWith(".json")) continue;
            String[] pairs = n.substring(prefix.length(), n.length() - 5).split(",");
            boolean all = true;
            for (String pair : pairs) {
                int eq = pair.indexOf('=');
                all &= eq > 0 && pair.substring(eq + 1).equals(params.get(pair.substring(0, eq)));
            }
            if (all && pairs.length > bestCount) {
                best = f;
                bestCount = pairs.length;
            }
        }
        if (best != null) return best;
        File json = new File(plain.getPath() + ".json");
        if (json.isFile()) return json;
        return plain.isFile() ? plain : null;
    }

    /** Puts "serverTime" (epoch seconds) into a JSON object that has none. */
    private static byte[] json(String text) {
        String t = text.trim();
        if (t.startsWith("{") && !t.contains("\"serverTime\"")) {
            String rest = t.substring(1).trim();
            t = "{\"serverTime\":" + System.currentTimeMillis() / 1000 + (rest.startsWith("}") ? "" : ",") + rest;
        }
        return t.getBytes(StandardCharsets.UTF_8);
    }

    /** Parameters from the query string and from an urlencoded or multipart body (text parts only). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find() || head.contains("filename=")) continue;
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (bytes.size() > 0) {
            decodeForm(new String(bytes.toByteArray(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "amr": return "audio/amr";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            case "html": case "htm": return "text/html;charset=utf-8";
            case "json": return "application/json;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
