/**
 * Stand-in for the news/weather feed server (the RSS feeds and weather_report.php) and the wave
 * forecast server (ResponeChart.php, ResponeOffline.php), for running and testing the app on this
 * machine. It listens on 127.0.0.1 and answers from data files read from the class path under
 * /stubs/: feeds/NAME.xml (one RSS feed each), weather.tsv (latest report per station) and
 * forecast.tsv (8 forecast steps per grid cell).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static final List<String> FEEDS =
            Arrays.asList("warning", "stormtrack", "risknetwork", "hotissue", "earthquake");
    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    /** Per step in forecast.tsv: height, period, wave direction, wind direction, wind speed. */
    private static final String[] KEYS =
            {"WAM_WAVEHGT", "WAM_P_PERIO", "WAM_WAVEDIR", "WAM_WINDDIR", "WAM_WINDSPD"};
    private static final int STEPS = 8;

    private final HttpServer server;
    /** Station number -> {station, title, pubDate, description}. */
    private final Map<String, String[]> reports = new HashMap<>();
    /** Cell "x,y" (as numbers, so "072" and "72" are the same) -> STEPS * KEYS.length values. */
    private final Map<String, double[]> forecast = new HashMap<>();

    /** The JSON body of ResponeOffline.php: list1[i], list2[i] name one cell x, y. */
    private static class OfflineRequest {
        List<String> list1;
        List<String> list2;
    }

    private StubServer(int port) throws IOException {
        for (String[] row : readTsv("weather.tsv")) {
            reports.put(row[0], row);
        }
        for (String[] row : readTsv("forecast.tsv")) {
            double[] values = new double[STEPS * KEYS.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Double.parseDouble(row[i + 2]);
            }
            forecast.put(cell(row[0], row[1]), values);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port, or on any free port for 0. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String method = exchange.getRequestMethod();
            String feed = path.endsWith(".php") ? path.substring(0, path.length() - 4) : "";
            if (method.equals("GET") && FEEDS.contains(feed)) {
                send(exchange, 200, XML, resource("feeds/" + feed + ".xml"));
            } else if (method.equals("GET") && path.equals("weather_report.php")) {
                String station = form(exchange.getRequestURI().getRawQuery()).get("StationNumber");
                send(exchange, 200, XML, weatherRss(station));
            } else if (method.equals("POST") && path.equals("ResponeChart.php")) {
                Map<String, String> fields = form(body(exchange));
                String steps = steps(fields.get("x"), fields.get("y"));
                send(exchange, 200, JSON, "{\"tmd\":" + (steps == null ? "[{\"success\":0}]" : steps) + "}");
            } else if (method.equals("POST") && path.equals("ResponeOffline.php")) {
                send(exchange, 200, JSON, offline(new Gson().fromJson(body(exchange), OfflineRequest.class)));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    /** One RSS channel with the station's report as its only item, or with no item. */
    private String weatherRss(String station) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n");
        xml.append("<title>รายงานสภาพอากาศ กรมอุตุนิยมวิทยา</title>\n");
        String[] report = station == null ? null : reports.get(station);
        if (report != null) {
            xml.append("<item>\n<title>").append(escape(report[1])).append("</title>\n")
                    .append("<link>https://www.tmd.go.th/weather/").append(escape(report[0])).append("</link>\n")
                    .append("<description>").append(escape(report[3])).append("</description>\n")
                    .append("<pubDate>").append(escape(report[2])).append("</pubDate>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** {"index":[{"tmd":[...]}, ...]}, one entry per requested cell, "[]" for a cell without data. */
    private String offline(OfflineRequest request) {
        StringBuilder json = new StringBuilder("{\"index\":[");
        for (int i = 0; i < request.list1.size(); i++) {
            String steps = steps(request.list1.get(i), request.list2.get(i));
            json.append(i > 0 ? "," : "").append("{\"tmd\":").append(steps == null ? "[]" : steps).append("}");
        }
        return json.append("]}").toString();
    }

    /** The cell's 8 steps as a JSON array dated today in Bangkok, or null when it has no data. */
    private String steps(String x, String y) {
        double[] values = x == null || y == null ? null : forecast.get(cell(x, y));
        if (values == null) {
            return null;
        }
        String date = LocalDate.now(ZoneId.of("Asia/Bangkok")).format(DateTimeFormatter.ofPattern("yyMMdd"));
        StringBuilder json = new StringBuilder("[");
        for (int step = 0; step < STEPS; step++) {
            json.append(step > 0 ? "," : "").append("{\"success\":1,\"date\":\"").append(date).append("\"");
            for (int k = 0; k < KEYS.length; k++) {
                json.append(",\"").append(KEYS[k]).append("\":").append(values[step * KEYS.length + k]);
            }
            json.append("}");
        }
        return json.append("]").toString();
    }

    private static String cell(String x, String y) {
        try {
            return Integer.parseInt(x.trim()) + "," + Integer.parseInt(y.trim());
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource /stubs/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Tab-separated rows of a data file, skipping blank lines and "#" comments. */
    private static List<String[]> readTsv(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : resource(name).split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.replace("\r", "").split("\t"));
            }
        }
        return rows;
    }
}
