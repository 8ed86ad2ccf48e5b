/*
 * Stand-in for WeatherLib's WeatherClient (com.survivingwithandroid.weather.lib): the city search
 * and current-conditions lookups, their listeners, and the builder that makes the client class
 * it is given.
 */
package com.survivingwithandroid.weather.lib;

import android.content.Context;

import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.provider.IProviderType;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.List;

public abstract class WeatherClient {

    protected Context context;
    protected IProviderType provider;
    protected WeatherConfig config;

    public abstract void searchCity(String pattern, CityEventListener listener);

    public abstract void getCurrentCondition(WeatherRequest request, WeatherEventListener listener);

    public interface CityEventListener {
        void onCityListRetrieved(List<City> cities);

        void onWeatherError(WeatherLibException wle);

        void onConnectionError(Throwable t);
    }

    public interface WeatherEventListener {
        void onWeatherRetrieved(CurrentWeather weather);

        void onWeatherError(WeatherLibException wle);

        void onConnectionError(Throwable t);
    }

    public static class ClientBuilder {

        private Context context;
        private IProviderType provider;
        private Class<? extends WeatherClient> type;
        private WeatherConfig config = new WeatherConfig();

        public ClientBuilder attach(Context context) {
            this.context = context;
            return this;
        }

        public ClientBuilder provider(IProviderType provider) {
            this.provider = provider;
            return this;
        }

        public ClientBuilder httpClient(Class<? extends WeatherClient> type) {
            this.type = type;
            return this;
        }

        public ClientBuilder config(WeatherConfig config) {
            this.config = config;
            return this;
        }

        public WeatherClient build() throws ReflectiveOperationException {
            WeatherClient client = type.getDeclaredConstructor().newInstance();
            client.context = context;
            client.provider = provider;
            client.config = config;
            return client;
        }
    }
}
