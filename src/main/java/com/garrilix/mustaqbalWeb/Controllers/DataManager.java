/*
 * Builds request URLs for the news API and runs them on a small daemon thread pool. Each result
 * goes back to the caller's RemoteResourceHandler as a Handler message. A public request method
 * composes the URL and calls get, which resolves it against the ServerURL preference and queues
 * the work. send does the HTTP exchange, toDescriptor turns the reply into records, and fail or
 * deliver post the outcome. Request methods return at once. The favourites list is filled from
 * preferences once in the constructor and shared by the screens.
 */
package com.garrilix.mustaqbalWeb.Controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;
import com.whitebeard.datamanager.DataObjects.ResponseDictionary;
import com.whitebeard.datamanager.Parser.JsonConverter;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's access to the news server, and the in-memory favourites list. Every request runs on a
 * background thread; its JSON reply reaches the handler's didFinish as a ResponseDescriptor in
 * msg.obj, and a failed request reaches didFail with one record {"error": true, "message": ...}.
 * When the "ServerURL" preference holds an address (e.g. http://127.0.0.1:8080), each request goes
 * to that server with the URL's own path and query; unset, the URL goes out as written.
 */
public class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Each endpoint already carries a query, so the request methods append further parameters with
     * '&'.
     */
    static final String BASE_URL = "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY";
    static final String AUTHORS_URL = "https://news-portal.example/cmsapi/authors.php?key=YOUR_API_KEY";
    static final String PUSH_URL = "https://news-portal.example/cmsapi/push.php?key=YOUR_API_KEY";
    public static final String SERVER_URL_KEY = "ServerURL";

    /**
     * Sent as the limit for author and search listings; section pages use whatever their own URL
     * asks for.
     */
    private static final int PAGE_LIMIT = 15;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * These characters are copied unchanged by encodeIllegal. '%' is not among them, so it is
     * escaped unless it starts a valid %XX sequence.
     */
    private static final String UNRESERVED_AND_RESERVED =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~:/?#@!$&'()*+,;=";

    /**
     * Holds the application context when there is one, so the manager does not keep the passed-in
     * activity reachable; it is used only for preference reads.
     */
    private final Context context;
    /**
     * Raw on purpose: the screens add and remove feed items typed as Object.
     */
    private final ArrayList savedArticles = new ArrayList();
    /**
     * Core and maximum size are both 4 and the queue is unbounded. At most four requests run at
     * once, and the rest wait in submission order.
     */
    private final ExecutorService executor;

    public DataManager(Context context) {
        // If getApplicationContext returns null, the given context is kept itself; a null context
        // stays null.
        if (context != null && context.getApplicationContext() != null)
            this.context = context.getApplicationContext();
        else
            this.context = context;

        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "DataManager-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive after the caller is done, for example
                // at the end of a test process.
                thread.setDaemon(true);
                return thread;
            }
        });
        // With core time-out on, idle threads end after 30 seconds, so an unused manager holds no
        // threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;

        // A null result from the preferences leaves the favourites empty.
        ArrayList stored = Configuration.GetArrayListFromPreferences(this.context, Configuration.Favorite_Article_KEY);
        if (stored != null)
            savedArticles.addAll(stored);
    }

    /**
     * The favourites: loaded from the preferences at start, toggled by every screen.
     */
    public ArrayList getSavedArticle() {
        // Returns the live list, not a copy. Callers' add and remove change the shared favourites
        // directly, and callers must save it to preferences themselves.
        return savedArticles;
    }

    /**
     * One page of a section: the section's own URL plus "&page=".
     */
    public void GetArticlesStream(RemoteResourceHandler handler, Section section, int page) {
        // A missing section is reported as a didFail message before any request is queued, instead
        // of throwing.
        if (section == null) {
            fail(handler, new IllegalArgumentException("No section given"));
            return;
        }
        get(handler, section.getUrl() + "&page=" + page);
    }

    /**
     * The signature filter is the JSON array ["Author:<id>"], encoded as one query value. For
     * example, id 12 becomes %5B%22Author%3A12%22%5D.
     */
    public void GetAuthorArticle(RemoteResourceHandler handler, String authorId, int page) {
        get(handler, BASE_URL + "&action=list&signature=" + encode("[\"Author:" + authorId + "\"]")
                + "&limit=" + PAGE_LIMIT + "&page=" + page);
    }

    public void GetAuthors(RemoteResourceHandler handler) {
        get(handler, AUTHORS_URL + "&action=list");
    }

    /**
     * A null text is sent as an empty keyword, because encode maps null to "".
     */
    public void SearchArticles(RemoteResourceHandler handler, String text, int page) {
        get(handler, BASE_URL + "&action=search&keyword=" + encode(text)
                + "&limit=" + PAGE_LIMIT + "&page=" + page);
    }

    public void GetDetailArticle(RemoteResourceHandler handler, String id) {
        get(handler, BASE_URL + "&action=detail&id=" + encode(id));
    }

    /**
     * Posts the parameters as a form to push.php. Nobody waits for the answer, and a failure is
     * only logged.
     */
    public void RegisterPushNotification(List<NameValuePair> parameters) {
        // Builds an x-www-form-urlencoded body. Null pairs and pairs with a null name are skipped,
        // a null value becomes empty, and '&' goes only between pairs. For example, (a,1),(b,null)
        // gives a=1&b=.
        StringBuilder body = new StringBuilder();
        if (parameters != null) {
            for (NameValuePair pair : parameters) {
                if (pair == null || pair.getName() == null)
                    continue;
                if (body.length() > 0)
                    body.append('&');
                body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        // The URL is resolved on the calling thread, so the ServerURL preference is read when the
        // call is made, not when the task runs.
        final String url = resolveUrl(PUSH_URL, serverUrl());
        final byte[] form = bytes(body.toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send(url, form);
                } catch (Exception e) {
                    // Every exception from send ends here, including the IOException for an HTTP
                    // status of 400 or more.
                    Log.w(TAG, "Push registration failed: " + describe(e));
                }
            }
        });
    }

    private void get(final RemoteResourceHandler handler, String url) {
        // As with push, the server preference is read now, on the caller's thread.
        final String target = resolveUrl(url, serverUrl());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseDescriptor descriptor;
                try {
                    // Network errors, HTTP errors and replies without a JSON object all take the
                    // catch and become a didFail message.
                    descriptor = toDescriptor(send(target, null));
                } catch (Exception e) {
                    fail(handler, e);
                    return;
                }
                // With a null handler the request is still sent, but its reply is dropped.
                if (handler != null)
                    deliver(handler.getDidFinish(), descriptor);
            }
        });
    }

    private String serverUrl() {
        // An empty default means no override, and resolveUrl then keeps the URL's own host.
        return Configuration.ReadSharedPreferences(context, SERVER_URL_KEY, "");
    }

    /**
     * Sends a GET, or a form POST when form is not null, and returns the reply's text.
     */
    private static String send(String url, byte[] form) throws IOException {
        // The outer finally disconnects whether the exchange succeeds or throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends the body with a Content-Length header instead of
                // buffering it first.
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Any status of 400 or more becomes an IOException such as "HTTP 404 Not Found", and
            // that text reaches didFail. The error body is never read.
            if (code >= 400) {
                String reason = connection.getResponseMessage();
                throw new IOException("HTTP " + code + (reason == null ? "" : " " + reason));
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The whole reply is read into memory and decoded as UTF-8, whatever charset the
                // server declares.
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1)
                    buffer.write(chunk, 0, read);
                return new String(buffer.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Every JSON object of the reply becomes one record; a reply without one is a failure.
     */
    @SuppressWarnings("unchecked")
    private static ResponseDescriptor toDescriptor(String body) throws IOException {
        ResponseDictionary dictionary = new ResponseDictionary();
        // Only top-level HashMap values become records; anything else the parser returns is
        // dropped.
        for (Object value : JsonConverter.Parse(body)) {
            if (value instanceof HashMap)
                dictionary.add((HashMap<Object, Object>) value);
        }
        // A reply that yields no HashMap is turned into a failure, not a finish with zero records.
        if (dictionary.isEmpty())
            throw new IOException("The server's reply holds no JSON object");
        return new ResponseDescriptor(dictionary);
    }

    private static void fail(RemoteResourceHandler handler, Exception e) {
        // With no handler there is nobody to tell, so the failure is dropped.
        if (handler == null)
            return;
        // The record uses the same error and message keys as a server error record, so a parser
        // reading those keys treats transport failures the same way.
        HashMap<Object, Object> record = new HashMap<Object, Object>();
        record.put("error", Boolean.TRUE);
        record.put("message", describe(e));
        ResponseDictionary dictionary = new ResponseDictionary();
        dictionary.add(record);
        deliver(handler.getDidFail(), new ResponseDescriptor(dictionary));
    }

    private static void deliver(Handler target, ResponseDescriptor descriptor) {
        if (target == null)
            return;
        // Message.obtain(target) sets the target, so sendMessage queues the message on the
        // Handler's own looper rather than on the pool thread.
        Message message = Message.obtain(target);
        message.obj = descriptor;
        target.sendMessage(message);
    }

    private static String describe(Exception e) {
        // A null or blank message falls back to the exception's class name, so the message value
        // is never empty.
        String text = e.getMessage();
        if (text == null || text.trim().isEmpty())
            return e.getClass().getName();
        return text;
    }

    /**
     * With a server address set, keeps only the URL's path and query (as they are) behind it.
     * Either way the characters a URL can't carry (quotes, brackets, spaces, non-ASCII) are
     * percent-encoded, while existing %XX escapes are kept.
     */
    static String resolveUrl(String url, String serverUrl) {
        String target = url.trim();
        if (serverUrl != null && !serverUrl.trim().isEmpty()) {
            String base = serverUrl.trim();
            // Trailing slashes are dropped so that base plus a path starting with '/' never yields
            // '//'.
            while (base.endsWith("/"))
                base = base.substring(0, base.length() - 1);
            int scheme = target.indexOf("://");
            // Without "://", the host is taken to start at index 0.
            int hostStart = scheme < 0 ? 0 : scheme + 3;
            int pathStart = target.length();
            for (int i = hostStart; i < target.length(); i++) {
                char c = target.charAt(i);
                // The first '/', '?' or '#' after the host ends it. If there is none, pathAndQuery
                // is empty and becomes "/".
                if (c == '/' || c == '?' || c == '#') {
                    pathStart = i;
                    break;
                }
            }
            String pathAndQuery = target.substring(pathStart);
            // A URL such as host?x=1 yields "?x=1", which gets a leading '/' to become "/?x=1".
            if (!pathAndQuery.startsWith("/"))
                pathAndQuery = "/" + pathAndQuery;
            target = base + pathAndQuery;
        }
        return encodeIllegal(target);
    }

    private static String encodeIllegal(String url) {
        StringBuilder result = new StringBuilder();
        // Steps by code point, so a surrogate pair is encoded as one character's four UTF-8 bytes.
        for (int i = 0; i < url.length(); ) {
            int codePoint = url.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (codePoint < 128 && UNRESERVED_AND_RESERVED.indexOf(codePoint) >= 0) {
                result.append((char) codePoint);
            } else if (codePoint == '%' && i + 2 < url.length()
                    && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
                // A '%' followed by two hex digits is kept; the digits are then copied as allowed
                // characters on the next steps.
                result.append('%');
            } else {
                // Everything else, including a lone '%', is written as its UTF-8 bytes in
                // uppercase hex. For example, a space becomes %20, '%' becomes %25 and é becomes
                // %C3%A9.
                for (byte b : bytes(url.substring(i, i + length)))
                    result.append('%').append(String.format("%02X", b & 0xFF));
            }
            i += length;
        }
        return result.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static String encode(String value) {
        try {
            // Form-style encoding: a space becomes '+', and reserved characters such as '&' and
            // '=' are escaped, so a value cannot break the query.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this branch is not reached on a conforming
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
