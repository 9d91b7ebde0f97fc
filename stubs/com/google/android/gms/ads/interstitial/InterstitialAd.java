// Stand-in for AdMob's InterstitialAd (ad services are not rebuilt). A unit id of the form
// ca-app-pub-<digits>/<digits> loads an ad, any other id fails as an invalid request; a show
// reports the ad shown and then dismissed. Callbacks come on the main looper. Nothing clicks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            main.post(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
        } else {
            main.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId)));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
