/*
 * Holds one advice article as Gson reads it from the server's JSON array, with public fields
 * matched by name to the JSON keys. DoctorAdviceActivity groups these by title to build its
 * buttons.
 */
package com.welvirix.hp.suwa_hamuwa.service;

/**
 * One doctors' advice article from the server's JSON list; image_path is the picture's URL.
 */
public class ArticleServiceResponse {
    /**
     * Kept as text exactly as the server sends it; it is not parsed.
     */
    public String date;
    /**
     * Articles that share a title are shown together on the article screen.
     */
    public String title;
    public String description;
    public String image_path;

    /**
     * Lets Gson build an instance before it sets the fields.
     */
    public ArticleServiceResponse() {
    }

    public ArticleServiceResponse(String date, String title, String description, String image_path) {
        this.date = date;
        this.title = title;
        this.description = description;
        this.image_path = image_path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
