// Stand-in for the online video-status catalogue server (token, catlist, videostatusprovider, paged data, video files).
package app.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small catalogue server on 127.0.0.1 that serves from its own data: a few categories and videos,
 * whose small files it generates and serves itself. "token" issues a token; catlist and the paged
 * data endpoint require it in "Authorization" (as "Bearer &lt;token&gt;" or the bare token), else 401.
 * The data endpoint cuts each page (1-based "currentpage", PAGE_SIZE records) from the videos of the
 * category named by "indexnumber" (0 means all categories).
 * Start: java -cp &lt;classes&gt; app.stub.CatalogueServer [port] (default 8089, the app's ApiService.Client.baseUrl).
 */
public class CatalogueServer extends StandInServer {
    public static final int PAGE_SIZE = 4;
    public static final String[] CATEGORIES = {"All", "Love", "Funny", "Sad"};
    /** Videos per category index 1..3: 6 love, 5 funny, 2 sad (13 in all); the first has the most. */
    public static final int[] VIDEOS_PER_CATEGORY = {0, 6, 5, 2};

    public final List<Video> videos = new ArrayList<>();
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static class Video {
        public final int id;
        public final int category;
        public final String title;
        public final byte[] file;

        Video(int id, int category, String title) {
            this.id = id;
            this.category = category;
            this.title = title;
            this.file = videoFile(id);
        }
    }

    public CatalogueServer(int port) throws IOException {
        // Ids go round the categories (Love 1, Funny 1, Sad 1, Love 2, ...), so "All" mixes them.
        int id = 1;
        for (int i = 1; i <= VIDEOS_PER_CATEGORY[1]; i++) {
            for (int c = 1; c < CATEGORIES.length; c++) {
                if (i <= VIDEOS_PER_CATEGORY[c]) {
                    videos.add(new Video(id++, c, CATEGORIES[c] + " " + i));
                }
            }
        }
        start(port);
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer s = new CatalogueServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Catalogue stand-in serving at " + s.baseUrl());
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/token")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            json(ex, "{\"token\":\"" + token + "\"}");
        } else if (path.equals("/videostatusprovider")) {
            json(ex, "{\"data\":[{\"link\":\"" + baseUrl() + "alldata\"}]}");
        } else if (path.equals("/catlist") || path.equals("/alldata")) {
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "application/json", "{\"Message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/catlist")) {
                StringBuilder sb = new StringBuilder("{\"Message\":\"Success\",\"Total Category\":" + CATEGORIES.length + ",\"Data\":[");
                for (int c = 0; c < CATEGORIES.length; c++) {
                    sb.append(c == 0 ? "" : ",").append("{\"Category\":\"").append(CATEGORIES[c]).append("\",\"Index Number\":").append(c).append('}');
                }
                json(ex, sb.append("]}").toString());
            } else {
                page(ex);
            }
        } else if (path.startsWith("/videos/") || path.startsWith("/thumbs/")) {
            Video v = find(path);
            if (v == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (path.startsWith("/thumbs/")) {
                send(ex, 200, "image/png", THUMB);
            } else {
                file(ex, v.file);
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        return tokens.contains(header.startsWith("Bearer ") ? header.substring(7) : header);
    }

    private void page(HttpExchange ex) throws IOException {
        int page;
        int index;
        try {
            page = Integer.parseInt(ex.getRequestHeaders().getFirst("currentpage"));
            index = Integer.parseInt(ex.getRequestHeaders().getFirst("indexnumber"));
        } catch (NumberFormatException e) {
            send(ex, 400, "application/json", "{\"Message\":\"currentpage and indexnumber must be numbers\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (index == 0 || v.category == index) {
                list.add(v);
            }
        }
        int totalPages = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        StringBuilder sb = new StringBuilder("{\"Message\":\"Success\",\"Current Page\":" + page + ",\"Total Pages\":" + totalPages
                + ",\"Records/Page\":" + PAGE_SIZE + ",\"Total Records\":" + list.size() + ",\"Data\":[");
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); page >= 1 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            Video v = list.get(i);
            sb.append(i == (page - 1) * PAGE_SIZE ? "" : ",").append("{\"ID\":").append(v.id)
                    .append(",\"Category\":\"").append(CATEGORIES[v.category]).append("\",\"Index Number\":").append(v.category)
                    .append(",\"Title\":\"").append(v.title).append("\",\"Thumb\":\"").append(baseUrl()).append("thumbs/").append(v.id)
                    .append(".png\",\"Video\":\"").append(baseUrl()).append("videos/").append(v.id).append(".mp4\"}");
        }
        json(ex, sb.append("]}").toString());
    }

    private Video find(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (Video v : videos) {
            if (name.equals(v.id + ".mp4") || name.equals(v.id + ".png")) {
                return v;
            }
        }
        return null;
    }

    /** Serves a file whole, or from "Range: bytes=N-" on (206), as players and downloaders ask. */
    private void file(HttpExchange ex, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-'));
            from = start.isEmpty() ? 0 : Math.min(Integer.parseInt(start), body.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = java.util.Arrays.copyOfRange(body, from, body.length);
        send(ex, range != null ? 206 : 200, "video/mp4", part);
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A small MP4 container per video: an "ftyp" box and an "mdat" box of bytes generated from the id. */
    static byte[] videoFile(int id) {
        byte[] out = new byte[24 + 2048];
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        System.arraycopy(ftyp, 0, out, 0, 16);
        int mdat = out.length - 16;
        byte[] head = {(byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't'};
        System.arraycopy(head, 0, out, 16, 8);
        for (int i = 24; i < out.length; i++) {
            out[i] = (byte) (id * 31 + i);
        }
        return out;
    }

    /** A 1x1 PNG thumbnail. */
    static final byte[] THUMB = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}
