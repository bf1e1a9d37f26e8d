package com.ralrito.thepickupeps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in customer's session, kept in the app's SharedPreferences as a sign-in leaves it:
 * whether a customer is signed in (IS_LOGIN) and the customer id (CUSID).
 */
public class SessionManager {

    public static final String PREF_NAME = "session";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String CUSID = "CUSID";

    private final Activity activity;
    private final SharedPreferences preferences;

    public SessionManager(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lets a signed-in customer through and closes the calling screen for anyone else.
     */
    public void checkLogin() {
        if (!preferences.getBoolean(IS_LOGIN, false)) {
            activity.finish();
        }
    }

    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<>();
        user.put(CUSID, preferences.getString(CUSID, null));
        return user;
    }

    /**
     * Ends the session; the caller closes its own screen.
     */
    public void logout() {
        preferences.edit().clear().apply();
    }
}
