// Stand-in for the Tenor API (api.tenor.co /v1 search, trending, gifs, suggest) and its media host, served locally from stubs/tenor.
package tenor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a catalogue read from dataDir/catalogue.txt (lines "id|title|tag,tag|file.gif", '#'
 * starts a comment) with the GIF files in dataDir/gifs. A "name-tiny.gif" beside "name.gif" is the
 * tinygif, else the gif itself is.
 */
public class TenorServer {
    /**
     * Fixed page size: the limit parameter the real API accepts is never read, so a page holds at
     * most 8 results.
     */
    private static final int PAGE = 8;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Entry> entries = new ArrayList<>();

    private static class Entry {
        String id;
        String title;
        List<String> tags;
        File gif;
        File tiny;
    }

    private static class BadRequest extends Exception {
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private TenorServer(File dataDir) throws IOException {
        File gifs = new File(dataDir, "gifs");
        for (String line : Files.readAllLines(new File(dataDir, "catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Entry e = new Entry();
            e.id = f[0].trim();
            e.title = f[1].trim();
            e.tags = Arrays.asList(f[2].trim().split("\\s*,\\s*"));
            e.gif = new File(gifs, f[3].trim());
            File tiny = new File(gifs, f[3].trim().replaceFirst("\\.gif$", "-tiny.gif"));
            e.tiny = tiny.isFile() ? tiny : e.gif;
            entries.add(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tenor-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static TenorServer start(File dataDir) throws IOException {
        TenorServer s = new TenorServer(dataDir);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        TenorServer s = start(new File(args.length > 0 ? args[0] : "stubs/tenor"));
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                boolean tiny = name.endsWith("-tiny.gif");
                String id = name.replaceFirst(tiny ? "-tiny\\.gif$" : "\\.gif$", "");
                Entry e = find(id);
                if (e == null || !name.endsWith(".gif")) {
                    throw new BadRequest(404, "no such media: " + name);
                }
                ex.getResponseHeaders().set("Content-Type", "image/gif");
                send(ex, 200, Files.readAllBytes((tiny ? e.tiny : e.gif).toPath()));
                return;
            }
            String json;
            // Only tag and pos are read; the key the real API requires is ignored, so requests
            // without one still succeed.
            if (path.equals("/v1/search")) {
                String[] words = required(q, "tag").trim().toLowerCase(Locale.ROOT).split("\\s+");
                List<Entry> found = new ArrayList<>();
                for (Entry e : entries) {
                    boolean all = !words[0].isEmpty();
                    for (String w : words) {
                        all &= matches(e, w);
                    }
                    if (all) {
                        found.add(e);
                    }
                }
                json = page(found, q.get("pos"));
            } else if (path.equals("/v1/trending")) {
                json = page(entries, q.get("pos"));
            } else if (path.equals("/v1/gifs")) {
                List<Entry> found = new ArrayList<>();
                for (String id : required(q, "ids").split(",")) {
                    Entry e = find(id.trim());
                    if (e != null) {
                        found.add(e);
                    }
                }
                json = results(found, "");
            } else if (path.equals("/v1/suggest")) {
                String t = required(q, "tag").toLowerCase(Locale.ROOT);
                Set<String> tags = new LinkedHashSet<>();
                for (Entry e : entries) {
                    for (String tag : e.tags) {
                        if (tags.size() < 10 && tag.toLowerCase(Locale.ROOT).contains(t)) {
                            tags.add(tag);
                        }
                    }
                }
                StringBuilder sb = new StringBuilder("{\"results\":[");
                for (String tag : tags) {
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(str(tag));
                }
                json = sb.append("]}").toString();
            } else {
                throw new BadRequest(404, "no such path: " + path);
            }
            sendJson(ex, 200, json);
        } catch (BadRequest e) {
            sendJson(ex, e.code, "{\"error\":" + str(e.getMessage()) + "}");
        } catch (RuntimeException e) {
            sendJson(ex, 500, "{\"error\":" + str(String.valueOf(e)) + "}");
        }
    }

    private static boolean matches(Entry e, String word) {
        if (e.title.toLowerCase(Locale.ROOT).contains(word)) {
            return true;
        }
        for (String tag : e.tags) {
            if (tag.toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private Entry find(String id) {
        for (Entry e : entries) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Here pos is a numeric offset and next the following one: with 19 matches, no pos gives
     * entries 0 to 7 and next "8", pos 16 gives 16 to 18 and next "", while the real API only
     * promises an opaque token.
     */
    private String page(List<Entry> found, String pos) throws BadRequest {
        int from;
        try {
            from = pos == null || pos.isEmpty() ? 0 : Integer.parseInt(pos);
        } catch (NumberFormatException e) {
            throw new BadRequest(400, "bad pos: " + pos);
        }
        if (from < 0) {
            throw new BadRequest(400, "bad pos: " + pos);
        }
        int to = Math.min(found.size(), from + PAGE);
        List<Entry> slice = from < to ? found.subList(from, to) : new ArrayList<Entry>();
        return results(slice, to < found.size() ? String.valueOf(to) : "");
    }

    private String results(List<Entry> list, String next) {
        String base = baseUrl();
        StringBuilder sb = new StringBuilder("{\"results\":[");
        for (int i = 0; i < list.size(); i++) {
            Entry e = list.get(i);
            List<String> head = e.tags.subList(0, Math.min(2, e.tags.size()));
            // itemurl points back at this server's /view/ path, which handle answers with a 404,
            // where the real API gives a page on the Tenor site.
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(str(e.id))
                    .append(",\"itemurl\":").append(str(base + "/view/" + String.join("-", head) + "-gif-" + e.id))
                    .append(",\"title\":").append(str(e.title)).append(",\"tags\":[");
            for (int j = 0; j < e.tags.size(); j++) {
                sb.append(j == 0 ? "" : ",").append(str(e.tags.get(j)));
            }
            // Only gif and tinygif are listed; real results also carry formats such as mp4 and
            // nanogif.
            sb.append("],\"media\":[{\"gif\":").append(media(base + "/media/" + e.id + ".gif", e.gif))
                    .append(",\"tinygif\":").append(media(base + "/media/" + e.id + "-tiny.gif", e.tiny))
                    .append("}]}");
        }
        return sb.append("],\"next\":").append(str(next)).append("}").toString();
    }

    /** Width and height come from the GIF logical screen descriptor, bytes 6..9 little endian. */
    private static String media(String url, File gif) {
        byte[] h = new byte[10];
        try (InputStream in = new FileInputStream(gif)) {
            if (in.read(h) != h.length) {
                throw new IOException("short gif " + gif);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int w = (h[6] & 0xff) | (h[7] & 0xff) << 8;
        int ht = (h[8] & 0xff) | (h[9] & 0xff) << 8;
        return "{\"url\":" + str(url) + ",\"dims\":[" + w + "," + ht + "],\"size\":" + gif.length() + "}";
    }

    private static String required(Map<String, String> q, String name) throws BadRequest {
        String v = q.get(name);
        if (v == null) {
            throw new BadRequest(400, "missing parameter: " + name);
        }
        return v;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
