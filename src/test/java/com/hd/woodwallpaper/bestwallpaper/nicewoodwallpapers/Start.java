/*
 * Resolves the manifest's launcher activity through the package manager, starts it with the
 * launcher intent and prints what the first screen shows: the activity name and title, the
 * gallery's count and selection, and three button labels. It asserts nothing, so it fails only if
 * the launch or a view lookup throws.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would (the README's start command): the activity that the
 * manifest's MAIN/LAUNCHER intent resolves to is launched, and what its first screen shows is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        // The class comes from the resolved name rather than being written in; asSubclass throws
        // if it is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
        // Posted work runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = screen.findViewById(R.id.tomcat);
        System.out.println("Started " + info.name + " (" + screen.getTitle() + ")");
        System.out.println("Gallery: " + gallery.getAdapter().getCount() + " wallpapers, selected " + gallery.getSelectedItemPosition());
        for (int id : new int[]{R.id.vital, R.id.shelf, R.id.educating}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
    }
}
