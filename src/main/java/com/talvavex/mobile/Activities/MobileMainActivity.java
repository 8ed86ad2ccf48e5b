/*
 * Runs one screen that switches between a category list, a channel list with a search box and a
 * settings grid by toggling visibility and starting slide or zoom animations. onCreate loads the
 * animations and views, applies the stored theme, fills the category list from session and shows
 * it. A category tap rebuilds channelList and its adapter from session data, stores a pre-search
 * snapshot in session and re-attaches the search watcher. Tapping a channel, long-press deletion
 * and the delete dialogs all index channelList by row position, so it must always match the rows
 * on screen. Language and theme choices are written to the "RESUME" preferences and take effect
 * when the activity relaunches itself with its own intent.
 */
package com.talvavex.mobile.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavex.mobile.Adapters.CategoryListAdapter;
import com.talvavex.mobile.Adapters.CustomChannelSearchAdapter;
import com.talvavex.mobile.Adapters.SettingsAdapter;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.SettModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.HiddenChannelManager;

import java.util.ArrayList;
import java.util.Locale;

public class MobileMainActivity extends BaseActivity {
    EditText searchBar;
    /**
     * Holds the watcher currently attached to searchBar, so initSearchBox can detach it before
     * adding a new one; without this, each category tap would stack another watcher.
     */
    TextWatcher searchWatcher;
    ListView categoryListView, channelsListView;
    CustomChannelSearchAdapter channelsListAdapter;
    CategoryListAdapter categoryListAdapter;
    Animation slideUp, slideDown, leftToRight, rightToLeft, zoomIn, zoomOut;
    ImageButton settingsButton;
    GridView settingsGridView;
    TextView categoryLabel;
    LinearLayout mainLayout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int darkTheme;

    ArrayList<CommonCategoryModel> categoryList;
    /**
     * Rows currently listed in channelsListView; click and dialog handlers read it by position,
     * and the search filter and checkEmpty keep replacing it.
     */
    ArrayList<channelModel> channelList;
    ArrayList<SettModel> settingsList;

    FavoritesHandler fh;
    AlertDialog.Builder alert;
    /**
     * Created in hideDialog and read later by checkPassword's OK handler, so checkPassword relies
     * on hideDialog having run first.
     */
    HiddenChannelManager manager;
    Intent player;

    /**
     * Parallel arrays filled by loadSettings: spinner entry i of mLanguage maps to locale code
     * mLocale[i]. Both stay null until settings have been opened once.
     */
    String mLanguage[];
    String mLocale[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: animations must exist before showCategories starts leftToRight, views
        // must be bound before setAppTheme colours them, and the category click listener must be
        // set before getResumeState simulates a tap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_main);
        initializeAnimations();
        initializeViews();
        setAppTheme();
        settingsGridView.setVisibility(View.GONE);
        loadCategoryContent();
        showCategories();
        getResumeState();
    }

    /**
     * When the launching intent carries "player" as true, replays a tap on
     * session.current_category_position so the last category's channel list is rebuilt. With no
     * extra the default is false, so a normal launch stays on the category list.
     */
    public void getResumeState()
    {
         boolean fromPlayer = getIntent().getBooleanExtra("player",false);

        if (fromPlayer==true)
        {
            categoryListView.performItemClick(categoryListView, session.current_category_position,
                    categoryListView.getItemIdAtPosition(session.current_category_position));
        }
    }
    public void initializeViews() {
        mainLayout = findViewById(R.id.main_layout);
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(settingsButtonClickListener);
        searchBar = findViewById(R.id.search_text);
        categoryListView = findViewById(R.id.category_list);
        channelsListView = findViewById(R.id.channel_grid);
        settingsGridView = findViewById(R.id.settings_grid);
        categoryLabel = findViewById(R.id.category_label);
    }

