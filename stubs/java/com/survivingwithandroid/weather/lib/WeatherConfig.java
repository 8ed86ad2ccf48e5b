/* Stand-in for WeatherLib's WeatherConfig (com.survivingwithandroid.weather.lib): the lookup settings. */
package com.survivingwithandroid.weather.lib;

public class WeatherConfig {

    public enum UNIT_SYSTEM {M, I}

    public String ApiKey;
    public UNIT_SYSTEM unitSystem = UNIT_SYSTEM.M;
    public String lang = "en";
    public int maxResult = 5;
    public int numDays = 3;
}
