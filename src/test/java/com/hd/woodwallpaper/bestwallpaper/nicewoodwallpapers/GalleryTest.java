/*
 * Checks the gallery screen: what the first start writes to the preferences, the thumbnail gallery
 * and its preview, and the save, set-wallpaper and share buttons. Each test starts the launcher
 * activity through UserSteps, clicks views by id, runs the main looper with idle or polls with
 * waitFor, and then inspects Robolectric shadows: started intents, the wallpaper manager's
 * bitmaps, the content resolver's inserts and the downloads directory. Storage permission is
 * granted first wherever a file must be written and left ungranted in the test of a denial.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryTest extends UserSteps {

    @Test
    public void startFillsPreferencesAndKeepsLocalRecord() {
        startApp();
        // The "courier" preference holds the gnome record as JSON; each field is checked against
        // the single preference it was filled from.
        gnome record = new Gson().fromJson(pref("courier"), gnome.class);
        assertEquals(pref("dhanvant11"), record.cohen11);
        assertEquals(pref("dhanvant23"), record.cohen23);
        // The source preference is a string while doing is a number, hence the parse.
        assertEquals(Long.parseLong(pref("enamel")), record.doing);
        assertEquals(Long.parseLong(pref("yadavaprakasa")), prefs().getLong("walks", 0));
        // The key "really" plus the placement name holds a cap that must lie between 1 and the
        // number in "yadavaprakasa".
        long cap = prefs().getLong("really" + pref("acoustics"), 0);
        assertTrue(cap >= 1 && cap <= Long.parseLong(pref("yadavaprakasa")));
        // At start "manu" holds the "nuisance" value; the prompt tests show it taking other values
        // after each store action.
        assertEquals(pref("nuisance"), pref("manu"));
        assertTrue(waahid.adsEnabled);
    }

    @Test
    public void galleryShowsThumbnailsAndPreviewsTheSelection() throws Exception {
        prosperity screen = startApp().get();
        Gallery gallery = screen.findViewById(R.id.tomcat);
        String[] thumbnails = screen.getResources().getStringArray(R.array.biochem);
        assertEquals(thumbnails.length, gallery.getAdapter().getCount());
        ImageView thumb = (ImageView) gallery.getAdapter().getView(1, null, gallery);
        // Each thumbnail name is looked up as a resource of the type named in "races", and the
        // thumbnail's drawable must have been built from that resource.
        assertEquals(screen.getResources().getIdentifier(thumbnails[1], pref("races"), screen.getPackageName()),
                shadowOf(thumb.getDrawable()).getCreatedFromResId());
        // The banner ad has started loading.
        assertTrue(((AdView) screen.findViewById(R.id.adView)).isLoading());

        ImageView preview = screen.findViewById(R.id.squared);
        // Two selections in a row: the preview must end on the second one's image from the
        // servicing array, and it arrives later, so waitFor polls until that bitmap is set.
        gallery.setSelection(1);
        gallery.setSelection(2);
        int expected = screen.getResources().getIdentifier(screen.getResources().getStringArray(R.array.servicing)[2], pref("races"), screen.getPackageName());
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getCreatedFromResId() == expected);
        assertEquals(expected, shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void saveWritesTheJpegToDownloadsAndOpensThePrompt() throws Exception {
        grantStorage();
        prosperity screen = startApp().get();
        ((Gallery) screen.findViewById(R.id.tomcat)).setSelection(1);
        screen.findViewById(R.id.vital).performClick();
        idle();
        // The file name joins the "ubiquitous" text without spaces, "scar", the selected servicing
        // entry and "salvation".
        String name = pref("ubiquitous").replace(" ", "") + pref("scar") + screen.getResources().getStringArray(R.array.servicing)[1] + pref("salvation");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved bytes are a JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        // "mani" records the saved name behind the "kavan" prefix.
        assertEquals(pref("kavan") + name, pref("mani"));
        assertEquals(fadl.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutPermissionWritesNothing() {
        prosperity screen = startApp().get();
        screen.findViewById(R.id.vital).performClick();
        idle();
        // Without the grant, Dexter starts its own activity to ask; the test builds it from the
        // started intent and denies both requested permissions.
        Activity prompt = Robolectric.buildActivity(DexterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // list() returns null when the directory does not exist, which also counts as nothing
        // written.
        assertTrue(downloads.list() == null || downloads.list().length == 0);
        // Drains every started intent; none may open the prompt.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(screen, fadl.class), next.getComponent());
        }
        // "mani" stays unset, so pref returns its empty default.
        assertEquals("", pref("mani"));
    }

    @Test
    public void setWallpaperAppliesEachChoiceAndCloseAppliesNothing() {
        prosperity screen = startApp().get();
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        // Each pair holds a dialog button and the wallpaper flags it must change; the last button
        // changes both.
        int[][] choices = {{R.id.home_screen, WallpaperManager.FLAG_SYSTEM}, {R.id.lock_screen, WallpaperManager.FLAG_LOCK},
                {R.id.home_and_lock_screen, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK}};
        for (int i = 0; i < choices.length; i++) {
            // The bitmaps are compared by reference after the click, so a new object means that
            // screen received a wallpaper.
            Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
            screen.findViewById(R.id.shelf).performClick();
            ShadowDialog.getLatestDialog().findViewById(choices[i][0]).performClick();
            idle();
            assertEquals((choices[i][1] & WallpaperManager.FLAG_SYSTEM) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
            assertEquals((choices[i][1] & WallpaperManager.FLAG_LOCK) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != lock);
            // Both counters rise by one for each applied choice.
            assertEquals(i + 1, prefs().getLong("coins", 0));
            assertEquals(i + 1, prefs().getLong("aijaz", 0));
            assertEquals(pref("tribes"), pref("mani"));
            assertEquals(fadl.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        screen.findViewById(R.id.shelf).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the dialog without changing the wallpaper or the counters and starts no
        // activity.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home == shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(3, prefs().getLong("coins", 0));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareInsertsTheImageAndStartsTheChooser() {
        grantStorage();
        prosperity screen = startApp().get();
        // The test expects the first insert to get row id 1 and registers a stream for that row to
        // capture the bytes the app writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(row, written);
        screen.findViewById(R.id.educating).performClick();
        idle();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(written.toByteArray(), 2));
        // The chooser wraps a SEND intent whose stream is the inserted row.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
