/*
 * Models one news article: ids, texts, dates, author, media URLs and flags, plus the layout type
 * the feed adapters use to pick a row. convertTime derives the clock time shown from the
 * lastUpdate string. Identity rests on the id alone, so equals and hashCode agree for lists and
 * sets of articles.
 */
package com.garrilix.mustaqbalWeb.DataObject;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One article as Parser.parseArticle fills it. It travels as the Serializable "NewsFeedData"
 * extra and as Gson JSON in the saved favourites, so every field must stay serializable.
 * Two objects with the same article id are equal: the favourites list finds and removes
 * articles through equals, also after a Gson round trip.
 */
public class NewsFeedData implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized extras readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson uses field names as JSON keys, so renaming any field here drops that value from
     * favourites saved before the rename.
     */
    private int id;
    private String objectType;
    private String url;
    private String title;
    private String date;
    /**
     * Spelled timesTamp; as a Gson key this exact name is what saved favourites contain.
     */
    private String timesTamp;
    private String teaser;
    private int categoryId;
    private String category;
    private String description;
    private String externalUrl;
    private String author;
    private String authorImage;
    private String source;
    private String signature;
    private String lastUpdate;
    private int commentNumber;
    private String contents;
    private String image;
    private boolean hasVideo;
    private int videoId;
    private String duration;
    private String mp4_720;
    private String mp4_480;
    private String mp4;
    private boolean premium;
    /**
     * Read for every item by the feed adapters, so it is never null from the start.
     */
    private LayoutType layoutType = LayoutType.DEFAULTFEEDHORIZONTALVIEW;

    /**
     * Gson calls this no-argument constructor when it exists, so layoutType keeps its default even
     * for saved favourites that lack that key.
     */
    public NewsFeedData() {

    }

    /**
     * Turns a lastUpdate such as "2019-03-05 10:20:00" into its time of day, "10:20". Null or
     * unreadable input gives an empty string.
     */
    public String convertTime(String lastUpdate) {
        // Null yields "" without trying to parse.
        if (lastUpdate == null)
            return "";
        try {
            // New formatters are made on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between callers.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Non-lenient parsing rejects a value like "2019-13-40 10:20:00" instead of rolling it
            // over into a later date.
            inputFormat.setLenient(false);
            // parse reads only a leading match, so "2019-03-05 10:20:00.0" still gives "10:20";
            // trim removes surrounding spaces first.
            Date date = inputFormat.parse(lastUpdate.trim());
            return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof NewsFeedData))
            return false;
        // Compares ids only. A Gson-restored copy with id 42 equals the live object with id 42
        // even if other fields differ, and two articles whose ids were never set (both 0) are
        // equal.
        return id == ((NewsFeedData) other).id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMp4_720() {
        return mp4_720;
    }

    public void setMp4_720(String mp4_720) {
        this.mp4_720 = mp4_720;
    }

    public void setMp4_480(String mp4_480) {
        this.mp4_480 = mp4_480;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }
}
