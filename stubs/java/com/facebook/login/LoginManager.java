/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt here): signing in
 * reaches no service; it makes a new token, valid for 60 days, the current one.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public AccessToken logIn(Activity activity) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
