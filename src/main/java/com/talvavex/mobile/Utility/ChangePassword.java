/*
 * Sends a password change for the logged-in user to the server off the UI thread and reports the
 * outcome in a dialog. doInBackground builds a JSON body from the user id in BaseActivity.session
 * and the old and new passwords, then posts it through ServiceRequest.makeLoginRequest to the URL
 * given as the first argument of execute(). onPostExecute runs on the UI thread, reads a status
 * string from the response and chooses a dialog; a null response produces a server-problem toast.
 * For the not_active and expired statuses, confirming the dialog restarts the app at SplashScreen
 * in a fresh task.
 */
package com.talvavex.mobile.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.SplashScreen;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ChangePassword extends AsyncTask<String, Void, JSONObject>{


    Activity activity;
    String oldPass,newPass;
    AlertDialog.Builder alert;

    /**
     * The new password comes before the old one here; swapping them at a call site sends each
     * under the other's key.
     */
    public ChangePassword(Activity activity, String newPass,String oldPass) {
        super();
        this.activity = activity;
        this.newPass = newPass;
        this.oldPass = oldPass;
    }
    int msg_id;
    String status,message,title;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        // Stays null if anything throws, including a call to execute() with no URL, and that
        // surfaces as the server-problem toast.
        JSONObject jObject = null;
        try{
            ServiceRequest mRegisterService = new ServiceRequest();

            JSONObject mObject = new JSONObject();
            mObject.put("is_tv", false);
            mObject.put("user_id", BaseActivity.session.getUserID());
            mObject.put("old_password", oldPass);
            mObject.put("password", newPass);
            StringEntity mStringEntity = new StringEntity(mObject.toString());
            // params[0] is the endpoint URL; the request body is the JSON text built above.
            jObject = mRegisterService.makeLoginRequest(mStringEntity, params[0]);

        }catch(Exception e){}

        return jObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        super.onPostExecute(jsonObj);

        if (jsonObj != null) {
            try {
                // Reads the status from data first and falls back to success when data is missing.
                // Android's getString coerces non-string values, so a boolean true arrives as the
                // text true. If neither key exists, the outer catch swallows the error and no
                // dialog appears.
                try {
                    status = jsonObj.getString("data");
                }catch (Exception e){

                    status = jsonObj.getString("success");
                }

                // Only this check is case-sensitive. The checks are separate ifs, but a status can
                // match at most one of them, so at most one dialog opens.
                if(status.equals("true")){

                    // Unlike the other outcomes, this dialog keeps the default cancelable setting,
                    // and its title and message use the same string.
                    alert = new AlertDialog.Builder(activity);

                    alert.setTitle(activity.getResources().getString(R.string.success));
                    alert.setMessage(activity.getResources().getString(R.string.success));
                    alert.setNegativeButton(activity.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    alert.show();

                }
                // A not_matched status only informs the user; dismissing it leaves the current
                // screen in place.
                if(status.equalsIgnoreCase("not_matched")) {
                    alert = new AlertDialog.Builder(activity).setCancelable(false);
                    alert.setTitle(activity.getResources().getString(R.string.wrong_credential));
                    alert.setMessage(activity.getResources().getString(R.string.wrong_cat_pass));
                    alert.setNegativeButton(activity.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    alert.show();
                }

                // For a disabled account the dialog cannot be cancelled, so the user must press
                // OK, which finishes this activity and restarts at SplashScreen.
                if (status.equalsIgnoreCase("not_active")) {

                    alert = new AlertDialog.Builder(activity).setCancelable(false);

                    alert.setTitle(activity.getResources().getString(R.string.account_disabled));
                    alert.setMessage(activity.getResources().getString(R.string.account_disabled_msg));
                    alert.setNegativeButton(activity.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.dismiss();
                                    activity.finish();
                                    startNextActivity(new Intent(activity, SplashScreen.class));
                                }
                            });

                    alert.show();

                }

                if (status.equalsIgnoreCase("expired")) {

                    alert = new AlertDialog.Builder(activity).setCancelable(false);

                    alert.setTitle(activity.getResources().getString(R.string.account_expired));
                    alert.setMessage(activity.getResources().getString(R.string.account_expired_msg));
                    alert.setNegativeButton(activity.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.dismiss();
                                    activity.finish();
                                    startNextActivity(new Intent(activity, SplashScreen.class));
                                }
                            });

                    alert.show();

                }
            } catch (Exception e) {

            }
        } else {

            try {
                Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.server_problem ), Toast.LENGTH_LONG).show();
            }catch (Exception e){

            }

        }
    }
    /**
     * Marks the intent with from=login. setFlags then replaces any existing flags with NEW_TASK
     * and CLEAR_TASK, which clear the current task so the target becomes its root; the addFlags
     * calls only OR in CLEAR_TOP and repeat NEW_TASK.
     */
    private void startNextActivity(Intent mainActivity) {

        mainActivity.putExtra("from","login");
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mainActivity);
        activity.finish();
    }
}
