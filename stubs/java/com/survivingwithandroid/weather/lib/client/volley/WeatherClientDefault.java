/*
 * Stand-in for WeatherLib's default HTTP client (com.survivingwithandroid.weather.lib.client.volley):
 * asks the weather service at the URL in the system property weather.url (default
 * http://127.0.0.1:8089/weather/) with GET find?q=&cnt= and weather?id=&units=&lang=&appid=,
 * on a background thread, and calls the listener back on the main thread.
 */
package com.survivingwithandroid.weather.lib.client.volley;

import android.os.Handler;
import android.os.Looper;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeatherClientDefault extends WeatherClient {

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void searchCity(final String pattern, final CityEventListener listener) {
        // Each search here starts its own thread, while WeatherLib's Volley client sends its
        // requests through a Volley request queue.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONArray list = new JSONObject(get("find?q=" + URLEncoder.encode(pattern, "UTF-8")
                            + "&cnt=" + config.maxResult)).getJSONArray("list");
                    final List<City> cities = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        cities.add(new City(list.getJSONObject(i).getString("id"), list.getJSONObject(i).getString("name")));
                    }
                    main.post(new Runnable() {
                        public void run() {
                            listener.onCityListRetrieved(cities);
                        }
                    });
                } catch (final JSONException e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onWeatherError(new WeatherLibException(e));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onConnectionError(e);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void getCurrentCondition(final WeatherRequest request, final WeatherEventListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject reply = new JSONObject(get("weather?id=" + URLEncoder.encode(request.getCityId(), "UTF-8")
                            + "&units=" + (config.unitSystem == WeatherConfig.UNIT_SYSTEM.M ? "metric" : "imperial")
                            + "&lang=" + config.lang + "&appid=" + URLEncoder.encode(String.valueOf(config.ApiKey), "UTF-8")));
                    final Weather weather = new Weather();
                    weather.description = reply.getString("description");
                    weather.temperature = (float) reply.getDouble("temp");
                    main.post(new Runnable() {
                        public void run() {
                            listener.onWeatherRetrieved(new CurrentWeather(weather));
                        }
                    });
                } catch (final JSONException e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onWeatherError(new WeatherLibException(e));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onConnectionError(e);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * This stub never uses the provider given to the builder: every query goes to the one
     * weather.url service, while WeatherLib's client takes its query URLs and reply parsing from
     * the provider.
     */
    private static String get(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("weather.url", "http://127.0.0.1:8089/weather/") + query).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
