/*
 * Enumerates the app's fixed sections, each pairing a string resource for its name with the
 * endpoint URL its articles are fetched from, an icon resource, a color and, for some, a numeric
 * id. Top-level entries such as TAYYAR, WEBTV and the page entries pass an empty URL, so they
 * resolve to HOME_URL; child entries carry their own category URL. The two constructors differ
 * only in whether an id is given, and constants built with the four-argument form keep id 0.
 * Because enum constants are single shared instances, the public setters change a section for
 * every caller for the rest of the process.
 */
package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import com.garrilix.mustaqbalWeb.R;

import java.io.Serializable;

public enum Section implements Serializable {
    /**
     * Here the first argument is the icon resource id, not the section id, and every constant in
     * this enum passes -1 for it.
     */
    FEATURED(-1, R.string.featured, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=[\"Page:4\"]" +
            "&type=featured_1,featured_2,featured_3,featured_4&limit=15", "#10135A"),

    LEBANONNEWS(-1, R.string.lebanon_news, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A2%22%5D&limit=15", "#10135A"),
    JUDGE(-1, R.string.judge, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A3%22%5D&limit=3", "#10135A"),
    International(-1, R.string.international, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A1\"%5D&limit=15", "#10135A"),
    SPECIAL(-1, R.string.special, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A105\"%5D&limit=15", "#10135A"),
    
    
    
    /**
     * Requests eleven category entries in one signature; ten of them are the single categories
     * that ECONOMY through SOCIETYSITE each request on their own.
     */
    MISCELLANEOUS(-1, R.string.miscellaneous, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B" +
            "%22Category%3A3269%22%2C+" +
            "%22Category%3A109%22%2C+" +
            "%22Category%3A63%22%2C+" +
            "%22Category%3A58%22%2C+" +
            "%22Category%3A57%22%2C+" +
            "%22Category%3A61%22%2C+" +
            "%22Category%3A59%22%2C+" +
            "%22Category%3A62%22%2C+" +
            "%22Category%3A56%22%2C+" +
            "%22Category%3A55%22%2C+" +
            "%22Category%3A60%22%5D" +
            "&limit=15", "#10135A"),
    
    ECONOMY(-1, R.string.economy, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A109\"%5D&limit=15", "#10135A"),
    CULTURE(-1, R.string.culture, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A63\"%5D&limit=15", "#10135A"),
    TECHNOLOGY(-1, R.string.technology, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A58\"%5D&limit=15", "#10135A"),
    Sports(-1, R.string.sports, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A57\"%5D&limit=15", "#10135A"),
    TOURISM(-1, R.string.tourism, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A61\"%5D&limit=15", "#10135A"),
    ART(-1, R.string.art, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A59\"%5D&limit=15", "#10135A"),
    SOCIETY(-1, R.string.society, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A62\"%5D&limit=15", "#10135A"),
    MISC(-1, R.string.misc, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A56\"%5D&limit=15", "#10135A"),
    FASHION(-1, R.string.fashion, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A55\"%5D&limit=15", "#10135A"),
    SOCIETYSITE(-1, R.string.society_sites, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B\"Category%3A60\"%5D&limit=15", "#10135A"),

    
    
    
    TAYYAR(-1, R.string.tayyar, "", ""),
    /**
     * These five use the five-argument constructor, so each id equals the category number in its
     * own URL; SectionsController.isTayyarSection depends on these ids.
     */
    TAYYAR_ALRA2IS(46, -1, R.string.tayyar_alra2is, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A46%22%5D&limit=15", "#10135A"),
    TAYYAR_AMINAAM(47, -1, R.string.tayyar_aminaam, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A47%22%5D&limit=15", "#10135A"),
    TAYYAR_ALMUSTAQBAL(48, -1, R.string.tayyar_almustaqbal, " https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A48%22%5D&limit=15", "#10135A"),
    TAYYAR_NOUAB(49, -1, R.string.tayyar_nouab, " https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A49%22%5D&limit=15", "#10135A"),
    TAYYAR_MOUNASIKIAT(50, -1, R.string.tayyar_mounasikiat, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Category%3A50%22%5D&limit=15", "#10135A"),
    
    
    
    
    
    /**
     * The empty URL and color arguments fall back to HOME_URL and "#141513" in the constructor.
     */
    WEBTV(-1, R.string.webtv, "", ""),
    WEBTV_FEATURED_EPISODES(-1, R.string.webtv_featured_episodes, "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&signature=%5B%22Page%3A2%22%5D&type=featured_webtv&limit=15", "#10135A"),
    WEBTV_FEATURED_SHOWS(-1, R.string.webtv_featured_shows, "https://news-portal.example/cmsapi/categories.php?key=YOUR_API_KEY&action=list&typeId=2&limit=20", "#10135A"),
    
    

    
    
    
    CONTACTUS(-1, R.string.contact_us, "", ""),
    PRIVACYPOLICY(-1, R.string.privacy_policy, "", ""),
    Favorites(-1, R.string.favorites, "", ""),
    Settings(-1, R.string.settings, "", ""),
    /**
     * The color argument is empty, so the color becomes "#141513"; the URL uses a different host
     * and key and passes no limit.
     */
    Videos(-1, R.string.videos, "https://daily-paper.example/cmsapi/articles.php?key=YOUR_VIDEOS_API_KEY&action=list&signature=%5B%22Category%3A9825%22%5D", "");
    
    
    static final String BASE_URL = "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY";
    static final String BASE_KEY = "YOUR_API_KEY";
    
    
    /**
     * These fields belong to each constant and can be changed through the setters; no constructor
     * sets signature, so it stays empty until setSignature is called.
     */
    int iconResId;
    int mNameResId = -1;
    int id;
    String color = "";
    String signature = "";
    String url = "";
    /**
     * This is an instance field, so its initializer runs before each constructor body, and the
     * empty-URL fallback can read it.
     */
    String HOME_URL = "https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&type=featured&signature=Page:8";

    /**
     * For example, TAYYAR_ALRA2IS(46, -1, ...) stores id 46 and iconResId -1, and keeps its own
     * URL because that URL is not empty.
     */
    Section(int id, int iconResId, int mNameResId, String Url, String Color) {
        this.id = id;
        this.iconResId = iconResId;
        this.mNameResId = mNameResId;
        if (Url.isEmpty()) {
            this.url = HOME_URL;
        } else {
            this.url = Url;
        }
        this.color = Color;
        if (Color.isEmpty()) {
            this.color = "#141513";
        }
    }

    /**
     * id is not assigned here, so it keeps Java's default of 0; FEATURED(-1, R.string.featured,
     * ...) therefore gets id 0 and iconResId -1.
     */
    Section(int iconResId, int mNameResId, String url, String color) {
        this.iconResId = iconResId;
        this.mNameResId = mNameResId;
        if (url.isEmpty()) {
            this.url = HOME_URL;
        } else {
            this.url = url;
        }
        this.color = color;
        if (color.isEmpty()) {
            this.color = "#141513";
        }
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getmNameResId() {
        return mNameResId;
    }

    public void setmNameResId(int mNameResId) {
        this.mNameResId = mNameResId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the URL on the shared constant, which affects every later getUrl call for that
     * section.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
