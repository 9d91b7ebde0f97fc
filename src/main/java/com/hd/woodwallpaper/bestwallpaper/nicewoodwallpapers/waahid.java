/*
 * Drives a three-tier interstitial waterfall over AdMob, Audience Network and Unity. Every setting
 * comes from string preferences: manoth fills them from an encoded bundled resource, initialize
 * reads network names and numbers from them, and start applies a locally stored record that is
 * replaced from a Firebase path when the remote circles counter is higher. preload and show each
 * walk three placement tiers in order and hand the first tier within its daily show and click
 * limits to loadAdOfType. That method starts one load and records it in static fields, which the
 * SDK callbacks, isAdReady and showAd read later. All state is static and shared, and the shown
 * code expects manoth to fill the preferences before initialize or start runs, and start to run
 * before preload or show.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Loads and shows interstitial ads from AdMob, Audience Network and Unity, with daily
 * show and click limits kept in shared preferences and a remote config in Firebase.
 */
public class waahid {

    /**
     * Set only in start on the online path; pushConfig and syncRemoteWalks dereference it and are
     * reached only from the listener start registers.
     */
    private static FirebaseDatabase database;
    /**
     * keyA to keyF hold preload's arguments in crossed order. Only the load-error callbacks read
     * them, to rerun the same waterfall after marking a placement spent.
     */
    private static String keyA;
    private static String keyB;
    private static String keyD;
    private static String keyC;
    private static String keyF;
    private static String keyE;
    /**
     * Null until initialize runs. Every lookup that defaults to it, and every equals check
     * against it, depends on that call happening first.
     */
    private static String empty;
    private static String separator;
    /**
     * Set by each loadAdOfType call; the unknown-network branch there reads it for the "dukes"
     * toast text.
     */
    private static SharedPreferences prefs;
    /**
     * Parsed in initialize from "winnt", falling back to "isar", so a missing or non-numeric value
     * there throws NumberFormatException.
     */
    private static int actualCount;
    /**
     * Default for both the "yadavaprakasa" and "winnt" lookups in initialize; it is read from
     * "isar" before and after the random caps are written.
     */
    private static String isarValue;
    /**
     * Tier most recently chosen by preload or show; show clears it to null before running its own
     * waterfall.
     */
    private static sack selectedSack;
    /**
     * When false, preload and show do nothing and return false; refreshConfig sets it from a
     * percentage roll.
     */
    public static boolean adsEnabled;
    /**
     * Text from "metrics", appended to the messages logged under the "chose" tag.
     */
    private static String modeSuffix;
    /**
     * Placement key of the tier show chose, or " " when no tier qualified.
     */
    private static String selectedKey;
    /**
     * Network name of the last started load, compared with admobKey, facebookKey and unityKey. It
     * is null before any load and after a preload that found no tier, and in both cases isAdReady
     * returns false.
     */
    private static String adType;
    /**
     * Application context set only by show, just before showAd; showAd and isAdReady use it for
     * their toasts.
     */
    private static Context appContext;
    /**
     * Audience Network ad of the last load. It is nulled on error, on dismissal, on click and when
     * the next load begins.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Loaded AdMob ad. It is nulled once the ad shows, when a load fails and when the next load
     * begins.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Network name read from "visionary" in initialize; a sack's network must equal this,
     * facebookKey or admobKey for a load or show to happen.
     */
    private static String unityKey;
    /**
     * Set by showAd just before a show and cleared by the show callbacks once the ad closes, fails
     * or is clicked, so a second request while one is on screen returns early.
     */
    private static boolean showing;
    /**
     * Counter key of the last started load. The load callbacks pass it to checkFrequency, and
     * showAd counts shows against it.
     */
    private static String placementKey;
    /**
     * Read from "level" in initialize and matched against a sack's network to pick the Audience
     * Network branches.
     */
    private static String facebookKey;
    /**
     * Read from "carrying" in initialize and matched against a sack's network to pick the AdMob
     * branches.
     */
    private static String admobKey;
    /**
     * Set by refreshConfig when the record's mine field equals the "proposal" preference. It gates
     * most error toasts, though not the one in syncRemoteWalks.
     */
    private static boolean toastEnabled;
    /**
     * Both Unity ids are reset to "" at each Unity load and then filled from the unit id, so an
     * invalid id leaves no values from an earlier load.
     */
    private static String unityPlacement = "";
    private static String unityGameId = "";
    private static boolean unusedFlag;
    private static long predicateValue;
    /**
     * Activity the Firebase callbacks use, because they run after start has returned; start sets
     * it.
     */
    private static Activity contextActivity;
    private static Activity lastActivity;
    /**
     * Local walks value at start time; the remote circles value is compared against it to decide
     * whether to download the full record.
     */
    private static Long savedWalks;
    /**
     * Placement key preload chose, or " " when no tier qualified.
     */
    private static String chosenKey;
    /**
     * Parsed in initialize from the same preference as the random cap range. It seeds the local
     * "walks" value and the circles value of a record pushed to an empty remote path.
     */
    private static long initialWalks;
    /**
     * Remote circles value read by the latest start, or initialWalks when the remote path held
     * none.
     */
    private static Long remoteWalks;
    /**
     * start's argument, kept so refreshConfig can pass it on to preload, including when
     * syncRemoteWalks triggers refreshConfig later.
     */
    private static boolean forceRefresh;
    /**
     * Sack of the last started load; the load callbacks read its network and frequency settings.
     */
    private static sack currentSack;
    /**
     * Copy of loadAdOfType's forceRefresh argument. When true, the load callbacks try to show at
     * once, and the error paths carry it into the retried waterfall.
     */
    private static boolean reloadAfterLoad;
    /**
     * Unit id of the last started load; isAdReady compares it with the unit id being asked about.
     */
    private static String adUnitId;
    /**
     * Built fresh for each AdMob load.
     */
    private static AdRequest adRequest;
    /**
     * Activity the current load was started with, passed to the SDK load and init calls.
     */
    private static Activity adActivity;
    /**
     * Placement passed to the most recent showAd; the click callbacks count clicks against it.
     */
    private static String clickKey;
    /**
     * Built at each Unity load with a valid unit id and passed to the next Unity show; isAdReady
     * treats a null listener as no Unity ad.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Activity the SDK callbacks use for preferences, toasts and the show that follows a forced
     * load. loadAdOfType, show and isAdReady all overwrite it.
     */
    private static Activity currentActivity;
    /**
     * True from the start of loadAdOfType until a load callback clears it, or until loadAdOfType
     * finds that no load can start. While it is set, loadAdOfType returns at once, so at most one
     * load runs across all three networks.
     */
    private static boolean loading;
    /**
     * Set when an AdMob load succeeds and cleared when the next load begins.
     */
    private static boolean admobLoaded;
    /**
     * Set when a Unity load succeeds, and cleared when showAd shows that ad or the next load
     * begins.
     */
    private static boolean unityLoaded;
    /**
     * Zero until the first loadAdOfType after initialize; isAdReady reports nothing ready before
     * that.
     */
    private static int loadCount;
    /**
     * Result of preload's waterfall, kept apart from the one show computes.
     */
    private static sack chosenSack;


