/* Stand-in for WeatherLib's Weather (com.survivingwithandroid.weather.lib.model): one city's readings. */
package com.survivingwithandroid.weather.lib.model;

public class Weather {

    public String description;
    public float temperature;
}
