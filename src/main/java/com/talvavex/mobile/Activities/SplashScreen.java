/*
 * Runs startup: once storage write permission is granted, it reads server URLs and version data
 * from Firebase (with a 15-second fallback), may offer a newer APK, then logs in with the saved or
 * typed username. Control flows through initializeFirebaseReferences, optionally testBaseURL, then
 * checkForUpdate, checkForLatestUpdate and runFirstLogin. A rejected or failed login shows the
 * username form, whose Go key and button retry. An accepted login calls initializeApp, which
 * repeats LoginTask every 10 seconds until checkAndGo opens the next screen. The steps share
 * activity fields: userName, the request body, the preferences editor, the retry handler and the
 * static channel list.
 */
package com.talvavex.mobile.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.UpdateApkModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceHandler;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Uses members not declared here, such as session, database, databaseReference, userName, context
 * and android_id, which it inherits from BaseActivity. It also handles clicks on the network
 * button.
 */
public class SplashScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Request body reused by several paths. runFirstLogin and testBaseURL replace it, while
     * initializeApp's repeating runnable puts is_tv into the same object on each run.
     */
    JSONObject stringToJson;
    JSONObject update_result;
    /**
     * Holds the last encoded body. Each task keeps its own reference from its constructor, so
     * reassigning se later does not change a task already created.
     */
    StringEntity se;

    ImageButton btnNetSet;
    /**
     * Static so other screens can reach the ServiceHandler set in initializeApp; it stays null
     * until then.
     */
    static public ServiceHandler service;
    /**
     * Delay in milliseconds before initializeApp's first LoginTask; later attempts come every
     * 10000 ms.
     */
    private static int SPLASH_TIME_OUT = 1000;
    ProgressBar progress;
    /**
     * Static and shared across screens. initializeApp sets it to an empty list, setChannellist
     * fills it and loadLastChannel reads it.
     */
    public static ArrayList<channelModel> channelList;
    ArrayList<CommonCategoryModel> videoCategoriesList;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Intent playerIntent;
    ProgressDialog ringProgressDialog;
    AlertDialog.Builder alert;
    String message;
    /**
     * handler drives the repeating LoginTask; both handlers are created only in initializeApp.
     */
    Handler handler, handler1;
    Runnable runnable;
    Runnable ipRun;

    /**
     * Must match the case checked in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_CODE = 1;
    DownloadFile downloadFile;
    /**
     * latest_version starts at "0", so UpdateApk replaces it with the first candidate that has any
     * positive version; latest_url always goes with it.
     */
    String latest_version = "0", latest_url = "", lastChannel;
    /**
     * Set to 1 by initializeApp. onDestroy uses it to know whether handler and runnable exist.
     */
    int handlerCheck = 0;
    /**
     * Version read from Firebase. It stays 0.0 unless the snapshot has leo_base_url,
     * latest_version and update_url, which keeps checkForUpdate on the direct login path.
     */
    Double latest_app_version = 0.0;
    String latest_update_url = "";

    String response;
    String url;

    /**
     * Category id kept as a string. setChannellist parses it, so it must hold an integer by then.
     */
    static String cat_id;
    /**
     * Counter for checkAndGo; only that method changes it.
     */
    int check=0;

    /**
     * True until the first null FirstLoginTask response, which shows the login form without a
     * server-problem toast; later null responses do show the toast.
     */
    public boolean firstRunLogin = true;
    /**
     * Lets checkAndGo open the next screen only once, however many LoginTask successes arrive.
     */
    public boolean IS_FIRST_TIME = true;

    RelativeLayout mainLayout;
    Button loginButton;
    ImageView logo;
    EditText userNameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mainLayout = findViewById(R.id.main_layout);
        // The background follows the session's darkTheme flag: black when it is set, otherwise the
        // white resource.
        if(session.darkTheme){
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.facebook_white));
        }
        btnNetSet = findViewById(R.id.btnNet);

        userNameEditText = findViewById(R.id.user_name);
        loginButton = findViewById(R.id.login_button);
        logo = findViewById(R.id.logo);
        userNameEditText.setVisibility(View.GONE);
        userNameEditText.setTypeface(latoRegular);
        // The watcher keeps userName in step with the field, which the Go key and the login button
        // both read.
        userNameEditText.addTextChangedListener(textWatcher);
        userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // An empty name shows a toast and keeps the form. A non-empty one hides the
                    // keyboard, swaps the form for the spinner and retries the login with that
                    // name.
                    if(userName.isEmpty()||userName == null){
                        Toast.makeText(context,"Please enter the username", Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard(SplashScreen.this);
                        hideLogin();
                        runFirstLogin();
                    }
                    // The Go action is consumed even when the name is empty. Other actions return
                    // false, so their default handling still applies.
                    handled = true;
                }
                return handled;
            }
        });

        loginButton.setVisibility(View.GONE);
        loginButton.setTypeface(latoSemiBold);
        loginButton.setOnClickListener(loginClickListener);
        initializeFonts();
        // Reset before Firebase is read, so without version data checkForUpdate sees 0.0 and goes
        // straight to login.
        latest_app_version = 0.0;
        latest_update_url = "";
        fireBaseHandler = new Handler();
        progress = findViewById(R.id.progressBar1);
        progress.setIndeterminate(true);
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.masa_green), PorterDuff.Mode.MULTIPLY);
        btnNetSet.setOnClickListener(this);
        // This is the same preferences file that FirstLoginTask and LoginTask write the accepted
        // username to.
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Empty string when no username was saved; runFirstLogin still sends a request with it.
        userName = pref.getString("USERNAME","");
        if (hasStoragePermission()) {
            initializeFirebaseReferences();
        } else {
            requestStoragePermission();
        }
    }

    Handler ipHan = new Handler();

    /**
     * Same check as the Go key: an empty name gives a toast and returns early; otherwise the form
     * is hidden and a new first login starts.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(userName.isEmpty() || userName == null){
                Toast.makeText(context, "Please enter the username", Toast.LENGTH_SHORT).show();
                return;
            }
            hideLogin();
            runFirstLogin();
        }
    };
    /**
     * Mirrors the field's text into userName. The value is cleared before each edit and set to the
     * full text after it, so once an edit finishes userName equals the shown text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            userName = "";
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            userName = s.toString();
        }
    };

    /**
     * Reads server settings from the database root. Either callback cancels the 15-second fallback
     * first, so checkForUpdate runs once and not again from the timeout.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // base_url, when given, is the base of the user_shahid_m calls.
            if (dataSnapshot.hasChild("base_url")) {
                API.BASE_URL = dataSnapshot.child("base_url").getValue(String.class);
            }
            // leo_base_url decides the path. With it, the base URL is tested by a request before
            // the update check; without it, the update check starts directly.
            if (dataSnapshot.hasChild("leo_base_url")) {
                API.LEO_BASE_URL = dataSnapshot.child("leo_base_url").getValue(String.class);
                Log.i("SplashScreen.java", "Base url from fire base is: ");
                // Version data is read only inside this branch and only when both children exist.
                // For example, latest_version 3.5 with an update_url sets latest_app_version to
                // 3.5.
                if (dataSnapshot.hasChild("latest_version") && dataSnapshot.hasChild("update_url")) {
                    latest_app_version = dataSnapshot.child("latest_version").getValue(Double.class);
                    latest_update_url = dataSnapshot.child("update_url").getValue(String.class);
                }
                fireBaseHandler.removeCallbacks(firebaseRunnable);
                testBaseURL();
            } else {
                Log.i("SplashScreen.java", "no base url child in firebase");
                fireBaseHandler.removeCallbacks(firebaseRunnable);
                checkForUpdate();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.i("SplashScreen.java", "FireBase Database cancelled");
            fireBaseHandler.removeCallbacks(firebaseRunnable);
            checkForUpdate();
        }
    };
    Handler fireBaseHandler = new Handler();
    /**
     * Fallback posted by initializeFirebaseReferences. It runs checkForUpdate if Firebase gives no
     * answer within 15 seconds.
     */
    Runnable firebaseRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("No Response", " from Firebase, so skipping it");
            checkForUpdate();
        }
    };

    /**
     * Clears both base URLs so values from an earlier run in the same process do not remain when
     * the snapshot lacks them. It then arms the timeout and listens on the root. A value listener
     * gets the current data once, then every change until checkForUpdate removes it.
     */
    public void initializeFirebaseReferences() {
        API.BASE_URL = "";
        API.LEO_BASE_URL = "";
        fireBaseHandler.postDelayed(firebaseRunnable,15000);
        databaseReference = database.getReference();
        databaseReference.addValueEventListener(valueEventListener);
    }

    /**
     * Builds the body with is_tv true, the device id and is_category true, and hands it to
     * TestBaseURL, whose completion continues with checkForUpdate.
     */
    public void testBaseURL() {
        stringToJson = new JSONObject();
        try {
            stringToJson.put("is_tv", true);
            stringToJson.put("device_id", android_id);
            Log.i("Device id", android_id);
            stringToJson.put("is_category", true);
            se = new StringEntity(stringToJson.toString());
            TestBaseURL testBaseURL = new TestBaseURL(se);
            testBaseURL.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Detaches the root listener so later database changes do not rerun startup. It then resets
     * session.aUrlRequestCount and listens on run_a_urls. An update check happens only for a
     * Firebase version above 2.0: 0.0 (no data) or 2.0 go straight to runFirstLogin, while 2.1
     * goes to checkForLatestUpdate.
     */
    public void checkForUpdate() {
        if (databaseReference != null && valueEventListener != null) {
            databaseReference.removeEventListener(valueEventListener);
            session.aUrlRequestCount = 0;
            aUrlRunDatabaseReference = database.getReference("run_a_urls");
            aUrlRunDatabaseReference.addValueEventListener(aUrlRunValueEventListener);
        }
        if (latest_app_version > 2.0) {
            Log.i("Update URL :", latest_update_url);
            checkForLatestUpdate();
        } else {
            runFirstLogin();
        }
    }

    /**
     * Makes the same choice without touching the Firebase listeners and with a threshold of 6.0:
     * 6.0 itself leads to login, 6.5 to the update check.
     */
    public void checkForUpdateWOFireBase() {
        if (latest_app_version > 6.0) {
            Log.i("Update URL :", latest_update_url);
            checkForLatestUpdate();
        } else {
            runFirstLogin();
        }
    }

    /**
     * Compares the installed versionName, parsed as a double, with latest_app_version. For
     * example, installed "3.1" against 3.2 opens the update dialog, while 3.2 or higher goes to
     * login. Declining once shows a second prompt whose Skip continues to login. Only
     * NameNotFoundException is caught, so versionName must parse as a number.
     */
    public void checkForLatestUpdate() {
        try {
            PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            Double currentVersionCode = Double.parseDouble(pinfo.versionName);

            if (currentVersionCode < latest_app_version) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.update_info)
                        .setMessage(R.string.update_msg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFile = new DownloadFile();
                                // The download starts only when a network is connected; otherwise
                                // the click just closes the dialog.
                                if (isNetworkAvailable()) {
                                    downloadFile.execute(latest_update_url);
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                new AlertDialog.Builder(SplashScreen.this)
                                        .setTitle(R.string.update_info)
                                        .setMessage("We strongly recommend you to update the app")
                                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                downloadFile = new DownloadFile();
                                                if (isNetworkAvailable()) {
                                                    downloadFile.execute(latest_update_url);
                                                }
                                            }
                                        })
                                        .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                runFirstLogin();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                runFirstLogin();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            runFirstLogin();
        }
    }

    /**
     * Opens the player for the channel whose id, as a string, equals lastChannel, passing the
     * whole list and that channel's details. break stops at the first match; with no match nothing
     * happens and this screen stays. Needs channelList and lastChannel set, as initializeApp does.
     */
    void loadLastChannel() {
        for (int i = 0; i < channelList.size(); i++) {
            if (lastChannel.equals(String.valueOf(channelList.get(i).getCh_id()))) {
                playerIntent = new Intent(this, NewVideoPlayer.class);
                // Tells the session the player was reached from the video categories rather than
                // the main screen.
                BaseActivity.session.setLast_category("VideoCategory");
                BaseActivity.session.setCurrent_module("VideoCategory");
                BaseActivity.session.setFromMain(false);
                playerIntent.putExtra("channels", channelList);
                playerIntent.putExtra("url", channelList.get(i).getChannelUrl());
                playerIntent.putExtra("kameraUrl_secondary", channelList.get(i).getFallback_stream());
                playerIntent.putExtra("isVisible", channelList.get(i).isVisible());
                playerIntent.putExtra("ch_id", channelList.get(i).getCh_id());
                playerIntent.putExtra("cat_id", channelList.get(i).getCategory_id());
                playerIntent.putExtra("ch_name", channelList.get(i).getStreamname());
                playerIntent.putExtra("pos", i);
                playerIntent.putExtra("chLogo", channelList.get(i).getChannelImage());
                playerIntent.putExtra("dir", "channel");
                finish();
                startActivity(playerIntent);
                break;
            }
        }
    }

    /**
     * channelList ends up as the session's live channels in category cat_id. cat_id must hold an
     * integer string, since Integer.parseInt throws NumberFormatException for null or non-numeric
     * text.
     */
    public static void setChannellist(ArrayList<channelModel> channelsList) {
        channelList = new ArrayList<>(channelsList);
        channelList = new ArrayList<>(getLiveChannelsByCategoryID(Integer.parseInt(cat_id)));
    }

    /**
     * Passes the session's channel list through session.filterChannels, then keeps the entries
     * whose category id equals catID, in their original order. No match gives an empty list.
     */
    static ArrayList<channelModel> getLiveChannelsByCategoryID(int catID) {
        ArrayList<channelModel> newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (catID == newList.get(i).getCategory_id())
                resultList.add(newList.get(i));
        }
        return resultList;
    }

    /**
     * Linear scan matching each channel id as a string. For example, ch_id 42 matches "42" but not
     * " 42", and a null id gives false.
     */
    private static boolean containsID(ArrayList<channelModel> answer, String id) {
        for (channelModel channel : answer) {
            if (String.valueOf(channel.getCh_id()).equals(id)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Deletes depth-first: a directory's children go first, because File.delete fails on a
     * non-empty directory. The first child that cannot be deleted stops the walk and returns
     * false, leaving the rest. A plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * The result arrives asynchronously in onRequestPermissionsResult with code 1.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    public boolean hasStoragePermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Continues startup whenever grantResults holds any entry. An empty array, as when the request
     * is interrupted, finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    initializeFirebaseReferences();
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerCheck == 1) {
            handler.removeCallbacks(runnable);
        } else
            finish();
    }

    /**
     * Runs after the first accepted login. It sets up the shared service and lists, reads the last
     * channel and category from the session, and starts the 10-second LoginTask loop. A successful
     * response leads through onStoreLoginData and checkAndGo to the next screen.
     */
    public void initializeApp() {
        handlerCheck = 1;
        hideLogin();

        Log.w("Username entered", userName);
        service = ServiceHandler.getInstance(getApplicationContext());
        service.startTimedExecutor();
        channelList = new ArrayList<>();
        videoCategoriesList = new ArrayList<>();
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        editor = pref.edit();
        lastChannel = session.getLastPlayedChannel();

        checkConnection();

        stringToJson = new JSONObject();
        handler = new Handler();
        handler1 = new Handler();

        // A last category of "1000" is not kept as cat_id; any other value, such as "7", becomes
        // cat_id.
        if (!session.getLastCat().equals(String.valueOf(1000))) {
            cat_id = session.getLastCat();
        }

        // Assigning runnable inside the call lets run re-post itself through that field. The
        // re-post happens before the request, so attempts continue every 10 seconds even if
        // building the body throws. They stop only when checkAndGo, SetIP or onDestroy removes the
        // callback.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(runnable, 10000);
                try {
                    // put replaces is_tv on the shared object, so repeated runs keep the body at
                    // {"is_tv":false} instead of growing it.
                    stringToJson.put("is_tv", false);
                    se = new StringEntity(stringToJson.toString());
                    Log.i("SplashScreen ", " sending entity for login - " + stringToJson.toString());
                    LoginTask loginTask = new LoginTask(se);
                    loginTask.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Does blocking network I/O, so it must run off the main thread. Any failure, including
     * NetworkOnMainThreadException or a missing page element, is logged and leaves the stored IP
     * unchanged.
     */
    public void setPublicIP() {
        try {
            Document doc = Jsoup.connect("http://www.checkip.org").get();
            String publicIp = doc.getElementById("yourip").select("h1").first().select("span").text();
            session.setPublicIP(publicIp);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sends {"is_tv":false} to the login URL for the current userName through FirstLoginTask,
     * whose result decides between the login form and initializeApp. Errors while building the
     * body are only printed.
     */
    public void runFirstLogin(){
        try {
            stringToJson = new JSONObject();
            stringToJson.put("is_tv", false);
            se = new StringEntity(stringToJson.toString());
            Log.i("SplashScreen ", " sending entity for login - " + stringToJson.toString());
            FirstLoginTask loginTask = new FirstLoginTask(se);
            loginTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body with makeBaseRequest; JSON or I/O exceptions leave a null result.
     */
    class TestBaseURL extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;
        public TestBaseURL(StringEntity se) {
            stringEntity = se;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            String url = API.getLoginUrl(userName);
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeBaseRequest(stringEntity, url);
            } catch (JSONException e) {

            } catch (IOException e) {

            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            checkForUpdate();
        }
    }

    /**
     * Login attempt made before initializeApp; it shares userName, pref and editor with the
     * activity.
     */
    class FirstLoginTask extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;

        public FirstLoginTask(StringEntity se) {
            stringEntity = se;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            String url = API.getLoginUrl(userName);
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException e) {
            } catch (IOException e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            String status;
            if (result != null) {
                SessionManager.jsonResult = result;
                try {
                    status = result.getJSONObject("user_info").getString("auth");
                    if (status.equalsIgnoreCase("0")) {
                        alert = new AlertDialog.Builder(SplashScreen.this).setCancelable(false);
                        alert.setTitle(" Not found in Our Server!");
                        alert.setMessage("Sorry, The username you have entered is either invalid or not found in our database. Please Contact Our Customer Support");
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                showLogin();
                            }
                        });
                        alert.show();
                    }
                    if (status.equalsIgnoreCase("1")) {
                        editor.clear();
                        editor = pref.edit();
                        editor.putString("USERNAME", userName);
                        editor.commit();
                        initializeApp();
                    }

                } catch (JSONException e) {
                    Log.d("SPLASH",e.toString());
                    Toast.makeText(context, "something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    showLogin();
                }
            } else {
                // Only the first null response shows the form silently; every later one also shows
                // a server-problem toast.
                if(!firstRunLogin){
                    Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.server_problem), Toast.LENGTH_LONG);
                    // A toast has no view of its own for apps targeting API 30+, so only an existing one is enlarged.
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    if (toastLayout != null) {
                        ((TextView) toastLayout.getChildAt(0)).setTextSize(24);
                    }
                    toast.show();
                }
                firstRunLogin = false;
                showLogin();
            }
        }
    }

    /**
     * Repeating login run by initializeApp's handler every 10 seconds. It sends the same request
     * as FirstLoginTask, but success goes to onStoreLoginData instead of initializeApp.
     */
    class LoginTask extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;

        public LoginTask(StringEntity se) {
            stringEntity = se;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            String url = API.getLoginUrl(userName);
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException e) {
            } catch (IOException e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            String status;
            if (result != null) {
                SessionManager.jsonResult = result;
                try {
                    status = result.getJSONObject("user_info").getString("auth");
                    if (status.equalsIgnoreCase("0")) {
                        alert = new AlertDialog.Builder(SplashScreen.this).setCancelable(false);
                        alert.setTitle(" Not found in Our Server!");
                        alert.setMessage("Sorry, The username you have entered is either invalid or not found in our database. Please Contact Our Customer Support");
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                showLogin();
                            }
                        });
                        alert.show();
                    }
                    if (status.equalsIgnoreCase("1")) {
                        editor.clear();
                        editor = pref.edit();
                        editor.putString("USERNAME", userName);
                        editor.commit();
                        onStoreLoginData(result);
                    }

                } catch (JSONException e) {
                    Log.d("SPLASH",e.toString());
                }
            } else {
                Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.server_problem), Toast.LENGTH_LONG);
                // A toast has no view of its own for apps targeting API 30+, so only an existing one is enlarged.
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                if (toastLayout != null) {
                    ((TextView) toastLayout.getChildAt(0)).setTextSize(24);
                }
                toast.show();
            }
        }
    }

    /**
     * Saves user_info.username as the session user id and android_id as the device id, then calls
     * checkAndGo. If a field is missing, the error is logged and checkAndGo is skipped, so the
     * retry loop keeps running.
     */
    private void onStoreLoginData(JSONObject data) {
        try {
            session.setUserID(data.getJSONObject("user_info").getString("username"));
            session.setDeviceid(android_id);
            checkAndGo();
        } catch (JSONException e) {
            Log.d("Savng Data in Splshscrn", e.toString());
        }
    }

    /**
     * check goes from 0 to 1 and is reset at once, so the block runs on every call. IS_FIRST_TIME
     * lets only the first call open the next screen. Both branches remove the pending retry,
     * ending the 10-second loop.
     */
    public void checkAndGo() {
        check++;
        if (check == 1) {
            check = 0;
            if (IS_FIRST_TIME) {
                Log.i("First", "Value of IS_FIRST_TIME = " + IS_FIRST_TIME);
                IS_FIRST_TIME = false;
                startMainActivity();
                handler.removeCallbacks(runnable);
            } else {
                Log.i("Second", "Value of IS_FIRST_TIME = " + IS_FIRST_TIME);
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * A Facebook access token that exists and has not expired leads to MobileMainActivity with a
     * fade; otherwise FacebookLogin opens. This screen is not finished here.
     */
    void startMainActivity() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            Log.i("Activity", "Main Activity Started");
            startActivity(new Intent(this, MobileMainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startFacebookLogin();
        }
    }

    public void startFacebookLogin() {
        startActivity(new Intent(this, FacebookLogin.class));
    }


    /**
     * Deletes every entry of the app's data directory, which is the parent of the cache directory,
     * except lib, using deleteDir on each.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNet:
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    /**
     * Downloads an APK behind a progress dialog. When the file is complete and signed like the
     * installed app, it opens the package installer; a failed or cancelled download continues to
     * login.
     */
    class DownloadFile extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog dialog;
        String update_url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SplashScreen.this);
            dialog.setIndeterminate(true);
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.updating));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(true);
            dialog.show();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels through the downloadFile field, which every caller sets to this task
                    // just before execute.
                    downloadFile.cancel(true);
                }
            });
        }

        protected Boolean doInBackground(String... params) {
            boolean result = false;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // -1 when the server sends no length. In that case no progress is published and
                // the final length check fails.
                int fileLength = c.getContentLength();

                String PATH = Environment.getExternalStorageDirectory() + "/Shahidfree/";
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "ShahidfreeTV.apk");
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                // Progress is computed in a long. For example, total 1,024,000 of fileLength
                // 2,048,000 gives 1,024,000*100/2,048,000 = 50. In an int, total*100 would
                // overflow for files above about 21 MB.
                long total = 0;
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    total += len1;
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                }

                fos.close();
                is.close();

                // The file must be exactly as long as the server reported and carry the installed
                // app's signatures. For example, a 2,000,000-byte file against a reported
                // 2,048,000 fails without checking signatures.
                if (outputFile.length() == fileLength)
                    result = hasSameSignature(outputFile);
                else result = false;

            } catch (IOException e) {
                Log.d("UPDATING EXCEPTION", e.toString());
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled download gets no onPostExecute, so startup goes on to login here.
            runFirstLogin();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (result) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Shahidfree/ShahidfreeTV.apk")), "application/vnd.android.package-archive");
                // The installer is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                // The failure dialog's OK continues startup with runFirstLogin.
                AlertDialog.Builder alert = new AlertDialog.Builder(SplashScreen.this);
                alert.setTitle(getApplicationContext().getResources().getString(R.string.download_failed_msg));
                alert.setMessage(getApplicationContext().getResources().getString(R.string.download_failed));
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        runFirstLogin();
                    }
                });
                alert.show();
            }
        }
    }

    private void checkConnection() {
        showStatus(isNetworkAvailable());
    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads signatures from the downloaded archive and from the installed package and compares
     * them with Arrays.equals, so both count and order must match. An unreadable archive, one
     * without signatures, or a missing installed package gives false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * true shows the wifi icon, false the disconnected one.
     */
    void showStatus(boolean status) {
        if (status)
            btnNetSet.setImageDrawable(getResources().getDrawable(R.drawable.wifi));
        else
            btnNetSet.setImageDrawable(getResources().getDrawable(R.drawable.disconnected));
    }

    /**
     * Sorts in place by ascending pos. For example, pos 3 against 1 gives 2, so 3 goes after 1.
     */
    public void sortbyPos(ArrayList<CommonCategoryModel> arrayList) {
        Collections.sort(arrayList, new Comparator<CommonCategoryModel>() {
            @Override
            public int compare(CommonCategoryModel lhs, CommonCategoryModel rhs) {
                int res = 0;
                res = lhs.getPos() - rhs.getPos();
                return res;
            }
        });
    }

    /**
     * Update check against a server list: posts is_tv false and the session MAC to params[0], then
     * picks the newest entry for this product.
     */
    public class UpdateApk extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog dialog;
        String update_url;
        boolean fromMain = false;

        UpdateApk(boolean fromMain) {
            this.fromMain = fromMain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                stringToJson.put("is_tv", false);
                stringToJson.put("user_id", session.getMAC());
                StringEntity se = new StringEntity(stringToJson.toString());
                Log.i("SplashScreen ", " sending entity for update - " + stringToJson.toString());
                jsonObject = request.makeLoginRequest(se, params[0]);
            } catch (Exception e) {

            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            ArrayList<UpdateApkModel> updates = new ArrayList<>();

            try {
                if (result.getJSONObject("data").getBoolean("success")) {
                    JSONArray array = result.getJSONObject("data").getJSONArray("ShahidMAppUpdate");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i).getJSONObject("ShahidMAppUpdate");
                        UpdateApkModel update = new UpdateApkModel();
                        update.setId(jsonObject.getInt("id"));
                        update.setVersion(jsonObject.getString("version"));
                        update.setUrl(jsonObject.getString("url"));
                        update.setDescription(jsonObject.getString("description"));
                        update.setProducts_id(jsonObject.getInt("products_id"));
                        // Only entries whose products_id equals API.PRODUCTS_ID become candidates.
                        if (jsonObject.getInt("products_id") == API.PRODUCTS_ID)
                            updates.add(update);
                    }
                    // Keeps the highest version by float value, starting from the current
                    // latest_version. For example, from "0" with "1.5" then "2.0" it ends at "2.0"
                    // and its url. A tie keeps the earlier entry.
                    for (int j = 0; j < updates.size(); j++) {
                        if (Float.parseFloat(latest_version) < Float.parseFloat(updates.get(j).getVersion())) {
                            latest_version = updates.get(j).getVersion();
                            latest_url = updates.get(j).getUrl();
                        }
                    }
                    String version_in_app = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

                    // Compares the installed versionName as a float. For example, "1.8" against
                    // "2.0" opens the same two-step prompt as checkForLatestUpdate, but using
                    // latest_url.
                    if (Float.parseFloat(version_in_app) < Float.parseFloat(latest_version)) {
                        new AlertDialog.Builder(SplashScreen.this)
                                .setTitle(R.string.update_info).setMessage(R.string.update_msg)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadFile = new DownloadFile();
                                        if (isNetworkAvailable())
                                            downloadFile.execute(latest_url);
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        new AlertDialog.Builder(SplashScreen.this)
                                                .setTitle(R.string.update_info)
                                                .setMessage("We strongly recommend you to update the app")
                                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        downloadFile = new DownloadFile();
                                                        if (isNetworkAvailable())
                                                            downloadFile.execute(latest_url);
                                                    }
                                                })
                                                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        runFirstLogin();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    } else {
                        // When already up to date, a run started from the main screen only shows
                        // an up-to-date dialog; otherwise startup goes on to login.
                        if (fromMain)
                            new AlertDialog.Builder(SplashScreen.this)
                                    .setTitle(R.string.up_to_date).setMessage(R.string.up_to_date)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        else
                            runFirstLogin();
                    }

                } else
                    runFirstLogin();
            } catch (Exception e) {
                Log.w("UPDATE JSON", e.toString());
                runFirstLogin();
            }
        }
    }


    /**
     * Requests params[0] with no body. On any non-null response it starts a first login, stores
     * the ip field as the public IP and stops the retry loop.
     */
    public class SetIP extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog dialog;
        String url;
        boolean fromMain = false;

        SetIP(boolean fromMain) {
            this.fromMain = fromMain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            try {
                ServiceRequest request = new ServiceRequest();
                jsonObject = request.makeLoginRequest(null, params[0]);
            } catch (Exception e) {

            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                runFirstLogin();
                Log.i("Ip address response", result.toString());
                try {
                    session.setPublicIP(result.getString("ip"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // handler is created only in initializeApp, so initializeApp must have run before
                // this point.
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Shows the username form, hides the spinner and focuses the field for typing; hideLogin does
     * the reverse.
     */
    public void showLogin() {
        userNameEditText.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        userNameEditText.requestFocus();
    }

    public void hideLogin() {
        userNameEditText.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task, so back leaves the
        // app's stack entirely.
        super.onBackPressed();
        finishAffinity();
    }
}
