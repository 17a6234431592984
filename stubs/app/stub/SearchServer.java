// Stand-in for the search server the browser asks (Google Custom Search /customsearch/v1 and search-point-api).
package app.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small search server on 127.0.0.1 that answers from its own pages. /customsearch/v1 returns, in
 * Custom Search JSON, the pages whose title, snippet or link hold every word of "q", cut from the
 * 1-based "start" ("num" results, at most 10). /search-point-api counts each "search_keyword" and
 * answers a status. /pages/&lt;n&gt; serves the pages themselves, so a result opens in a browser.
 * Start: java -cp &lt;classes&gt; app.stub.SearchServer [port] (default 8090, the app's search_base_url).
 */
public class SearchServer extends StandInServer {
    public static final String[][] PAGES = {
            {"How to download videos", "Save any video from a web page to your phone."},
            {"Funny cat video", "A cat jumps into a box: the video everyone shares."},
            {"Video status for WhatsApp", "Short love and sad video status clips."},
            {"Cooking video: pasta", "A ten minute pasta recipe video."},
            {"Travel video diary", "A week in the mountains, filmed on a phone."},
            {"Music video of the week", "The newest music video from the charts."},
            {"Video editing basics", "Cut, trim and join clips in a free editor."},
            {"Football highlights video", "All the goals of the weekend in one video."},
            {"Dog and cat friends", "A dog and a cat that sleep together."},
            {"Learn guitar video lesson", "First chords for beginners, step by step."},
            {"Video converter guide", "Turn a video into mp4 or mp3."},
            {"Science video: the moon", "Why the moon shows only one face."},
            {"Cat care tips", "Feeding and grooming your cat."},
            {"Drone video of the sea", "Waves and cliffs seen from above."},
    };

    public final Map<String, Integer> searchPoints = new ConcurrentHashMap<>();

    public SearchServer(int port) throws IOException {
        start(port);
    }

    public static void main(String[] args) throws IOException {
        SearchServer s = new SearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Search stand-in serving at " + s.baseUrl());
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/customsearch/v1")) {
            search(ex, query);
        } else if (path.equals("/search-point-api")) {
            String keyword = query.get("search_keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"search_keyword is required\"}");
                return;
            }
            int points = searchPoints.merge(keyword.trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
            send(ex, 200, "application/json", "{\"status\":\"success\",\"points\":" + points + "}");
        } else if (path.startsWith("/pages/")) {
            String[] page = page(path.substring(7));
            if (page == null) {
                send(ex, 404, "text/plain", "");
            } else {
                send(ex, 200, "text/html", "<html><head><title>" + page[0] + "</title></head><body><h1>" + page[0]
                        + "</h1><p>" + page[1] + "</p></body></html>");
            }
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    /**
     * Unlike the Custom Search JSON API, which requires key and cx parameters, this stub ignores
     * both and answers any request that has q.
     */
    private void search(HttpExchange ex, Map<String, String> query) throws IOException {
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int start;
        int num;
        try {
            start = Integer.parseInt(query.getOrDefault("start", "1"));
            // The real API rejects a num above 10 with an error; this stub quietly lowers it to
            // 10.
            num = Math.min(Integer.parseInt(query.getOrDefault("num", "10")), 10);
        } catch (NumberFormatException e) {
            send(ex, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"start and num must be numbers\"}}");
            return;
        }
        if (q.isEmpty() || start < 1 || num < 1) {
            send(ex, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"q, start >= 1 and num >= 1 are required\"}}");
            return;
        }
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < PAGES.length; i++) {
            // A page matches when every query word is a plain substring of its title, snippet and
            // link together, and results come back in table order with no ranking, unlike the real
            // engine.
            String text = (PAGES[i][0] + " " + PAGES[i][1] + " " + link(i)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : q.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(i);
            }
        }
        StringBuilder sb = new StringBuilder("{\"kind\":\"customsearch#search\",\"searchInformation\":{\"totalResults\":\"")
                .append(found.size()).append("\"},\"queries\":{\"request\":[{\"searchTerms\":\"").append(escape(q))
                .append("\",\"startIndex\":").append(start).append("}]},\"items\":[");
        for (int i = start - 1; i < Math.min(found.size(), start - 1 + num); i++) {
            String[] page = PAGES[found.get(i)];
            sb.append(i == start - 1 ? "" : ",").append("{\"kind\":\"customsearch#result\",\"title\":\"").append(escape(page[0]))
                    .append("\",\"link\":\"").append(link(found.get(i))).append("\",\"snippet\":\"").append(escape(page[1])).append("\"}");
        }
        send(ex, 200, "application/json", sb.append("]}").toString());
    }

    private String link(int index) {
        return baseUrl() + "pages/" + (index + 1);
    }

    private static String[] page(String number) {
        try {
            int n = Integer.parseInt(number);
            return n >= 1 && n <= PAGES.length ? PAGES[n - 1] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
