/* Stand-in for WeatherLib's CurrentWeather (com.survivingwithandroid.weather.lib.model): the current conditions of a city. */
package com.survivingwithandroid.weather.lib.model;

public class CurrentWeather {

    public final Weather weather;

    public CurrentWeather(Weather weather) {
        this.weather = weather;
    }
}
