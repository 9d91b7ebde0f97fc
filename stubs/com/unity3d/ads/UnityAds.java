// Stand-in for Unity Ads (ad services are not rebuilt). An all-digit game id initialises, any
// other fails; a load succeeds once initialised; a loaded placement shows (start, then complete),
// any other fails to show. Callbacks come on the main looper. Nothing clicks.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        initialized = gameId != null && gameId.matches("\\d+");
        if (initialized) {
            main.post(listener::onInitializationComplete);
        } else {
            main.post(() -> listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id: " + gameId));
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (initialized) {
            loaded.add(placementId);
            main.post(() -> listener.onUnityAdsAdLoaded(placementId));
        } else {
            main.post(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized"));
        }
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (loaded.remove(placementId)) {
            main.post(() -> {
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            });
        } else {
            main.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not loaded"));
        }
    }
}
