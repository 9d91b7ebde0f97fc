/*
 * Runs a wallpaper gallery screen. onCreate reads settings from the "westnaturals" preferences,
 * turns two string arrays of resource names into image and thumbnail ids, and wires up a Gallery,
 * an ad banner and three buttons. Selecting an item starts a PreviewTask that decodes the full
 * image in the background and shows it, cancelling any decode still running. The buttons save the
 * image as a JPEG in Downloads, set it as wallpaper or share it through MediaStore. Save and set
 * write a "mani" value before opening fadl, and set also bumps two counters.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The activity is both the gallery's item-selected listener and the click listener for the three
 * buttons, so onItemSelected and onClick are where every user action enters.
 */
@SuppressWarnings("ALL")
public class prosperity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Only one decoded preview is held: PreviewTask recycles the previous bitmap when it stores a
     * new one here.
     */
    private Bitmap previewBitmap;
    /**
     * A gallery position indexes both lists: thumbnailIds in getView, resourceIds for preview,
     * save, set and share. loadResourceIds skips names that resolve to 0, so the lists line up
     * only when the same positions resolve in both arrays.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> resourceIds;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Holds the decode in flight; onPostExecute sets it to null after a success, and
     * onItemSelected cancels it before starting another.
     */
    private PreviewTask previewTask;

    String vanName;
    String qualityDefault;
    /**
     * Passed to Bitmap.compress as its quality, which that call takes in the range 0 to 100.
     */
    int jpegQuality;
    String userTag;
    String resourceType;
    /**
     * When true, a selection only cancels the running decode and starts no new preview.
     */
    boolean previewDisabled;
    String henriValue;
    String firstPlacement;
    /**
     * Set to this in onCreate so the listeners and inner classes have a Context to use.
     */
    AppCompatActivity host;
    String secondPlacement;
    String thirdPlacement;
    String fileNamePrefix;
    String appName;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Counts getView calls since the last waahid.show trigger; onResume also resets it to 0.
     */
    int scrollCount;
    /**
     * Number of triggers so far; it picks the limit of 32 for the first trigger and 25 after that.
     */
    long scrollAdCount;
    /**
     * onResume count; the first resume, which comes right after onCreate, skips the preload.
     */
    long resumeCount;

    Activity activeActivity;
    /**
     * Set to "" in onCreate and used as the fallback for most preference reads.
     */
    String defaultString;


    /**
     * Supplies one ImageView per thumbnail id; both the item and the id of a row are just its
     * position.
     */
    private class ImageAdapter
            extends BaseAdapter {
        private LayoutInflater inflater;
        prosperity owner;

        @Override
        public int getCount() {
            // The gallery length follows thumbnailIds, not resourceIds.
            return owner.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            // Every getView call counts, including recycled redraws. The first trigger needs 33
            // calls (limit 32 while scrollAdCount is 0); each later one needs 26 (limit 25). The
            // counter then restarts at 0.
            scrollCount++;
            long scrollLimit = 25;
            if (scrollAdCount == 0)
                scrollLimit = 32;

            if (scrollCount > scrollLimit){
                // The JSON stored under "courier" is parsed into a gnome each time the limit is
                // passed, and its three cohen fields go with the three placements.
                SharedPreferences prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                gnome config = new Gson().fromJson(prefs.getString("courier", ""), gnome.class);


                scrollAdCount++;
                waahid.show(host, firstPlacement, config.cohen11, secondPlacement, config.cohen12, thirdPlacement, config.cohen13);
                scrollCount = 0;
            }

            int thumbnailId = owner.thumbnailIds.get(position).intValue();

            ImageView imageView;
            // A view is inflated only when there is none to recycle. The root of the monaco layout
            // must be an ImageView, because both branches cast to it.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.monaco, parent, false);
                imageView = (ImageView) convertView;
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(thumbnailId);
            Drawable thumbnail = imageView.getDrawable();

            // A thumbnail that did not load is only logged; the empty view is still returned.
            if (thumbnail != null) {
                thumbnail.setDither(true);
            } else {
                Log.e("uncovered",
                        String.format("lehigh",
                                thumbnailId,
                                position));
            }

            return convertView;
        }

        ImageAdapter(prosperity activity) {
            owner = activity;
            this.inflater = activity.getLayoutInflater();
        }
    }


    /**
     * Each execution decodes one full-size image in the background, and onPostExecute applies it
     * on the main thread.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options = new BitmapFactory.Options();
        prosperity owner;

        /**
         * requestCancelDecode asks BitmapFactory to stop the decode that uses these options, and
         * it sets options.mCancel, which onPostExecute checks. cancel(true) marks the task
         * cancelled.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * Returns null when the task was cancelled before starting or the decode ran out of
         * memory; position[0] is the gallery position.
         */
        protected Bitmap doInBackground(Integer[] position) {
            if (isCancelled())
                return null;
            try {
                int resId = owner.resourceIds.get(position[0]).intValue();
                return BitmapFactory.decodeResource(owner.getResources(), resId, this.options);
            } catch (OutOfMemoryError ex) {
            }

            return null;
        }

        protected void onPostExecute(Bitmap b) {
            // A null result leaves the current preview in place, and previewTask stays set.
            if (b == null) {

                return;
            }
            // A decode finished after cancellation is discarded and recycled, so a stale image
            // never replaces a newer selection.
            if ((isCancelled()) || (this.options.mCancel)) {
                b.recycle();
                return;
            }
            // The old bitmap is recycled before the new one is set and stored, which keeps a
            // single preview in memory.
            if (owner.previewBitmap != null) {
                owner.previewBitmap.recycle();
            }
            ImageView view = owner.previewView;
            view.setImageBitmap(b);
            owner.previewBitmap = b;

            Drawable background = view.getDrawable();
            background.setFilterBitmap(true);
            background.setDither(true);

            view.postInvalidate();

            // Null here tells onItemSelected that no decode is pending.
            owner.previewTask = null;
        }

        PreviewTask(prosperity activity) {
            this.owner = activity;
            // The decode uses full 32-bit colour without dithering; dithering is turned on later
            // for the drawable.
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Each button reads the gallery's selected position and maps it through resourceIds to the
     * full-size resource.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Save: the image is decoded on the main thread before any permission is asked for.
            case R.id.vital:
                int id3 = gallery.getSelectedItemPosition();
                String separator = prefs.getString("scar", defaultString);
                int id2 = resourceIds.get(id3).intValue();
                String extension = prefs.getString("salvation", defaultString);
                InputStream saveStream = host.getResources().openRawResource(id2);
                Bitmap image = BitmapFactory.decodeStream(saveStream);
                try {
                    saveStream.close();
                } catch (IOException e) {
                    Log.e("hershey", e.getMessage());
                }
                String[] stringList = getResources().getStringArray(R.array.servicing);
                // The name joins the spaceless app name, the "scar" value, the array name at this
                // position and the "salvation" value, e.g. "WoodArt", "_", "oak", ".jpg" gives
                // "WoodArt_oak.jpg".
                String fName = fileNamePrefix + separator + stringList[id3] + extension;
                Dexter.withContext(host)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted() && saveBitmap(image, fName, "")) {
                            // Nothing is saved unless both storage permissions are granted, and
                            // nothing is recorded or opened unless the file was written.
                            SharedPreferences.Editor editor = host.getSharedPreferences("westnaturals", Context.MODE_PRIVATE).edit();
                            // "mani" becomes the "kavan" value followed by the file name just
                            // written.
                            editor.putString("mani", prefs.getString("kavan", defaultString) + fName).apply();
                            host.startActivity(new Intent(host, fadl.class));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(java.util.List<PermissionRequest> permissions, PermissionToken token) {
                        // Asks again without showing any rationale of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.shelf:
                // On API 24 and up a dialog lets the user pick home, lock or both. Older versions
                // write the raw stream through setWallpaper, and the counters and "mani" are
                // updated even when that throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showWallpaperDialog();
                } else {
                    int id = gallery.getSelectedItemPosition();
                    try (InputStream stream = getResources().openRawResource(resourceIds.get(id))) {
                        setWallpaper(stream);
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("hershey", e.getMessage());
                    }

                    editor = prefs.edit();
                    // Each apply writes one key on its own: "coins" and "aijaz" go up by one, and
                    // "mani" takes the "tribes" value.
                    editor.putLong("coins", prefs.getLong("coins", 0) + 1).apply();
                    editor.putString("mani", prefs.getString("tribes", defaultString)).apply();
                    editor.putLong("aijaz", prefs.getLong("aijaz", 0) + 1).apply();
                    prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                    startActivity(new Intent(host, fadl.class));
                }

                break;
            // Share: the decoded image is handed to shareBitmap only when both storage permissions
            // are granted.
            case R.id.educating:
                int id4 = gallery.getSelectedItemPosition();
                int id5 = resourceIds.get(id4).intValue();
                InputStream shareStream = host.getResources().openRawResource(id5);
                Bitmap bitmap = BitmapFactory.decodeStream(shareStream);
                try {
                    shareStream.close();
                } catch (IOException e) {
                    Log.e("hershey", e.getMessage());
                }
                Dexter.withContext(host)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            shareBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(java.util.List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
        }
    }

    /**
     * Each of the three buttons passes its type to applySetWallpaper and then dismisses; the close
     * icon, back or a touch outside dismiss without setting anything.
     */
    private void showWallpaperDialog() {
        Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(true);
        myDialog.setContentView(R.layout.om);
        myDialog.setCanceledOnTouchOutside(true);
        // The window background is transparent, so only the om layout is drawn.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.show();


        Button lock = myDialog.findViewById(R.id.lock_screen);
        Button home = myDialog.findViewById(R.id.home_screen);
        ImageView close = myDialog.findViewById(R.id.close);

        Button homeAndLock = myDialog.findViewById(R.id.home_and_lock_screen);
        homeAndLock.setOnClickListener(v -> {
            applySetWallpaper("home_and_lock");
            myDialog.dismiss();
        });

        lock.setOnClickListener(v -> {
            applySetWallpaper("lock");
            myDialog.dismiss();
        });

        home.setOnClickListener(v -> {
            applySetWallpaper("home");
            myDialog.dismiss();
        });

        close.setOnClickListener(v -> {
            myDialog.dismiss();
        });

    }

    /**
     * Decodes the selected image again and sets it with a null crop, which means the whole image.
     * Any IOException, from close or setBitmap, shows a toast and skips the preference updates and
     * fadl. A type that matches no case only closes the stream.
     */
    private void applySetWallpaper(String type) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int id = gallery.getSelectedItemPosition();
        InputStream stream = getResources().openRawResource(resourceIds.get(id));
        Bitmap bitmap = BitmapFactory
                .decodeStream(stream);
        try {
            stream.close();
            switch (type) {
                case "lock":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("mani", prefs.getString("tribes", defaultString)).apply();
                    editor.putLong("aijaz", prefs.getLong("aijaz", 0) + 1).apply();
                    editor.putLong("coins", prefs.getLong("coins", 0) + 1).apply();
                    prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                    startActivity(new Intent(host, fadl.class));
                    break;
                case "home":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("coins", prefs.getLong("coins", 0) + 1).apply();
                    editor.putString("mani", prefs.getString("tribes", defaultString)).apply();
                    editor.putLong("aijaz", prefs.getLong("aijaz", 0) + 1).apply();
                    prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                    startActivity(new Intent(host, fadl.class));
                    break;
                case "home_and_lock":
                    // Two calls, one per flag, set home and lock separately.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("mani", prefs.getString("tribes", defaultString)).apply();
                    editor.putLong("aijaz", prefs.getLong("aijaz", 0) + 1).apply();
                    editor.putLong("coins", prefs.getLong("coins", 0) + 1).apply();
                    prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
                    startActivity(new Intent(host, fadl.class));
                    break;
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setCallbackDuringFling(false) in onCreate means this runs once a fling stops, not for each
     * item passed.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if ((this.previewTask != null) && (this.previewTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.previewTask.cancelDecode();
        }
        if (!previewDisabled) {
            this.previewTask = ((PreviewTask) new PreviewTask(this).execute(new Integer[]{Integer.valueOf(position)}));
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * getIdentifier returns 0 for a name with no resource of resourceType in the package, and that
     * name is dropped.
     */
    private void loadResourceIds(Resources resources, String packageName, int namesArrayId, int thumbnailNamesArrayId) {
        for (String str : resources.getStringArray(namesArrayId)) {
            int id = resources.getIdentifier(str, this.resourceType, packageName);
            if (id != 0)
                this.resourceIds.add(Integer.valueOf(id));
        }
        for (String str : resources.getStringArray(thumbnailNamesArrayId)) {
            int id2 = resources.getIdentifier(str, this.resourceType, packageName);
            if (id2 != 0)
                this.thumbnailIds.add(Integer.valueOf(id2));
        }
    }

    /**
     * The order matters. The preferences are read before any use. The id lists are filled before
     * setAdapter, because getCount reads thumbnailIds. The buttons get listeners last. Each run
     * copies "nuisance" into "manu" and adds one to "spheres".
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollAdCount = 0;
        host = this;

        resumeCount = 0;

        waahid.manoth(this);
        waahid.initialize(this);
        waahid.start(this, false);

        prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
        editor = prefs.edit();
        defaultString = "";
        qualityDefault = prefs.getString("isar", "");
        userTag = prefs.getString("nuisance", defaultString);
        henriValue = prefs.getString("henri", defaultString);
        firstPlacement = prefs.getString("acoustics", defaultString);
        scrollCount = 0;
        secondPlacement = prefs.getString("tree", defaultString);
        thirdPlacement = prefs.getString("week", defaultString);
        appName = prefs.getString("ubiquitous", defaultString);
        // Spaces are removed for file names, e.g. "Wood Art" becomes "WoodArt".
        fileNamePrefix = appName.replace(" ", "");
        vanName = prefs.getString("thevan", defaultString);
        // Parses "yadavaprakasa", falling back to the "isar" string when that key is absent.
        jpegQuality = Integer.parseInt(prefs.getString("yadavaprakasa", qualityDefault));

        resourceType = prefs.getString("races", defaultString);

        editor = prefs.edit();
        editor.putString("manu", userTag).apply();
        editor.putLong("spheres", prefs.getLong("spheres", 0) + 1).apply();
        prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);

        setContentView(R.layout.transcend);
        Resources resources = getResources();

        // 24 is only the initial capacity; the lists grow as names resolve.
        this.thumbnailIds = new ArrayList(24);
        String packageName = getApplication().getPackageName();

        this.resourceIds = new ArrayList(24);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadResourceIds(resources, packageName, R.array.servicing, R.array.biochem);

        this.gallery = findViewById(R.id.tomcat);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);

        findViewById(R.id.vital).setOnClickListener(this);
        findViewById(R.id.shelf).setOnClickListener(this);
        findViewById(R.id.educating).setOnClickListener(this);

        this.previewView = findViewById(R.id.squared);

    }

    protected void onDestroy() {
        super.onDestroy();
        // Uses cancel rather than cancelDecode, so the task is interrupted but BitmapFactory is
        // not asked to stop.
        if ((this.previewTask != null) && (this.previewTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.previewTask.cancel(true);
            this.previewTask = null;
        }
    }

    protected void onResume() {
        super.onResume();
        // scrollCount resets on every resume; from the second resume on, waahid.preload is called
        // with the same placements and config fields used by show.
        scrollCount = 0;
        resumeCount++;
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("westnaturals", Context.MODE_PRIVATE);
            gnome config = new Gson().fromJson(prefs.getString("courier", ""), gnome.class);
            waahid.preload(host, firstPlacement, config.cohen11, secondPlacement, config.cohen12, thirdPlacement, config.cohen13, false);
        }
    }

    /**
     * An empty or blank path writes straight into Downloads. An existing file with the same name
     * is deleted first. Returns whether the image was written; errors are printed.
     */
    private boolean saveBitmap(Bitmap bitmap, String filename, String path) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        // A path made only of whitespace counts as blank.
        if (path != null && !path.equals("") && !path.trim().equals(""))
            root = root + "/" + path;

        File myDir = new File(root);

        try {
            // If mkdirs fails, the FileOutputStream below throws and the method returns false.
            if (!myDir.exists())
                myDir.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            File file = new File(myDir, filename);
            if (file.exists())
                file.delete();
            FileOutputStream fos = new FileOutputStream(file);
            // The result of compress is returned only after the stream is flushed and closed; any
            // exception returns false.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);

            fos.flush();
            fos.close();
            return written;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Each share inserts a new MediaStore image row titled "title", writes the JPEG into it and
     * offers its uri through a chooser, so repeated shares add separate entries.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        // If insert returned no uri or the image is not written, the failure is printed and
        // nothing is shared.
        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream)) {
                return;
            }
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
