/*
 * Stand-in for the IPTV server (see README). An HTTP server on 127.0.0.1 that answers the app's
 * protocol from a catalogue data file: each POST carries the form field "json", which it decodes
 * with StringXORer and the key, and it answers the request's mode encoded the same way. A GET on
 * /epg?stream_id=N is a channel's guide. A GET on a stream path that it hands out (/live/<id>.ts,
 * /movies/<id>.mp4, /series/<id>/<season>/<episode>.mp4) answers a three-second tone as a PCM WAV,
 * written here in code, whatever the extension; any other path answers 404. An unknown mode or a
 * body that does not decode gets 400. The "active" check always refuses. While a test sets down,
 * every request answers 503.
 *
 * Settings (system properties): lynx.server.port (default: a free port) and lynx.catalogue
 * (default: stubs/server/catalogue.json).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

public final class StandInServer {
    private static String url;
    private static final byte[] TONE = tone(8000, 3);
    /** Set by a test: every request then answers 503, as a server that is down. */
    public static volatile boolean down;

    /** Starts the server once and points the app's lynx.url at it; returns that URL. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            String path = System.getProperty("lynx.catalogue", "stubs/server/catalogue.json");
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("lynx.server.port", 0)), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", exchange -> handle(exchange, catalogue, base));
            server.start();
            url = base + "/api";
            System.setProperty("lynx.url", url);
        }
        return url;
    }

    private static void handle(HttpExchange exchange, JSONObject catalogue, String base) throws IOException {
        int status = 200;
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        try {
            if (down) {
                status = 503;
                body = "down".getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestMethod().equals("POST")) {
                JSONObject request = new JSONObject(StringXORer.decode(formField(exchange.getRequestBody(), "json").getBytes(StandardCharsets.UTF_8), Utils.XORKey));
                body = StringXORer.encode(answer(request, catalogue, base).toString(), Utils.XORKey).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/live/[^/]+\\.ts|/movies/[^/]+\\.mp4|/series/[^/]+/[^/]+/[^/]+\\.mp4")) {
                body = TONE;
            } else if (path.equals("/epg")) {
                String id = exchange.getRequestURI().getQuery().replace("stream_id=", "");
                body = guide(id, catalogue.getJSONObject("guide").optJSONArray(id)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 440 Hz tone: a WAV header, then 16-bit mono PCM samples, little-endian. */
    private static byte[] tone(int rate, int seconds) {
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(wav.capacity() - 8).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * seconds * 2);
        for (int i = 0; i < rate * seconds; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    private static String formField(InputStream body, String name) throws IOException {
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        throw new IllegalArgumentException("no form field " + name);
    }

    private static Object answer(JSONObject request, JSONObject catalogue, String base) throws JSONException {
        String mode = request.getString("mode");
        switch (mode) {
            case "active":
                // The subscription and expiry check: no code is accepted here.
                return new JSONObject().put("code_id", "").put("expire", "").put("user_agent", "")
                        .put("status", "403")
                        .put("osd", "Subscription inactive")
                        .put("message", "This server accepts no activation code.");
            case "live_list":
                JSONArray packages = catalogue.getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++) {
                    JSONObject pkg = packages.getJSONObject(i);
                    JSONArray channels = pkg.getJSONArray("pkg_channels");
                    for (int j = 0; j < channels.length(); j++) {
                        JSONObject channel = channels.getJSONObject(j);
                        String id = channel.getString("stream_id");
                        channel.put("stream_pkg_id", pkg.getString("pkg_id"))
                                .put("stream_epg", base + "/epg?stream_id=" + id)
                                .put("stream_url", base + "/live/" + id + ".ts");
                    }
                }
                return packages;
            case "movies_cat":
                return catalogue.getJSONArray("movie_categories");
            case "series_cat":
                return catalogue.getJSONArray("series_categories");
            case "movies_list":
            case "series_list":
                String kind = mode.equals("movies_list") ? "movies" : "series";
                JSONArray all = catalogue.getJSONArray(kind), listed = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject entry = all.getJSONObject(i);
                    if (request.getString("catid").equals("all") || request.getString("catid").equals(entry.getString("catid"))) {
                        listed.put(new JSONObject(entry.toString()).put("stream_url", base + "/" + kind + "/" + entry.getString("id") + ".mp4"));
                    }
                }
                return listed;
            case "movies_info":
                JSONArray movies = catalogue.getJSONArray("movies"), info = new JSONArray();
                for (int i = 0; i < movies.length(); i++) {
                    JSONObject movie = movies.getJSONObject(i);
                    if (movie.getString("id").equals(request.getString("movie_id"))) {
                        info.put(new JSONObject(movie.toString()).put("stream_display_name", movie.getString("title"))
                                .put("category_id", movie.getString("catid"))
                                .put("movie_image", movie.getString("icon"))
                                .put("stream_icon", movie.getString("icon"))
                                .put("stream_url", base + "/movies/" + movie.getString("id") + ".mp4"));
                    }
                }
                return info;
            case "series_info":
                JSONArray series = catalogue.getJSONArray("series"), episodes = new JSONArray();
                for (int i = 0; i < series.length(); i++) {
                    JSONObject serie = series.getJSONObject(i);
                    if (serie.getString("id").equals(request.getString("series_id"))) {
                        for (int j = 0; j < serie.getJSONArray("episodes").length(); j++) {
                            JSONObject episode = new JSONObject(serie.getJSONArray("episodes").getJSONObject(j).toString());
                            episodes.put(episode.put("stream_url", base + "/series/" + serie.getString("id") + "/"
                                    + episode.getString("season_num") + "/" + episode.getString("episode_num") + ".mp4"));
                        }
                    }
                }
                return episodes;
            default:
                throw new IllegalArgumentException("unknown mode " + mode);
        }
    }

    /** One programme an hour from the current hour, title and description in Base64. */
    private static JSONObject guide(String channel, JSONArray programmes) throws JSONException {
        JSONArray listings = new JSONArray();
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; programmes != null && i < programmes.length(); i++) {
            JSONObject programme = programmes.getJSONObject(i);
            LocalDateTime start = hour.plusHours(i), end = start.plusHours(1);
            listings.put(new JSONObject()
                    .put("id", String.valueOf(i + 1)).put("epg_id", String.valueOf(i + 1))
                    .put("channel_id", channel).put("lang", "fr")
                    .put("title", Base64.getEncoder().encodeToString(programme.getString("title").getBytes(StandardCharsets.UTF_8)))
                    .put("description", Base64.getEncoder().encodeToString(programme.getString("description").getBytes(StandardCharsets.UTF_8)))
                    .put("start", start.toLocalTime().toString()).put("end", end.toLocalTime().toString())
                    .put("start_timestamp", String.valueOf(start.atZone(ZoneId.systemDefault()).toEpochSecond()))
                    .put("stop_timestamp", String.valueOf(end.atZone(ZoneId.systemDefault()).toEpochSecond())));
        }
        return new JSONObject().put("epg_listings", listings);
    }
}
