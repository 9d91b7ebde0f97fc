/*
 * Drives the gallery screen and the prompt through UserSteps and checks which interstitial
 * placement shows, reading today's show counters from the shared preferences. Most tests read the
 * stored record, change one comma-separated part of a tier string with tier, store it with keep,
 * then start the app again so the change is read at start. Ads are requested by
 * scrollUntilAdTrigger, which asks the adapter for views until the gallery's scrollAdCount moves.
 * Counters are read through shows, which builds the key for the current date.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends UserSteps {

    @Test
    public void scrollingTheGalleryShowsTheFirstTiersInterstitialAndCountsIt() {
        prosperity screen = startApp().get();
        scrollUntilAdTrigger(screen);
        assertEquals(pref("acoustics"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("acoustics")));
        // The "cruz" counter rises with every show whatever the placement: after the second and
        // third tiers each show once in the next test it stands at 2.
        assertEquals(1, shows(pref("cruz")));
        // Right after a show the AdMob interstitial field is empty; the last test shows that
        // resuming the gallery fills it again.
        assertNull(waahid.admobInterstitial);
    }

    @Test
    public void tiersAreSkippedOnceTodaysShowsOrClicksReachTheirLimits() {
        prosperity screen = startApp().get();
        gnome record = record();
        // Putting today's show counter for the first placement at the showLimit that sack reads
        // from the first tier makes the next scroll pass over that tier.
        prefs().edit().putLong(today("murari", pref("acoustics")), new sack(record.cohen11).showLimit).commit();
        scrollUntilAdTrigger(screen);
        assertEquals(pref("tree"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("tree")));

        // Clicks have their own daily key; reaching clickLimit skips the second tier the same way,
        // so the third placement shows.
        prefs().edit().putLong(today("asnblock", pref("tree")), new sack(record.cohen12).clickLimit).commit();
        scrollUntilAdTrigger(screen);
        assertEquals(pref("week"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("week")));
        assertEquals(2, shows(pref("cruz")));
        // The Unity ad just shown is used up: the next request loads a new one, then shows it.
        assertTrue(waahid.show(screen, pref("acoustics"), record.cohen11, pref("tree"), record.cohen12, pref("week"), record.cohen13));
        // show has already returned true, yet the counter is unchanged until the main looper runs
        // and the new ad is displayed.
        assertEquals(1, shows(pref("week")));
        idle();
        assertEquals(2, shows(pref("week")));

        // With the third tier also at its show limit every tier is used up, so show returns false.
        prefs().edit().putLong(today("murari", pref("week")), new sack(record.cohen13).showLimit).commit();
        assertFalse(waahid.show(screen, pref("acoustics"), record.cohen11, pref("tree"), record.cohen12, pref("week"), record.cohen13));
    }

    @Test
    public void tiersWithANonNumericCountFallBackToNothingAndAreSkipped() {
        // The first start fills the preferences so record() has something to edit; the second
        // start reads the edited record.
        startApp();
        gnome record = record();
        // Part 3 of the first tier and part 5 of the second become non-numeric, and both tiers are
        // then skipped in favour of the third.
        record.cohen11 = tier(record.cohen11, 3, "x");
        record.cohen12 = tier(record.cohen12, 5, "");
        keep(record);
        prosperity screen = startApp().get();
        scrollUntilAdTrigger(screen);
        assertEquals(pref("week"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("week")));
    }

    @Test
    public void checkFrequencyHoldsBackTheFirstRequestsThenAllowsEveryNthOneBelowTheCap() {
        startApp();
        gnome record = record();
        record.cohen11 = tier(tier(record.cohen11, 3, "1"), 4, "2");
        keep(record);
        prosperity screen = startApp().get();
        // Totals after each of four triggers: the first request is held back, then every second
        // request shows (0, 1, 1, 2).
        long[] expected = {0, 1, 1, 2};
        for (long shown : expected) {
            scrollUntilAdTrigger(screen);
            assertEquals(shown, shows(pref("acoustics")));
        }
        // Part 3 at 0 holds nothing back, but part 5 at 1 is already below today's two shows, so
        // two more triggers leave the count at 2.
        record.cohen11 = tier(tier(record.cohen11, 3, "0"), 5, "1");
        keep(record);
        screen = startApp().get();
        scrollUntilAdTrigger(screen);
        scrollUntilAdTrigger(screen);
        assertEquals(2, shows(pref("acoustics")));
    }

    @Test
    public void handledLoadErrorsMarkThePlacementForTodayAndMoveToTheNextTier() {
        startApp();
        gnome record = record();
        record.cohen11 = tier(record.cohen11, 7, "not-an-ad-unit");
        record.cohen12 = tier(record.cohen12, 7, "not-a-placement");
        keep(record);
        prosperity screen = startApp().get();
        // A failed load at start is recorded as 9999 shows for today, which puts the placement
        // past any limit for the rest of the day.
        assertEquals(9999, shows(pref("acoustics")));
        assertEquals(9999, shows(pref("tree")));
        scrollUntilAdTrigger(screen);
        assertEquals(pref("week"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("week")));
    }

    @Test
    public void anUnknownNetworkOrUnityIdLoadsNothingAndLeavesLaterLoadsFree() {
        startApp();
        gnome record = record();
        // Round 1 puts an unknown value in part 6 of the first tier; round 2 copies the third tier
        // with part 7 changed into the first tier's place.
        String[] unloadable = {tier(record.cohen11, 6, "elsewhere"), tier(record.cohen13, 7, "4374821")};
        for (int round = 1; round <= unloadable.length; round++) {
            record.cohen11 = unloadable[round - 1];
            keep(record);
            prosperity screen = startApp().get();
            if (round == 1) {
                // Only the unknown value in round 1 raises a toast, whose text is the "dukes"
                // preference.
                assertEquals(pref("dukes"), ShadowToast.getTextOfLatestToast());
            }
            scrollUntilAdTrigger(screen);
            assertEquals(0, shows(pref("acoustics")));
            assertNull(waahid.admobInterstitial);
            // The prompt's exit button still shows its ad, so its counter equals the round number:
            // the unloadable first tier does not block later loads.
            openPrompt().get().findViewById(R.id.sick).performClick();
            idle();
            assertEquals(round, shows(pref("coherence")));
        }
    }

    @Test
    public void returningToTheGalleryPreloadsAndThePromptsExitButtonShows() {
        ActivityController<prosperity> gallery = startApp();
        scrollUntilAdTrigger(gallery.get());
        assertNull(waahid.admobInterstitial);
        // Pausing and resuming the gallery preloads a new AdMob interstitial after the one that
        // was used up.
        gallery.pause().resume();
        idle();
        assertNotNull(waahid.admobInterstitial);

        ActivityController<fadl> prompt = openPrompt();
        prompt.get().findViewById(R.id.sick).performClick();
        idle();
        assertEquals(pref("coherence"), waahid.lastShownPlacement());
        assertEquals(1, shows(pref("coherence")));
        // Showing the exit ad leaves the prompt open.
        assertFalse(prompt.get().isFinishing());
    }
}
