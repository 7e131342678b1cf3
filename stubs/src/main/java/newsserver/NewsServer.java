// Stand-in for the news server (CMS) the app talks to, which can't be had here. It answers the
// app's requests from the sample data in newsserver/articles.json on the classpath. Started by
// tests and by the start example, never by the app.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A small HTTP server on 127.0.0.1 for articles.php (list, search, detail), authors.php (list)
 * and push.php (register / unregister, kept per channel). Replies are
 * {"error": false, "message": "", "data": [...], "htmlAppend": ..., "htmlPrepend": ...}, or
 * {"error": true, "message": "MISSING_FIELDS"} when a request lacks its required fields.
 */
public class NewsServer {
    /**
     * Picks the filter tokens out of a signature: "Category:5 Author:7" yields categoryId 5 and
     * authorId 7, "Page:3" matches the pages field, and any other text is ignored.
     */
    private static final Pattern TOKEN = Pattern.compile("(Category|Page|Author):(\\d+)");
    /**
     * The page size used when limit is missing, not a number, zero or negative.
     */
    private static final int DEFAULT_LIMIT = 15;

    /**
     * 0 lets the system pick a free port; getPort reports the port actually bound.
     */
    private final int requestedPort;
    /**
     * The whole parsed articles.json; besides "articles" it supplies "authors" and the htmlAppend
     * and htmlPrepend values that are copied into every ok reply.
     */
    private final JsonObject store;
    /**
     * Kept newest first, so list and search results come out in that order before paging.
     */
    private final List<JsonObject> articles = new ArrayList<>();
    /**
     * Channel id to push signatures in registration order; pushReply and registrations() both lock
     * on this map because the handler and the caller may run on different threads.
     */
    private final Map<String, Set<String>> registrations = new TreeMap<>();
    private HttpServer server;

    /** A server on a free port. */
    public NewsServer() {
        this(0);
    }

    public NewsServer(int port) {
        requestedPort = port;
        // Read from the classpath root when the server is built, so a missing resource fails
        // construction rather than the first request.
        InputStream in = NewsServer.class.getResourceAsStream("/newsserver/articles.json");
        if (in == null)
            throw new IllegalStateException("newsserver/articles.json is not on the classpath");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The file must hold an "articles" array of objects, each with a lastUpdate string, or
        // construction fails here or in the sort.
        for (JsonElement article : store.getAsJsonArray("articles"))
            articles.add(article.getAsJsonObject());
        // Newest first; "yyyy-MM-dd HH:mm:ss" sorts as text.
        articles.sort((a, b) -> b.get("lastUpdate").getAsString().compareTo(a.get("lastUpdate").getAsString()));
    }

