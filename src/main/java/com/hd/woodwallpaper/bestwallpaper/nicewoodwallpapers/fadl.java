/*
 * Interstitial screen whose texts, link prefixes and ids all come from the "westnaturals"
 * preferences. onCreate increments a persisted launch counter and combines it with the stored
 * review count, waahid.getShowCount and waahid.adsEnabled to pick exactly one of review, search or
 * list mode, then labels the main button for that mode. The main button opens a market search,
 * starts the inst screen, or records a review and asks Play for one. The "manu" preference is
 * written on create, on destroy and before leaving, and onResume compares it with flyer, henri and
 * postponedTarget to decide between preloading again and finishing.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class fadl extends AppCompatActivity {

    /**
     * Written to "manu" just before leaving for the store in search and review modes, so onResume
     * can recognise the return and finish.
     */
    String postponedTarget;
    SharedPreferences prefs;
    /**
     * reviewCount mirrors "plato" as loaded in onCreate and is not refreshed after the review
     * button increments the stored value.
     */
    String commuter; String henri; String toaster; String cruz; long reviewCount ;
    /**
     * launchCount mirrors "set_or_save_count" after this launch's increment; resumeCount counts
     * onResume calls since onCreate reset it to zero.
     */
    long launchCount; String lastScreen; String flyer; long resumeCount; Activity activity; String coherence;
    boolean reviewMode; boolean searchMode; boolean listMode;
    /**
     * Set once a review was requested; it switches the exit button from calling waahid.show to a
     * plain finish.
     */
    boolean reviewDone = false;

    /**
     * The prefix depends on the id's form, for example "123" is appended to the "nabendu" value,
     * while a non-digit id is appended to the "actively" value.
     */
    private void openMarketSearch(String id) {
        SharedPreferences prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);

        String url = "";
        if (TextUtils.isDigitsOnly(id)) {
            url = prefs.getString("nabendu", "") + id;
        }else{
            url = prefs.getString("actively", "") + id;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Builds a view intent from the "played" prefix plus s and sends it explicitly to the first
     * resolving activity of the "companion" package, adding new-task flags; if no such activity
     * resolves, it opens the "track" prefix plus s with an implicit view intent instead.
     */
    public void openInStore(Context c, String s) {
        SharedPreferences prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);

        String googlePlayUrl = prefs.getString("track", "");
        String extension = prefs.getString("played", "");
        String companionPackage = prefs.getString("companion", "");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extension + s));

        boolean opened = false;

        List<ResolveInfo> resInfos = c.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfos) {
            // The break after the first match means at most one activity is started from this
            // loop.
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(companionPackage)) {
                ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                opened = true;
                c.startActivity(intent);
                break;
            }
        }

        // Reached when the companion package has no matching activity, including when "companion"
        // is unset and no package name equals it.
        if (!opened) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl + s)));
        }
    }

    @Override
    protected void onDestroy() {

        // Restores "manu" to the value loaded from "thevan", so a later onResume in a new instance
        // does not mistake a stale marker for a return.
        getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                .putString("manu", lastScreen).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first onResume follows onCreate directly and is skipped; from the second call on,
        // the screen has been returned to from elsewhere.
        resumeCount++;

        if(resumeCount>1){

            boolean preloadAgain = false;

            SharedPreferences prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);
            String manu = prefs.getString("manu", "");

            // Returning from inst (flyer), the store (postponedTarget) or the henri target
            // finishes the screen; any other marker preloads again. Example: search mode writes
            // postponedTarget, the user comes back, resumeCount is 2 and manu matches, so finish
            // runs.
            if(!manu.equals(flyer) && !manu.equals(henri) && !manu.equals(postponedTarget)){
                preloadAgain = true;
            }

            if(preloadAgain){
                // The "courier" JSON is parsed again on each call, and its cohen21 to cohen23
                // values go to waahid together with the cached preference strings.
                gnome courierConfig = new Gson().fromJson(prefs.getString("courier", ""), gnome.class);
                waahid.preload(activity,coherence,courierConfig.cohen21, commuter,courierConfig.cohen22, toaster,courierConfig.cohen23,false);
            }
            if(!preloadAgain){
                finish();
            }
            
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumeCount = 0;
        activity = this;
        prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);

        postponedTarget = prefs.getString("postponed", "");
        commuter = prefs.getString("commuter", "");
        henri = prefs.getString("henri", "");
        toaster = prefs.getString("toaster", "");
        cruz = prefs.getString("cruz", "");

        launchCount = prefs.getLong("set_or_save_count", 0);
        lastScreen = prefs.getString("thevan", "");
        flyer = prefs.getString("flyer", "");
        coherence = prefs.getString("coherence", "");
        reviewCount = prefs.getLong("plato", 0);

        // The counter starts at 1 on the first launch, since the default read is 0, and is saved
        // before the mode is chosen.
        launchCount = launchCount + 1;
            prefs.edit().putLong("set_or_save_count", launchCount).apply();

        // Resetting "manu" here clears any marker left from an earlier visit so the first return
        // decision starts fresh.
        getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                .putString("manu", lastScreen).apply();

        setContentView(R.layout.accepts);

        final Button exit = findViewById(R.id.sick);
        final RatingBar stars = findViewById(R.id.ideas); stars.setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.filmed);
        tvTitle.setText(prefs.getString("cartridges", ""));
        TextView tvDesc = findViewById(R.id.defenses);
        tvDesc.setText(prefs.getString("mani", ""));

        listMode = false; reviewMode = false; searchMode = false;

        // The three-way rotation applies only while waahid.getShowCount is below 4 and no review is
        // recorded. Otherwise odd counts give search and even counts give list.
        if(waahid.getShowCount(this, cruz) < 4 && reviewCount == 0 ){
            // Example: launches 1, 2, 3, 4 give review, search, list, review.
            if(launchCount%3 == 1){ reviewMode = true;} if(launchCount%3 == 2){ searchMode = true;}if(launchCount%3 == 0){ listMode = true;}
        }else{
            // Example: launch 5 gives search and launch 6 gives list.
            if(launchCount%2 == 1){ searchMode = true;}else{listMode = true;}
        }
        // When waahid.adsEnabled is false and no review is recorded, review overrides the rotation
        // and the exit button is hidden.
        if(!waahid.adsEnabled){
            if(reviewCount == 0){ reviewMode = true; listMode = false; searchMode = false; exit.setVisibility(View.GONE);}
        }

        if(reviewMode){
            // After the third launch a review-mode screen shows only the rating bar and main
            // button, with no exit button.
            stars.setVisibility(View.VISIBLE);if(launchCount>3){ exit.setVisibility(View.GONE);}


        }
        final TextView rateBtn = findViewById(R.id.storage);
        // The main button's label key follows the chosen mode: "boasts", "scripting" or
        // "dhansukh".
        if(searchMode){ rateBtn.setText(prefs.getString("boasts", ""));}
        if(listMode){ rateBtn.setText(prefs.getString("scripting", ""));}
        if(reviewMode){ rateBtn.setText(prefs.getString("dhansukh", ""));}

        gnome courierConfig = new Gson().fromJson(prefs.getString("courier", ""), gnome.class);
        // The same arguments are later passed to waahid.show from the exit button.
        waahid.preload(activity,coherence,courierConfig.cohen21, commuter,courierConfig.cohen22, toaster,courierConfig.cohen23,false);

        // This button finishes in every mode, without going through waahid.show.
        Button noBtn = findViewById(R.id.expired);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    activity.finish();


            }
        });

        exit.setText(prefs.getString("tells", ""));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once a review was requested, exit just closes. Before that, it closes only when
                // waahid.show returns false.
                if(reviewDone){
                    activity.finish();
                }else{

                    SharedPreferences prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);
                    gnome courierConfig = new Gson().fromJson(prefs.getString("courier", ""), gnome.class);
                    if(!waahid.show(activity,coherence, courierConfig.cohen21, commuter,courierConfig.cohen22,toaster,courierConfig.cohen23)){                        activity.finish();
                    }
                }
            }
        });

        final Button goBtn = findViewById(R.id.steelers);
        goBtn.setText(prefs.getString("senators", ""));
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchMode){
                    // Marking "manu" before opening the search makes onResume finish this screen
                    // when the user comes back.
                    getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                            .putString("manu", postponedTarget).apply();

                    // The id form read from "periodic" selects the link prefix in
                    // openMarketSearch.
                    String id = prefs.getString("periodic", "");
                    openMarketSearch(id);
                }

                if(listMode){
                    // inst writes flyer into "manu" on create, so returning from it also finishes
                    // this screen.
                    Intent i = new Intent(activity, inst.class);
                    activity.startActivity(i);
                }

                if(reviewMode){
                    getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                            .putString("manu", postponedTarget).apply();

                    // The incremented "plato" makes reviewCount non-zero on the next launch, which
                    // moves the mode choice to the search and list alternation and skips the
                    // adsEnabled override.
                    getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                            .putLong("plato", reviewCount+1).apply();

                    String packageName = getPackageName();

                    // The in-app review flow is used on API 21 and up. Older devices go straight
                    // to the store page through openInStore.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        requestReview(packageName);
                    }else{
                        openInStore(activity, packageName);
                    }

                    // After a review request the screen collapses to a single BACK button, which
                    // reviewDone turns into a plain finish.
                    exit.setVisibility(View.VISIBLE);
                    exit.setText("BACK");
                    exit.setBackgroundResource(R.drawable.physicians);
                    stars.setVisibility(View.GONE);
                    rateBtn.setVisibility(View.GONE);
                    goBtn.setVisibility(View.GONE);

                    reviewDone = true;
                }
            }
        });



    }

    /**
     * Asks Play for an in-app review. When the request fails, the error message is shown and the
     * store page is opened through openInStore.
     */
    private void requestReview(String packageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // A successful request launches the review flow, and its completion result is not used; a
        // failed request takes the else branch.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                });
            } else {


                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openInStore(activity, packageName);
            }
        });
    }
}
