/*
 * Checks how the app syncs its record with a Firebase Realtime Database entry whose path joins the
 * "hill" and "promoted" preferences. The entry, a shubhendu, holds a gnome record in duke and a
 * number in circles. At start the app uploads the local record when no entry exists and downloads
 * the entry only when its circles is larger than the local "walks". The entry is removed after
 * each test.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

public class SyncTest extends UserSteps {

    DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(pref("hill") + pref("promoted"));
    }

    shubhendu remoteRecord() throws InterruptedException {
        // An array lets the anonymous listener hand back its value; it stays null if the read is
        // cancelled.
        shubhendu[] read = {null};
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(shubhendu.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling runs the listener before the value is returned.
        idle();
        return read[0];
    }

    /** Puts a remote record whose circles is the local walks plus the given step, with ads off. */
    void publish(long step) {
        shubhendu published = new shubhendu();
        published.duke = record();
        // Ads off and the first tier copied from the third make a download visible in the
        // preferences.
        published.duke.doing = 0;
        published.duke.cohen11 = published.duke.cohen13;
        published.circles = prefs().getLong("walks", 0) + step;
        remote().setValue(published);
    }

    @After
    public void removeRemoteRecord() {
        remote().setValue(null);
    }

    @Test
    public void aFirstStartWithNoRemoteRecordUploadsTheLocalOne() throws Exception {
        startApp();
        // Clearing the entry and the preferences makes the second start a first start.
        remote().setValue(null);
        prefs().edit().clear().commit();
        startApp();
        shubhendu uploaded = remoteRecord();
        assertEquals(prefs().getLong("walks", 0), uploaded.circles);
        assertEquals(pref("courier"), new Gson().toJson(uploaded.duke));
    }

    @Test
    public void aLargerRemoteCirclesDownloadsAndAppliesTheRemoteRecord() {
        startApp();
        publish(1);
        long walks = prefs().getLong("walks", 0);
        startApp();
        assertEquals(walks + 1, prefs().getLong("walks", 0));
        assertEquals(record().cohen13, record().cohen11);
        assertEquals(0, record().doing);
        assertFalse(waahid.adsEnabled);
    }

    @Test
    public void anEqualOrSmallerRemoteCirclesDownloadsNothing() {
        // Step 0 gives an equal circles and step -1 a smaller one; neither may replace the local
        // record or turn ads off.
        for (long step : new long[]{0, -1}) {
            startApp();
            publish(step);
            String local = pref("courier");
            startApp();
            assertEquals(local, pref("courier"));
            assertTrue(waahid.adsEnabled);
        }
    }
}
