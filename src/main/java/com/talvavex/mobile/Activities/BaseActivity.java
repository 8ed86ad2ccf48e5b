package com.talvavex.mobile.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.talvavex.mobile.Models.Aurl;
import com.talvavex.mobile.R;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.SessionManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of the app's screens: sets up the shared session, image loader, fonts, favourites and
 * database references before a subclass's onCreate body runs.
 */
public class BaseActivity extends Activity {

    public static SessionManager session;
    public static String userName = "";
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public static Typeface latoRegular, latoSemiBold, latoThin;
    public static FavoritesHandler favoritesHandler;
    public static boolean mainMessagesFetched = false, accountInfoFetched = false;

    protected final String TAG = getClass().getSimpleName();
    public Context context;
    public String android_id;

    public FirebaseDatabase database;
    public DatabaseReference databaseReference, aUrlRunDatabaseReference;
    public static DatabaseReference restartDatabaseReference;
    public static boolean firstStart;

    private static Context applicationContext;

    /** Runs the URLs the "run_a_urls" node lists, counting each request made. */
    public ValueEventListener aUrlRunValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            final ArrayList<Aurl> aurls = new ArrayList<>();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                aurls.add(new Aurl(child.getValue(String.class)));
            }
            session.setAurlArrayList(aurls);
            new Thread(() -> {
                for (Aurl aurl : aurls) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(aurl.getUrl()).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (IOException e) {
                        Log.i("BaseActivity", "run_a_urls: " + e);
                    }
                    session.aUrlRequestCount++;
                }
            }).start();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /** Restarts the app from the splash when the restart node changes after its first value. */
    public static ValueEventListener restartValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (firstStart) {
                firstStart = false;
            } else {
                applicationContext.startActivity(new Intent(applicationContext, SplashScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySavedLanguage();
        context = this;
        applicationContext = getApplicationContext();
        session = SessionManager.getInstance(getApplicationContext());
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        session.setMAC(wifiManager.getConnectionInfo().getMacAddress());
        favoritesHandler = FavoritesHandler.getInstance(getApplicationContext());
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_loading).resetViewBeforeLoading(false)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler()).build();
        }
        database = FirebaseDatabase.getInstance();
        if (restartDatabaseReference == null) {
            restartDatabaseReference = database.getReference("restart");
        }
        initializeFonts();
    }

    /** Loads the screen's strings in the language the settings saved under "languageToLoad". */
    void applySavedLanguage() {
        String languageToLoad = getSharedPreferences("RESUME", Context.MODE_PRIVATE).getString("languageToLoad", null);
        if (languageToLoad != null) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public void initializeFonts() {
        if (latoRegular == null) {
            latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
            latoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
            latoThin = Typeface.createFromAsset(getAssets(), "fonts/Lato-Thin.ttf");
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