    /**
     * Picks the first of three tiers that still qualifies and starts a load for it, without
     * showing unless forceRefresh makes the load callback show it. Arguments come in pairs:
     * firstKey, secondKey and thirdKey are the placement keys for the counters, and firstTier,
     * secondTier and thirdTier are the strings each sack is built from. Returns true when a tier
     * was chosen, even if a load was already running and nothing new started.
     */
    public static boolean preload(Activity activity, String firstKey, String firstTier, String secondKey, String secondTier, String thirdKey, String thirdTier, boolean forceRefresh) {
        // Stored crossed on purpose. The load-error callbacks call preload(keyC, keyF, keyE, keyB,
        // keyD, keyA), which puts the original arguments back in their original order, so both
        // sides must change together.
        waahid.keyA = thirdTier;
        waahid.keyB = secondTier;
        waahid.keyC = firstKey;
        waahid.keyD = thirdKey;
        waahid.keyE = secondKey;
        waahid.keyF = firstTier;


        // A null tier string is replaced by "" so the sack constructor never receives null.
        if (firstTier == null) {
            firstTier = "";
        }
        sack firstSack = new sack(firstTier);

        if (secondTier == null) {
            secondTier = "";
        }
        sack secondSack = new sack(secondTier);

        if (thirdTier == null) {
            thirdTier = "";
        }
        sack thirdSack = new sack(thirdTier);

        // With ads rolled off, the method returns false and leaves adType and adUnitId as they
        // were.
        if (adsEnabled) {
            // The second and third tiers' counts are read only when the tier before them is
            // skipped.
            long firstShowsToday = getShowCount(activity, firstKey);
            long firstClicksToday = getClickCount(activity, firstKey);
            // Cleared before the waterfall so that an earlier choice cannot survive a run in which
            // no tier qualifies.
            chosenSack = null;
            chosenKey = " ";

            // A tier is skipped when its unit id is empty, when today's show count has reached
            // showLimit, or when today's click count has reached clickLimit. For example,
            // showLimit 3 with 3 shows today moves on to the second tier.
            if (firstSack.unitId.equals("") || firstShowsToday >= firstSack.showLimit || firstClicksToday >= firstSack.clickLimit) {
                long secondShowsToday = getShowCount(activity, secondKey);
                long secondClicksToday = getClickCount(activity, secondKey);
                if (secondSack.unitId.equals("") || secondShowsToday >= secondSack.showLimit || secondClicksToday >= secondSack.clickLimit) {
                    long thirdShowsToday = getShowCount(activity, thirdKey);
                    long thirdClicksToday = getClickCount(activity, thirdKey);
                    if (thirdSack.unitId.equals("") || thirdShowsToday >= thirdSack.showLimit || thirdClicksToday >= thirdSack.clickLimit) {
                        chosenSack = null;
                    } else {
                        chosenSack = thirdSack;
                        chosenKey = thirdKey;
                    }
                } else {
                    chosenSack = secondSack;
                    chosenKey = secondKey;
                }

            } else {
                chosenSack = firstSack;
                chosenKey = firstKey;
            }


            // selectedSack is updated as well, so show and preload leave the same last choice.
            if (chosenSack != null) {
                selectedSack = chosenSack;
                loadAdOfType(chosenSack, activity, chosenKey, forceRefresh);
                return true;
            }
            // No tier qualified. Clearing adType and adUnitId makes isAdReady report false until
            // the next load starts.
            adType = null;
            adUnitId = null;
        }
        return false;
    }

