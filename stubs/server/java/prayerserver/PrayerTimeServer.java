// Stand-in for the prayer-time servers the app asks, written for tests and the README's start
// command. It answers the app's source-1 requests (/index.php?islem=...) on 127.0.0.1; the app
// JVM reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so the host of
// each request is ignored and only path and query count.
package prayerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * islem=getSehirList&ulke_id=N, islem=getIlceList&sehir_id=N and
 * islem=getNamazVakitleri&ulke_id&sehir_id[&ilce_id]&periyot=aylik, answered with JSON arrays
 * whose values are all strings. Unknown ids, other islem values and other paths get 404.
 */
public final class PrayerTimeServer {

    private static final String[] TIME_KEYS =
            {"Tarih", "Imsak", "Gunes", "Ogle", "Ikindi", "Aksam", "Yatsi", "Kible"};
    private static final int DAYS = 30;

    private final HttpServer server;
    private final Places places;

    private PrayerTimeServer(HttpServer server, Places places) {
        this.server = server;
        this.places = places;
    }

    /** Starts on 127.0.0.1:port; port 0 picks a free one (see {@link #port()}). */
    public static PrayerTimeServer start(int port) throws IOException {
        Places places = Places.load();
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final PrayerTimeServer s = new PrayerTimeServer(http, places);
        http.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "{\"error\":" + str(String.valueOf(e)) + "}");
            } finally {
                ex.close();
            }
        });
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PrayerTimeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("prayer-time stand-in on 127.0.0.1:" + s.port()
                + "; run the app JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
        // the server's dispatcher thread keeps the JVM running
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = "/index.php".equals(ex.getRequestURI().getPath())
                ? answer(query(ex.getRequestURI().getRawQuery())) : null;
        if (body == null) {
            send(ex, 404, "{\"error\":\"not found\"}");
        } else {
            send(ex, 200, body);
        }
    }

    /** The JSON body for an /index.php query, or null for 404. */
    private String answer(Map<String, String> q) {
        String islem = q.get("islem");
        if ("getSehirList".equals(islem)) {
            List<Places.Place> cities = places.cities(q.get("ulke_id"));
            return cities.isEmpty() ? null : list(cities, "SehirId", "SehirAdi");
        }
        if ("getIlceList".equals(islem)) {
            Places.Place city = places.city(q.get("sehir_id"));
            if (city == null) return null;
            // a single element (the city itself) tells the app the city has no districts
            return list(city.districts.isEmpty() ? java.util.Collections.singletonList(city)
                    : city.districts, "IlceId", "IlceAdi");
        }
        if ("getNamazVakitleri".equals(islem) && "aylik".equals(q.get("periyot"))) {
            Places.Place city = places.city(q.get("sehir_id"));
            if (city == null || !city.parent.equals(q.get("ulke_id"))) return null;
            Places.Place place = city;
            String ilce = q.get("ilce_id");
            if (ilce != null && !(city.districts.isEmpty() && ilce.equals(city.id))) {
                place = places.byId.get(ilce);
                if (place == null || !place.district || !place.parent.equals(city.id)) return null;
            }
            StringBuilder sb = new StringBuilder("[");
            for (String[] row : Places.times(place, DAYS)) {
                if (sb.length() > 1) sb.append(',');
                sb.append('{');
                for (int i = 0; i < TIME_KEYS.length; i++) {
                    if (i > 0) sb.append(',');
                    sb.append(str(TIME_KEYS[i])).append(':').append(str(row[i]));
                }
                sb.append('}');
            }
            return sb.append(']').toString();
        }
        return null;
    }

    private static String list(List<Places.Place> items, String idKey, String nameKey) {
        StringBuilder sb = new StringBuilder("[");
        for (Places.Place p : items) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{').append(str(idKey)).append(':').append(str(p.id)).append(',')
                    .append(str(nameKey)).append(':').append(str(p.name)).append('}');
        }
        return sb.append(']').toString();
    }

    /** A JSON string literal; non-ASCII text stays as is and is sent as UTF-8. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Decoded query parameters; the first of repeated names wins. */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!q.containsKey(k)) q.put(k, v);
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : b.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        }
    }
}
