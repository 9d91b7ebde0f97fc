// Stand-in for AdMob's banner AdView: a View the layout can hold; loadAd takes the request and
// no banner is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }
}