    /**
     * Today's click count for a placement. The key is "asnblock", then the local date as eight
     * digits, then the placement, so each calendar day starts at 0 while earlier days' entries
     * stay stored but are no longer read.
     */
    private static long getClickCount(Activity activity, String placement) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        Date date = new Date(System.currentTimeMillis());
        String key = "asnblock";
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, and removing the
        // hyphens leaves yyyymmdd.
        String toDay = date.toString();
        if (toDay == null) {
            toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        key = key + toDay.replace("-", "");
        // The placement is appended with no separator, so placement "x" gives "asnblock", eight
        // date digits, then "x".
        key = key + placement;
        // A placement with no clicks yet today reads as 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Today's show count for a placement, kept under "murari" with a key built the same way as in
     * getClickCount. showAd raises it by one, and the load-error paths set it to 9999.
     */
    public static long getShowCount(Activity activity, String placement) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        Date date = new Date(System.currentTimeMillis());
        String key = "murari";
        String toDay = date.toString();
        if (toDay == null) {
            toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        // Built the same way as the click key, so placement "x" gives "murari", eight date digits,
        // then "x".
        key = key + toDay.replace("-", "");
        key = key + placement;
        return prefs.getLong(key, 0);
    }

    /**
     * Gates only the remote sync in start; the ad loads do not check it.
     */
    private static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Downloads the whole record at the configured path and makes it the local config: duke is
     * stored as JSON under "courier" and circles under "walks", and then refreshConfig applies it.
     * Only start's listener calls this, after it has seen a larger remote circles value.
     */
    private static void syncRemoteWalks(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        String subFolder = prefs.getString("hill", empty);
        String rootFolder = prefs.getString("promoted", empty);

        // The path is the two preference values joined with nothing between them, the same path
        // start and pushConfig use.
        DatabaseReference myRef = database.getReference(subFolder + rootFolder);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue returns null when the path holds no data, and then nothing local
                // changes.
                shubhendu record = snapshot.getValue(shubhendu.class);
                if (record != null) {
                    // Uses contextActivity, the activity given to start, not this method's
                    // activity argument.
                    SharedPreferences prefs = contextActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stored as JSON so refreshConfig can parse it back into the same gnome type
                    // that pushConfig writes as duke.
                    editor.putString("courier", new Gson().toJson(record.duke));
                    // With circles stored as walks, the next start compares against this value, so
                    // the record is downloaded again only after the remote value grows.
                    editor.putLong("walks", record.circles);
                    editor.apply();
                    // Applies the downloaded record at once: the percentage is rolled again, the
                    // toast setting is recomputed, and a new preload runs with the new tiers.
                    refreshConfig(contextActivity);
                }
            }


            @Override
            public void onCancelled(DatabaseError error) {
                // Unlike the listener in start, this toast is not gated by toastEnabled.
                Toast.makeText(contextActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the preferences from the raw resource. The file is hex text, decoded with xorDecode
     * under a key that is itself the xorEncode of two fixed strings, then split into lines. Each
     * entry overwrites the preference of the same name. initialize parses several preferences as
     * numbers and throws when they are absent, so they must be filled before it runs.
     */
    public static void manoth(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        BufferedReader br = null;

        try {
            // The whole raw resource is read into one string before it is decoded.
            InputStream is = activity.getResources().openRawResource(R.raw.pencil);
            br = new BufferedReader(new InputStreamReader(is));
            char[] bytes = new char[is.available()];
            br.read(bytes);
            br.close();
            String fileContent = new String(bytes);
            fileContent = xorDecode(fileContent, xorEncode("com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapersgoogle", "srepapllawdoowecin.repapllawtseb.repapllawdoow.dh.moc"));
            SharedPreferences.Editor editor = prefs.edit();
            // Each line holds a quoted key and a quoted value.
            String[] lines = fileContent.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Splitting the line "alpha":"beta" on quotes gives "", alpha, : and beta, so
                // arr[1] is the key and arr[3] the value. Blank lines split into one part and are
                // skipped. When a key appears twice, the later line wins.
                String arr[] = line.split("\"");
                if (arr.length > 3) {
                    editor.putString(arr[1], arr[3]);
                }
            }

            // apply updates the in-memory preferences at once, so an initialize that follows sees
            // the values before the disk write finishes.
            editor.apply();

        } catch (IOException e) {
            // Only IOException is caught. On it nothing is applied and earlier values remain,
            // while a malformed payload that makes xorDecode throw leaves manoth with that
            // exception.
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                // Closing twice has no effect; this close matters when an exception stopped the
                // reader before the first one.
                if (br != null) br.close();
            } catch (IOException ex) {
                Log.e("ContentValues", ex.getMessage());
            }

        }
    }


    // XORs the message with the repeated key and returns the result as hex.
    private static String xorEncode(String message, String key) {
        // The key is doubled until it covers the message: a 3-character key for a 10-character
        // message grows to 6 and then 12.
        while (key.length() < message.length()) {
            key = key + key;
        }
        String val = "";
        for (int i = 0; i < message.length(); i++) {
            int c1 = (int) (message.charAt(i));
            int c2 = (int) (key.charAt(i));
            // Example: 'a' (0x61) XOR 'b' (0x62) is 0x03, written as "03".
            int c3 = c1 ^ c2;
            String hexString = Integer.toHexString(c3);
            // Padding makes each character two hex digits as long as the XOR stays at or below
            // 0xff, which ASCII message and key characters ensure.
            if (hexString.length() < 2) {
                hexString = "0" + hexString;
            }
            if (i == 0) {
                val = hexString;
            } else {
                val += hexString;
            }
        }
        return val;
    }

    /**
     * Seeds the remote record from local preferences when start finds no remote circles value; the
     * record's circles is set to initialWalks. Long.parseLong on "insanity", "merry", "involves"
     * and "enamel" throws NumberFormatException if any of them is missing or not numeric.
     */
    private static void pushConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        gnome config = new gnome();
        config.cohen24 = prefs.getString("dhanvant24", "");
        // kitty is 0 in every record pushed or saved by the shown code.
        config.kitty = 0L;

        config.diesel = prefs.getString("copyright", empty);


        config.barker = Long.parseLong(prefs.getString("insanity", empty));
        config.cohen33 = prefs.getString("dhanvant33", "");


        config.borland = Long.parseLong(prefs.getString("merry", empty));


        config.cohen26 = prefs.getString("dhanvant26", "");


        config.cohen14 = prefs.getString("dhanvant14", "");

        config.cohen16 = prefs.getString("dhanvant16", "");

        config.cohen36 = prefs.getString("dhanvant36", "");

        config.cohen23 = prefs.getString("dhanvant23", "");

        config.cohen35 = prefs.getString("dhanvant35", "");


        config.cohen21 = prefs.getString("dhanvant21", "");

        config.cohen22 = prefs.getString("dhanvant22", "");


        config.cohen34 = prefs.getString("dhanvant34", "");



        config.denoted = Long.parseLong(prefs.getString("involves", empty));


        config.cohen32 = prefs.getString("dhanvant32", "");

        config.mine = prefs.getString("kundanlal", empty);

        config.lilies = prefs.getString("periodic", empty);
        config.spark = prefs.getString("strap", empty);


        config.cohen31 = prefs.getString("dhanvant31", "");

        config.cohen25 = prefs.getString("dhanvant25", "");

        config.cohen15 = prefs.getString("dhanvant15", "");


        config.cohen11 = prefs.getString("dhanvant11", "");


        config.doing = Long.parseLong(prefs.getString("enamel", empty));


        config.cohen12 = prefs.getString("dhanvant12", "");
        config.cohen13 = prefs.getString("dhanvant13", "");


        // The record pairs the config, as duke, with the circles counter that start compares.
        shubhendu record = new shubhendu();
        record.duke = config;
        record.circles = initialWalks;
        String subFolder = prefs.getString("hill", empty);
        String rootFolder = prefs.getString("promoted", empty);

        // This is the same path that start and syncRemoteWalks read.
        DatabaseReference myRef = database.getReference(subFolder + rootFolder);
        // setValue replaces whatever is stored at the path with this record; the Firebase client
        // writes it asynchronously.
        myRef.setValue(record);
    }

