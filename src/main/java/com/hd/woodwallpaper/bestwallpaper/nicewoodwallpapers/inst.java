/*
 * Screen of entries whose labels and ids come from the "westnaturals" preferences, plus a close
 * button. onCreate caches the "played", "companion", "flyer" and "track" values, writes flyer into
 * "manu" so that fadl's onResume recognises the return and finishes, and connects each image to
 * openInStore with its own id key. openInStore tries the companion package's handler for the
 * played link first and falls back to the track link. onDestroy writes flyer again.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Screen of entries configured by preferences. Each image opens its own id through openInStore.
 */
public class inst extends AppCompatActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.midlands);

        // Closes this screen, which returns to the screen that started it.
        final Button noBtn = findViewById(R.id.timeliness);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These cached values are read by openInStore, so they must be loaded before any image can
        // be tapped.
        prefs = getSharedPreferences("westnaturals", MODE_PRIVATE);
         playedPrefix = prefs.getString("played", "");

        companionPackage = prefs.getString("companion", "");
        flyer = prefs.getString("flyer", "");
        trackPrefix = prefs.getString("track", "");

        // fadl's onResume finishes fadl when it finds this flyer value in "manu".
        getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                .putString("manu", flyer).apply();

        // Each row takes its title from its own key and its subtitle from the shared "sterile"
        // key, and each image reads its id only when tapped, so the id is whatever the preference
        // holds at click time.
        TextView tv5 = findViewById(R.id.author); tv5.setText(prefs.getString("waterfall", ""));     TextView tv6 = findViewById(R.id.spruce); tv6.setText(prefs.getString("controls", ""));
        TextView tv7 = findViewById(R.id.villagers); tv7.setText(prefs.getString("sterile", ""));
        final ImageView img4 = findViewById(R.id.diggs); img4.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("inpatient", "")); }});
        TextView tv8 = findViewById(R.id.levitra); tv8.setText(prefs.getString("criminals", ""));     TextView tv9 = findViewById(R.id.cultured); tv9.setText(prefs.getString("sterile", ""));
        final ImageView img5 = findViewById(R.id.appetite); img5.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("sang", "")); }});
        TextView tv10 = findViewById(R.id.celtic); tv10.setText(prefs.getString("corp", ""));     TextView tv11 = findViewById(R.id.magazines); tv11.setText(prefs.getString("sterile", ""));
        final ImageView img6 = findViewById(R.id.pradeep); img6.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("gigs", "")); }});
        TextView tv12 = findViewById(R.id.assumption); tv12.setText(prefs.getString("jersey", ""));     TextView tv13 = findViewById(R.id.berries); tv13.setText(prefs.getString("sterile", ""));
        final ImageView img7 = findViewById(R.id.mitch); img7.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("waiver", "")); }});
        TextView tv14 = findViewById(R.id.white); tv14.setText(prefs.getString("readers", ""));     TextView tv15 = findViewById(R.id.positive); tv15.setText(prefs.getString("sterile", ""));
        final ImageView img8 = findViewById(R.id.window); img8.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("pablo", "")); }});
        TextView tv16 = findViewById(R.id.proposals); tv16.setText(prefs.getString("sands", ""));     TextView tv17 = findViewById(R.id.saturn); tv17.setText(prefs.getString("sterile", ""));
        final ImageView img9 = findViewById(R.id.svenska); img9.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("daring", "")); }});
        TextView tv18 = findViewById(R.id.nurses); tv18.setText(prefs.getString("akram", ""));     TextView tv19 = findViewById(R.id.fought); tv19.setText(prefs.getString("sterile", ""));
        final ImageView img10 = findViewById(R.id.leak); img10.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("snack", "")); }});
        TextView tv20 = findViewById(R.id.lutheran); tv20.setText(prefs.getString("efficacy", ""));     TextView tv21 = findViewById(R.id.pickup); tv21.setText(prefs.getString("sterile", ""));
        final ImageView img11 = findViewById(R.id.bras); img11.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {openInStore(inst.this, prefs.getString("chandratha", "")); }});

        // The black background is set in code after the layout is inflated.
        RelativeLayout mainLL = findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);

    }

    /**
     * These are filled in onCreate, and openInStore depends on them, so it must not run before
     * onCreate.
     */
    SharedPreferences prefs; String playedPrefix; String companionPackage; String flyer;  String trackPrefix;

    /**
     * Same lookup as fadl.openInStore, but using the prefixes cached in onCreate.
     */
    public void openInStore(Context c, String s) {
        // Example: with played set to P and s set to X, the intent's data is the URI parsed from P
        // followed by X.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playedPrefix + s));
        PackageManager pm = c.getPackageManager();
        boolean opened = false;

        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        for(ResolveInfo resolveInfo : resInfos) {

            // The loop stops at the first activity of the companion package, and that activity is
            // started explicitly with new-task flags.
            if(resolveInfo.activityInfo.applicationInfo.packageName.equals(companionPackage)) {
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
        // Without a companion match, the track prefix plus s is opened as an implicit view intent,
        // and the system chooses the handler.
        if(!opened){
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackPrefix + s)));
        }

    }


    @Override
    protected void onDestroy() {

        // Writes flyer again on close, so fadl's onResume still finds this marker even if "manu"
        // was changed while this screen was open.
        getSharedPreferences("westnaturals", MODE_PRIVATE).edit()
                .putString("manu", flyer).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The public View-parameter signature fits a layout onClick attribute, and calling it closes
     * the screen just as the close button does.
     */
    public void exits(View v){
        finish();
    }
    @Override
    protected void onPause() {  super.onPause(); }
}
