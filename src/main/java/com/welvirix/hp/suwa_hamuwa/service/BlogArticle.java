package com.welvirix.hp.suwa_hamuwa.service;

/**
 * An article that ships with the app; image_path is a drawable resource id.
 */
public class BlogArticle {
    private String title;
    private String description;
    private int image_path;

    public BlogArticle(String title, String description, int image_path) {
        this.title = title;
        this.description = description;
        this.image_path = image_path;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage_path() {
        return image_path;
    }
}
