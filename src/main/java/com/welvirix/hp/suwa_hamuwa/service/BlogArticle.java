/*
 * Holds one bundled article and builds the full list from three index-aligned resource arrays.
 * readAll walks the titles array, takes the description and drawable at the same index, and
 * recycles the TypedArray before returning. BlogActivity calls it from a background task.
 */
package com.welvirix.hp.suwa_hamuwa.service;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An article that ships with the app; image_path is a drawable resource id.
 */
public class BlogArticle {
    private String title;
    private String description;
    /**
     * A drawable resource id, not a path; it is passed straight to ImageView.setImageResource.
     */
    private int image_path;

    public BlogArticle(String title, String description, int image_path) {
        this.title = title;
        this.description = description;
        this.image_path = image_path;
    }

    /**
     * The articles that ship with the app: res/values/articles.xml holds their titles, descriptions
     * and drawables in three arrays, at the same index.
     */
    public static List<BlogArticle> readAll(Resources resources, int titlesId, int descriptionsId, int imagesId) {
        String[] titles = resources.getStringArray(titlesId);
        String[] descriptions = resources.getStringArray(descriptionsId);
        TypedArray images = resources.obtainTypedArray(imagesId);
        List<BlogArticle> articles = new ArrayList<>();
        // The titles array sets the count; the descriptions and images arrays must be at least as
        // long, or indexing them fails.
        for (int i = 0; i < titles.length; i++) {
            // getResourceId returns 0 when entry i is not a resource reference.
            articles.add(new BlogArticle(titles[i], descriptions[i], images.getResourceId(i, 0)));
        }
        // A TypedArray must be recycled after use; this runs only when the loop completes.
        images.recycle();
        return articles;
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
