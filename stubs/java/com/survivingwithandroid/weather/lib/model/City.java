/* Stand-in for WeatherLib's City (com.survivingwithandroid.weather.lib.model): a city found by name. */
package com.survivingwithandroid.weather.lib.model;

public class City {

    private final String id;
    private final String name;

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
