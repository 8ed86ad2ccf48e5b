package com.talvavex.mobile.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.talvavex.mobile.Utility.HiddenChannelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Password-gated view of hidden channels. The list fragment appears only after the correct
 * password is entered.
 */
public class HiddenChannelsActivity extends Activity {
    Button changePassword;
    ArrayList<channelModel> hiddenChannelList;
    HiddenChannelManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_channels);
        this.manager = new HiddenChannelManager(getApplicationContext());
        this.changePassword = findViewById(R.id.change_password);
        // The prompt opens at once. Cancelling it leaves the screen without the channel list.
        checkPassword();
        this.changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiddenChannelsActivity.this.changePassword();
            }
        });
    }

    /**
     * Accepts only 1 to 45 ASCII digits: "0123" passes, while "12a" and "" fail.
     */
    boolean checkValid(String input) {
        boolean isValid = false;
        String expression = "^[0-9]{1,45}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    void checkPassword() {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter password");
        final EditText password = new EditText(getApplicationContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Enter password to see deleted channels");
        ll.addView(password);
        alert.setView(ll);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String stringPassword = password.getText().toString();
                if (!stringPassword.equalsIgnoreCase("")) {
                    if (stringPassword.equals(HiddenChannelsActivity.this.manager.getPassword())) {
                        HiddenChannelsActivity.this.showHiddenChannels();
                        return;
                    }
                    HiddenChannelsActivity.this.showToast("Entered password wrong");
                    return;
                }
                // Empty input opens the change-password dialog instead of asking again.
                HiddenChannelsActivity.this.showToast("Please Enter all the fields");
                HiddenChannelsActivity.this.changePassword();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    // Keeps the hidden channels of the list, each channel id only once
    public ArrayList<channelModel> getHiddenChannelList(ArrayList<channelModel> filteredChannelList) {
        // Example: ids 3, 5, 3, 7 with 3 and 7 hidden give 3, 7. Input order and the first model
        // seen for 3 are kept. The inner scan makes this quadratic in the number of hidden
        // channels.
        ArrayList<channelModel> filtered = new ArrayList<>();
        Iterator<channelModel> it = filteredChannelList.iterator();
        while (it.hasNext()) {
            final channelModel channel = it.next();
            // Hidden state lives in the manager, keyed by id. The channel models are only matched
            // here, never changed.
            if (this.manager.containsID(channel.getCh_id())) {
                boolean found = false;
                Iterator<channelModel> it2 = filtered.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    channelModel keptChannel = it2.next();
                    if (keptChannel.getCh_id() == channel.getCh_id()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    filtered.add(channel);
                }
            }
        }
        // Returns a new list, so callers can modify it without affecting this method's work list.
        return new ArrayList<>(filtered);
    }

    void changePassword() {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Change password");
        final EditText oldPass = new EditText(getApplicationContext());
        oldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPass.setHint("Enter old password");
        final EditText newPass = new EditText(getApplicationContext());
        newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPass.setHint("Enter new password");
        ll.addView(oldPass);
        ll.addView(newPass);
        alert.setView(ll);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String valueOld = oldPass.getText().toString();
                String valueNew = newPass.getText().toString();
                // Both fields must be non-empty, otherwise the dialog reopens after the toast.
                if (!valueNew.equalsIgnoreCase("") && !valueOld.equalsIgnoreCase("")) {
                    // Only the current password can authorize the change. The new one has no rule
                    // beyond being non-empty.
                    if (valueOld.equals(HiddenChannelsActivity.this.manager.getPassword())) {
                        HiddenChannelsActivity.this.manager.setPassword(valueNew);
                        HiddenChannelsActivity.this.showToast("Password changed");
                        return;
                    }
                    HiddenChannelsActivity.this.showToast("Old password wrong");
                    return;
                }
                HiddenChannelsActivity.this.showToast("Please Enter all the fields");
                HiddenChannelsActivity.this.changePassword();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    void showHiddenChannels() {
        FragmentManager fragmentManager = getFragmentManager();
        HiddenChannelFragment mainFragment = HiddenChannelFragment.newInstance(getHiddenChannelList(BaseActivity.session.getNewChannelList()));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so entering the password correctly again swaps the fragment
        // instead of stacking a second one.
        fragmentTransaction.replace(R.id.fragment_panel, mainFragment);
        fragmentTransaction.commit();
    }
}
