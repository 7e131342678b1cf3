/*
 * Checks Parser's static parse methods on real replies from the local server, fetched through
 * DataManager, and on inline JSON built by reply(String). One RemoteResourceHandler records the
 * last message from either its finish or fail callback in `got`. `handler()` clears it before each
 * request and reply() waits for it. `field` turns a parsed object into a Gson tree so that fields
 * without getters can be read too.
 */
package com.garrilix.mustaqbalWeb.Tools;

import static com.garrilix.mustaqbalWeb.Tools.Parser.*;
import static org.junit.Assert.*;

import android.os.*;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Controllers.DataManager;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.DataObject.*;
import com.garrilix.mustaqbalWeb.*;
import com.google.gson.*;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;
import com.whitebeard.datamanager.DataObjects.ResponseDictionary;
import com.whitebeard.datamanager.Parser.JsonConverter;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class ParserTest extends ServerTestBase {

    /**
     * Holds a copy made with Message.obtain(m), because the looper recycles the original once the
     * callback returns.
     */
    private Message got;
    private final RemoteResourceHandler handler = new RemoteResourceHandler();

    {
        // Both callbacks write the same field, so tests tell success from failure by
        // got.getTarget(). The comparison is always true, so the callback reports the message as
        // handled.
        handler.setDidFinish(new Handler(Looper.getMainLooper(), m -> (got = Message.obtain(m)) != null));
        handler.setDidFail(new Handler(Looper.getMainLooper(), m -> (got = Message.obtain(m)) != null));
    }

    /**
     * Has to be called for each request; otherwise reply() would return the previous message at
     * once.
     */
    private RemoteResourceHandler handler() {
        got = null;
        return handler;
    }

    private ResponseDictionary reply() throws Exception {
        waitUntil(() -> got != null);
        // Both the finish and the fail paths are expected to carry a ResponseDescriptor in obj.
        return ((ResponseDescriptor) got.obj).getResponseDictionary();
    }

    @SuppressWarnings("unchecked")
    private static ResponseDictionary reply(String json) {
        ResponseDictionary dictionary = new ResponseDictionary();
        // Single quotes become double quotes so JSON can be written inline without escaping, which
        // means inline values cannot contain an apostrophe. Each record JsonConverter yields is
        // added in turn.
        for (Object record : JsonConverter.Parse(json.replace('\'', '"')))
            dictionary.add((HashMap<Object, Object>) record);
        return dictionary;
    }

    private static List<?> list(ServerDataResponse response) {
        return (List<?>) response.getResponseObject();
    }

    /** A field as saved with the favourites, also one without a getter. */
    private static String field(ServerDataResponse response, int index, String name) {
        // Gson serializes declared fields directly, so fields without getters appear too. Null
        // fields are left out by default, which makes `has` false for them.
        JsonObject fields = new Gson().toJsonTree(list(response).get(index)).getAsJsonObject();
        // getAsString turns booleans and numbers into text, which is why "premium" compares to
        // "true" and an image of 5 to "5".
        return fields.has(name) ? fields.get(name).getAsString() : null;
    }

    @Test
    public void serverRepliesBecomeObjectsOrErrors() throws Exception {
        DataManager data = UIApplication.dataManager;
        data.GetArticlesStream(handler(), Section.LEBANONNEWS, 1);
        // This stream reply is also where the stored APPEND text is expected to come from.
        ServerDataResponse articles = parseArticles(reply(), app);
        assertEquals(15, list(articles).size());
        NewsFeedData video = (NewsFeedData) list(articles).get(2);
        assertTrue(video.getId() == 3 && video.hasVideo() && video.getMp4().endsWith("/5-360.mp4"));
        assertTrue(video.getMp4_720().endsWith("/5-720.mp4") && field(articles, 2, "mp4_480").endsWith("/5-480.mp4"));
        assertEquals("</body></html>", Configuration.ReadPreferences(app, Configuration.APPEND, null));
        data.GetDetailArticle(handler(), "24");
        assertEquals("true", field(parseDetailArticle(reply()), 0, "premium"));
        data.GetAuthors(handler());
        List<?> authors = list(parseAuthors(reply()));
        assertEquals("ليلى حداد", ((Author) authors.get(1)).getName());
        assertEquals(3, authors.size());

        // An empty article id makes the server answer with a MISSING_FIELDS error, and the list
        // comes back empty.
        data.GetDetailArticle(handler(), "");
        ServerDataResponse missing = parseArticles(reply(), app);
        assertTrue(missing.isError() && list(missing).isEmpty() && missing.getErrorMessage().equals("MISSING_FIELDS"));
        data.SearchArticles(handler(), "لا شيء يطابق هذا", 1);
        ServerDataResponse empty = parseArticles(reply(), app);
        // A search with no matches still arrives on the finish callback, as an empty list that is
        // not an error.
        assertTrue(got.getTarget() == handler.getDidFinish() && !empty.isError() && list(empty).isEmpty());
        // With the server down, the request arrives on the fail callback, and parseAuthors still
        // returns an error with an empty list, not null.
        server.stop();
        data.GetAuthors(handler());
        ServerDataResponse down = parseAuthors(reply());
        assertTrue(got.getTarget() == handler.getDidFail() && down.isError() && list(down).isEmpty());
    }

    @Test
    public void articleRecordRules() {
        ServerDataResponse response = parseArticles(reply("{'error':false,'data':[{'id':'1','options':{'premium':'1'},"
                + "'videos':[{'video':{'id':'8','formats':[{'filename':''},{'filename':'b'},{'filename':'c'}]}}]},"
                + "{'id':'x','title':'lost'}]}"), app);
        // The first format's filename is empty, so the 720 slot takes the next format's "b".
        assertEquals("an empty 720 falls back to the next", "b", field(response, 0, "mp4_720"));
        assertEquals("true", field(response, 0, "premium"));
        // The second record still exists, since get(1) would otherwise throw, but its title is
        // never set once its id "x" fails to parse.
        assertNull("a bad id stops the record", field(response, 1, "title"));
        // A reply without an "error" field yields an empty list.
        assertTrue("no error field", list(parseArticles(reply("{'data':[{'id':'1'}]}"), app)).isEmpty());
        assertNull(parseAuthors(null).getResponseObject());
    }

    @Test
    public void otherRepliesBecomeTheirObjects() {
        String ok = "{'error':false,'data':[";
        assertEquals("s", field(parseCategories(reply(ok + "{'id':'4','signature':'s'}]}")), 0, "signature"));
        assertEquals("5", field(parseFiles(reply(ok + "{'id':'5','name':'f'}]}")), 0, "id"));
        // A publication's source is taken either from files.file2 or from a top-level "source".
        ServerDataResponse pdfs = parsePublications(reply(ok + "{'id':'6','files':{'file2':'a'}},{'id':'7','source':'b'}]}"));
        assertEquals("a", field(pdfs, 0, "source"));
        assertEquals("b", field(pdfs, 1, "source"));
        assertEquals("hi", field(parseComments(reply(ok + "{'id':'8','comment':'hi'}]}")), 0, "comment"));
        assertEquals("s9", field(parseProducts(reply(ok + "{'items':[{'id':'9','sku':'s9'}]}]}")), 0, "sku"));
        assertEquals("5", field(parseClassified(reply(ok + "{'entryId':'x','image':5}]}")), 0, "image"));

        // In an array reply, the first record marked as an error decides the result and supplies
        // the message, even when later records are not errors.
        ServerDataResponse interaction = parseUserInteractionResponse(reply("[{'error':false},{'error':true,'message':'M'},{'error':false}]"));
        assertTrue("the first error record wins", interaction.isError() && interaction.getErrorMessage().equals("M"));
        // A reply without an "error" field is not treated as an error.
        assertFalse(parseUserInteractionResponse(reply("{'message':'x'}")).isError());
        assertEquals("E", parsePostCommentResponse(reply("{'error':true,'message':'E'}")).getErrorMessage());
    }
}
