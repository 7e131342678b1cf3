/*
 * Holds one classified entry's id, date, category id, title, text, image and url as a parsed reply
 * sets them; the class only stores them.
 */
package com.garrilix.mustaqbalWeb.DataObject;

/**
 * A classified entry as Parser.parseObituariesResponse fills it.
 */
public class Obituary {
    private int id;
    private String date;
    /**
     * Unlike the article model, the category id here is a String, so it is kept as the server's
     * text.
     */
    private String categoryId;
    private String title;
    private String text;
    private String image;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
