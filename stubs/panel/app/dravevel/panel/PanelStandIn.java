// A stand-in for the IPTV panel the app talks to, answering from a catalogue data file (JSON).
package app.dravevel.panel;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PanelStandIn {
    private static final DateTimeFormatter SQL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss '+0000'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter SHIFT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    private static final String JSON = "application/json";
    private static final String XML = "text/xml; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
    private static final Reply NOT_FOUND = new Reply(404, TEXT, "Not found\n");
    private static final List<String> SERIES_FIELDS = List.of("name", "cover", "plot", "cast", "director", "genre",
            "releaseDate", "last_modified", "rating", "rating_5based", "backdrop_path", "youtube_trailer",
            "episode_run_time", "category_id");

    private final ServerSocket socket;
    private final Map<String, Object> cat;

    private record Reply(int code, String type, String body) {}

    /** One programme with its times resolved against the current hour. */
    private record Programme(long start, long stop, String title, String desc) {}

    private PanelStandIn(ServerSocket socket, Map<String, Object> cat) {
        this.socket = socket;
        this.cat = cat;
    }

    public static PanelStandIn start(int port, Path catalogue) {
        try {
            Map<String, Object> cat = obj(Json.parse(Files.readString(catalogue)));
            PanelStandIn panel = new PanelStandIn(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), cat);
            new Thread(panel::acceptLoop, "panel-stand-in").start();
            return panel;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalogue = Path.of(args.length > 1 ? args[1] : "stubs/panel/catalogue.json");
        System.out.println(start(port, catalogue).baseUrl());
    }

    // ---- HTTP ----
    // A minimal HTTP/1.1 server, one request per connection. The JDK's com.sun.net.httpserver reads the
    // request target "//xmltv.php" (which the app sends) as a host name and cannot route it.

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "panel-stand-in-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // stop() closed the socket, which ends the loop; any other failed accept is skipped
            }
        }
    }

    private void serve(Socket client) {
        try (client) {
            client.setSoTimeout(10_000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] request = line(in).split(" ");
            if (request.length != 3) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Reply reply;
            try {
                String target = request[1];
                int q = target.indexOf('?');
                String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
                        StandardCharsets.UTF_8).replaceFirst("^/+", "/");
                Map<String, String> params = new HashMap<>();
                form(q < 0 ? null : target.substring(q + 1), params);
                form(new String(body, StandardCharsets.UTF_8), params); // form fields win over the query string
                reply = route(path, params);
            } catch (RuntimeException e) {
                reply = new Reply(400, TEXT, "Bad request\n");
            }
            byte[] out = reply.body().getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + reply.code() + " " + reason(reply.code()) + "\r\nContent-Type: " + reply.type()
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            OutputStream os = client.getOutputStream();
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!request[0].equals("HEAD")) os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or did not speak HTTP: nothing to answer
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    private static String reason(int code) {
        return code == 200 ? "OK" : code == 400 ? "Bad Request" : code == 401 ? "Unauthorized" : code == 403 ? "Forbidden" : "Not Found";
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply route(String path, Map<String, String> q) {
        Map<String, Object> user = user(q.get("username"), q.get("password"));
        switch (path) {
            case "/player_api.php":
                return user == null ? json(denied()) : player(user, q);
            case "/panel_api.php":
                return json(user == null ? denied() : panel(user));
            case "/xmltv.php":
                return user == null ? new Reply(401, XML, XML_HEAD + "<tv/>\n") : new Reply(200, XML, xmltv());
            case "/webService/index.php":
                return "userMACAuth".equals(q.get("task")) ? json(macAuth(q.get("macAddress"))) : NOT_FOUND;
            default:
                return stream(path.split("/"));
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, JSON, Json.write(o));
    }

    private static Map<String, Object> denied() {
        return m("user_info", m("auth", 0));
    }

    // ---- player_api.php / panel_api.php ----

    private Reply player(Map<String, Object> user, Map<String, String> q) {
        String action = q.get("action");
        if (action == null || action.isEmpty()) return json(m("user_info", userInfo(user), "server_info", serverInfo()));
        switch (action) {
            case "get_series_categories": return json(categories("series_categories"));
            case "get_series": return json(seriesList(q.get("category_id")));
            case "get_series_info": return json(seriesInfo(q.get("series_id")));
            case "get_vod_info": return json(vodInfo(q.get("vod_id")));
            case "get_short_epg": return json(shortEpg(q.get("stream_id"), q.get("limit")));
            case "get_simple_data_table": return json(dataTable(q.get("stream_id")));
            default: return NOT_FOUND;
        }
    }

    private Map<String, Object> user(String username, String password) {
        for (Map<String, Object> u : list("users")) {
            if (u.get("username").equals(username) && u.get("password").equals(password)) return u;
        }
        return null;
    }

    private static Map<String, Object> userInfo(Map<String, Object> u) {
        return m("username", u.get("username"), "password", u.get("password"), "message", "Welcome", "auth", 1,
                "status", u.get("status"), "exp_date", u.get("exp_date"), "is_trial", "0", "active_cons", "0",
                "created_at", u.get("created_at"), "max_connections", "1", "allowed_output_formats", List.of("ts"));
    }

    private Map<String, Object> serverInfo() {
        Instant now = Instant.now();
        return m("url", "127.0.0.1", "port", String.valueOf(port()), "https_port", "", "server_protocol", "http",
                "timezone", "UTC", "timestamp_now", now.getEpochSecond(), "time_now", SQL_TIME.format(now));
    }

    private List<Object> categories(String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list(key)) {
            out.add(m("category_id", str(c.get("category_id")), "category_name", c.get("category_name"), "parent_id", 0));
        }
        return out;
    }

    private Map<String, Object> panel(Map<String, Object> user) {
        Map<String, Object> channels = new LinkedHashMap<>();
        for (Map<String, Object> c : list("live")) {
            channels.put(str(c.get("stream_id")), available(c, true));
        }
        for (Map<String, Object> mv : list("movies")) {
            channels.put(str(mv.get("stream_id")), available(mv, false));
        }
        return m("user_info", userInfo(user), "server_info", serverInfo(),
                "categories", m("live", categories("live_categories"), "movie", categories("movie_categories"),
                        "series", categories("series_categories")),
                "available_channels", channels);
    }

    private Map<String, Object> available(Map<String, Object> c, boolean live) {
        Map<String, Object> category = find(list(live ? "live_categories" : "movie_categories"), "category_id", str(c.get("category_id")));
        return m("num", c.get("num"), "name", c.get("name"), "stream_type", live ? "live" : "movie", "stream_id", c.get("stream_id"),
                "stream_icon", c.get("stream_icon"), "epg_channel_id", live ? c.get("epg_channel_id") : null,
                "added", c.get("added"), "category_id", c.get("category_id"),
                "category_name", category == null ? null : category.get("category_name"), "custom_sid", "",
                "tv_archive", live ? c.get("tv_archive") : 0, "direct_source", "",
                "tv_archive_duration", live ? c.get("tv_archive_duration") : 0, "container_extension", live ? null : c.get("container_extension"),
                "series_no", null, "live", live ? "1" : "0");
    }

    // ---- series and movies ----

    private Map<String, Object> seriesFields(Map<String, Object> s) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : SERIES_FIELDS) {
            switch (k) {
                case "rating_5based": o.put(k, Math.round(Double.parseDouble(str(s.get("rating"))) * 5) / 10.0); break;
                case "backdrop_path": o.put(k, List.of()); break;
                default: o.put(k, s.get(k));
            }
        }
        return o;
    }

    private List<Object> seriesList(String categoryId) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = list("series");
        for (int i = 0; i < all.size(); i++) {
            Map<String, Object> s = all.get(i);
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(str(s.get("category_id")))) continue;
            Map<String, Object> o = m("num", i + 1, "series_id", s.get("series_id"));
            o.putAll(seriesFields(s));
            out.add(o);
        }
        return out;
    }

    private Map<String, Object> seriesInfo(String seriesId) {
        Map<String, Object> s = find(list("series"), "series_id", seriesId);
        if (s == null) return m("seasons", List.of(), "info", List.of(), "episodes", List.of());
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Map<String, Object> season : maps(s.get("seasons"))) {
            Object n = season.get("season");
            List<Object> eps = new ArrayList<>();
            for (Map<String, Object> e : maps(season.get("episodes"))) {
                eps.add(m("id", str(e.get("id")), "episode_num", e.get("episode_num"), "title", e.get("title"),
                        "container_extension", e.get("container_extension"), "info", e.get("info"), "custom_sid", "",
                        "added", s.get("last_modified"), "season", n, "direct_source", ""));
            }
            seasons.add(m("season_number", n, "name", "Season " + n, "episode_count", eps.size(), "cover", s.get("cover")));
            episodes.put(str(n), eps);
        }
        return m("seasons", seasons, "info", seriesFields(s), "episodes", episodes);
    }

    private Map<String, Object> vodInfo(String vodId) {
        Map<String, Object> mv = find(list("movies"), "stream_id", vodId);
        if (mv == null) return m("info", List.of(), "movie_data", List.of());
        Map<String, Object> info = new LinkedHashMap<>(obj(mv.get("info")));
        info.put("name", mv.get("name"));
        return m("info", info, "movie_data", m("stream_id", mv.get("stream_id"), "name", mv.get("name"),
                "added", mv.get("added"), "category_id", mv.get("category_id"),
                "container_extension", mv.get("container_extension")));
    }

    private Map<String, Object> episode(String id) {
        for (Map<String, Object> s : list("series")) {
            for (Map<String, Object> season : maps(s.get("seasons"))) {
                Map<String, Object> e = find(maps(season.get("episodes")), "id", id);
                if (e != null) return e;
            }
        }
        return null;
    }

    // ---- EPG ----

    /** The programmes of an EPG channel, sorted, with start_hour counted from the current hour. */
    private List<Programme> programmes(String epgId, long now) {
        long hour = now - Math.floorMod(now, 3600);
        List<Programme> out = new ArrayList<>();
        for (Map<String, Object> p : maps(obj(cat.get("programmes")).getOrDefault(epgId, List.of()))) {
            long start = hour + Math.round(num(p.get("start_hour")) * 3600);
            out.add(new Programme(start, start + Math.round(num(p.get("duration_min")) * 60),
                    str(p.get("title")), str(p.get("desc"))));
        }
        out.sort(Comparator.comparingLong(Programme::start));
        return out;
    }

    private static Map<String, Object> listing(Map<String, Object> channel, Programme p, int index) {
        return m("id", String.valueOf((long) num(channel.get("stream_id")) * 1000 + index), "epg_id", "1",
                "title", b64(p.title()), "lang", "en", "start", SQL_TIME.format(Instant.ofEpochSecond(p.start())),
                "end", SQL_TIME.format(Instant.ofEpochSecond(p.stop())), "description", b64(p.desc()),
                "channel_id", channel.get("epg_channel_id"), "start_timestamp", String.valueOf(p.start()),
                "stop_timestamp", String.valueOf(p.stop()));
    }

    private Map<String, Object> shortEpg(String streamId, String limit) {
        Map<String, Object> ch = find(list("live"), "stream_id", streamId);
        List<Object> out = new ArrayList<>();
        if (ch != null) {
            long now = Instant.now().getEpochSecond();
            int max = limit == null || limit.isEmpty() ? 4 : Integer.parseInt(limit);
            List<Programme> progs = programmes(str(ch.get("epg_channel_id")), now);
            for (int i = 0; i < progs.size() && out.size() < max; i++) {
                if (progs.get(i).stop() > now) out.add(listing(ch, progs.get(i), i));
            }
        }
        return m("epg_listings", out);
    }

    /** Archive channels only: programmes started within the archive window up to the current one. */
    private Map<String, Object> dataTable(String streamId) {
        Map<String, Object> ch = find(list("live"), "stream_id", streamId);
        List<Object> out = new ArrayList<>();
        if (ch != null && num(ch.get("tv_archive")) == 1) {
            long now = Instant.now().getEpochSecond();
            long from = now - Math.round(num(ch.get("tv_archive_duration")) * 86400);
            List<Programme> progs = programmes(str(ch.get("epg_channel_id")), now);
            for (int i = 0; i < progs.size(); i++) {
                Programme p = progs.get(i);
                if (p.start() < from || p.start() > now) continue;
                Map<String, Object> o = listing(ch, p, i);
                o.put("now_playing", p.stop() > now ? 1 : 0);
                o.put("has_archive", p.stop() <= now ? 1 : 0);
                out.add(o);
            }
        }
        return m("epg_listings", out);
    }

    private String xmltv() {
        long now = Instant.now().getEpochSecond();
        StringBuilder x = new StringBuilder(XML_HEAD).append("<tv generator-info-name=\"panel stand-in\">\n");
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> c : list("live")) {
            String id = str(c.get("epg_channel_id"));
            if (id.isEmpty() || !ids.add(id)) continue;
            x.append("  <channel id=\"").append(esc(id)).append("\"><display-name>").append(esc(str(c.get("name"))))
                    .append("</display-name><icon src=\"").append(esc(str(c.get("stream_icon")))).append("\"/></channel>\n");
        }
        for (String id : ids) {
            for (Programme p : programmes(id, now)) {
                x.append("  <programme start=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(p.start())))
                        .append("\" stop=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(p.stop())))
                        .append("\" channel=\"").append(esc(id)).append("\"><title>").append(esc(p.title()))
                        .append("</title><desc>").append(esc(p.desc())).append("</desc></programme>\n");
            }
        }
        return x.append("</tv>\n").toString();
    }

    // ---- MAC login ----

    private Map<String, Object> macAuth(String mac) {
        Map<String, Object> entry = null;
        for (Map<String, Object> e : list("macs")) {
            if (str(e.get("mac")).equalsIgnoreCase(mac)) entry = e;
        }
        if (entry == null) return m("response", m("status", "failed", "message", "MAC address not found"));
        Map<String, Object> u = find(list("users"), "username", str(entry.get("username")));
        Map<String, Object> data = m("username", u.get("username"), "password", u.get("password"));
        return m("response", Boolean.TRUE.equals(entry.get("registered"))
                ? m("status", "failed", "message", "MAC address already exists", "data", data)
                : m("status", "success", "message", "MAC address registered", "data", data));
    }

    // ---- stream paths ----

    /** segments of "/kind/user/pass/.../id.ext"; segment 0 is the empty string before the first slash. */
    private Reply stream(String[] s) {
        if (s.length < 2) return NOT_FOUND;
        String kind = s[1];
        int expected = kind.equals("timeshift") ? 7 : 5;
        if (s.length != expected || !Set.of("live", "movie", "series", "timeshift").contains(kind)) return NOT_FOUND;
        if (user(s[2], s[3]) == null) return new Reply(403, TEXT, "Bad credentials\n");
        String file = s[expected - 1];
        int dot = file.lastIndexOf('.');
        if (dot < 0) return NOT_FOUND;
        String id = file.substring(0, dot);
        String ext = file.substring(dot + 1);
        Map<String, Object> item;
        Object length = null;
        switch (kind) {
            case "live":
                item = ext.equals("ts") ? find(list("live"), "stream_id", id) : null;
                length = 0;
                break;
            case "movie":
                item = find(list("movies"), "stream_id", id);
                break;
            case "series":
                item = episode(id);
                break;
            default:
                item = ext.equals("ts") ? find(list("live"), "stream_id", id) : null;
                long minutes = catchupMinutes(item, s[4], s[5]);
                if (minutes <= 0) item = null;
                length = minutes * 60000;
        }
        boolean vod = kind.equals("movie") || kind.equals("series");
        if (item == null || vod && !ext.equals(item.get("container_extension"))) return new Reply(404, TEXT, "Unknown stream\n");
        Map<String, Object> st = obj(item.get("stream"));
        // Stream paths answer with a small JSON description (length, audio and subtitle lists)
        // instead of media bytes, unlike a real panel, which serves the stream itself at these
        // paths.
        return json(m("length", length != null ? length : st.get("length"),
                "audio", st.getOrDefault("audio", List.of()), "subtitles", st.getOrDefault("subtitles", List.of())));
    }

    /** The catch-up duration in minutes, or 0 unless the channel has archive and the start is in its window. */
    private static long catchupMinutes(Map<String, Object> channel, String minutes, String start) {
        if (channel == null || num(channel.get("tv_archive")) != 1) return 0;
        try {
            long min = Long.parseLong(minutes);
            long from = LocalDateTime.parse(start, SHIFT_TIME).toEpochSecond(ZoneOffset.UTC);
            long now = Instant.now().getEpochSecond();
            boolean inWindow = from < now && from >= now - Math.round(num(channel.get("tv_archive_duration")) * 86400);
            return inWindow ? min : 0;
        } catch (NumberFormatException | DateTimeParseException e) {
            return 0;
        }
    }

    // ---- small helpers ----

    private List<Map<String, Object>> list(String key) {
        return maps(cat.get(key));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) {
        return o == null ? List.of() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            if (str(item.get(key)).equals(value)) return item;
        }
        return null;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Text of a catalogue value; whole numbers without a decimal point, null as "". */
    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : o.toString();
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    // ---- JSON ----

    /** A tiny JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.space();
            if (j.i != text.length()) throw j.error("trailing text");
            return v;
        }

        private Object value() {
            space();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') return object();
            if (c == '[') return array();
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            return number();
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            i++;
            space();
            if (eat('}')) return map;
            do {
                space();
                String key = string();
                space();
                expect(':');
                map.put(key, value());
                space();
            } while (eat(','));
            expect('}');
            return map;
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            i++;
            space();
            if (eat(']')) return list;
            do {
                list.add(value());
                space();
            } while (eat(','));
            expect(']');
            return list;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private Number number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            if (t.isEmpty()) throw error("unexpected character");
            return t.matches("-?\\d+") ? (Number) Long.valueOf(t) : Double.valueOf(t);
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) throw error("expected '" + c + "'");
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON " + what + " at " + i);
        }

        /** Writes compact JSON; characters outside printable ASCII are escaped, so any charset reads it. */
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                quote((String) v, b);
            } else {
                b.append(v); // Number, Boolean or null
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