    /**
     * Placement of the latest showAd call, or null before any call; it is set even when that call
     * returned without showing.
     */
    public static String lastShownPlacement() {
        return clickKey;
    }

    /**
     * Builds from local preferences the same record pushConfig pushes and stores it under
     * "courier", with "walks" set to initialWalks. The same Long.parseLong calls throw when
     * "enamel", "involves", "insanity" or "merry" is missing or not numeric.
     */
    private static void saveConfig(Activity activity) {


        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        gnome config = new gnome();
        config.lilies = prefs.getString("periodic", empty);
        config.cohen32 = prefs.getString("dhanvant32", "");
        config.kitty = 0L;
        config.cohen31 = prefs.getString("dhanvant31", "");
        config.cohen33 = prefs.getString("dhanvant33", "");


        config.cohen25 = prefs.getString("dhanvant25", "");


        config.cohen34 = prefs.getString("dhanvant34", "");


        config.cohen12 = prefs.getString("dhanvant12", "");


        config.cohen26 = prefs.getString("dhanvant26", "");

        // doing becomes the percentage refreshConfig rolls against to turn ads on.
        config.doing = Long.parseLong(prefs.getString("enamel", empty));
        config.denoted = Long.parseLong(prefs.getString("involves", empty));
        config.diesel = prefs.getString("copyright", empty);
        config.barker = Long.parseLong(prefs.getString("insanity", empty));

        config.cohen36 = prefs.getString("dhanvant36", "");

        config.cohen13 = prefs.getString("dhanvant13", "");
        config.cohen15 = prefs.getString("dhanvant15", "");

        config.cohen14 = prefs.getString("dhanvant14", "");
        config.cohen16 = prefs.getString("dhanvant16", "");


        config.cohen21 = prefs.getString("dhanvant21", "");


        config.mine = prefs.getString("kundanlal", empty);


        config.cohen24 = prefs.getString("dhanvant24", "");


        config.cohen23 = prefs.getString("dhanvant23", "");


        config.spark = prefs.getString("strap", empty);


        config.cohen11 = prefs.getString("dhanvant11", "");


        config.cohen22 = prefs.getString("dhanvant22", "");


        config.borland = Long.parseLong(prefs.getString("merry", empty));


        config.cohen35 = prefs.getString("dhanvant35", "");


        // refreshConfig later reads this JSON back with the same gnome class.
        String json = new Gson().toJson(config);

        SharedPreferences.Editor editor = prefs.edit();

        // When initialWalks is 0, the stored walks stays 0, so the next start or initialize builds
        // and saves this record again.
        editor.putLong("walks", initialWalks);
        editor.putString("courier", json);
        editor.apply();
    }

    /**
     * Applies the stored "courier" record: it rolls whether ads run, decides whether error toasts
     * are shown, and starts a load through preload. Gson returns null for an empty string, so
     * "courier" must already hold a record; start and initialize ensure this through saveConfig.
     */
    private static void refreshConfig(Activity activity) {


        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("courier", empty);

        // The parsed record supplies the percentage, the toast check and the three tier sources
        // below.
        gnome config = gson.fromJson(json, gnome.class);

        // The roll is 1 to 100. With doing 70, rolls 1 to 70 enable ads and 71 to 100 disable
        // them, about 70 percent of calls; doing 100 or more always enables them and doing 0 or
        // less never does.
        int random = new Random().nextInt(100) + 1;
        if (random > config.doing) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }

        // Error toasts are shown only when the record's mine field equals the locally stored
        // "proposal" value.
        if (config.mine.equals(prefs.getString("proposal", empty))) {
            toastEnabled = true;
        } else {
            toastEnabled = false;
        }

