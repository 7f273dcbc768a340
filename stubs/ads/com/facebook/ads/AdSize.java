/*
 * Stand-in for Facebook Audience Network's AdSize: the ad service is not rebuilt here.
 * It holds only the banner height that the app asks for.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /**
     * Package-private with no getter, unlike the library's AdSize, which offers getHeight().
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
