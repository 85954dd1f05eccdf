/*
 * A stand-in for the ads SDK's full-screen ad, which is not served: no network and nothing shown.
 * A load makes it count as loaded and a show uses that up, so the app's reload-then-show cycle
 * runs. It has only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
