package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What a person does with the app, shared by the tests: start it, scroll, open the prompt. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserSteps {

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    SharedPreferences prefs() {
        return app().getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
    }

    String pref(String key) {
        return prefs().getString(key, "");
    }

    void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Starts the launcher activity, as the launcher does. */
    ActivityController<prosperity> startApp() {
        ActivityController<prosperity> controller = Robolectric.buildActivity(prosperity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return controller;
    }

    /** The local record ("courier"). */
    gnome record() {
        return new Gson().fromJson(pref("courier"), gnome.class);
    }

    /** Stores a local record, newer than any remote one. */
    void keep(gnome record) {
        prefs().edit().putString("courier", new Gson().toJson(record)).putLong("walks", 1_000_000).commit();
    }

    /** A tier string with one of its comma-separated parts replaced. */
    static String tier(String tier, int part, String value) {
        String[] parts = tier.split(",");
        parts[part] = value;
        return String.join(",", parts);
    }

    /** Opens the prompt the way a person does: sets the selected wallpaper on the home screen. */
    ActivityController<fadl> openPrompt() {
        prosperity gallery = startApp().get();
        gallery.findViewById(R.id.shelf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        ActivityController<fadl> prompt = Robolectric.buildActivity(fadl.class, shadowOf(gallery).getNextStartedActivity()).setup();
        idle();
        return prompt;
    }

    /** Scrolls the gallery until it asks for an interstitial. */
    void scrollUntilAdTrigger(prosperity gallery) {
        Gallery view = gallery.findViewById(R.id.tomcat);
        long triggers = gallery.scrollAdCount;
        for (int i = 0; i < 100 && gallery.scrollAdCount == triggers; i++) {
            view.getAdapter().getView(i % 3, null, view);
        }
        idle();
    }

    /** Today's key for a daily counter ("murari" shows, "asnblock" clicks). */
    static String today(String counter, String placement) {
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + placement;
    }

    long shows(String placement) {
        return prefs().getLong(today("murari", placement), 0);
    }

    /** Installs the "companion" store app as the handler of this address. */
    void installCompanion(String address) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("companion");
        store.activityInfo.packageName = pref("companion");
        store.activityInfo.name = pref("companion") + ".Details";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), store);
    }
}
