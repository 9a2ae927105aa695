/*
 * Stand-in for the ad network's NativeAdsManager, which is not rebuilt here: only the members
 * the app calls. There is no network, so loadAds() finds no ads and isLoaded() stays false;
 * only a test's own call to giveAds hands it some.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();
    }

    private static List<NativeAd> sGivenAds = new ArrayList<>();

    private final List<NativeAd> mAds = new ArrayList<>();
    private Listener mListener;
    private int mNext;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    /** For tests only: the ads that the next loadAds() finds. */
    public static void giveAds(List<NativeAd> ads) {
        sGivenAds = ads;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Synchronous and offline here, calling back only with given ads; the SDK fetches
     * asynchronously.
     */
    public void loadAds() {
        mAds.addAll(sGivenAds);
        if (isLoaded() && mListener != null) {
            mListener.onAdsLoaded();
        }
    }

    public boolean isLoaded() {
        return !mAds.isEmpty();
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    /** The loaded ads in turn, over and over; null when none are loaded. */
    public NativeAd nextNativeAd() {
        return mAds.isEmpty() ? null : mAds.get(mNext++ % mAds.size());
    }
}