    public synchronized NewsServer start() {
        // Calling start on a running server does nothing and keeps the port already bound.
        if (server != null)
            return this;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // One context catches every path; handle then chooses the reply by how the path ends, so a
        // prefix such as /cmsapi/ still works.
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            // Stops without waiting for open exchanges; a later start binds again, and with port 0
            // may get a different port.
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        // -1 before start or after stop, which also makes getBaseUrl end in -1.
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The address to store in the app's "ServerURL" setting, e.g. http://127.0.0.1:8080. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A copy of the registered push signatures, per channel id. */
    public Map<String, Set<String>> registrations() {
        Map<String, Set<String>> copy = new TreeMap<>();
        // Built under the lock, with each set copied, so later registrations don't change what the
        // caller holds.
        synchronized (registrations) {
            registrations.forEach((channel, tokens) -> copy.put(channel, new LinkedHashSet<>(tokens)));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            // The query is parsed first, and parseForm keeps the first value of a name, so a query
            // field wins over the same field in a POST body.
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
                parseForm(readAll(exchange.getRequestBody()), params);
            String path = exchange.getRequestURI().getPath();
            JsonObject reply;
            int status = 200;
            if (path.endsWith("/articles.php"))
                reply = articlesReply(params);
            else if (path.endsWith("/authors.php"))
                reply = "list".equals(params.get("action")) ? ok(store.getAsJsonArray("authors")) : error("MISSING_FIELDS");
            else if (path.endsWith("/push.php"))
                reply = pushReply(params);
            else {
                // Only an unknown path gets 404; a MISSING_FIELDS error reply still goes out with
                // status 200.
                reply = error("NOT_FOUND");
                status = 404;
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject articlesReply(Map<String, String> params) {
        String action = params.get("action");
        List<JsonObject> found = new ArrayList<>();
        if ("list".equals(action) && present(params, "signature")) {
            Matcher tokens = TOKEN.matcher(params.get("signature"));
            // Commas with optional spaces split the type list: "video, news" gives video and news.
            List<String> types = present(params, "type") ? Arrays.asList(params.get("type").split("\\s*,\\s*")) : null;
            List<String[]> wanted = new ArrayList<>();
            // A signature with no tokens leaves wanted empty, so no article matches and the list
            // comes back empty.
            while (tokens.find()) {
                String kind = tokens.group(1);
                String field = kind.equals("Category") ? "categoryId" : kind.equals("Author") ? "authorId" : "pages";
                wanted.add(new String[]{field, tokens.group(2)});
            }
            // An article matches when any token does and, with a type list, when any type does.
            for (JsonObject article : articles)
                if (wanted.stream().anyMatch(token -> values(article, token[0]).contains(token[1]))
                        && (types == null || values(article, "types").stream().anyMatch(types::contains)))
                    found.add(article);
        } else if ("search".equals(action) && present(params, "keyword")) {
            // Case-insensitive substring match; an array field's items are first joined by spaces,
            // so a keyword can span two items.
            String keyword = params.get("keyword").trim().toLowerCase();
            for (JsonObject article : articles)
                if (Stream.of("title", "teaser", "contents")
                        .anyMatch(field -> String.join(" ", values(article, field)).toLowerCase().contains(keyword)))
                    found.add(article);
        } else if ("detail".equals(action) && present(params, "id")) {
            // Ids compare as text with the trimmed parameter, so a numeric id 12 matches "12";
            // detail replies skip paging.
            for (JsonObject article : articles)
                if (values(article, "id").contains(params.get("id").trim()))
                    found.add(article);
            return ok(toArray(found));
        } else {
            return error("MISSING_FIELDS");
        }
        int limit = number(params.get("limit"), DEFAULT_LIMIT);
        int page = number(params.get("page"), 1);
        // With 40 results, limit 15 and page 3, from is 30 and the slice ends at 40, giving 10
        // items; page 5 gives from 40 and an empty slice. The long product keeps a large page
        // number from overflowing.
        int from = (int) Math.min((long) (page - 1) * limit, found.size());
        return ok(toArray(found.subList(from, Math.min(from + limit, found.size()))));
    }

    private JsonObject pushReply(Map<String, String> params) {
        String action = params.get("action");
        // Both fields must be non-blank, and action must be register or unregister.
        if (!present(params, "pushSignature") || !present(params, "channelId")
                || !("register".equals(action) || "unregister".equals(action)))
            return error("MISSING_FIELDS");
        synchronized (registrations) {
            // The set is created even on unregister, so unregistering from an unknown channel
            // leaves an empty set listed by registrations().
            Set<String> channel = registrations.computeIfAbsent(params.get("channelId"), k -> new LinkedHashSet<>());
            if ("register".equals(action))
                channel.add(params.get("pushSignature"));
            else
                channel.remove(params.get("pushSignature"));
        }
        return ok(new JsonArray());
    }

    /** A field's value, or the items of an array field, as text. */
    private static List<String> values(JsonObject article, String field) {
        List<String> values = new ArrayList<>();
        JsonElement value = article.get(field);
        if (value != null && value.isJsonArray())
            value.getAsJsonArray().forEach(item -> values.add(item.getAsString()));
        else if (value != null && !value.isJsonNull())
            values.add(value.getAsString());
        return values;
    }

    private JsonObject ok(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", false);
        reply.addProperty("message", "");
        reply.add("data", data);
        // Gson stores a missing store value as JSON null, so both keys appear in every ok reply.
        reply.add("htmlAppend", store.get("htmlAppend"));
        reply.add("htmlPrepend", store.get("htmlPrepend"));
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", true);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static boolean present(Map<String, String> params, String name) {
        return params.get(name) != null && !params.get(name).trim().isEmpty();
    }

    private static int number(String text, int fallback) {
        try {
            // A null text throws NullPointerException here and is caught like a bad number, so
            // both give the fallback.
            int value = Integer.parseInt(text.trim());
            return value > 0 ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Adds the decoded name=value pairs ("+" is a space); the first of a repeated name wins. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            // A pair without "=" gets an empty value; an empty name, as in "=x" or from "&&", is
            // skipped.
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty())
                params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            // A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException,
            // and the raw text is kept; the IOException catch covers the checked
            // unsupported-encoding exception.
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    private static String readAll(InputStream in) {
        // \A matches only at the start of input, so the whole body comes back as one token; an
        // empty body gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
