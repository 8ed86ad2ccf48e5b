/*
 * Runs one network request off the main thread, then builds an alert from the nested message
 * object back on the main thread. Title, text and id are kept in fields so the OK handler can save
 * them later. Only tapping OK records the id in the session and adds the message to the database.
 */
package com.talvavex.mobile.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MobileMainActivity;
import com.talvavex.mobile.Activities.NewMainScreenActivity;
import com.talvavex.mobile.Models.Messages;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Fetches the new-user message from params[0] and shows it once per id newer than the last
 * acknowledged one. An acknowledged message is kept in the database, where the inbox lists it.
 */
public class MessageLoader extends AsyncTask<String, Void, JSONObject> {

    DatabaseHandler db;
    Activity activity;
    AlertDialog.Builder alert;
    String message, title;
    int msg_id;

    /**
     * Both constructors keep the activity only as the dialog's owner and as the source of
     * resources; they differ only in the activity type they accept.
     */
    public MessageLoader(DatabaseHandler db, NewMainScreenActivity activity) {

        this.activity = activity;
        this.db = db;
    }

    public MessageLoader(DatabaseHandler db, MobileMainActivity activity) {
        this.activity = activity;
        this.db = db;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... params) {

        ServiceRequest request;
        JSONObject response = null;
        JSONObject jsonObject;
        StringEntity se;
        try {
            request = new ServiceRequest();
            jsonObject = new JSONObject();
            jsonObject.put("is_tv", false);
            // The user_id field carries the session's MAC value.
            jsonObject.put("user_id", BaseActivity.session.getMAC());
            se = new StringEntity(jsonObject.toString());
            // A missing URL argument throws here; the cause is logged and the response stays null.
            response = request.makeLoginRequest(se, params[0]);
        } catch (Exception ex) {
            Log.i("OFFER", ex.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {

            // A null result throws here, so a failed request just logs the exception. Nothing is
            // shown and mainMessagesFetched stays unchanged.
            Log.i("Message Json", result.toString());

            JSONObject message_result = result.getJSONObject("data").getJSONObject("ShahidNewUserMessage").getJSONObject("ShahidNewUserMessage");

            // Set as soon as the nested object parses and before is_active is checked, so an
            // inactive message also counts as fetched.
            BaseActivity.mainMessagesFetched = true;


            // When the message is inactive, title, message and msg_id keep their previous values,
            // which are null and 0 on a fresh task.
            if (message_result.getBoolean("is_active")) {
                title = message_result.getString("title");
                message = message_result.getString("description");
                msg_id = message_result.getInt("id");
            }


            Log.i("OFFER", message);

            alert = new AlertDialog.Builder(activity);
            alert.setTitle(title);
            alert.setMessage(message);
            alert.setNegativeButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    BaseActivity.session.setMSGID(msg_id);
                    db.addMessage(new Messages(msg_id, title, message));
                    dialog.dismiss();
                }
            });

            // Example: with stored id 3 and server id 4, the dialog shows. After OK the stored id
            // becomes 4, so the same message stays hidden next time. Closing the dialog without OK
            // saves nothing, so the message returns.
            if(msg_id > BaseActivity.session.getMSGID())
            alert.show();

        } catch (Exception ex) {

            Log.i("OFFER", ex.toString());

        }
    }
}
