// Stand-in for Audience Network's InterstitialAd (ad services are not rebuilt). A placement id of
// the form <digits>_<digits> loads, any other fails with no fill; a show reports displayed,
// impression and dismissed. Callbacks come on the main looper. Nothing clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context is not kept, whereas the real ad uses it to open its full-screen activity.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        if (placementId != null && placementId.matches("\\d+_\\d+")) {
            main.post(() -> {
                loaded = true;
                listener.onAdLoaded(this);
            });
        } else {
            main.post(() -> listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for placement " + placementId)));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Dismissal follows display at once, in the same posted task, where the real ad stays up
        // until the user closes it.
        main.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