    public void setAppTheme() {
        // "RESUME" is the shared preferences file that the theme and language choices
        // are written to.
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        // This local hides the darkTheme field. A missing key defaults to 1, so the first launch
        // is dark; only a stored 0 gives the light theme, and any other value counts as dark.
        int darkTheme = pref.getInt("darkTheme", 1);
        if (darkTheme == 0) {
            session.darkTheme = false;
        } else {
            session.darkTheme = true;
        }
        if (session.darkTheme) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            settingsButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.settings_three_white));
            categoryLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            categoryLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_black));
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.facebook_white));
            settingsButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.settings_three));
            categoryLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
            categoryLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    public void initializeAnimations() {
        rightToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_right_left);
        leftToRight = AnimationUtils.loadAnimation(this, R.anim.slide_left_right);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_in);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
    }

    /**
     * Positions 0 and 1 of this list get special handling in categoryItemClickListener (favorites
     * and the full channel list), so the list session returns is expected to start with those two
     * entries.
     */
    public void loadCategoryContent() {
        categoryList = session.getNewCategories();
        categoryListAdapter = new CategoryListAdapter(this, categoryList);
        categoryListView.setAdapter(categoryListAdapter);
        categoryListView.setOnItemClickListener(categoryItemClickListener);
    }

    /**
     * Each show method hides the other panels and animates only the one it reveals. showCategories
     * and showSettings reuse categoryLabel as the title, while showChannels hides the label and
     * shows the search bar instead.
     */
    public void showCategories() {

        settingsGridView.setVisibility(View.GONE);
        channelsListView.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        categoryLabel.setText("CATEGORIES");
        categoryLabel.setVisibility(View.VISIBLE);
        categoryListView.setVisibility(View.VISIBLE);
        categoryListView.startAnimation(leftToRight);
    }

    public void showChannels() {
        settingsGridView.setVisibility(View.GONE);
        categoryListView.setVisibility(View.GONE);
        categoryLabel.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        channelsListView.setVisibility(View.VISIBLE);
        channelsListView.startAnimation(rightToLeft);
    }

    public void showSettings() {
        channelsListView.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        categoryLabel.setText("SETTINGS");
        categoryLabel.setVisibility(View.VISIBLE);
        categoryListView.setVisibility(View.GONE);
        settingsGridView.setVisibility(View.VISIBLE);
        settingsGridView.startAnimation(zoomOut);
    }

    /**
     * Returning true consumes the long press, so the row's normal click does not fire after the
     * delete dialog opens.
     */
    AdapterView.OnItemLongClickListener channelItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
            hideDialog(position);
            return true;
        }
    };

    /**
     * Opens a confirmation dialog. OK moves on to the password prompt for the channel at the given
     * position, and Cancel only dismisses.
     */
    void hideDialog(final int position)
    {
        manager=new HiddenChannelManager(getApplicationContext());
        if (alert!=null)
        {
            alert=null;
        }
        alert = new AlertDialog.Builder(MobileMainActivity.this);
        alert.setTitle("Delete Channel");
        alert.setMessage("Do you want to delete this channel?");
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // position was captured at long-press time but channelList is read when OK is
                // pressed, so the lookup uses whatever list is current at that moment.
                checkPassword(channelList.get(position).getCh_id());
            }
        });
        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Builds a password dialog and checks its input in order: empty text gives a prompt, a
     * mismatch with manager.getPassword() gives an error, and otherwise hideChannel is called. On
     * success the current category is re-clicked so the list is rebuilt from session.
     */
    void checkPassword(final int channelId)
    {
        LinearLayout ll=new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);

        AlertDialog.Builder alert = new AlertDialog.Builder(MobileMainActivity.this);
        alert.setTitle("Enter password");

        final EditText password = new EditText(getApplicationContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Enter password to delete this channels");
        ll.addView(password);
        alert.setView(ll);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String stringPassword= password.getText().toString();
                // Comparing with "" is only an emptiness test. Text made only of spaces passes
                // here and then fails the password match.
                if (!stringPassword.equalsIgnoreCase(""))
                {
                    if (stringPassword.equals(manager.getPassword()))
                    {
                        if (manager.hideChannel(channelId))
                        {
                            performClickOnCategory(session.current_category_position);
                            showToast("Deleted");
                        }
                        else
                            showToast("Unable to delete this channel, Please try again");
                    }
                    else
                        showToast("Entered password wrong");
                }
                else
                    showToast("Please Enter all the fields");
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Goes through the same listener as a real tap, so session positions, the snapshot, the
     * adapter and the search watcher are all reset exactly as a user tap would reset them.
     */
    void performClickOnCategory(int listPosition)
    {
        Log.i("@@@",listPosition+" list position");
        categoryListView.performItemClick(categoryListView, listPosition, categoryListView.getItemIdAtPosition(listPosition));
    }
    AdapterView.OnItemClickListener categoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both session position fields are updated on every tap. current_category_position is
            // what getResumeState and the delete flow later re-click.
            session.categoryclickedPosition = position;
            session.current_category_position=position;
            // Redraws the category rows after the session position changes.
            categoryListAdapter.notifyDataSetChanged();
            // Position 0 lists favorites and position 1 lists every channel that
            // session.filterChannels keeps. Any other position keeps only the channels whose
            // category id matches the tapped category.
            if (position == 0) {
                loadFavs();
            } else if (position == 1) {

                // Starts empty, so a null session channel list shows an empty list instead of
                // throwing.
                ArrayList<channelModel> newList = new ArrayList<>();
                if (session.getNewChannelList() != null) {
                    newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
                }

                // The previous category's search text is cleared before channelList, the new
                // snapshot and the adapter are set, as clearing restores the old snapshot.
                searchBar.getText().clear();
                channelList = newList;
                searchBar.setVisibility(View.VISIBLE);
                // A copy is stored, so later reassignments and filtering of channelList leave the
                // snapshot that checkEmpty restores unchanged.
                session.setBeforeSearchList(new ArrayList<channelModel>(channelList));
                channelsListAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
                channelsListView.setAdapter(channelsListAdapter);
                channelsListView.setOnItemClickListener(channelItemClickListener);
                showChannels();
                // Re-attaching the watcher binds it to the adapter that was just created, since
                // the watcher calls getFilter on channelsListAdapter.
                initSearchBox();

            } else {
                ArrayList<channelModel> newList = new ArrayList<>();
                if (session.getNewChannelList() != null) {
                    newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
                }
                ArrayList<channelModel> resultList = new ArrayList<>();
                // For example, tapping a category with id 7 when newList holds 10 channels, 3 of
                // them in category 7, gives a resultList of those 3 in their original order.
                for (int i = 0; i < newList.size(); i++) {
                    if (session.getNewCategories().get(position).getCategory_id() == newList.get(i).getCategory_id()) {
                        resultList.add(newList.get(i));
                    }
                }

                searchBar.getText().clear();
                channelList = resultList;
                searchBar.setVisibility(View.VISIBLE);
                session.setBeforeSearchList(new ArrayList<channelModel>(channelList));
                channelsListAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
                channelsListView.setAdapter(channelsListAdapter);
                channelsListView.setOnItemClickListener(channelItemClickListener);
                // Long-press deletion is registered only in this branch, for positions 2 and
                // above.
                channelsListView.setOnItemLongClickListener(channelItemLongClickListener);
                showChannels();
                initSearchBox();

            }
        }
    };

    AdapterView.OnItemClickListener channelItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MobileMainActivity.this, CustomExoPlayer.class);
            intent.putExtra("mediaUrl", channelList.get(position).getLeoChannelUrl());
            startActivity(intent);

        }
    };

    /**
     * Shows the favorites from FavoritesHandler. Unlike the other category branches, it neither
     * clears the search text nor calls initSearchBox, so any watcher left from a previous category
     * stays attached.
     */
    void loadFavs() {
        fh = FavoritesHandler.getInstance(getApplicationContext());
        ArrayList<channelModel> favList = new ArrayList<>(fh.getAllFavorites());
        channelList = favList;
        // Passes channelList itself, not a copy as the other branches do.
        session.setBeforeSearchList(channelList);
        channelsListAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
        channelsListView.setAdapter(channelsListAdapter);
        channelsListView.setOnItemClickListener(channelItemClickListener);
        showChannels();
        channelsListView.requestFocus();
        // The empty list is still shown; the toast only explains why it is blank.
        if (favList.size() == 0) {
            showToast("No Favorites");
        }
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the search watcher. Only onTextChanged does any work; the other two callbacks are
     * empty.
     */
    void initSearchBox() throws RuntimeException, OutOfMemoryError {
        searchBar.removeTextChangedListener(searchWatcher);
        searchBar.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the snapshot through checkEmpty and skips filtering. For
                // example, typing "ne" filters the list, and deleting back to "" restores the full
                // category list.
                if (!checkEmpty()) {
                    // The filter publishes later: channelList is replaced by the search results
                    // once they are shown, so a tap's position indexes the filtered rows. A null
                    // result keeps the previous list.
                    channelsListAdapter.getFilter().filter(s, resultCount -> {
                        if (session.getSearchResultList() != null) {
                            Log.i(TAG, "onTextChanged: result search is not empty");
                            channelList = new ArrayList<channelModel>(session.getSearchResultList());
                        } else {
                            Log.i(TAG, "onTextChanged: result search is empty");
                        }
                    });
                    // This runs right after filter() is queued, before the filter callback above
                    // has run.
                    channelsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Restores a fresh copy of session's pre-search snapshot into both the adapter and
     * channelList, and returns true only when the search text is empty. When text is present it
     * changes nothing and returns false.
     */
    public boolean checkEmpty() throws RuntimeException, OutOfMemoryError {
        boolean isEmpty = false;
        if (searchBar.getText().toString().equals("")) {
            ArrayList<channelModel> commonChannelList = new ArrayList<>(session.getBeforeSearchList());
            channelsListAdapter.changeList(commonChannelList);
            channelList = commonChannelList;
            isEmpty = true;
        }
        return isEmpty;
    }

    @Override
    public void onBackPressed() {
        // The channel list and the settings grid both go back to the categories. From the
        // categories, finishAffinity closes this activity along with the activities below it in
        // the same task.
        if (channelsListView.getVisibility() == View.VISIBLE) {
            showCategories();
        } else if (settingsGridView.getVisibility() == View.VISIBLE) {
            showCategories();
        } else {
            finishAffinity();
        }
    }

    View.OnClickListener settingsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadSettings();
        }
    };

    /**
     * Rebuilds the settings grid each time the settings button is pressed. Entry i of
     * setting_options is paired with image[i], so that array may have at most four entries or
     * image[i] throws.
     */
    void loadSettings() {
        settingsList = new ArrayList<>();
        int image[] = {R.drawable.leo_hidden, R.drawable.leo_language, R.drawable.leo_account_info, R.drawable.theme_icon};
        String[] name = this.getApplicationContext().getResources().getStringArray(R.array.setting_options);
        settingsList.clear();
        for (int i = 0; i < name.length; i++) {
            final SettModel model = new SettModel();
            model.setItemName(name[i]);
            model.setImage(image[i]);
            settingsList.add(model);
        }

        // Both arrays must have the same length and order, because the language dialog uses the
        // spinner index chosen in mLanguage to read mLocale.
        mLanguage = this.getApplicationContext().getResources()
                .getStringArray(R.array.mlanguage);
        mLocale = this.getApplicationContext().getResources()
                .getStringArray(R.array.mlocale);

        settingsGridView.setAdapter(new SettingsAdapter(getApplicationContext(), settingsList, imageLoader, options));
        settingsGridView.setOnItemClickListener(settingClickListener);
        showSettings();
    }

    AdapterView.OnItemClickListener settingClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions follow the order of setting_options and image: 0 opens the hidden-channels
            // screen, 1 chooses the language, 2 shows account details and 3 chooses the theme.
            switch (position) {
                case 0:
                    startActivity(new Intent(MobileMainActivity.this, HiddenChannelsActivity.class));
                    break;

                case 1:

                    android.app.AlertDialog.Builder malert = new android.app.AlertDialog.Builder(MobileMainActivity.this);
                    malert.setMessage(R.string.select_lang);
                    final Spinner mSpinner = new Spinner(getApplicationContext());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            android.R.layout.simple_spinner_dropdown_item, mLanguage);
                    mSpinner.setAdapter(adapter);
                    malert.setView(mSpinner);
                    malert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // For example, choosing the third spinner entry loads mLocale[2]. The
                            // locale becomes the JVM default and is applied to the application's
                            // resources before it is saved.
                            int selectedPosition = mSpinner.getSelectedItemPosition();
                            String languageToLoad = mLocale[selectedPosition];
                            Locale locale = new Locale(languageToLoad);
                            Locale.setDefault(locale);
                            Configuration configuration = new Configuration();
                            configuration.locale = locale;
                            getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());

                            pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
                            editor = pref.edit();
                            // Saved under "languageToLoad" in the same "RESUME" file that holds
                            // the theme. commit writes synchronously, so the value is stored
                            // before the relaunch below.
                            editor.putString("languageToLoad", languageToLoad);
                            editor.commit();

                            // The current intent is reused, so its extras, including "player",
                            // carry over to the new instance.
                            final Intent intent = getIntent();
                            // finish is called from a new thread while startActivity opens a fresh
                            // instance on the dialog's callback thread.
                            Thread t = new Thread(){
                                public void run() {

                                    finish();
                                }
                            };
                            t.start();
                            startActivity(intent);

                        }
                    });
                    malert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    malert.show();

                    break;

                case 2:

                    // Reassigns the shared alert field. setCancelable(false) means only the ok
                    // button closes this dialog.
                    alert=new AlertDialog.Builder(MobileMainActivity.this)
                            .setCancelable(false);
                    alert.setTitle("Basic Subscription Details");
                    // Shows the user name and the session expiry date; the days-left value is
                    // always a fixed dash.
                    alert.setMessage("Username: " + userName + "\n" + "Expiry Date: " +
                            session.getExpiryDate() + "\n" + "Days Left: " + " - " );
                    alert.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    break;

                case 3:

                    AlertDialog.Builder mAlert = new AlertDialog.Builder(MobileMainActivity.this);
                    // The dialog is created right away, so its buttons are added with setButton on
                    // the dialog instead of on the builder.
                    final AlertDialog autoChangeDialog = mAlert.create();
                    autoChangeDialog.setTitle("Choose Theme");
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    final RadioGroup radioGroup = new RadioGroup(getApplicationContext());

                    RadioButton radioButtonOff = new RadioButton(getApplicationContext());
                    // Ids 0 and 1 match the stored darkTheme values, so getCheckedRadioButtonId
                    // maps directly onto the value written to preferences.
                    radioButtonOff.setId(0);
                    radioButtonOff.setText("Light");

                    RadioButton radioButtonOn = new RadioButton(getApplicationContext());
                    radioButtonOn.setId(1);
                    radioButtonOn.setText("Dark");


                    radioGroup.addView(radioButtonOff, 0);
                    radioGroup.addView(radioButtonOn, 1);

                    // Uses pref as set by setAppTheme in onCreate, defaulting to 1 (dark). A
                    // stored value other than 0 or 1 leaves both buttons unchecked.
                    darkTheme = pref.getInt("darkTheme", 1);


                    switch (darkTheme) {

                        case 0:
                            radioButtonOff.setChecked(true);
                            break;
                        case 1:
                            radioButtonOn.setChecked(true);
                            break;
                    }

                    linearLayout.setPadding(20, 10, 0, 10);
                    linearLayout.addView(radioGroup);
                    autoChangeDialog.setView(linearLayout);

                    autoChangeDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // With no button checked the id is -1, no case matches, and
                                    // the dialog closes without changing anything.
                                    switch (radioGroup.getCheckedRadioButtonId()) {

                                        case 0: //when light theme is selected ......

                                            // session.darkTheme is updated right away, and the
                                            // preference is committed before the activity
                                            // relaunches, so the new instance's setAppTheme reads
                                            // the new value.
                                            session.darkTheme = false;
                                            pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
                                            editor = pref.edit();
                                            editor.putInt("darkTheme", 0);
                                            editor.commit();

                                            Intent intent = getIntent();
                                            Thread t = new Thread(){
                                                public void run() {

                                                    finish();
                                                }
                                            };
                                            t.start();
                                            startActivity(intent);
                                            break;

                                        case 1: //when dark theme is selected

                                            session.darkTheme = true;

                                            pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
                                            editor = pref.edit();
                                            editor.putInt("darkTheme", 1);
                                            editor.commit();
                                            Intent intent1 = getIntent();
                                            Thread t1 = new Thread(){
                                                public void run() {

                                                    finish();
                                                }
                                            };
                                            t1.start();

                                            startActivity(intent1);
                                            break;

                                    }
                                }
                            });
                    autoChangeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    autoChangeDialog.dismiss();
                                }
                            });

                    autoChangeDialog.show();


            }
        }
    };

}
