/*
 * Holds one PDF issue's id, title, cover image, issue number, date and source as a parsed reply
 * sets them; the class only stores them.
 */
package com.garrilix.mustaqbalWeb.DataObject;

/**
 * A PDF issue as Parser.parsePublication fills it.
 */
public class PDFPublication {
    private int id;
    private String title;
    private String image;
    /**
     * The issue number is a String, so it is kept exactly as given, including any leading zeros or
     * letters.
     */
    private String publicationNumber;
    private String date;
    private String source;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPublicationNumber(String publicationNumber) {
        this.publicationNumber = publicationNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
