/*
 * Local stand-in for the web servers the app talks to, all on one port of this machine:
 * routing (GraphHopper-style GET), geocoding (photon-style GeoJSON search and reverse), map
 * matching (FIT file in, FIT file out), firmware update check (+ download), changelogs, opinion
 * polls, news (+ tracker) and promotion statistics. Each server answers under the path prefix of
 * the host it replaces ("https://routing.example/gh-route" -> "http://127.0.0.1:PORT/routing.example/gh-route");
 * the app is pointed here by its prefs entry "server_base_url" (backend/ServerSettings.kt).
 * Posted tracker clicks, poll answers, firmware checks and promotion statistics are kept in memory
 * and listed by GET /local/records. A sign-in stand-in and the portals' and cloud's replacements
 * (section "sign-in, portals, cloud") keep what is sent to them per account. Ads and billing are
 * not served.
 * The crash alert's SMS gateway records each text message it is given (also under /local/records).
 *
 * Run (JDK 17, no dependencies): java stubs/servers/LocalServers.java PORT   (PORT 0: any free port)
 * It prints "LocalServers listening on http://127.0.0.1:PORT" once it accepts requests.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LocalServers {

    interface Handler { Object handle(HttpExchange ex, Map<String, List<String>> query, byte[] body) throws Exception; }

    /** Thrown for requests the server refuses: status and message are sent back. */
    static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    static final List<Object> records = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, "/routing.example/gh-route", LocalServers::route);
        serve(server, "/routing.geo-service.example/photon/api", LocalServers::search);
        serve(server, "/routing.geo-service.example/photon/reverse", LocalServers::reverse);
        serve(server, "/routing.service.example/fit-route", LocalServers::mapMatch);
        serve(server, "/firmwareupdate.vendor.example/firmwareupdate.php", LocalServers::firmware);
        serve(server, "/firmwareupdate.vendor.example/files/", LocalServers::firmwareFile);
        serve(server, "/changelog-server.example/changelogs.php", LocalServers::changelogs);
        serve(server, "/softwareupdates.example/opinion_polls.php", LocalServers::opinionPolls);
        serve(server, "/news-server.example/news.php", LocalServers::news);
        serve(server, "/news-server.example/news_tracker.php", LocalServers::newsTracker);
        serve(server, "/news-server.example/news/", LocalServers::newsPage);
        serve(server, "/promotion.example/", LocalServers::promotion);
        portals(server);
        serve(server, "/api.websms.com/rest/smsmessaging/simple", LocalServers::sms);
        serve(server, "/local/records", (ex, q, b) -> { synchronized (records) { return new ArrayList<>(records); } });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("LocalServers listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Runs a handler; a Map/List answer goes out as JSON, a String as HTML, byte[] as a FIT/binary file. */
    static void serve(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                Object result = handler.handle(ex, parseQuery(ex.getRequestURI().getRawQuery()), body);
                if (result instanceof byte[]) { out = (byte[]) result; type = "application/octet-stream"; }
                else if (result instanceof String) { out = ((String) result).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
                else out = Json.write(result).getBytes(StandardCharsets.UTF_8);
            } catch (HttpError e) {
                status = e.status;
                out = Json.write(Map.of("message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                out = Json.write(Map.of("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    static String param(Map<String, List<String>> q, String key, String dflt) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? dflt : v.get(0);
    }

    /** Base of this server as the client reached it, for links in answers. */
    static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> jsonBody(byte[] body) {
        Object o = Json.parse(new String(body, StandardCharsets.UTF_8).trim());
        if (!(o instanceof Map)) throw new HttpError(400, "JSON object expected");
        return (Map<String, Object>) o;
    }

    // ---------------------------------------------------------------- geometry

    static final double EARTH_RADIUS = 6371000.0;

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing in degrees 0..360 from point 1 to point 2. */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** No elevation model here: a smooth, non-negative terrain computed from the coordinates (metres). */
    static double elevation(double lat, double lon) {
        return round(Math.max(0, 250 + 120 * Math.sin(Math.toRadians(lat) * 60) * Math.cos(Math.toRadians(lon) * 45)), 1);
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    // ---------------------------------------------------------------- routing

    /** Travel speed per routing profile (the app sends its routing option as "vehicle"), km/h. */
    static final Map<String, Double> SPEEDS = Map.of("racingbike", 25.0, "bike", 18.0, "mtb", 14.0, "foot", 5.0);

    /** Straight legs between the requested points, densified, with GraphHopper's path fields. */
    static Object route(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        List<String> pointParams = q.getOrDefault("point", List.of());
        if (pointParams.size() < 2) throw new HttpError(400, "At least 2 points have to be specified, but was:" + pointParams.size());
        String vehicle = param(q, "vehicle", "bike");
        Double speed = SPEEDS.get(vehicle);
        if (speed == null) throw new HttpError(400, "Vehicle not supported: " + vehicle);
        boolean withElevation = Boolean.parseBoolean(param(q, "elevation", "false"));
        // Only a locale starting with "de" gives German text, and every other locale falls back to
        // English, whereas GraphHopper translates instructions into many languages.
        boolean german = param(q, "locale", "en").startsWith("de");
        List<double[]> via = new ArrayList<>();
        for (String p : pointParams) {
            String[] ll = p.split(",");
            double lat = round(Double.parseDouble(ll[0].trim()), 6), lon = round(Double.parseDouble(ll[1].trim()), 6);
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new HttpError(400, "Point " + p + " is out of bounds");
            via.add(new double[]{lat, lon});
        }
        double metresPerSecond = speed / 3.6;
        List<double[]> line = new ArrayList<>();
        List<Object> instructions = new ArrayList<>();
        line.add(via.get(0));
        double total = 0, previousBearing = Double.NaN;
        for (int leg = 0; leg + 1 < via.size(); leg++) {
            double[] a = via.get(leg), b = via.get(leg + 1);
            double d = distance(a[0], a[1], b[0], b[1]);
            double heading = bearing(a[0], a[1], b[0], b[1]);
            int start = line.size() - 1;
            int steps = Math.max(1, Math.min(500, (int) Math.ceil(d / 100)));
            for (int s = 1; s < steps; s++) {
                double f = (double) s / steps;
                line.add(new double[]{round(a[0] + (b[0] - a[0]) * f, 6), round(a[1] + (b[1] - a[1]) * f, 6)});
            }
            line.add(b);
            if (leg > 0) instructions.add(instruction(5, (german ? "Wegpunkt " : "Waypoint ") + leg, 0, 0, start, start, null, null));
            int sign = leg == 0 ? 0 : turnSign(heading - previousBearing);
            instructions.add(instruction(sign, turnText(sign, german), round(d, 3), (long) (d / metresPerSecond * 1000), start, line.size() - 1,
                    leg == 0 ? round(heading, 2) : null, null));
            previousBearing = heading;
            total += d;
        }
        int last = line.size() - 1;
        instructions.add(instruction(4, german ? "Ziel erreicht!" : "Arrive at destination", 0, 0, last, last, null, round(previousBearing, 2)));
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
        for (double[] p : line) {
            minLat = Math.min(minLat, p[0]); maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]); maxLon = Math.max(maxLon, p[1]);
        }
        long time = (long) (total / metresPerSecond * 1000);
        Map<String, Object> path = new LinkedHashMap<>();
        path.put("distance", round(total, 3));
        path.put("weight", round(time / 1000.0, 3));
        path.put("time", time);
        path.put("transfers", 0);
        // The points_encoded, instructions and calc_points query parameters are never read, so
        // this answer always carries plain coordinate lists and a full instruction list.
        // GraphHopper instead returns an encoded polyline by default and leaves out instructions
        // or points when the request turns them off.
        path.put("points_encoded", false);
        path.put("bbox", List.of(minLon, minLat, maxLon, maxLat));
        path.put("points", lineString(line, withElevation));
        path.put("instructions", instructions);
        path.put("snapped_waypoints", lineString(via, withElevation));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("copyrights", List.of("local routing stand-in"));
        info.put("took", 0);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("hints", Map.of("visited_nodes.sum", line.size()));
        response.put("info", info);
        response.put("paths", List.of(path));
        return response;
    }

    static Map<String, Object> lineString(List<double[]> points, boolean withElevation) {
        List<Object> coordinates = new ArrayList<>();
        for (double[] p : points)
            coordinates.add(withElevation ? List.of(p[1], p[0], elevation(p[0], p[1])) : List.of(p[1], p[0]));
        return new LinkedHashMap<>(Map.of("type", "LineString", "coordinates", coordinates));
    }

    static Map<String, Object> instruction(int sign, String text, double distance, long time, int from, int to, Double heading, Double lastHeading) {
        Map<String, Object> in = new LinkedHashMap<>();
        in.put("distance", distance);
        in.put("sign", sign);
        in.put("interval", List.of(from, to));
        in.put("text", text);
        in.put("time", time);
        in.put("street_name", "");
        if (heading != null) in.put("heading", heading);
        if (lastHeading != null) in.put("last_heading", lastHeading);
        return in;
    }

    /** GraphHopper turn signs from the change of direction in degrees (positive: to the right). */
    static int turnSign(double delta) {
        delta = ((delta % 360) + 540) % 360 - 180;
        double abs = Math.abs(delta);
        int s = abs < 15 ? 0 : abs < 45 ? 1 : abs < 120 ? 2 : abs < 170 ? 3 : 8;
        return delta < 0 && s != 0 ? (s == 8 ? -8 : -s) : s;
    }

    static String turnText(int sign, boolean german) {
        switch (sign) {
            case 0: return german ? "Geradeaus weiter" : "Continue";
            case 1: return german ? "Leicht rechts abbiegen" : "Turn slight right";
            case -1: return german ? "Leicht links abbiegen" : "Turn slight left";
            case 2: return german ? "Rechts abbiegen" : "Turn right";
            case -2: return german ? "Links abbiegen" : "Turn left";
            case 3: return german ? "Scharf rechts abbiegen" : "Turn sharp right";
            case -3: return german ? "Scharf links abbiegen" : "Turn sharp left";
            default: return german ? "Wenden" : "Make a U-turn";
        }
    }

    // ---------------------------------------------------------------- geocoding

    /** name, street, housenumber, postcode, city, state, country, countrycode, osm_type, osm_id, osm_key, osm_value, lat, lon */
    static final String[][] PLACES = {
        {"Brandenburger Tor", "Pariser Platz", "", "10117", "Berlin", "Berlin", "Deutschland", "DE", "W", "518071791", "tourism", "attraction", "52.516275", "13.377704"},
        {"Berlin Hauptbahnhof", "Europaplatz", "1", "10557", "Berlin", "Berlin", "Deutschland", "DE", "W", "38209719", "railway", "station", "52.525084", "13.369402"},
        {"Marienplatz", "Marienplatz", "", "80331", "München", "Bayern", "Deutschland", "DE", "W", "4386457", "highway", "pedestrian", "48.137154", "11.575490"},
        {"Englischer Garten", "", "", "80538", "München", "Bayern", "Deutschland", "DE", "R", "3203786", "leisure", "park", "48.164238", "11.605487"},
        {"Kölner Dom", "Domkloster", "4", "50667", "Köln", "Nordrhein-Westfalen", "Deutschland", "DE", "W", "4532022", "amenity", "place_of_worship", "50.941278", "6.958281"},
        {"Neustadt an der Weinstraße", "", "", "67433", "Neustadt an der Weinstraße", "Rheinland-Pfalz", "Deutschland", "DE", "R", "62583", "place", "city", "49.350370", "8.139200"},
        {"Hambacher Schloss", "Schlossstraße", "", "67434", "Neustadt an der Weinstraße", "Rheinland-Pfalz", "Deutschland", "DE", "W", "24972839", "historic", "castle", "49.326389", "8.128611"},
        {"Heidelberger Schloss", "Schlosshof", "1", "69117", "Heidelberg", "Baden-Württemberg", "Deutschland", "DE", "W", "23542530", "historic", "castle", "49.410556", "8.715278"},
        {"Hamburg Rathaus", "Rathausmarkt", "1", "20095", "Hamburg", "Hamburg", "Deutschland", "DE", "W", "23737089", "amenity", "townhall", "53.550556", "9.992222"},
        {"Frankfurt (Main) Hauptbahnhof", "Am Hauptbahnhof", "", "60329", "Frankfurt am Main", "Hessen", "Deutschland", "DE", "W", "28947410", "railway", "station", "50.107149", "8.663785"},
        {"Stephansdom", "Stephansplatz", "3", "1010", "Wien", "Wien", "Österreich", "AT", "W", "26051727", "amenity", "place_of_worship", "48.208493", "16.373118"},
        {"Grossmünster", "Grossmünsterplatz", "", "8001", "Zürich", "Zürich", "Schweiz", "CH", "W", "24867932", "amenity", "place_of_worship", "47.370066", "8.544051"},
        {"Tour Eiffel", "Avenue Anatole France", "5", "75007", "Paris", "Île-de-France", "France", "FR", "W", "5013364", "tourism", "attraction", "48.858260", "2.294499"},
        {"Piazza San Marco", "", "", "30124", "Venezia", "Veneto", "Italia", "IT", "W", "24218862", "place", "square", "45.434162", "12.338514"},
        {"Dam", "Dam", "", "1012", "Amsterdam", "Noord-Holland", "Nederland", "NL", "W", "7279052", "place", "square", "52.373080", "4.892453"},
        {"Plaza Mayor", "Plaza Mayor", "", "28012", "Madrid", "Comunidad de Madrid", "España", "ES", "W", "25377542", "place", "square", "40.415364", "-3.707398"},
        {"Rynek Główny", "Rynek Główny", "", "31-042", "Kraków", "małopolskie", "Polska", "PL", "W", "29281698", "place", "square", "50.061698", "19.937274"},
        {"Staroměstské náměstí", "Staroměstské náměstí", "", "110 00", "Praha", "Praha", "Česko", "CZ", "W", "23977651", "place", "square", "50.087465", "14.421254"},
        {"Tower Bridge", "Tower Bridge Road", "", "SE1 2UP", "London", "England", "United Kingdom", "GB", "W", "4253962", "bridge", "yes", "51.505456", "-0.075356"},
        {"Central Park", "", "", "10024", "New York", "New York", "United States", "US", "R", "8398124", "leisure", "park", "40.782865", "-73.965355"},
    };

    static Map<String, Object> feature(String[] p) {
        Map<String, Object> props = new LinkedHashMap<>();
        String[] keys = {"name", "street", "housenumber", "postcode", "city", "state", "country", "countrycode", "osm_type", "osm_id", "osm_key", "osm_value"};
        for (int i = 0; i < keys.length; i++) if (!p[i].isEmpty()) props.put(keys[i], p[i]);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("type", "Point");
        geometry.put("coordinates", List.of(Double.parseDouble(p[13]), Double.parseDouble(p[12])));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("type", "Feature");
        f.put("geometry", geometry);
        f.put("properties", props);
        return f;
    }

    static Map<String, Object> featureCollection(List<String[]> places) {
        List<Object> features = new ArrayList<>();
        for (String[] p : places) features.add(feature(p));
        return new LinkedHashMap<>(Map.of("type", "FeatureCollection", "features", features));
    }

    static String fold(String s) {
        return java.text.Normalizer.normalize(s.toLowerCase(Locale.ROOT), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** Places with a word of name, street, city, postcode or country starting with each word of q; by match quality, then nearness to lat/lon. */
    static Object search(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String query = fold(param(q, "q", "")).trim();
        if (query.isEmpty()) throw new HttpError(400, "missing search term 'q'");
        int limit = Integer.parseInt(param(q, "limit", "10"));
        // Photon's lang parameter is not read here, so names come back exactly as written in
        // PLACES, whatever language the request asks for.
        String lat = param(q, "lat", null), lon = param(q, "lon", null);
        List<String[]> hits = new ArrayList<>();
        for (String[] p : PLACES) {
            String text = " " + fold(String.join(" ", p[0], p[1], p[2], p[3], p[4], p[6])).replaceAll("[^\\p{L}\\p{N}]+", " ");
            boolean all = true;
            for (String word : query.split("[^\\p{L}\\p{N}]+")) all &= text.contains(" " + word);
            if (all) hits.add(p);
        }
        Comparator<String[]> order = Comparator.comparingInt(p -> fold(p[0]).startsWith(query) ? 0 : fold(p[0]).contains(query) ? 1 : 2);
        if (lat != null && lon != null) {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            order = order.thenComparingDouble(p -> distance(la, lo, Double.parseDouble(p[12]), Double.parseDouble(p[13])));
        }
        hits.sort(order);
        return featureCollection(hits.subList(0, Math.min(limit, hits.size())));
    }

    /** The places nearest to lat/lon. */
    static Object reverse(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String lat = param(q, "lat", null), lon = param(q, "lon", null);
        if (lat == null || lon == null) throw new HttpError(400, "missing lat/lon");
        double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
        int limit = Integer.parseInt(param(q, "limit", "1"));
        List<String[]> sorted = new ArrayList<>(Arrays.asList(PLACES));
        sorted.sort(Comparator.comparingDouble(p -> distance(la, lo, Double.parseDouble(p[12]), Double.parseDouble(p[13]))));
        return featureCollection(sorted.subList(0, Math.min(limit, sorted.size())));
    }

    // ---------------------------------------------------------------- map matching (FIT)

    static int u16(byte[] b, int p, boolean big) { return big ? (b[p] & 0xff) << 8 | (b[p + 1] & 0xff) : (b[p] & 0xff) | (b[p + 1] & 0xff) << 8; }
    static int i32(byte[] b, int p, boolean big) { return big ? (u16(b, p, true) << 16) | u16(b, p + 2, true) : u16(b, p, false) | (u16(b, p + 2, false) << 16); }
    static void put32(byte[] b, int p, long v, boolean big) {
        for (int i = 0; i < 4; i++) b[big ? p + 3 - i : p + i] = (byte) (v >> (8 * i));
    }

    static final int[] CRC_TABLE = {0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401, 0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400};

    static int crc(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            int tmp = CRC_TABLE[crc & 0xF];
            crc = ((crc >> 4) & 0x0FFF) ^ tmp ^ CRC_TABLE[b[i] & 0xF];
            tmp = CRC_TABLE[crc & 0xF];
            crc = ((crc >> 4) & 0x0FFF) ^ tmp ^ CRC_TABLE[(b[i] >> 4) & 0xF];
        }
        return crc;
    }

    /** Field offsets of one local message definition. */
    static class Def {
        int global, size;
        boolean big;
        Map<Integer, int[]> fields = new HashMap<>(); // field number -> {offset, size}
    }

    /** Hands each data message of a FIT file's records (from headerSize to end) with the offset of its data to visit. */
    static void forEachMessage(byte[] fit, int headerSize, int end, java.util.function.BiConsumer<Def, Integer> visit) {
        Def[] defs = new Def[16];
        int p = headerSize;
        while (p < end) {
            int h = fit[p++] & 0xff;
            if ((h & 0x80) == 0 && (h & 0x40) != 0) {
                Def d = new Def();
                d.big = fit[p + 1] == 1;
                d.global = u16(fit, p + 2, d.big);
                int n = fit[p + 4] & 0xff;
                p += 5;
                for (int i = 0; i < n; i++, p += 3) {
                    d.fields.put(fit[p] & 0xff, new int[]{d.size, fit[p + 1] & 0xff});
                    d.size += fit[p + 1] & 0xff;
                }
                if ((h & 0x20) != 0) {
                    int nd = fit[p++] & 0xff;
                    for (int i = 0; i < nd; i++, p += 3) d.size += fit[p + 1] & 0xff;
                }
                defs[h & 0x0F] = d;
                continue;
            }
            Def d = defs[(h & 0x80) != 0 ? (h >> 5) & 0x3 : h & 0x0F];
            if (d == null) throw new HttpError(400, "data message before its definition at byte " + (p - 1));
            visit.accept(d, p);
            p += d.size;
        }
    }

    /**
     * Reads the posted FIT file, smooths its track (moving average over a window that grows with
     * gps_accuracy, ends kept), writes the new positions, cumulative record distances and the
     * course/session total distance back in place, and returns the file with a new CRC.
     */
    static Object mapMatch(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        byte[] fit = body.clone();
        int headerSize = fit.length > 12 ? fit[0] & 0xff : 0;
        if (headerSize < 12 || !new String(fit, 8, 4, StandardCharsets.US_ASCII).equals(".FIT"))
            throw new HttpError(400, "request body is not a FIT file");
        int end = headerSize + i32(fit, 4, false);
        if (end + 2 > fit.length) throw new HttpError(400, "FIT file is truncated");
        int accuracy = Integer.parseInt(param(q, "gps_accuracy", "10"));
        List<Integer> recordAt = new ArrayList<>(); // offsets of record messages' data
        List<int[]> totals = new ArrayList<>();    // {offset of total distance, big endian}
        List<Def> recordDefs = new ArrayList<>();
        forEachMessage(fit, headerSize, end, (d, p) -> {
            int[] lat = d.fields.get(0), lon = d.fields.get(1);
            if (d.global == 20 && lat != null && lon != null && lat[1] == 4 && lon[1] == 4) {
                recordAt.add(p);
                recordDefs.add(d);
            }
            int[] total = d.global == 65291 ? d.fields.get(1) : d.global == 18 ? d.fields.get(9) : null;
            if (total != null && total[1] == 4) totals.add(new int[]{p + total[0], d.big ? 1 : 0});
        });
        // positions in semicircles; invalid ones (0x7FFFFFFF) are left as they are
        int n = recordAt.size();
        double[] la = new double[n], lo = new double[n];
        boolean[] valid = new boolean[n];
        for (int i = 0; i < n; i++) {
            Def d = recordDefs.get(i);
            int at = recordAt.get(i);
            int a = i32(fit, at + d.fields.get(0)[0], d.big), b = i32(fit, at + d.fields.get(1)[0], d.big);
            valid[i] = a != 0x7FFFFFFF && b != 0x7FFFFFFF;
            la[i] = a; lo[i] = b;
        }
        int half = Math.max(1, accuracy / 10);
        double toDeg = 180.0 / 2147483648.0, cumulative = 0;
        double[] previous = null;
        for (int i = 0; i < n; i++) {
            if (!valid[i]) continue;
            double sa = 0, sb = 0;
            int count = 0;
            boolean keep = i == 0 || i == n - 1;
            for (int j = Math.max(0, i - half); j <= Math.min(n - 1, i + half) && !keep; j++)
                if (valid[j]) { sa += la[j]; sb += lo[j]; count++; }
            double a = keep || count == 0 ? la[i] : sa / count, b = keep || count == 0 ? lo[i] : sb / count;
            Def d = recordDefs.get(i);
            int at = recordAt.get(i);
            put32(fit, at + d.fields.get(0)[0], Math.round(a), d.big);
            put32(fit, at + d.fields.get(1)[0], Math.round(b), d.big);
            double[] point = {Math.round(a) * toDeg, Math.round(b) * toDeg};
            if (previous != null) cumulative += distance(previous[0], previous[1], point[0], point[1]);
            previous = point;
            int[] dist = d.fields.get(5);
            if (dist != null && dist[1] == 4) put32(fit, at + dist[0], Math.round(cumulative * 100), d.big);
        }
        for (int[] t : totals) put32(fit, t[0], Math.round(cumulative * 100), t[1] == 1);
        int c = crc(fit, 0, end);
        fit[end] = (byte) c;
        fit[end + 1] = (byte) (c >> 8);
        records.add(Map.of("mapMatching", Map.of("points", n, "distance", round(cumulative, 1))));
        return Arrays.copyOf(fit, end + 2);
    }

    // ---------------------------------------------------------------- firmware

    /** unitType, newest build (major*1000+minor), release date, changelog (en), update priority */
    static final String[][] FIRMWARE = {
        {"rox121", "1140", "2026-09-15", "Improved climb detection; faster GPS fix.", "1"},
        {"rox111", "1220", "2026-06-02", "New navigation screen; bug fixes.", "1"},
        {"rox40", "2070", "2026-05-20", "Improved sensor reconnection.", "1"},
        {"rox40SE", "2070", "2026-05-20", "Improved sensor reconnection.", "1"},
        {"rox20", "1050", "2026-03-11", "Battery life improvements.", "1"},
        {"rox22", "1030", "2026-04-08", "Bug fixes.", "1"},
        {"rox42", "1030", "2026-04-08", "Bug fixes.", "1"},
        {"remote", "1004", "2025-11-30", "Faster pairing.", "2"},
        {"remote500", "1004", "2025-11-30", "Faster pairing.", "2"},
        {"radarRL", "1012", "2026-01-19", "Detection range tuning.", "2"},
        {"sensor_r1_duo", "1120", "2026-02-24", "More stable heart rate readings.", "2"},
    };

    /** Answers per posted device whether the versions table holds a newer build than the one posted. */
    @SuppressWarnings("unchecked")
    static Object firmware(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> request = jsonBody(body);
        List<Object> answer = new ArrayList<>();
        for (Object entry : (List<Object>) request.getOrDefault("deviceList", List.of())) {
            Map<String, Object> device = (Map<String, Object>) ((Map<String, Object>) entry).get("device");
            String unitType = String.valueOf(device.get("unitType"));
            int current = Integer.parseInt(String.valueOf(device.get("firmware")));
            for (String[] fw : FIRMWARE) {
                if (!fw[0].equals(unitType) || Integer.parseInt(fw[1]) <= current) continue;
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("dcID", String.valueOf(device.get("dcID")));
                unit.put("newFirmware", fw[1]);
                unit.put("newFirmwareDate", fw[2]);
                unit.put("changeLogText", fw[3]);
                unit.put("changeLogURL", base(ex) + "/firmwareupdate.vendor.example/files/" + fw[0] + "_" + fw[1] + ".txt");
                unit.put("changeLogURLText", "Changelog");
                unit.put("fileURL", base(ex) + "/firmwareupdate.vendor.example/files/" + fw[0] + "_" + fw[1] + (fw[0].startsWith("sensor_") || fw[0].startsWith("remote") ? ".zip" : ".bin"));
                unit.put("firmwareType", "app");
                unit.put("updatePriority", fw[4]);
                answer.add(Map.of("device", unit));
            }
        }
        records.add(Map.of("firmwareCheck", request.getOrDefault("deviceList", List.of()), "updates", answer.size()));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("updateAvailable", !answer.isEmpty());
        response.put("deviceList", answer);
        response.put("key", String.valueOf(request.get("key")));
        return response;
    }

    /**
     * The firmware images themselves can't be had: a file named UNIT_BUILD.bin holds a small
     * package header naming its unit type and build ("UNIT BUILD\n"), .txt its changelog.
     */
    static Object firmwareFile(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String name = ex.getRequestURI().getPath().replaceFirst(".*/", "");
        for (String[] fw : FIRMWARE) {
            if (name.equals(fw[0] + "_" + fw[1] + ".bin")) return (fw[0] + " " + fw[1] + "\n").getBytes(StandardCharsets.US_ASCII);
            if (name.equals(fw[0] + "_" + fw[1] + ".zip")) return dfuPackage(fw[0] + " " + fw[1] + "\n", Integer.parseInt(fw[1]));
            if (name.equals(fw[0] + "_" + fw[1] + ".txt")) return "<html><body><p>" + fw[3] + "</p></body></html>";
        }
        throw new HttpError(404, "no such file: " + name);
    }

    /**
     * A sensor's or remote's firmware is a Nordic DFU package (zip): the image (the package header, word-aligned)
     * and its init packet, in the DFU init packet's protobuf encoding: a command (1) of op code INIT
     * (1 = 1) with the init command (2) naming the build (fw_version 1), the type application (type 4
     * = 0) and the image size (app_size 7).
     */
    static byte[] dfuPackage(String header, int build) {
        byte[] image = Arrays.copyOf(header.getBytes(StandardCharsets.US_ASCII), (header.length() + 3) / 4 * 4);
        java.io.ByteArrayOutputStream init = new java.io.ByteArrayOutputStream();
        varintField(init, 1, build);
        varintField(init, 4, 0);
        varintField(init, 7, image.length);
        java.io.ByteArrayOutputStream command = new java.io.ByteArrayOutputStream();
        varintField(command, 1, 1);
        bytesField(command, 2, init.toByteArray());
        java.io.ByteArrayOutputStream packet = new java.io.ByteArrayOutputStream();
        bytesField(packet, 1, command.toByteArray());
        // The zip holds only application.bin and application.dat, whereas packages built with
        // Nordic's nrfutil also carry a manifest.json naming these two files.
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("application.bin"));
            out.write(image);
            out.putNextEntry(new java.util.zip.ZipEntry("application.dat"));
            out.write(packet.toByteArray());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return zip.toByteArray();
    }

    /** Protobuf fields: the key (field number, wire type 0 or 2) and the value as varints, bytes after their length. */
    static void varintField(java.io.ByteArrayOutputStream out, int number, long value) {
        varint(out, number << 3);
        varint(out, value);
    }

    static void bytesField(java.io.ByteArrayOutputStream out, int number, byte[] bytes) {
        varint(out, number << 3 | 2);
        varint(out, bytes.length);
        out.writeBytes(bytes);
    }

    static void varint(java.io.ByteArrayOutputStream out, long value) {
        for (; value >= 0x80; value >>>= 7) out.write((int) (value & 0x7F) | 0x80);
        out.write((int) value);
    }

    // ---------------------------------------------------------------- changelogs, polls, news, promotion

    /** id, app version number (major*1000000+minor*1000+build), priority, English text, German text */
    static final String[][] CHANGELOGS = {
        {"cl-3000000", "3000000", "1", "<b>Welcome</b> to the new app version.", "<b>Willkommen</b> in der neuen App-Version."},
        {"cl-3001000", "3001000", "2", "Routes can now be reversed.", "Strecken lassen sich jetzt umkehren."},
        {"cl-3002000", "3002000", "2", "Map matching for imported tracks.", "Kartenabgleich für importierte Strecken."},
    };

    /** The changelog entries up to the posted app version, newest first, in the posted language. */
    static Object changelogs(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> request = jsonBody(body);
        long version = Long.parseLong(String.valueOf(request.get("appVersion")));
        boolean german = String.valueOf(request.get("language")).startsWith("de");
        List<Object> logs = new ArrayList<>();
        for (int i = CHANGELOGS.length - 1; i >= 0; i--) {
            String[] c = CHANGELOGS[i];
            if (Long.parseLong(c[1]) > version) continue;
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("id", c[0]);
            log.put("changeLogText", german ? c[4] : c[3]);
            log.put("priority", c[2]);
            logs.add(log);
        }
        return Map.of("logList", logs);
    }

    /** Poll id, lowest app version; questions: id, title; options: id, title, type (rb, cb, rbt, cbt, text). */
    static final Object[][] POLLS = {
        {7L, 3000000L, new Object[][]{
            {71L, "How often do you ride?", new Object[][]{{711L, "Daily", "rb"}, {712L, "Weekly", "rb"}, {713L, "Less often", "rb"}}},
            {72L, "Which features do you use?", new Object[][]{{721L, "Navigation", "cb"}, {722L, "Statistics", "cb"}, {723L, "Other:", "cbt"}}},
            {73L, "What should we improve?", new Object[][]{{731L, "", "text"}}},
        }},
    };

    /** A poll request gets the newest poll for its app version; a posted answer (opinionPollId) is recorded. */
    static Object opinionPolls(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> request = jsonBody(body);
        if (request.containsKey("opinionPollId")) {
            records.add(Map.of("opinionPollAnswer", request));
            return Map.of("success", true);
        }
        long version = Long.parseLong(String.valueOf(request.get("appVersion")));
        for (int i = POLLS.length - 1; i >= 0; i--) {
            if ((Long) POLLS[i][1] > version) continue;
            List<Object> questions = new ArrayList<>();
            Object[][] qs = (Object[][]) POLLS[i][2];
            for (int k = 0; k < qs.length; k++) {
                List<Object> options = new ArrayList<>();
                Object[][] os = (Object[][]) qs[k][2];
                for (int o = 0; o < os.length; o++)
                    options.add(Map.of("id", os[o][0], "title", os[o][1], "position", o, "type", os[o][2]));
                questions.add(Map.of("id", qs[k][0], "title", qs[k][1], "position", k, "answerOptionsList", options));
            }
            return Map.of("id", POLLS[i][0], "questionsList", questions);
        }
        return Map.of("id", 0, "questionsList", List.of());
    }

    /** id, date, English title, English text, German title, German text */
    static final String[][] NEWS = {
        {"101", "2026-11-02 09:00:00", "Winter riding tips", "Lights, layers and tyre pressure for the cold season.", "Tipps fürs Winterradeln", "Licht, Kleidung und Reifendruck für die kalte Jahreszeit."},
        {"102", "2026-10-14 14:30:00", "New routing profiles", "Plan routes for racing bike, touring, MTB and hiking.", "Neue Routing-Profile", "Strecken für Rennrad, Touren, MTB und Wandern planen."},
        {"103", "2026-09-01 08:15:00", "App update", "Bug fixes and performance improvements.", "App-Update", "Fehlerbehebungen und schnellere Abläufe."},
    };

    static Object news(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        boolean german = param(q, "language", "en").startsWith("de");
        List<Object> list = new ArrayList<>();
        for (String[] n : NEWS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Long.parseLong(n[0]));
            item.put("date", n[1]);
            item.put("title", german ? n[4] : n[2]);
            item.put("description", german ? n[5] : n[3]);
            item.put("href", base(ex) + "/news-server.example/news/" + n[0] + (german ? "?language=de" : ""));
            list.add(item);
        }
        return Map.of("newsList", list);
    }

    static Object newsPage(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String id = ex.getRequestURI().getPath().replaceFirst(".*/", "");
        boolean german = param(q, "language", "en").startsWith("de");
        for (String[] n : NEWS)
            if (n[0].equals(id)) return "<html><body><h1>" + (german ? n[4] : n[2]) + "</h1><p>" + (german ? n[5] : n[3]) + "</p></body></html>";
        throw new HttpError(404, "no news " + id);
    }

    static Object newsTracker(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> request = jsonBody(body);
        if (!(request.get("newsId") instanceof Number) || !(request.get("isFirstClick") instanceof Boolean))
            throw new HttpError(400, "newsId and isFirstClick required");
        records.add(Map.of("newsTracker", request));
        return Map.of("success", true);
    }

    static Object promotion(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> stat = new TreeMap<>();
        q.forEach((k, v) -> stat.put(k, v.get(0)));
        if (!stat.containsKey("app") || !stat.containsKey("version")) throw new HttpError(400, "app and version required");
        records.add(Map.of("promotion", stat));
        return "<html><body>ok</body></html>";
    }

    // ---------------------------------------------------------------- sign-in, portals, cloud

    /*
     * Sign-in stand-in (OAuth 2 authorization code with PKCE) for each portal and the cloud, and
     * small replacements of the portal calls the app makes. A browser that opens an authorize URL
     * gets a login form; posting a user name sends it back to the app's redirect URI with a code,
     * which the token endpoint exchanges (as a refresh token later) for a bearer token of that
     * user's account. Each account keeps what is sent to it: uploads, shares and cloud rows.
     */

    /** One user of one sign-in service (realm: strava, komoot, trainingpeaks, cloud). */
    static class Account {
        final String realm, name;
        final long id;
        final List<Map<String, Object>> uploads = Collections.synchronizedList(new ArrayList<>());
        /** cloud rows by collection ("TYPE" or "TYPE/dataType"), then GUID */
        final Map<String, Map<String, Map<String, Object>>> cloud = new ConcurrentHashMap<>();
        /** Strava: segments the user starred on the website (with their points), a paid subscription */
        final List<Map<String, Object>> starred = Collections.synchronizedList(new ArrayList<>());
        volatile boolean summit;
        Account(String realm, String name, long id) { this.realm = realm; this.name = name; this.id = id; }
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();       // realm + "/" + name
    static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>(); // code -> request
    static final Map<String, Account> tokens = new ConcurrentHashMap<>();         // access or refresh token
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();           // kept files by key
    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    static String newKey() {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static void portals(HttpServer server) {
        String[][] signIn = {
            {"strava", "/www.strava.com/oauth/mobile/authorize", "/www.strava.com/oauth/token"},
            {"komoot", "/auth-api.main.komoot.net/oauth/authorize", "/auth-api.main.komoot.net/oauth/token"},
            {"trainingpeaks", "/oauth.trainingpeaks.com/OAuth/Authorize", "/oauth.trainingpeaks.com/oauth/token"},
            {"cloud", "/www.telemetry-hub.example/oauth/authorize", "/www.telemetry-hub.example/oauth/token"},
        };
        for (String[] s : signIn) {
            serve(server, s[1], (ex, q, b) -> authorize(ex, s[0], q, b));
            serve(server, s[2], (ex, q, b) -> token(ex, s[0], b));
        }
        serve(server, "/www.strava.com/api/v3/", LocalServers::strava);
        serve(server, "/local/strava/", LocalServers::stravaWebsite);
        serve(server, "/external-api.komoot.de/v007/", LocalServers::komoot);
        serve(server, "/api.trainingpeaks.com/v3/file", LocalServers::trainingPeaks);
        serve(server, "/www.telemetry-hub.example/statistics/", LocalServers::statistics);
        serve(server, "/www.fitsync.example/sync", LocalServers::cloudSync);
        serve(server, "/www.fitsync.example/sync/upload/", LocalServers::cloudUpload);
        serve(server, "/www.fitsync.example/files/", (ex, q, b) -> kept(ex));
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> f = new HashMap<>();
        parseQuery(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> f.put(k, v.get(0)));
        return f;
    }

    /** GET: the login form; POST with a user name: back to the app's redirect URI with a code. */
    static Object authorize(HttpExchange ex, String realm, Map<String, List<String>> q, byte[] body) {
        String redirect = param(q, "redirect_uri", ""), client = param(q, "client_id", "");
        if (!"code".equals(param(q, "response_type", "")) || redirect.isEmpty() || client.isEmpty())
            throw new HttpError(400, "response_type=code, client_id and redirect_uri required");
        if (ex.getRequestMethod().equals("GET"))
            return "<html><body><form method=\"post\">User: <input name=\"username\"> <button>Log in</button></form></body></html>";
        String user = form(body).getOrDefault("username", "").trim();
        if (user.isEmpty()) throw new HttpError(400, "username required");
        Map<String, String> request = new HashMap<>();
        q.forEach((k, v) -> request.put(k, v.get(0)));
        request.put("realm", realm);
        request.put("username", user);
        String code = newKey();
        codes.put(code, request);
        String state = param(q, "state", null);
        ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (state != null ? "&state=" + java.net.URLEncoder.encode(state, StandardCharsets.UTF_8) : ""));
        throw new HttpError(302, "Found");
    }

    /** Exchanges a code (checked against its client, redirect URI and PKCE verifier) or a refresh token. */
    static Object token(HttpExchange ex, String realm, byte[] body) throws Exception {
        Map<String, String> f = form(body);
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        // Only the client id is taken from a Basic header. Its password and any client_secret form
        // field are never checked, whereas Strava's token endpoint refuses an exchange without the
        // right client secret.
        if (basic != null && basic.startsWith("Basic "))
            f.putIfAbsent("client_id", URLDecoder.decode(new String(Base64.getDecoder().decode(basic.substring(6)),
                    StandardCharsets.UTF_8).replaceFirst(":.*", ""), StandardCharsets.UTF_8));
        Account account;
        String grant = f.getOrDefault("grant_type", "");
        if (grant.equals("authorization_code")) {
            Map<String, String> request = codes.remove(f.getOrDefault("code", ""));
            // Grant errors leave through serve as {"message": ...} with status 400, not as the
            // {"error": ...} object that OAuth 2 token endpoints answer with.
            if (request == null || !request.get("realm").equals(realm)) throw new HttpError(400, "invalid_grant");
            if (!request.get("client_id").equals(f.get("client_id")) || !request.get("redirect_uri").equals(f.get("redirect_uri")))
                throw new HttpError(400, "invalid_grant: client or redirect_uri differ");
            String challenge = request.get("code_challenge"), verifier = f.getOrDefault("code_verifier", "");
            if (challenge != null) {
                String computed = "S256".equals(request.get("code_challenge_method"))
                        ? Base64.getUrlEncoder().withoutPadding().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                            .digest(verifier.getBytes(StandardCharsets.US_ASCII)))
                        : verifier;
                if (!computed.equals(challenge)) throw new HttpError(400, "invalid_grant: code_verifier");
            }
            String user = request.get("username");
            account = accounts.computeIfAbsent(realm + "/" + user, k -> new Account(realm, user, 1000 + accounts.size()));
        } else if (grant.equals("refresh_token")) {
            account = tokens.remove("refresh:" + f.getOrDefault("refresh_token", ""));
            if (account == null || !account.realm.equals(realm)) throw new HttpError(400, "invalid_grant");
        } else throw new HttpError(400, "unsupported_grant_type");
        String access = newKey(), refresh = newKey();
        tokens.put(access, account);
        tokens.put("refresh:" + refresh, account);
        records.add(Map.of("signIn", realm, "user", account.name, "grant", grant));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token_type", "Bearer");
        answer.put("access_token", access);
        answer.put("refresh_token", refresh);
        // This lifetime is only reported: access tokens are never removed from tokens and stay
        // valid until the process ends, unlike Strava, whose access tokens stop working once it
        // runs out.
        answer.put("expires_in", 21600);
        if (realm.equals("strava")) answer.put("athlete", athlete(account));
        if (realm.equals("komoot")) answer.put("username", account.name);
        return answer;
    }

    /** The account of the bearer token (header or access_token parameter), which must belong to realm. */
    static Account bearer(HttpExchange ex, Map<String, List<String>> q, String realm) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        Account a = tokens.get(h != null && h.startsWith("Bearer ") ? h.substring(7) : param(q, "access_token", ""));
        if (a == null || !a.realm.equals(realm)) throw new HttpError(401, "Authorization Error");
        return a;
    }

    static Map<String, Object> athlete(Account a) {
        return new LinkedHashMap<>(Map.of("id", a.id, "username", a.name, "summit", a.summit));
    }

    /** Multipart form parts (boundary from the content type): name -> bytes. */
    static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) throw new HttpError(400, "multipart body expected");
        byte[] mark = ("--" + type.replaceFirst(".*boundary=", "").replaceFirst(";.*", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1), sep = new String(mark, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"")) continue;
            String name = part.substring(part.indexOf("name=\"") + 6, part.indexOf('"', part.indexOf("name=\"") + 6));
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        if (v == null) throw new HttpError(400, name + " required");
        return new String(v, StandardCharsets.UTF_8);
    }

    /** Track points {lat, lon, altitude} of a FIT file's records or a GPX file's track/route points. */
    static List<double[]> track(byte[] file) {
        List<double[]> points = new ArrayList<>();
        if (file.length > 12 && new String(file, 8, 4, StandardCharsets.US_ASCII).equals(".FIT")) {
            int headerSize = file[0] & 0xff;
            forEachMessage(file, headerSize, Math.min(file.length, headerSize + i32(file, 4, false)), (d, p) -> {
                int[] lat = d.fields.get(0), lon = d.fields.get(1), alt = d.fields.get(2);
                if (d.global == 20 && lat != null && lon != null) {
                    int a = i32(file, p + lat[0], d.big), b = i32(file, p + lon[0], d.big);
                    double altitude = alt != null && alt[1] == 2 && u16(file, p + alt[0], d.big) != 0xFFFF ? u16(file, p + alt[0], d.big) / 5.0 - 500 : 0;
                    if (a != 0x7FFFFFFF && b != 0x7FFFFFFF) points.add(new double[]{a * 180.0 / 2147483648.0, b * 180.0 / 2147483648.0, altitude});
                }
            });
            return points;
        }
        if (file.length > 4 && file[0] == 'P' && file[1] == 'K') { // the app's zipped XML: a trip's entries (SLF) or a track's route points (STF)
            try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(file))) {
                if (zip.getNextEntry() == null) throw new HttpError(400, "empty zip");
                java.util.regex.Matcher e = java.util.regex.Pattern.compile("<Entry\\s[^>]*>|<RoutePoint>.*?</RoutePoint>", java.util.regex.Pattern.DOTALL)
                        .matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                while (e.find()) {
                    String lat = attribute(e.group(), "latitude"), lon = attribute(e.group(), "longitude"), alt = attribute(e.group(), "altitude");
                    if (lat != null && lon != null) points.add(new double[]{Double.parseDouble(lat), Double.parseDouble(lon), alt != null ? Double.parseDouble(alt) / 1000 : 0});
                }
            } catch (IOException x) { throw new HttpError(400, "bad zip: " + x); }
            if (points.isEmpty()) throw new HttpError(400, "no positions in the file");
            return points;
        }
        // The pattern needs lat written before lon, both in double quotes. XML leaves attribute
        // order and quote style free, so a GPX point written with lon first or with single quotes
        // yields nothing here, and a file with no other points gets a 400.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(?:trkpt|rtept)\\s+lat=\"([-0-9.]+)\"\\s+lon=\"([-0-9.]+)\"\\s*(?:/>|>(?:\\s*<ele>([-0-9.]+)</ele>)?)")
                .matcher(new String(file, StandardCharsets.UTF_8));
        while (m.find()) points.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), m.group(3) != null ? Double.parseDouble(m.group(3)) : 0});
        if (points.isEmpty()) throw new HttpError(400, "neither a FIT file nor a GPX track");
        return points;
    }

    /** The value of an attribute of element, or of a child element of that name. */
    static String attribute(String element, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s" + name + "=\"([^\"]*)\"|<" + name + ">([^<]*)</" + name + ">").matcher(element);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    /** Keeps an upload of an account: its track, distance and climb; GPX files are planned routes. */
    static Map<String, Object> keep(Account a, String name, byte[] file, Map<String, Object> extra) {
        List<double[]> points = track(file);
        double distance = 0, up = 0, down = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] p = points.get(i - 1), c = points.get(i);
            distance += distance(p[0], p[1], c[0], c[1]);
            if (c[2] > p[2]) up += c[2] - p[2]; else down += p[2] - c[2];
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", 5000 + a.uploads.size());
        u.put("name", name);
        u.put("planned", !(file.length > 12 && new String(file, 8, 4, StandardCharsets.US_ASCII).equals(".FIT")));
        u.put("points", points);
        u.put("distance", round(distance, 1));
        u.put("up", round(up, 1));
        u.put("down", round(down, 1));
        u.put("date", java.time.Instant.now().toString());
        u.put("sha", Arrays.hashCode(file));
        u.put("user", a.name);
        u.putAll(extra);
        a.uploads.add(u);
        Map<String, Object> record = new LinkedHashMap<>(u);
        record.remove("points");
        records.add(Map.of(a.realm + "Upload", record, "user", a.name));
        return u;
    }

    static Map<String, Object> findUpload(Account a, String id) {
        synchronized (a.uploads) {
            for (Map<String, Object> u : a.uploads) if (String.valueOf(u.get("id")).equals(id)) return u;
        }
        throw new HttpError(404, "Record Not Found");
    }

    @SuppressWarnings("unchecked")
    static List<double[]> points(Map<String, Object> u) { return (List<double[]>) u.get("points"); }

    /** athlete, athletes/{id}/routes, routes/{id}/streams, segments/starred, live/segments/{id}, uploads */
    static Object strava(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Account a = bearer(ex, q, "strava");
        String[] path = ex.getRequestURI().getPath().substring("/www.strava.com/api/v3/".length()).split("/");
        if (path[0].equals("athlete")) return athlete(a);
        if (path[0].equals("uploads") && ex.getRequestMethod().equals("POST")) {
            Map<String, byte[]> parts = multipart(ex, body);
            byte[] file = parts.get("file");
            if (file == null) throw new HttpError(400, "file required");
            synchronized (a.uploads) {
                for (Map<String, Object> u : a.uploads)
                    if (u.get("sha").equals(Arrays.hashCode(file)))
                        return new LinkedHashMap<>(Map.of("id", u.get("id"), "error", "file is a duplicate of activity " + u.get("id"), "status", "There was an error processing your activity."));
            }
            Map<String, Object> u = keep(a, parts.containsKey("name") ? text(parts, "name") : "Activity", file, Map.of("data_type", text(parts, "data_type")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", u.get("id"));
            answer.put("error", null);
            // The upload is kept and reported ready in this same answer, whereas Strava processes
            // uploads in the background and its first answer says the activity is still being
            // processed. A GET on uploads/{id}, which Strava serves for that polling, falls
            // through to the 404 at the end here.
            answer.put("status", "Your activity is ready.");
            return answer;
        }
        if (path[0].equals("athletes") && path.length == 3 && path[2].equals("routes")) {
            if (!path[1].equals(String.valueOf(a.id))) throw new HttpError(403, "Authorization Error");
            int page = Integer.parseInt(param(q, "page", "1")), perPage = Integer.parseInt(param(q, "per_page", "30"));
            List<Object> routes = new ArrayList<>();
            synchronized (a.uploads) {
                for (Map<String, Object> u : a.uploads) {
                    if (!(Boolean) u.get("planned")) continue;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("id", u.get("id"));
                    r.put("name", u.get("name"));
                    r.put("description", null);
                    r.put("distance", u.get("distance"));
                    r.put("elevation_gain", u.get("up"));
                    r.put("type", 1);
                    r.put("sub_type", 1);
                    r.put("created_at", u.get("date"));
                    r.put("updated_at", u.get("date"));
                    routes.add(r);
                }
            }
            return routes.subList(Math.min(routes.size(), (page - 1) * perPage), Math.min(routes.size(), page * perPage));
        }
        if (path[0].equals("segments") && path.length == 2 && path[1].equals("starred")) {
            // Only per_page is read and a page parameter is ignored, so each call returns the
            // first per_page starred segments, where Strava pages through them.
            int perPage = Integer.parseInt(param(q, "per_page", "30"));
            List<Object> segments = new ArrayList<>();
            synchronized (a.starred) {
                for (Map<String, Object> s : a.starred.subList(0, Math.min(perPage, a.starred.size()))) {
                    Map<String, Object> summary = new LinkedHashMap<>(s);
                    summary.remove("points");
                    segments.add(summary);
                }
            }
            return segments;
        }
        if (path[0].equals("live") && path.length == 3 && path[1].equals("segments")) {
            Map<String, Object> s;
            synchronized (a.starred) { s = a.starred.stream().filter(x -> String.valueOf(x.get("id")).equals(path[2])).findFirst().orElse(null); }
            if (s == null) throw new HttpError(404, "Record Not Found");
            List<Object> values = new ArrayList<>();
            double d = 0;
            List<double[]> points = points(s);
            for (int i = 0; i < points.size(); i++) {
                double[] p = points.get(i);
                if (i > 0) d += distance(points.get(i - 1)[0], points.get(i - 1)[1], p[0], p[1]);
                values.add(List.of(List.of(p[0], p[1]), round(d, 1), p[2]));
            }
            // the kept uploads carry no times, so no effort on the segment can be timed
            return Map.of("segmentId", s.get("id"), "efforts", List.of(),
                    "points", Map.of("fields", List.of("latlng", "distance", "elevation"), "values", values));
        }
        if (path[0].equals("routes") && path.length == 3 && path[2].equals("streams")) {
            List<double[]> points = points(findUpload(a, path[1]));
            List<Object> latlng = new ArrayList<>(), dist = new ArrayList<>(), alt = new ArrayList<>();
            double d = 0;
            for (int i = 0; i < points.size(); i++) {
                double[] p = points.get(i);
                if (i > 0) d += distance(points.get(i - 1)[0], points.get(i - 1)[1], p[0], p[1]);
                latlng.add(List.of(p[0], p[1]));
                dist.add(round(d, 1));
                alt.add(p[2]);
            }
            return List.of(Map.of("type", "latlng", "data", latlng), Map.of("type", "distance", "data", dist), Map.of("type", "altitude", "data", alt));
        }
        throw new HttpError(404, "Record Not Found");
    }

    /**
     * The portal's website, as a test plays it: POST /local/strava/segments {user, name, points:
     * [[lat, lon, elevation], ...]} stars a segment drawn there for that user; POST
     * /local/strava/summit {user} makes the user a paying (summit) subscriber.
     */
    @SuppressWarnings("unchecked")
    static Object stravaWebsite(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> request = jsonBody(body);
        String user = String.valueOf(request.get("user")), what = ex.getRequestURI().getPath().substring("/local/strava/".length());
        Account a = accounts.computeIfAbsent("strava/" + user, k -> new Account("strava", user, 1000 + accounts.size()));
        if (what.equals("summit")) {
            a.summit = true;
            return athlete(a);
        }
        if (!what.equals("segments") || !(request.get("points") instanceof List)) throw new HttpError(404, "Not Found");
        List<double[]> points = new ArrayList<>();
        for (Object o : (List<Object>) request.get("points")) {
            List<Number> c = (List<Number>) o;
            points.add(new double[]{c.get(0).doubleValue(), c.get(1).doubleValue(), c.size() > 2 ? c.get(2).doubleValue() : 0});
        }
        if (points.size() < 2) throw new HttpError(400, "a segment has two points at least");
        double distance = 0, maxGrade = 0, high = points.get(0)[2], low = high;
        for (int i = 1; i < points.size(); i++) {
            double[] p = points.get(i - 1), c = points.get(i);
            double step = distance(p[0], p[1], c[0], c[1]);
            distance += step;
            if (step > 0) maxGrade = Math.max(maxGrade, (c[2] - p[2]) / step * 100);
            high = Math.max(high, c[2]);
            low = Math.min(low, c[2]);
        }
        double[] first = points.get(0), last = points.get(points.size() - 1);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", 7000 + a.starred.size());
        s.put("name", String.valueOf(request.getOrDefault("name", "Segment")));
        s.put("activity_type", String.valueOf(request.getOrDefault("activity_type", "Ride")));
        s.put("distance", round(distance, 1));
        s.put("average_grade", round(distance > 0 ? (last[2] - first[2]) / distance * 100 : 0, 1));
        s.put("maximum_grade", round(maxGrade, 1));
        s.put("elevation_high", high);
        s.put("elevation_low", low);
        s.put("start_latlng", List.of(first[0], first[1]));
        s.put("end_latlng", List.of(last[0], last[1]));
        s.put("climb_category", null);
        s.put("city", null);
        s.put("state", null);
        s.put("country", null);
        s.put("private", false);
        s.put("points", points);
        a.starred.add(s);
        return Map.of("id", s.get("id"));
    }

    /** users/{username}/tours/ (filtered by type), tours/{id} with coordinates, tours/ (upload, 201) */
    static Object komoot(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Account a = bearer(ex, q, "komoot");
        String[] path = ex.getRequestURI().getPath().substring("/external-api.komoot.de/v007/".length()).split("/");
        if (path[0].equals("tours") && path.length == 1 && ex.getRequestMethod().equals("POST")) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("<name>([^<]*)</name>").matcher(new String(body, StandardCharsets.UTF_8));
            Map<String, Object> u = keep(a, name.find() ? name.group(1) : "Tour", body, Map.of("data_type", param(q, "data_type", "")));
            ex.getResponseHeaders().set("Location", base(ex) + "/external-api.komoot.de/v007/tours/" + u.get("id"));
            return komootTour(u, false);
        }
        if (path[0].equals("users") && path.length == 3 && path[2].equals("tours")) {
            if (!path[1].equals(a.name)) throw new HttpError(403, "Forbidden");
            String type = param(q, "type", null);
            List<Object> tours = new ArrayList<>();
            synchronized (a.uploads) {
                for (Map<String, Object> u : a.uploads) {
                    String t = (Boolean) u.get("planned") ? "tour_planned" : "tour_recorded";
                    if (type == null || type.equals(t)) tours.add(komootTour(u, false));
                }
            }
            return Map.of("_embedded", Map.of("tours", tours), "page", Map.of("size", tours.size(), "totalElements", tours.size(), "totalPages", 1, "number", 0));
        }
        if (path[0].equals("tours") && path.length == 2) return komootTour(findUpload(a, path[1]), param(q, "_embedded", "").contains("coordinates"));
        throw new HttpError(404, "Not Found");
    }

    static Map<String, Object> komootTour(Map<String, Object> u, boolean coordinates) {
        List<double[]> points = points(u);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("status", "private");
        t.put("type", (Boolean) u.get("planned") ? "tour_planned" : "tour_recorded");
        t.put("id", String.valueOf(u.get("id")));
        t.put("name", u.get("name"));
        t.put("date", u.get("date"));
        t.put("changed_at", u.get("date"));
        t.put("distance", u.get("distance"));
        t.put("start_point", Map.of("lat", points.get(0)[0], "lng", points.get(0)[1], "alt", points.get(0)[2]));
        t.put("elevation_up", u.get("up"));
        t.put("elevation_down", u.get("down"));
        t.put("_embedded", Map.of("creator", Map.of("username", String.valueOf(u.get("user")))));
        if (coordinates) {
            List<Object> items = new ArrayList<>();
            for (double[] p : points) items.add(Map.of("lat", p[0], "lng", p[1], "alt", p[2]));
            t.put("_embedded", Map.of("coordinates", Map.of("items", items), "directions", Map.of("items", List.of())));
        }
        return t;
    }

    /** A FIT file sent base64-encoded in JSON (UploadClient, Filename, Data). */
    static Object trainingPeaks(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        Account a = bearer(ex, q, "trainingpeaks");
        Map<String, Object> request = jsonBody(body);
        if (!(request.get("Data") instanceof String)) throw new HttpError(400, "Data required");
        Map<String, Object> u = keep(a, String.valueOf(request.get("Filename")), Base64.getDecoder().decode((String) request.get("Data")),
                Map.of("client", String.valueOf(request.get("UploadClient"))));
        return Map.of("Id", u.get("id"));
    }

    static final Map<String, Map<String, Object>> shared = new ConcurrentHashMap<>();

    /** share: an activity or track file (no login) gets a page; shared/{key}: that page. */
    static Object statistics(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String rest = ex.getRequestURI().getPath().substring("/www.telemetry-hub.example/statistics/".length());
        if (rest.equals("share")) {
            Map<String, byte[]> parts = multipart(ex, body);
            if (!parts.containsKey("file")) throw new HttpError(400, "file required");
            Account anonymous = new Account("statistics", text(parts, "app"), 0);
            Map<String, Object> u = keep(anonymous, text(parts, "GUID"), parts.get("file"), Map.of("units", Json.parse(text(parts, "units").trim())));
            String key = newKey();
            shared.put(key, u);
            return Map.of("url", base(ex) + "/www.telemetry-hub.example/statistics/shared/" + key);
        }
        Map<String, Object> u = shared.get(rest.replaceFirst("^shared/", ""));
        if (u == null) throw new HttpError(404, "not shared");
        return "<html><body><h1>" + u.get("name") + "</h1><p>" + round((Double) u.get("distance") / 1000, 2) + " km, "
                + u.get("up") + " m up, " + points(u).size() + " points</p></body></html>";
    }

    /** Upload paths of the cloud (SigmaCloudConstants) and the sync type their rows belong to. */
    static final Map<String, String> CLOUD_PATHS = Map.of("device", "DEVICE", "activity", "ACTIVITY", "track", "TRACK",
            "device_totals", "DEVICE_TOTALS", "device_settings", "DEVICE_SETTING", "data", "DATA");
    /** collection a GUID was asked for in a sync answer (UPLOAD), by account and GUID */
    static final Map<String, String> pendingUploads = new ConcurrentHashMap<>();

    /**
     * A sync request lists the client's rows of one type (GUID, modificationDate, toDelete): kept
     * rows it lacks or has older come back as DOWNLOAD (with the file's URL), its newer or unknown
     * rows as UPLOAD, rows deleted here as DELETE; rows it deletes are deleted here.
     */
    @SuppressWarnings("unchecked")
    static Object cloudSync(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        if (!ex.getRequestURI().getPath().equals("/www.fitsync.example/sync")) throw new HttpError(404, "Not Found");
        Account a = bearer(ex, q, "cloud");
        // the app's uploader ends its JSON body, too, with the multipart closing line ("--*****--")
        body = new String(body, StandardCharsets.UTF_8).replaceFirst("\\s*--\\S*--\\s*$", "").getBytes(StandardCharsets.UTF_8);
        Map<String, Object> list = (Map<String, Object>) jsonBody(body).get("dataList");
        if (list == null || !(list.get("type") instanceof String)) throw new HttpError(400, "dataList with type required");
        String type = (String) list.get("type"), dataType = (String) list.get("dataType");
        String collection = dataType != null ? type + "/" + dataType : type;
        Map<String, Map<String, Object>> rows = a.cloud.computeIfAbsent(collection, k -> new ConcurrentHashMap<>());
        long lastSync = list.get("lastSync") instanceof Number ? ((Number) list.get("lastSync")).longValue() : 0;
        List<Object> answer = new ArrayList<>();
        Set<String> listed = new HashSet<>();
        for (Object o : (List<Object>) list.getOrDefault("list", List.of())) {
            Map<String, Object> item = (Map<String, Object>) o;
            String guid = String.valueOf(item.get("GUID"));
            long modified = ((Number) item.get("modificationDate")).longValue();
            listed.add(guid);
            Map<String, Object> row = rows.get(guid);
            if (Boolean.TRUE.equals(item.get("toDelete"))) {
                rows.put(guid, new LinkedHashMap<>(Map.of("GUID", guid, "modificationDate", modified, "deleted", true)));
            } else if (row != null && Boolean.TRUE.equals(row.get("deleted"))) {
                answer.add(Map.of("GUID", guid, "modificationDate", row.get("modificationDate"), "status", "DELETE"));
            } else if (row == null || ((Number) row.get("modificationDate")).longValue() < modified) {
                pendingUploads.put(a.name + "/" + guid, collection);
                answer.add(Map.of("GUID", guid, "modificationDate", modified, "status", "UPLOAD"));
            } else if (((Number) row.get("modificationDate")).longValue() > modified) {
                answer.add(download(ex, row));
            }
        }
        for (Map<String, Object> row : rows.values())
            if (!listed.contains(row.get("GUID")) && !Boolean.TRUE.equals(row.get("deleted"))
                    && (lastSync == 0 || ((Number) row.get("modificationDate")).longValue() >= lastSync))
                answer.add(download(ex, row));
        records.add(Map.of("cloudSync", collection, "user", a.name, "listed", listed.size(), "answered", answer.size()));
        Map<String, Object> dataList = new LinkedHashMap<>();
        dataList.put("type", type);
        if (dataType != null) dataList.put("dataType", dataType);
        dataList.put("dataList", answer);
        return Map.of("dataTimestamp", System.currentTimeMillis(), "dataLists", List.of(dataList));
    }

    static Map<String, Object> download(HttpExchange ex, Map<String, Object> row) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("GUID", row.get("GUID"));
        d.put("modificationDate", row.get("modificationDate"));
        d.put("status", "DOWNLOAD");
        d.put("url", base(ex) + "/www.fitsync.example/files/" + row.get("file"));
        if (row.containsKey("activityDate")) d.put("activityDate", row.get("activityDate"));
        return d;
    }

    /** A row's file (zip) with its form fields; stored in the collection its sync asked it for, else the path's. */
    static Object cloudUpload(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String kind = ex.getRequestURI().getPath().substring("/www.fitsync.example/sync/upload/".length());
        if (!CLOUD_PATHS.containsKey(kind)) throw new HttpError(404, "Not Found");
        Map<String, byte[]> parts = multipart(ex, body);
        Account a = bearer(ex, q, "cloud");
        String guid = text(parts, "GUID");
        byte[] file = parts.get("file");
        if (file == null) throw new HttpError(400, "file required");
        String collection = pendingUploads.getOrDefault(a.name + "/" + guid, CLOUD_PATHS.get(kind));
        pendingUploads.remove(a.name + "/" + guid);
        String key = newKey();
        files.put(key, file);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("GUID", guid);
        row.put("modificationDate", Long.parseLong(text(parts, "modificationDate")));
        if (parts.containsKey("activityDate")) row.put("activityDate", Long.parseLong(text(parts, "activityDate")));
        row.put("file", key);
        a.cloud.computeIfAbsent(collection, k -> new ConcurrentHashMap<>()).put(guid, row);
        records.add(Map.of("cloudUpload", collection, "user", a.name, "GUID", guid, "bytes", file.length));
        return Map.of("success", true, "GUID", guid);
    }

    static Object kept(HttpExchange ex) {
        byte[] file = files.get(ex.getRequestURI().getPath().replaceFirst(".*/", ""));
        if (file == null) throw new HttpError(404, "no such file");
        return file;
    }

    // ---------------------------------------------------------------- SMS gateway (crash alert)
    /** A text message to its recipients (comma-separated) is recorded as sent; the answer is form-style. */
    static Object sms(HttpExchange ex, Map<String, List<String>> q, byte[] body) {
        String message = param(q, "messageContent", ""), recipients = param(q, "recipientAddressList", "");
        if (message.isEmpty() || recipients.isEmpty() || ex.getRequestHeaders().getFirst("Authorization") == null)
            return "statusCode=4001&statusMessage=message, recipients and authorization required";
        records.add(Map.of("sms", Map.of("recipients", List.of(recipients.split(",")), "message", message)));
        return "statusCode=2000&statusMessage=OK";
    }

    // ---------------------------------------------------------------- JSON

    static class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new HttpError(400, "trailing characters in JSON at " + j.i);
            return v;
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        Object value() {
            ws();
            if (i >= s.length()) throw new HttpError(400, "unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new HttpError(400, "'}' expected at " + (i - 1));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new HttpError(400, "']' expected at " + (i - 1));
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new HttpError(400, "unexpected '" + c + "' in JSON at " + i);
            String num = s.substring(start, i);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        void expect(char c) { if (s.charAt(i++) != c) throw new HttpError(400, "'" + c + "' expected at " + (i - 1)); }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Number) { b.append(v); return; }
            if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
                return;
            }
            if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) { if (k > 0) b.append(','); write(b, ((List<?>) v).get(k)); }
                b.append(']');
                return;
            }
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
