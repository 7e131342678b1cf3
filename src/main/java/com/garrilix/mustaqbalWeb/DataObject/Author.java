/*
 * Holds an author's profile. Only the id and name can be read back through getters; the other
 * details (images, contacts, department, biography, country and social links) are stored by
 * setters alone.
 */
package com.garrilix.mustaqbalWeb.DataObject;

/**
 * An author as Parser.parseAuthor fills it. The author filter shows its name and asks for its
 * articles by id.
 */
public class Author {
    /**
     * A numeric id; anyone who builds an author-articles request from it turns it into a string,
     * since DataManager.GetAuthorArticle takes a String.
     */
    private int id;
    private String name;
    private String image;
    private String cover;
    private String objectType;
    private String url;
    private String email;
    private String department;
    private String editorialName;
    private String biography;
    private String country;
    /**
     * The social profile fields are plain strings, stored as given with no checking of their form.
     */
    private String googlePlus;
    private String twitter;
    private String facebook;
    private String linkedIn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The only text getter, which is why the name is all that can be shown from this object.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEditorialName(String editorialName) {
        this.editorialName = editorialName;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }
}
