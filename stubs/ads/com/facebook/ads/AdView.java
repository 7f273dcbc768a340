/*
 * Stand-in for Facebook Audience Network's AdView: the ad service is not rebuilt here.
 * It is an empty banner of the asked height that loads no ad; the placement id is ignored.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Empty here, so nothing loads, unlike the library, which requests an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
