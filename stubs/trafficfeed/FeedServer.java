/* Stand-in for the traffic feed server (stubs/): answers mobilegeorss2.aspx and mobileroute2.aspx from feed-data.txt. */
package trafficfeed;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FeedServer {
    private static final double EARTH_KM = 6371.0, KM_PER_DEGREE = EARTH_KM * Math.PI / 180.0;
    // No route under MIN_ROUTE_KM; one step per STEP_KM, at most MAX_STEPS; entries near the line.
    private static final double MIN_ROUTE_KM = 0.1, STEP_KM = 5.0, NEAR_ROUTE_KM = 20.0;
    private static final int MAX_STEPS = 4;

    // Data file columns: type, then the feed's tags in order, without the computed ones.
    private static final int TYPE = 0, LATLON = 9, FIELDS = 12;
    private static final String[] TAGS = {"title", "id", "priority", "message", "messageenh", "reportedon",
        "updatedon", "primary", "secondary", "primarylatlon", "secondarylatlon", "point", "line", "category"};
    private static final String[] ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};

    private final HttpServer mServer;
    private final List<String[]> mEntries;

    private FeedServer() throws IOException {
        mEntries = load();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static FeedServer start() throws IOException {
        FeedServer feed = new FeedServer();
        feed.mServer.start();
        return feed;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().getPort());
    }

    private static List<String[]> load() throws IOException {
        List<String[]> entries = new ArrayList<>();
        try (InputStream in = FeedServer.class.getResourceAsStream("feed-data.txt")) {
            if (in == null) {
                throw new IOException("feed-data.txt not found");
            }
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                String[] fields = line.split("\t", -1);
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (fields.length != FIELDS || parsePoint(fields[LATLON]) == null) {
                    throw new IOException("Bad feed-data.txt line: " + line);
                }
                entries.add(fields);
            }
        }
        return entries;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Headers headers = exchange.getRequestHeaders();
            String type = headers.getFirst("t");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed>\n");
            if (path != null && path.endsWith("mobilegeorss2.aspx")) {
                for (String[] e : mEntries) {
                    if (e[TYPE].equals(type)) {
                        appendDataEntry(xml, e);
                    }
                }
            } else if (path != null && path.endsWith("mobileroute2.aspx")) {
                appendRoute(xml, type, point(headers.getFirst("fromlat"), headers.getFirst("fromlon")),
                        point(headers.getFirst("tolat"), headers.getFirst("tolon")));
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = xml.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Route entries R1..Rn along the straight line, then the data entries of the asked type whose
     * primary point is within NEAR_ROUTE_KM of it. Nothing without two valid, distinct points.
     */
    private void appendRoute(StringBuilder xml, String type, double[] from, double[] to) {
        if (from == null || to == null || distanceKm(from, to) < MIN_ROUTE_KM) {
            return;
        }
        double km = distanceKm(from, to);
        int steps = Math.min(MAX_STEPS, (int) Math.ceil(km / STEP_KM));
        String miles = String.format(Locale.ROOT, "%.1f", km / steps * 0.621371);
        for (int i = 1; i <= steps; i++) {
            String start = format(between(from, to, (i - 1) / (double) steps));
            String end = format(between(from, to, i / (double) steps));
            String step = "Step " + i + " of " + steps;
            String rest = " for " + miles + " miles towards " + end;
            appendEntry(xml, step, "R" + i, "Route", "Continue" + rest, step + ": from " + start + ", continue" + rest,
                    "", "", "", "", start, "", start.replace(',', ' '), start + " " + end, "Route");
        }
        for (String[] e : mEntries) {
            if (e[TYPE].equals(type) && distanceToLineKm(parsePoint(e[LATLON]), from, to) <= NEAR_ROUTE_KM) {
                appendDataEntry(xml, e);
            }
        }
    }

    private static void appendDataEntry(StringBuilder xml, String[] e) {
        appendEntry(xml, e[1], e[2], e[3], e[4], e[5], e[6], e[7], e[8], "", e[LATLON], "",
                e[LATLON].replace(',', ' '), e[10], e[11]);
    }

    // One entry; the values come in the order of TAGS.
    private static void appendEntry(StringBuilder xml, String... values) {
        xml.append("<entry>");
        for (int i = 0; i < TAGS.length; i++) {
            xml.append('<').append(TAGS[i]).append('>');
            for (char c : values[i].toCharArray()) {
                int k = "&<>\"'".indexOf(c);
                xml.append(k < 0 ? String.valueOf(c) : ENTITIES[k]);
            }
            xml.append("</").append(TAGS[i]).append('>');
        }
        xml.append("</entry>\n");
    }

    private static double[] parsePoint(String latLon) {
        String[] parts = latLon.split(",");
        return parts.length == 2 ? point(parts[0], parts[1]) : null;
    }

    // A lat,lon pair, or null when either is missing, not a number or out of range.
    private static double[] point(String lat, String lon) {
        try {
            double la = Double.parseDouble(lat.trim());
            double lo = Double.parseDouble(lon.trim());
            return Math.abs(la) <= 90 && Math.abs(lo) <= 180 ? new double[] {la, lo} : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static String format(double[] p) {
        return String.format(Locale.ROOT, "%.5f,%.5f", p[0], p[1]);
    }

    private static double[] between(double[] a, double[] b, double f) {
        return new double[] {a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f};
    }

    /** Great-circle (haversine) distance. */
    private static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Distance from p to the segment a-b, on a flat projection around p's latitude. */
    private static double distanceToLineKm(double[] p, double[] a, double[] b) {
        double scale = Math.cos(Math.toRadians(p[0]));
        double ax = (a[1] - p[1]) * scale, ay = a[0] - p[0];
        double bx = (b[1] - p[1]) * scale, by = b[0] - p[0];
        double dx = bx - ax, dy = by - ay;
        double t = Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
        return Math.hypot(ax + t * dx, ay + t * dy) * KM_PER_DEGREE;
    }
}
