package com.talvavex.mobile.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.facebook.login.LoginManager;
import com.talvavex.mobile.R;

/**
 * Sign-in screen opened by the splash when there is no valid access token: signing in gives one
 * and opens the main screen.
 */
public class FacebookLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);
        Button loginButton = findViewById(R.id.facebook_login_button);
        loginButton.setOnClickListener(v -> {
            LoginManager.getInstance().logIn(FacebookLogin.this);
            startActivity(new Intent(FacebookLogin.this, MobileMainActivity.class));
            finish();
        });
    }
}
