package com.talvavex.mobile.weather;

import android.os.AsyncTask;
import android.util.Log;

import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.URL.API;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Looks up the current weather of a city at the panel's weather/weather?q= (base URL, as the other
 * server calls) and hands the result to the callback: one fetched Weather, or an empty list when
 * the lookup fails.
 */
public class WeatherWebservice extends AsyncTask<Void, Void, ArrayList<Weather>> {

    MainActivity.FragmentCallback callback;
    String city;

    /**
     * current is the caller's wish for the current weather, which is all this looks up.
     */
    public WeatherWebservice(MainActivity.FragmentCallback callback, boolean current, String city) {
        this.callback = callback;
        this.city = city;
    }

    @Override
    protected ArrayList<Weather> doInBackground(Void... params) {
        ArrayList<Weather> result = new ArrayList<>();
        try {
            String base = API.BASE_URL.isEmpty() ? API.MAIN_URL : API.BASE_URL;
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "weather/weather?q="
                    + URLEncoder.encode(city, "UTF-8") + "&units=metric").openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            Weather weather = new Weather();
            weather.place = reply.getString("name");
            weather.description = reply.getString("description");
            weather.iconUri = reply.optString("icon");
            weather.temperature = reply.getDouble("temp");
            weather.humidity = reply.optDouble("humidity");
            weather.pressure = reply.optInt("pressure");
            weather.windSpeed = reply.optDouble("wind_speed");
            weather.isFetched = true;
            result.add(weather);
        } catch (Exception e) {
            Log.d("WeatherWebservice", e.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<Weather> result) {
        callback.onTaskDone(result);
    }
}
