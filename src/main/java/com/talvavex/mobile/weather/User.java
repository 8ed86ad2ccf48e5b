/*
 * Holds one shared, mutable record of a location and a day's weather.
 */
package com.talvavex.mobile.weather;

import android.location.Location;

public class User {

    private static User INSTANCE;

    public Location location;

    public com.survivingwithandroid.weather.lib.model.Weather dayWeather;

    static {
        // Created eagerly at class load, so getInstance never returns null.
        INSTANCE = new User();
    }

    private User() {
        //empty constructor
    }

    public static User getInstance() {
        return INSTANCE;
    }
}
