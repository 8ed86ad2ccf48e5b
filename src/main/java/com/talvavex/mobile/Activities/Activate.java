package com.talvavex.mobile.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Renewal screen. It asks for a code as soon as it opens and posts the code, with the stored MAC
 * address, to the renewal API.
 */
public class Activate extends Activity {
    AlertDialog.Builder alert;
    String message;
    String response;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        activateDialog();
    }

    /**
     * The prompt cannot be cancelled, so Ok is the only way out of it, and the back key does not
     * dismiss it.
     */
    void activateDialog() {
        LinearLayout linear = new LinearLayout(getApplicationContext());
        // 1 is vertical orientation.
        linear.setOrientation(1);
        linear.setTop(15);
        linear.setBottom(15);
        this.alert = new AlertDialog.Builder(this).setCancelable(false);
        this.alert.setTitle("Renew Subscription");
        this.alert.setMessage("Enter Renew Subscription code or click on Buy now to get Subscription code");
        final EditText reNew = new EditText(getApplicationContext());
        // 1 is plain text input.
        reNew.setInputType(1);
        reNew.setHint("Enter Activation Code");
        linear.addView(reNew);
        this.alert.setView(linear);
        this.alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // The code is sent as typed, including empty input, and the server's reply decides
                // the outcome.
                String reNewCode = reNew.getText().toString();
                ActivatePackage re = new ActivatePackage(reNewCode);
                // The task takes the code from its constructor, so the empty params array is never
                // read.
                re.execute(new String[0]);
            }
        });
        this.alert.show();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the renewal request off the UI thread, then maps the server's response and message
     * pair to a dialog on the UI thread.
     */
    class ActivatePackage extends AsyncTask<String, Void, JSONObject> {
        String id;

        public ActivatePackage(String se) {
            this.id = se;
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            String url = API.getRenewalApi();
            // Any failure while building or sending the request leaves res null, and onPostExecute
            // reports that as a server problem.
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                // The request body has exactly two fields, mac_address and renewal_code.
                stringToJson.put("mac_address", BaseActivity.session.getMAC());
                stringToJson.put("renewal_code", this.id);
                StringEntity se = new StringEntity(stringToJson.toString());
                res = request.makeLoginRequest(se, url);
            } catch (Exception e) {
            }
            return res;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if (result == null) {
                    // Long toast. Its text is enlarged to 24sp by assuming the default toast view
                    // is a LinearLayout whose first child is the TextView.
                    Toast toast = Toast.makeText(Activate.this.getBaseContext(), Activate.this.getResources().getString(R.string.server_problem), 1);
                    // A toast has no view of its own for apps targeting API 30+, so only an existing one is enlarged.
                    if (toast.getView() != null) {
                        ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).setTextSize(24.0f);
                    }
                    toast.show();
                } else {
                    // The expected reply is shaped {"data": {"response": ..., "message": ...}}. A
                    // missing data object ends in the outer catch with no dialog.
                    JSONObject obj = result.getJSONObject("data");
                    try {
                        Activate.this.response = obj.getString("response");
                        Activate.this.message = obj.getString("message");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // These checks are separate ifs, not else-if. Any given pair matches at most
                    // one of them, and an unmatched pair shows nothing.
                    if (Activate.this.response.equalsIgnoreCase("success") && Activate.this.message.equalsIgnoreCase("renewal_updated")) {
                        Activate.this.alert = new AlertDialog.Builder(Activate.this).setCancelable(false);
                        Activate.this.alert.setTitle("Renewal Sucess");
                        Activate.this.alert.setMessage("Thanks for renewal");
                        Activate.this.alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int which) {
                                // Ok opens the splash screen.
                                Intent e = new Intent(Activate.this, SplashScreen.class);
                                Activate.this.startActivity(e);
                            }
                        });
                        Activate.this.alert.show();
                    }
                    if (Activate.this.response.equalsIgnoreCase("failed") && Activate.this.message.equalsIgnoreCase("renewal_code_not_found")) {
                        Activate.this.alert = new AlertDialog.Builder(Activate.this).setCancelable(false);
                        Activate.this.alert.setTitle("Invalid Activation Code");
                        Activate.this.alert.setMessage("The code you have entered is either invalid or already used, please try again with an other code, For more assistance please contact your distributor");
                        Activate.this.alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int which) {
                                Intent e = new Intent(Activate.this, SplashScreen.class);
                                Activate.this.startActivity(e);
                                dialog.dismiss();
                            }
                        });
                        Activate.this.alert.show();
                    }
                    // Only this case uses a negative button. Every case leads back to the splash
                    // screen.
                    if (Activate.this.response.equalsIgnoreCase("failed")) {
                        if (Activate.this.message.equalsIgnoreCase("mac_address_not_found")) {
                            Activate.this.alert = new AlertDialog.Builder(Activate.this).setCancelable(false);
                            Activate.this.alert.setTitle("Mac Not Found");
                            Activate.this.alert.setMessage("Mac Address not found in Server Please contact to Support");
                            Activate.this.alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                                @Override // android.content.DialogInterface.OnClickListener
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent e = new Intent(Activate.this, SplashScreen.class);
                                    Activate.this.startActivity(e);
                                    dialog.dismiss();
                                }
                            });
                            Activate.this.alert.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
