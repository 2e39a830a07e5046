// Stand-in for the app's backend and content hosts: serves <content>/<host>/<path> over HTTP and HTTPS and answers the dynamic calls from <content>/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: BackendServer content keystore.p12 password tokens-file [http-port] [https-port] [address].
 * content/data holds links (id,url,catId[,imgtype] a line), shared (ids of the top shared photos)
 * and extra/<id> (photo URLs of an extra source, a line each).
 */
public class BackendServer {
    static final int PAGE = 12;
    static Path content;
    static Path tokens;

    public static void main(String[] args) throws Exception {
        content = Path.of(args[0]).toAbsolutePath().normalize();
        tokens = Path.of(args[3]);
        char[] pass = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String address = args.length > 6 ? args[6] : "0.0.0.0";
        HttpServer http = HttpServer.create(new InetSocketAddress(address, args.length > 4 ? Integer.parseInt(args[4]) : 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, args.length > 5 ? Integer.parseInt(args[5]) : 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("serving " + content);
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/token") && ex.getRequestMethod().equals("POST")) {
                String code0 = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("code");
                Files.writeString(tokens, code0 + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                body = "ok".getBytes();
                type = "text/plain";
            } else if (path.equals("/readImages")) {
                int from = Integer.parseInt(q.get("id"));
                StringBuilder sb = new StringBuilder();
                for (String[] l : links()) {
                    if (Integer.parseInt(l[0]) >= from) sb.append(String.join(",", l)).append('\n');
                }
                body = sb.toString().getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/_ah/api/wpService/v1/get_photos")) {
                body = envelope(photos(Integer.parseInt(q.get("data1")), q.get("data2")));
            } else if (path.equals("/_ah/api/wpService/v1/get_extra_images")) {
                body = envelope(extra(q.get("id"), Integer.parseInt(q.get("next_page"))));
            } else {
                Path f = content.resolve(host + path).normalize();
                if (!f.startsWith(content) || !Files.isRegularFile(f)) {
                    code = 404;
                    body = "not found".getBytes();
                    type = "text/plain";
                } else {
                    body = Files.readAllBytes(f);
                    String n = f.toString();
                    type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".json") ? type : "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e).getBytes();
            type = "text/plain";
        }
        System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + code + " " + body.length);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** data1 5: the links after id data2; 8: page data2 of the top shared photos. */
    static String photos(int kind, String data2) throws IOException {
        List<String[]> all = links();
        List<String[]> out = new ArrayList<>();
        String next = "0";
        if (kind == 5) {
            for (String[] l : all) {
                if (Integer.parseInt(l[0]) > Integer.parseInt(data2)) out.add(l);
            }
        } else if (kind == 8) {
            String[] ids = Files.readString(content.resolve("data/shared")).trim().split("\\s+");
            int page = Integer.parseInt(data2);
            for (int i = page * PAGE; i < ids.length && i < (page + 1) * PAGE; i++) {
                for (String[] l : all) {
                    if (l[0].equals(ids[i])) out.add(l);
                }
            }
            if ((page + 1) * PAGE < ids.length) next = Integer.toString(page + 1);
        } else {
            throw new IllegalArgumentException("data1 " + kind);
        }
        StringBuilder sb = new StringBuilder();
        for (String[] l : out) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":").append(quote(l[0])).append(",\"link\":").append(quote(l[1])).append(",\"cat_id\":").append(quote(l[2])).append('}');
        }
        return "{\"next_page\":" + quote(next) + ",\"data\":[" + sb + "]}";
    }

    /** Page nextPage (from 1) of the extra source id. */
    static String extra(String id, int page) throws IOException {
        Path f = content.resolve("data/extra").resolve(id).normalize();
        if (!f.startsWith(content.resolve("data/extra"))) throw new IllegalArgumentException(id);
        List<String> urls = new ArrayList<>();
        for (String l : Files.readAllLines(f)) {
            if (!l.isBlank()) urls.add(l.trim());
        }
        StringBuilder sb = new StringBuilder();
        for (int i = (page - 1) * PAGE; i >= 0 && i < urls.size() && i < page * PAGE; i++) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"link\":").append(quote(urls.get(i))).append('}');
        }
        String next = page * PAGE < urls.size() ? Integer.toString(page + 1) : "0";
        return "{\"total\":" + urls.size() + ",\"next_page\":" + quote(next) + ",\"data\":[" + sb + "]}";
    }

    static List<String[]> links() throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(content.resolve("data/links"))) {
            if (!l.isBlank()) out.add(l.trim().split(","));
        }
        return out;
    }

    /** The Endpoints answer: data is a JSON text that the app parses again. */
    static byte[] envelope(String data) {
        return ("{\"status\":1,\"data\":" + quote(data) + "}").getBytes(StandardCharsets.UTF_8);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String p : s.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
