/*
 * Checks the prompt screen, fadl, that opens after a wallpaper is set or saved, and the list
 * screen, inst, it can open. The prompt's title and main button follow a launch count kept in
 * "set_or_save_count", so promptAtLaunch stores one less than the wanted launch before openPrompt
 * opens it again. The main button steelers then rates the app, searches the store or opens the
 * list depending on that count, and the tests check the intents it starts and the value it leaves
 * in "manu". Launch counts, rate counts and store prefixes all come from preferences the first
 * start fills.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PromptTest extends UserSteps {

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the prompt until its launch count reaches the given one. */
    fadl promptAtLaunch(int launch) {
        // One less, because opening the prompt adds one to this count.
        prefs().edit().putLong("set_or_save_count", launch - 1).commit();
        return openPrompt().get();
    }

    @Test
    public void theModeFollowsTheLaunchCountWithTheTextsAndLabelsOfThePreferences() {
        // Title keys for launches 1 to 4: the modes repeat every three launches.
        String[] rotation = {"dhansukh", "boasts", "scripting", "dhansukh"};
        for (int launch = 1; launch <= 4; launch++) {
            fadl prompt = openPrompt().get();
            assertEquals(pref(rotation[launch - 1]), label(prompt, R.id.storage));
            // ideas shows only on the first mode's launches (1, 4, 7, and so on).
            assertEquals(launch % 3 == 1, visible(prompt, R.id.ideas));
            // The sick button shows on launches 1 to 3 and is hidden from launch 4.
            assertEquals(launch < 4, visible(prompt, R.id.sick));
            assertEquals(pref("cartridges"), label(prompt, R.id.filmed));
            assertEquals(pref("tribes"), label(prompt, R.id.defenses));
            assertEquals(pref("tells"), label(prompt, R.id.sick));
            assertEquals(pref("senators"), label(prompt, R.id.steelers));
        }
        // After one counted rate request, launch 7, which would be the first mode, shows the
        // second mode instead; launch 8 keeps the third.
        prefs().edit().putLong("plato", 1).commit();
        assertEquals(pref("boasts"), label(promptAtLaunch(7), R.id.storage));
        assertEquals(pref("scripting"), label(promptAtLaunch(8), R.id.storage));

        // With no rate counted, four shows of "cruz" today also make launch 7 skip the first mode.
        prefs().edit().putLong("plato", 0).putLong(today("murari", pref("cruz")), 4).commit();
        assertEquals(pref("boasts"), label(promptAtLaunch(7), R.id.storage));

        startApp();
        gnome record = record();
        // With doing at 0 the prompt stays on the first mode at launch 2 and hides sick; expired
        // then closes it.
        record.doing = 0;
        keep(record);
        fadl prompt = promptAtLaunch(2);
        assertEquals(pref("dhansukh"), label(prompt, R.id.storage));
        assertFalse(visible(prompt, R.id.sick));
        prompt.findViewById(R.id.expired).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void rateCountsTheRequestAndOpensTheStorePageWhereTheReviewFails() throws Exception {
        fadl prompt = promptAtLaunch(1);
        prompt.findViewById(R.id.steelers).performClick();
        // The review flow fails under the test host, so the prompt shows a toast and opens the
        // store page, built from the "track" prefix and the package name.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getLong("plato", 0));
        assertEquals(pref("postponed"), pref("manu"));
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Uri.parse(pref("track") + prompt.getPackageName()), store.getData());
        // Only the store page is started.
        assertNull(shadowOf(prompt).getNextStartedActivity());
        // After rating, sick reads BACK, steelers is hidden, and BACK closes the prompt.
        assertEquals("BACK", label(prompt, R.id.sick));
        assertFalse(visible(prompt, R.id.steelers));
        prompt.findViewById(R.id.sick).performClick();
        assertTrue(prompt.isFinishing());

        prefs().edit().putLong("plato", 0).commit();
        fadl again = promptAtLaunch(1);
        // Once the companion app handles the "played" address, the rate button sends the store
        // intent to that package instead.
        installCompanion(pref("played") + again.getPackageName());
        again.findViewById(R.id.steelers).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        store = shadowOf(again).getNextStartedActivity();
        assertEquals(Uri.parse(pref("played") + again.getPackageName()), store.getData());
        assertEquals(pref("companion"), store.getComponent().getPackageName());
    }

    @Test
    public void searchOpensTheStoreWithThePrefixThatFitsTheIdsForm() {
        fadl prompt = promptAtLaunch(2);
        // A numeric id takes the "nabendu" prefix and a name with letters takes "actively".
        String[][] cases = {{"5700313618786177705", "nabendu"}, {"Wood Studio", "actively"}};
        for (String[] id : cases) {
            prefs().edit().putString("periodic", id[0]).commit();
            prompt.findViewById(R.id.steelers).performClick();
            assertEquals(Uri.parse(pref(id[1]) + id[0]), shadowOf(prompt).getNextStartedActivity().getData());
            assertEquals(pref("postponed"), pref("manu"));
        }
    }

    @Test
    public void listOpensMoreAppsWhoseEntriesOpenTheirIdsAndWhoseControlsCloseIt() {
        // Launch 3 is the list mode.
        fadl prompt = promptAtLaunch(3);
        prompt.findViewById(R.id.steelers).performClick();
        Intent more = shadowOf(prompt).getNextStartedActivity();
        assertEquals(inst.class.getName(), more.getComponent().getClassName());
        inst list = Robolectric.buildActivity(inst.class, more).setup().get();
        assertEquals(pref("flyer"), pref("manu"));
        assertEquals(pref("waterfall"), label(list, R.id.author));
        // Each row is a title, a subtitle and a button; keys pair the title's preference with the
        // id that the button's store link ends in.
        int[][] entries = {{R.id.spruce, R.id.villagers, R.id.diggs}, {R.id.levitra, R.id.cultured, R.id.appetite},
                {R.id.celtic, R.id.magazines, R.id.pradeep}, {R.id.assumption, R.id.berries, R.id.mitch},
                {R.id.white, R.id.positive, R.id.window}, {R.id.proposals, R.id.saturn, R.id.svenska},
                {R.id.nurses, R.id.fought, R.id.leak}, {R.id.lutheran, R.id.pickup, R.id.bras}};
        String[][] keys = {{"controls", "inpatient"}, {"criminals", "sang"}, {"corp", "gigs"}, {"jersey", "waiver"},
                {"readers", "pablo"}, {"sands", "daring"}, {"akram", "snack"}, {"efficacy", "chandratha"}};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(pref(keys[i][0]), label(list, entries[i][0]));
            // Every row shares the same subtitle, the "sterile" value.
            assertEquals(pref("sterile"), label(list, entries[i][1]));
            list.findViewById(entries[i][2]).performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(Uri.parse(pref("track") + pref(keys[i][1])), opened.getData());
            // With no companion installed the store intent is implicit, with no component set.
            assertNull(opened.getComponent());
        }
        // With the companion handling the first row's address, that row's button targets the
        // companion package.
        installCompanion(pref("played") + pref("inpatient"));
        list.findViewById(R.id.diggs).performClick();
        assertEquals(pref("companion"), shadowOf(list).getNextStartedActivity().getComponent().getPackageName());

        // Both timeliness and back close the list.
        list.findViewById(R.id.timeliness).performClick();
        assertTrue(list.isFinishing());
        inst again = Robolectric.buildActivity(inst.class, more).setup().get();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void returningToThePromptPreloadsItsAdUnlessItComesBackFromTheStore() {
        startApp();
        gnome record = record();
        // Copying cohen22 into cohen21 makes opening the prompt preload an AdMob interstitial.
        record.cohen21 = record.cohen22;
        keep(record);
        ActivityController<fadl> prompt = openPrompt();
        InterstitialAd preloaded = waahid.admobInterstitial;
        assertNotNull(preloaded);
        // Resuming replaces the preloaded ad with a new object and keeps the prompt open.
        prompt.pause().resume();
        idle();
        assertNotNull(waahid.admobInterstitial);
        assertNotSame(preloaded, waahid.admobInterstitial);
        assertFalse(prompt.get().isFinishing());

        // After the main button leaves for the store, the next resume closes the prompt instead of
        // preloading.
        prompt.get().findViewById(R.id.steelers).performClick();
        prompt.pause().resume();
        assertTrue(prompt.get().isFinishing());
    }
}
