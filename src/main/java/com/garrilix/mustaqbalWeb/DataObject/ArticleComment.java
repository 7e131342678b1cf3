/*
 * Holds one reader comment's id, text, poster image and name, and timestamp; the class only has
 * setters, so nothing here reads the values back.
 */
package com.garrilix.mustaqbalWeb.DataObject;

/**
 * A reader's comment as Parser.parseArticleComment fills it.
 */
public class ArticleComment {
    private int id;
    private String comment;
    private String posterImage;
    private String posterName;
    private String timeStamp;

    public void setId(int id) {
        this.id = id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
