/*
 * Stand-in for the ad network's NativeAd, which is not rebuilt here: only the members the app
 * calls. It downloads nothing: the icon is a plain coloured placeholder.
 */
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd {

    private static final int ICON_PLACEHOLDER_COLOR = 0xFF1565C0;

    private final String mTitle;
    private final String mSubtitle;

    public NativeAd(String title, String subtitle) {
        mTitle = title;
        mSubtitle = subtitle;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdSubtitle() {
        return mSubtitle;
    }

    public String getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(String icon, ImageView view) {
        view.setImageDrawable(new ColorDrawable(ICON_PLACEHOLDER_COLOR));
    }

    /**
     * Empty here; the SDK records clicks on this view.
     */
    public void registerViewForInteraction(View view) {
    }
}
