/* Stand-in for WeatherLib's WeatherRequest (com.survivingwithandroid.weather.lib.request): a lookup by city id. */
package com.survivingwithandroid.weather.lib.request;

public class WeatherRequest {

    private final String cityId;

    public WeatherRequest(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }
}
