/* The app's server replacement (a stand-in for the clinic's server): HTTP on 127.0.0.1, state in memory from seed.json. */
package liverserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers the app's requests, which reach it through the JVM proxy setting in absolute form. */
public final class LiverServer {
    private final HttpServer http;
    private final String seed;
    private final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    @SuppressWarnings("unchecked")
    private LiverServer(int port) throws IOException {
        seed = new String(LiverServer.class.getResourceAsStream("seed.json").readAllBytes(), UTF_8);
        ((Map<String, Object>) Json.read(seed)).forEach((k, v) -> db.put(k, (List<Map<String, Object>>) v));
        new Clinic(db).routes(routes);
        new Health(db).routes(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static LiverServer start(int port) {
        try {
            return new LiverServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Copies of the stored records of one kind (users, patients, appointments, questions, meals, sms, ...). */
    public synchronized List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : db.getOrDefault(kind, List.of())) out.add(new LinkedHashMap<>(m));
        return out;
    }

    /** Sets one field on every stored record of a kind (a test's own setup, e.g. a newer released version). */
    public synchronized void update(String kind, String key, Object value) {
        for (Map<String, Object> m : db.getOrDefault(kind, List.of())) m.put(key, value);
    }

    public static void main(String[] args) {
        LiverServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("LiverServer on 127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Function<Req, Object> route = routes.get(path);
        byte[] body = new byte[0];
        String type = "application/json;charset=UTF-8";
        int code = 200;
        try {
            if (route != null) {
                body = Json.write(route.apply(parse(ex))).getBytes(UTF_8);
            } else if ((body = picture(path)) != null) {
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                code = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
        }
        if (body == null || code != 200) body = new byte[0];
        ex.getResponseHeaders().set("Content-Type", String.valueOf(type));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** An uploaded file, or a made-up picture for a path the seed names. */
    private byte[] picture(String path) throws IOException {
        for (Map<String, Object> m : db.getOrDefault("uploads", List.of())) {
            if (path.equals(m.get("path"))) return (byte[]) m.get("data");
        }
        if (!path.matches("/.+\\.(png|jpg)") || !seed.contains(path)) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, path.hashCode() & 0xffffff);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                r.p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return r;
        }
        for (String part : body.split(Pattern.quote("--" + type.substring(b + 9).replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4, part.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file == null) {
                r.p.put(name, new String(data.getBytes(ISO_8859_1), UTF_8));
            } else if ("case".equals(name)) {
                r.uploadName = new String(file.getBytes(ISO_8859_1), UTF_8);
                r.upload = data.getBytes(ISO_8859_1);
            }
        }
        return r;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(new String(s.getBytes(ISO_8859_1), UTF_8), UTF_8);
    }

    /** One request: its form fields (absent or valueless ones read as "") and the uploaded file of field "case". */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] upload;
        String uploadName;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