        // The tier placement keys come from "acoustics", "tree" and "week", and the tier sources
        // from cohen11, cohen12 and cohen13 of the record. If the roll turned ads off, preload
        // returns false without loading.
        preload(activity, prefs.getString("acoustics", empty), config.cohen11, prefs.getString("tree", empty), config.cohen12, prefs.getString("week", empty), config.cohen13, forceRefresh);
    }

    // Decodes a hex string that was XORed with the repeated key.
    private static String xorDecode(String message, String key) {
        StringBuilder result = new StringBuilder(4096);
        // One key character is needed per hex pair, so the key only has to reach half the message
        // length.
        while (key.length() < message.length() / 2) {
            key = key + key;
        }

        // Steps two hex digits at a time. An odd-length message makes the last substring throw,
        // and a pair that is not hex throws NumberFormatException.
        for (int i = 0; i < message.length(); i += 2) {
            String c1 = message.substring(i, i + 2);
            int invoke = Integer.parseInt(c1, 16);
            char c = key.charAt(i / 2);

            // Reverses xorEncode under the same key: "03" with key character 'b' gives 0x03 ^ 0x62
            // = 0x61, which is 'a'.
            invoke = invoke ^ c;
            result.append(Character.toString((char) invoke));

        }
        return result.toString();
    }

    /**
     * Runs the startup sequence: initialize, make sure a local record exists, apply it, then read
     * the remote circles counter and sync when it is higher.
     */
    public static void start(Activity activity, boolean forceRefresh) {
        // initialize runs on every start, so the random caps are drawn again and the flags reset
        // each time.
        initialize(activity);
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        savedWalks = 0L;

        String json = prefs.getString("courier", empty);
        contextActivity = activity;
        waahid.forceRefresh = forceRefresh;


        // walks is trusted only when a local record exists; otherwise savedWalks stays 0 and a
        // record is built below.
        if (!json.equals(empty)) {
            savedWalks = prefs.getLong("walks", 0);
        }
        if (savedWalks == 0) {
            saveConfig(activity);
            savedWalks = initialWalks;
        }
        // The local record is applied before the network check, so it takes effect even offline,
        // and toastEnabled is set before the toast checks below read it.
        refreshConfig(activity);
        if (isNetworkConnected(activity)) {

            try {
                // Cleared so a value from an earlier start is never compared.
                remoteWalks = null;
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();


                String subFolder = prefs.getString("hill", empty);
                String rootFolder = prefs.getString("promoted", empty);

                DatabaseReference myRef = database.getReference(subFolder + rootFolder);
                // Only the circles child is read at first; the full record is fetched only when it
                // is newer. With savedWalks 5, a remote 7 syncs, while a remote 5 or 4 does
                // nothing.
                myRef.child("circles").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteWalks = snapshot.getValue(Long.class);
                        // No remote value exists, so the local record is pushed and then counts as
                        // initialWalks, which syncs only when initialWalks exceeds savedWalks.
                        if (remoteWalks == null) {
                            pushConfig(contextActivity);
                            remoteWalks = initialWalks;
                        }
                        if (remoteWalks > savedWalks) {
                            syncRemoteWalks(contextActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        if (toastEnabled) {
                            Toast.makeText(contextActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
                if (toastEnabled) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void initialize(Activity activity) {
        // The completion listener is empty, so loads are not held back until AdMob finishes
        // initializing.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);
        // empty must be set before any preference lookup below that uses it as a default.
        empty = "";
        separator = "-";


        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        isarValue = prefs.getString("isar", empty);
        // Falls back to "isar". Integer.parseInt throws on a missing or non-numeric value, and
        // Random.nextInt below throws IllegalArgumentException unless the value is positive.
        String key = prefs.getString("yadavaprakasa", isarValue);
        int luckyNumber = Integer.parseInt(key);
        initialWalks = Long.parseLong(key);
        String commuter = prefs.getString("commuter", empty);
        String acoustics = prefs.getString("acoustics", empty);
        String cloning = prefs.getString("cloning", empty);
        String peek = prefs.getString("peek", empty);
        String coherence = prefs.getString("coherence", empty);
        String mist = prefs.getString("mist", empty);
        String paandu = prefs.getString("paandu", empty);
        String corn = prefs.getString("corn", empty);
        String week = prefs.getString("week", empty);
        String shrinivas = prefs.getString("shrinivas", empty);
        String biotech = prefs.getString("biotech", empty);
        String vivid = prefs.getString("vivid", empty);
        String meditation = prefs.getString("meditation", empty);
        String punk = prefs.getString("punk", empty);
        String toaster = prefs.getString("toaster", empty);
        String tree = prefs.getString("tree", empty);
        String animations = prefs.getString("animations", empty);
        String krishnendu = prefs.getString("krishnendu", empty);
        // Resets the flags that an unfinished load or show could have left set.
        showing = false;
        adsEnabled = true;
        toastEnabled = false;
        loading = false;
        SharedPreferences.Editor editor = prefs.edit();
        // These three counters go back to 0 on every initialize.
        editor.putLong("stuart", 0);
        editor.putLong("root", 0);
        editor.putLong("coins", 0);
        // Each placement key gets a fresh cap from 1 to luckyNumber under "really" plus the key;
        // with luckyNumber 5 every cap is 1 to 5. checkFrequency allows shows only while the cap
        // is below maxAllowed, and placement keys that share a value share one entry, the later
        // put winning.
        editor.putLong("really" + acoustics, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + biotech, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + toaster, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + meditation, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + tree, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + week, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + corn, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + vivid, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + shrinivas, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + coherence, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + mist, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + paandu, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + punk, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + commuter, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + cloning, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + krishnendu, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + peek, new Random().nextInt(luckyNumber) + 1);
        editor.putLong("really" + animations, new Random().nextInt(luckyNumber) + 1);
        editor.apply();
        loadCount = 0;
        modeSuffix = prefs.getString("metrics", empty);
        isarValue = prefs.getString("isar", empty);
        // Same fallback to "isar" as above; a missing or non-numeric result throws
        // NumberFormatException.
        actualCount = Integer.parseInt(prefs.getString("winnt", isarValue));
        // These three names are what a sack's network is compared with when loading, checking
        // readiness and showing.
        unityKey = prefs.getString("visionary", empty);
        facebookKey = prefs.getString("level", empty);
        admobKey = prefs.getString("carrying", empty);
        savedWalks = 0L;

        String json = prefs.getString("courier", empty);
        // Same check as in start: walks is read only when a local record exists.
        if (!json.equals(empty)) {
            savedWalks = prefs.getLong("walks", 0);
        }
        // Same check as in start, so a direct call also leaves a local record for refreshConfig to
        // parse.
        if (savedWalks == 0) {
            saveConfig(activity);
            savedWalks = initialWalks;
        }
    }

    /**
     * Starts loading one interstitial for the sack, on its network, with unitId as the unit id and
     * key as the counter key. Previous ad references are dropped first, so at most one network
     * holds a loaded ad.
     */
    private static void loadAdOfType(sack tier, Activity activity, String key, boolean forceRefresh) {
        // A second call while a load runs returns without touching the fields that describe the
        // running load.
        if (loading) {
            return;
        }
        loading = true;


        prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        // The callbacks read these fields rather than the arguments, because they fire after this
        // method has returned.
        placementKey = key;
        currentActivity = activity;

        adUnitId = tier.unitId;
        toastContext = activity.getApplicationContext();

        currentSack = tier;
        adType = tier.network;
        // Counts every load attempt since initialize, including attempts that fail.
        loadCount++;
        adActivity = activity;
        reloadAfterLoad = forceRefresh;
        predicateValue = tier.predicate;

        try {


            // Dropping the earlier references here means isAdReady reports no ad until the new one
            // has loaded.
            facebookInterstitial = null;
            unityShowListener = null;
            unusedFlag = false;
            admobInterstitial = null;
            admobLoaded = false;
            unityLoaded = false;

            // adType must not be null; admobKey, facebookKey and unityKey are set in initialize.
            if (adType.equals(admobKey)) {
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(new String[]{"your device id should go here"})).build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                // A new request object for each AdMob load.
                adRequest = new AdRequest.Builder().build();

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set the ad reference to null so the ad is not shown a second time.

                                admobInterstitial = null;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                                // Clearing both flags lets the next show call start a fresh load
                                // and show it.
                                loading = false;
                                showing = false;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // admobInterstitial is already null from
                                // onAdShowedFullScreenContent, so the next show call loads a new
                                // ad.
                                loading = false;
                                showing = false;

                            }

                            @Override
                            public void onAdClicked() {
                                // Adds one to today's click count for clickKey, the placement of
                                // the last show, and one to a day total kept under the "cruz"
                                // preference value. getClickCount reads the first of these for the
                                // click limit.
                                SharedPreferences prefs = currentActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = prefs.edit();
                                Date date = new Date(System.currentTimeMillis());
                                String key = "asnblock";
                                String toDay = date.toString();
                                if (toDay == null) {
                                    toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                                }
                                key = key + toDay.replace("-", "");
                                key = key + clickKey;
                                Long val = prefs.getLong(key, 0);
                                val++;
                                editor.putLong(key, val);

                                key = "asnblock";
                                toDay = date.toString();
                                if (toDay == null) {
                                    toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                                }
                                key = key + toDay.replace("-", "");
                                key = key + prefs.getString("cruz", empty);
                                val = prefs.getLong(key, 0);
                                val++;
                                editor.putLong(key, val);
                                editor.apply();
                                // Clicking clears showing.
                                showing = false;
                            }
                        };
                InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        loading = false;
                        // isAdReady checks this flag together with the non-null reference.
                        admobLoaded = true;
                        admobInterstitial = interstitialAd;
                        // Attached before any show so that the dismissal and click handlers above
                        // run for this ad.
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // Only loads started by show, or by preload with forceRefresh, show on
                        // arrival; any other load waits for the next show call.
                        if (reloadAfterLoad) {
                            // checkFrequency counts a request here too, so a forced load adds one
                            // request beyond the show call that forced it.
                            if (!checkFrequency(currentActivity, placementKey, currentSack.afterInitial, currentSack.afterEvery, currentSack.maxAllowed)) {
                                showAd(currentActivity, currentSack.network, placementKey);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Log.i("basement", loadAdError.getMessage());
                        admobInterstitial = null;

                        // Only these two error codes mark the placement spent. Other failures
                        // leave the counters unchanged and do not try the next tier.
                        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                            SharedPreferences prefs = currentActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Date date = new Date(System.currentTimeMillis());
                            String key = "murari";
                            String toDay = date.toString();
                            if (toDay == null) {
                                toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            key = key + toDay.replace("-", "");
                            key = key + placementKey;
                            // 9999 puts today's show count at or above any showLimit up to 9999,
                            // so preload skips this tier until the date changes.
                            editor.putLong(key, 9999);
                            editor.apply();
                            // The crossed fields replay the original preload arguments; see the
                            // field declarations.
                            preload(currentActivity, keyC, keyF, keyE, keyB, keyD, keyA, reloadAfterLoad);

                        }
                    }
                };
                // The result arrives on adLoadCallback; loading stays true until it does.
                InterstitialAd.load(adActivity, adUnitId, adRequest, adLoadCallback);

            } else if (adType.equals(facebookKey)) {
                // One SDK object per load, built with the tier's unit id.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(adActivity, adUnitId);


                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        showing = false;

                        facebookInterstitial = null;
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                        // On any error the reference and both flags are cleared, so isAdReady
                        // reports no ad and a later call can load again.
                        facebookInterstitial = null;
                        showing = false;
                        loading = false;
                        System.out.println(adError.getErrorMessage());
                        if (toastEnabled) {
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // For these error codes, as with AdMob no-fill, the placement is marked
                        // spent for today and the waterfall reruns with the original arguments.
                        if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                            SharedPreferences prefs = currentActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Date date = new Date(System.currentTimeMillis());
                            String key = "murari";
                            String toDay = date.toString();
                            if (toDay == null) {
                                toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            key = key + toDay.replace("-", "");
                            key = key + placementKey;
                            editor.putLong(key, 9999);
                            editor.apply();
                            preload(currentActivity, keyC, keyF, keyE, keyB, keyD, keyA, reloadAfterLoad);

                        }

                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // No loaded flag is set here; isAdReady asks the SDK object through
                        // isAdLoaded instead.
                        loading = false;
                        if (reloadAfterLoad) {
                            if (!checkFrequency(currentActivity, placementKey, currentSack.afterInitial, currentSack.afterEvery, currentSack.maxAllowed)) {
                                showAd(currentActivity, currentSack.network, placementKey);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Same two click counts as the AdMob click handler: one for clickKey and a
                        // day total under the "cruz" value.
                        SharedPreferences prefs = currentActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        Date date = new Date(System.currentTimeMillis());
                        String key = "asnblock";
                        String toDay = date.toString();
                        if (toDay == null) {
                            toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        key = key + toDay.replace("-", "");
                        key = key + clickKey;
                        Long val = prefs.getLong(key, 0);
                        val++;
                        editor.putLong(key, val);

                        key = "asnblock";
                        toDay = date.toString();
                        if (toDay == null) {
                            toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        key = key + toDay.replace("-", "");
                        key = key + prefs.getString("cruz", empty);
                        val = prefs.getLong(key, 0);
                        val++;
                        editor.putLong(key, val);
                        editor.apply();
                        // The reference is dropped on click, so this ad is not reported ready
                        // again.
                        facebookInterstitial = null;
                        showing = false;
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


            } else if (adType.equals(unityKey)) {
                boolean valid = false;
                // The Unity unit id holds the game id and the placement id separated by '#'.
                String[] arr = adUnitId.split("#");
                unityGameId = "";
                unityPlacement = "";
                // Exactly one '#' is needed: "g#p" gives game id g and placement p, while "g" or
                // "g#p#q" leaves valid false and the load ends.
                if (arr.length == 2) {
                    valid = true;
                    unityGameId = arr[0];
                    unityPlacement = arr[1];
                }
                if (valid) {
                    // Built before the load starts, so a non-null listener marks the last load as
                    // Unity when isAdReady checks it.
                    unityShowListener = new IUnityAdsShowListener() {


                        @Override
                        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

                            showing = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String s) {
                        }


                        @Override
                        public void onUnityAdsShowClick(String s) {

                            // Clears showing and then counts the click like the other networks do.
                            showing = false;

                            SharedPreferences prefs = currentActivity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Date date = new Date(System.currentTimeMillis());
                            String key = "asnblock";
                            String toDay = date.toString();
                            if (toDay == null) {
                                toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            key = key + toDay.replace("-", "");
                            key = key + clickKey;
                            Long val = prefs.getLong(key, 0);
                            val++;
                            editor.putLong(key, val);


                            key = "asnblock";
                            toDay = date.toString();
                            if (toDay == null) {
                                toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            key = key + toDay.replace("-", "");
                            key = key + prefs.getString("cruz", empty);
                            val = prefs.getLong(key, 0);
                            val++;
                            editor.putLong(key, val);
                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

                            // Completion clears showing; unityLoaded was already cleared when
                            // showAd started the show.
                            showing = false;
                        }
                    };
                    IUnityAdsLoadListener unityAdsListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String s) {


                            // Together with a non-null listener, this flag is what isAdReady
                            // reports for Unity.
                            unityLoaded = true;
                            loading = false;
                            if (reloadAfterLoad) {
                                if (!checkFrequency(currentActivity, placementKey, currentSack.afterInitial, currentSack.afterEvery, currentSack.maxAllowed)) {
                                    showAd(currentActivity, currentSack.network, placementKey);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                            loading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + unityAdsLoadError + "] " + message);

                        }
                    };
                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {


                            // The load waits until initialization completes and uses the placement
                            // part of the unit id.
                            UnityAds.load(unityPlacement, unityAdsListener);


                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

                            // Clearing the flag on a failed init keeps it from blocking later
                            // loads.
                            loading = false;

                        }
                    };

                    // Test mode is off for this initialize call.
                    UnityAds.initialize(adActivity, unityGameId, false, unityAdsInitializationListener);
                } else {
                    loading = false;
                }
            } else {
                // The network name matches none of the three, so the load ends and, if toasts are
                // enabled, the "dukes" text is shown.
                loading = false;
                if (toastEnabled) {
                    Toast.makeText(toastContext, prefs.getString("dukes", empty), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            // Any exception above, such as a null adType, clears loading, so one failed attempt
            // does not block every later load.
            loading = false;
            System.out.println(e.getMessage());
            Log.e("chose", e.getMessage() + modeSuffix);
            if (toastEnabled) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Application context of the last load, used for the toasts inside loadAdOfType.
     */
    private static Context toastContext;

    /**
     * True only when the requested type and unit id match the last load and that network reports a
     * loaded ad. adUnitId is non-null whenever adType is, because loadAdOfType sets both and
     * preload clears both.
     */
    private static boolean isAdReady(Activity activity, String network, String unitId) {
        // Side effect: the activity passed in replaces currentActivity, which the SDK callbacks
        // use.
        currentActivity = activity;
        if (adType == null) {
            return false;
        }

        if (!adType.equals(network)) {
            return false;
        }

        if (!adUnitId.equals(unitId)) {
            return false;
        }
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        try {

            if (loadCount == 0) return false;
            if (network.equals(admobKey)) {
                // admobInterstitial is nulled when the ad shows, so a shown AdMob ad is not
                // reported ready again.
                if (admobInterstitial == null) {
                    return false;
                } else {
                    return admobLoaded;
                }
            } else if (network.equals(facebookKey)) {
                if (facebookInterstitial == null) {
                    return false;
                } else {
                    // Audience Network readiness comes from the SDK object itself.
                    return facebookInterstitial.isAdLoaded();
                }
            } else if (network.equals(unityKey)) {
                // A listener is present only after a Unity load with a valid unit id; unityLoaded
                // tells whether that load finished and the ad has not been shown.
                if (unityShowListener == null) {
                    return false;
                } else {
                    return unityLoaded;
                }
            }
        } catch (Exception e) {
            Log.e("chose", e.getMessage() + modeSuffix);
            if (toastEnabled) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an unknown network name or after an exception.
        return false;
    }


    /**
     * Shows the loaded ad of the given network and counts it. Today's show count for placementKey
     * and the shared "cruz" count each rise by one before the SDK show call, so an ad that then
     * fails to show is still counted. clickKey is set first so that the click callbacks count
     * against placement.
     */
    private static void showAd(Activity activity, String network, String placement) {
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        String henri = "";
        // Set before the early returns, so lastShownPlacement reports this placement even when
        // nothing is shown.
        clickKey = placement;
        try {
            henri = prefs.getString("henri", empty);
            if (network.equals(admobKey)) {
                if (admobInterstitial == null) {
                    return;
                } else {


                    // "henri" is copied to "manu" before the showing check, so the copy is written
                    // even when the show is skipped.
                    prefs.edit().putString("manu", henri).apply();
                    // While one ad is on screen, further show requests return here.
                    if (showing) {
                        return;
                    }
                    showing = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    Date date = new Date(System.currentTimeMillis());
                    String key = "murari";
                    String toDay = date.toString();
                    if (toDay == null) {
                        toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    key = key + toDay.replace("-", "");
                    // Shows count against placementKey, the key of the last load, while clicks
                    // count against placement through clickKey.
                    key = key + placementKey;
                    Long count = prefs.getLong(key, 0);
                    count++;
                    editor.putLong(key, count);

                    key = "murari";
                    toDay = date.toString();
                    if (toDay == null) {
                        toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    key = key + toDay.replace("-", "");
                    // Day total under the "cruz" value, the show-side counterpart of the click
                    // total.
                    key = key + prefs.getString("cruz", empty);
                    count = prefs.getLong(key, 0);
                    count++;
                    editor.putLong(key, count);
                    editor.apply();
                    // The SDK then calls onAdShowedFullScreenContent, which nulls the reference.
                    admobInterstitial.show(activity);
                }
            } else if (network.equals(facebookKey)) {
                if (facebookInterstitial == null) {
                    return;
                } else {
                    prefs.edit().putString("manu", henri).apply();
                    if (showing) {
                        return;
                    }
                    showing = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    Date date = new Date(System.currentTimeMillis());
                    String key = "murari";
                    String toDay = date.toString();
                    if (toDay == null) {
                        toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    key = key + toDay.replace("-", "");
                    key = key + placementKey;
                    Long count = prefs.getLong(key, 0);
                    count++;
                    editor.putLong(key, count);

                    key = "murari";
                    toDay = date.toString();
                    if (toDay == null) {
                        toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    key = key + toDay.replace("-", "");
                    key = key + prefs.getString("cruz", empty);
                    count = prefs.getLong(key, 0);
                    count++;
                    editor.putLong(key, count);
                    editor.apply();
                    // Dismissal, error or click later clear showing and drop the reference.
                    facebookInterstitial.show();
                }

            } else if (network.equals(unityKey)) {


                // Unlike the other two branches, this one has no reference check; callers reach it
                // after isAdReady or the Unity load callback has found a loaded ad.
                prefs.edit().putString("manu", henri).apply();
                if (showing) {
                    return;
                }
                showing = true;
                SharedPreferences.Editor editor = prefs.edit();
                Date date = new Date(System.currentTimeMillis());
                String key = "murari";
                String toDay = date.toString();
                if (toDay == null) {
                    toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                key = key + toDay.replace("-", "");
                key = key + placementKey;
                Long count = prefs.getLong(key, 0);
                count++;
                editor.putLong(key, count);

                key = "murari";
                toDay = date.toString();
                if (toDay == null) {
                    toDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                key = key + toDay.replace("-", "");
                key = key + prefs.getString("cruz", empty);
                count = prefs.getLong(key, 0);
                count++;
                editor.putLong(key, count);
                editor.apply();
                // A shown Unity ad is used up, so isAdReady reports it no longer and show reloads.
                unityLoaded = false;
                UnityAds.show(activity, unityPlacement, new UnityAdsShowOptions(), unityShowListener);

            } else {
                // The network name matches none of the three, so nothing is shown.
                if (toastEnabled) {
                    Toast.makeText(appContext, prefs.getString("dukes", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Exceptions from the lookups and SDK show calls are logged here and go no further.
            Log.e("chose", e.getMessage());
            if (toastEnabled) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Show entry point. It runs the same waterfall as preload over the pairs (firstKey, firstTier),
     * (secondKey, secondTier) and (thirdKey, thirdTier), each a placement key then a sack source.
     * Returns true when a load was started or a show attempted, and false when ads are off, no
     * tier qualifies, or checkFrequency holds the ad back.
     */
    public static boolean show(Activity activity, String firstKey, String firstTier, String secondKey, String secondTier, String thirdKey, String thirdTier) {
        // The SDK callbacks use this activity for preferences and toasts.
        currentActivity = activity;

        if (firstTier == null) {
            firstTier = "";
        }

        sack firstSack = new sack(firstTier);

        if (secondTier == null) {
            secondTier = "";
        }

        sack secondSack = new sack(secondTier);

        if (thirdTier == null) {
            thirdTier = "";
        }

        sack thirdSack = new sack(thirdTier);

        if (adsEnabled) {
            long firstShowsToday = getShowCount(activity, firstKey);
            long firstClicksToday = getClickCount(activity, firstKey);
            // Cleared so that a choice from an earlier call cannot survive when no tier qualifies.
            selectedSack = null;
            selectedKey = " ";

            if (firstSack.unitId.equals("") || firstShowsToday >= firstSack.showLimit || firstClicksToday >= firstSack.clickLimit) {
                long secondShowsToday = getShowCount(activity, secondKey);
                long secondClicksToday = getClickCount(activity, secondKey);
                if (secondSack.unitId.equals("") || secondShowsToday >= secondSack.showLimit || secondClicksToday >= secondSack.clickLimit) {
                    long thirdShowsToday = getShowCount(activity, thirdKey);
                    long thirdClicksToday = getClickCount(activity, thirdKey);
                    if (thirdSack.unitId.equals("") || thirdShowsToday >= thirdSack.showLimit || thirdClicksToday >= thirdSack.clickLimit) {
                        selectedSack = null;
                    } else {
                        selectedSack = thirdSack;
                        selectedKey = thirdKey;
                    }
                } else {
                    selectedSack = secondSack;
                    selectedKey = secondKey;
                }
            } else {
                selectedSack = firstSack;
                selectedKey = firstKey;
            }

            if (selectedSack != null) {
                // Nothing matching is ready, so a load starts with forceRefresh true and its
                // callback shows the ad on arrival; true is returned even though nothing is on
                // screen yet.
                if (!isAdReady(activity, selectedSack.network, selectedSack.unitId)) {
                    loadAdOfType(selectedSack, activity, selectedKey, true);
                    return true;
                }
                // checkFrequency counts this request; true means hold back, and show then falls
                // through and returns false.
                if (!checkFrequency(activity, selectedKey, selectedSack.afterInitial, selectedSack.afterEvery, selectedSack.maxAllowed)) {
                    try {
                        lastActivity = activity;
                        // showAd uses this context for its toasts.
                        appContext = activity.getApplicationContext();
                        showAd(activity, selectedSack.network, selectedKey);
                        return true;
                    } catch (Exception e) {
                        Log.e("chose", e.getMessage() + modeSuffix);
                        if (toastEnabled) {
                            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }


        }
        return false;
    }


    // Counts one more request for the key; returns false when an ad may be shown: after the first
    // `afterInitial` requests, every `afterEvery` requests, while the stored cap is below `maxAllowed`.
    private static boolean checkFrequency(Activity activity, String key, Long afterInitial, Long afterEvery, Long maxAllowed) {

        // Example with afterInitial 2 and afterEvery 3, where n is the counter after the increment:
        // n 1 and 2 hold back, and n 3, 6 and 9 allow a show, because n - afterInitial - 1 is
        // divisible by afterEvery, provided the stored cap for the key is below maxAllowed. An
        // afterEvery of 0 throws ArithmeticException, and a null argument throws on unboxing.
        SharedPreferences prefs = activity.getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Long current;
        String placement = key;
        key = "magazine";
        key += placement;
        // The "magazine" counter has no date in its key, so it keeps counting across days and
        // across initialize calls.
        Long requestCount = prefs.getLong(key, 0) + 1;
        // Stored before the decision, so requests that are held back still count.
        editor.putLong(key, requestCount);
        editor.apply();

        key = "really";
        key += placement;
        // current is the random cap initialize stored for this key; it is drawn again on every
        // initialize call.
        current = prefs.getLong(key, 0);

        // The first afterInitial requests are always held back.
        if (requestCount > afterInitial) {
            Long adCount = requestCount - afterInitial - 1;
            if (adCount % afterEvery == 0) {
                // With a stored cap of 3 and maxAllowed 4 the show is allowed, while a cap of 4 or
                // more holds back every request until initialize draws a smaller cap. A key
                // initialize never wrote reads as 0, which is below any positive maxAllowed.
                if (current < maxAllowed) {
                    return false;
                }
            }

        }

        return true;
    }


}
