/*
 * Picks a drawable resource for a weather condition from a numeric id and an icon code. The three
 * id checks come first, so ids 500, 501 and 212 override whatever the icon says, and only then is
 * the icon text compared. Day and night codes share one drawable except "01", and any unmatched
 * code falls back to w01d.
 */
package com.talvavex.mobile.Utility;

import com.talvavex.mobile.R;

public class WeatherIconMapper {

    public static int getWeatherResource(String icon, int id)
    {
        if(id == 500)
        {
            return R.drawable.w500d;
        }
        else if(id == 501)
        {
            return R.drawable.w501d;
        }
        else if(id == 212)
        {
            return R.drawable.w212d;
        }
        else if(icon.equals("01d"))
        {
            return R.drawable.w01d;
        }
        else if(icon.equals("01n"))
        {
            return R.drawable.w01n;
        }
        else if(icon.equals("02d") || icon.equals("02n"))
        {
            return R.drawable.w02d;
        }
        else if(icon.equals("03d") || icon.equals("03n"))
        {
            return R.drawable.w03d;
        }
        else if(icon.equals("03d") || icon.equals("03n"))
        {
            return R.drawable.w03d;
        }
        else if(icon.equals("04d") || icon.equals("04n"))
        {
            return R.drawable.w04d;
        }
        else if(icon.equals("09d") || icon.equals("09n"))
        {
            return R.drawable.w500d;
        }
        else if(icon.equals("10d") || icon.equals("10n"))
        {
            return R.drawable.w501d;
        }
        else if(icon.equals("11d") || icon.equals("11n"))
        {
            return R.drawable.w212d;
        }
        else if(icon.equals("13d") || icon.equals("13n"))
        {
            return R.drawable.w13d;
        }
        else if(icon.equals("50d") || icon.equals("50n"))
        {
            return R.drawable.w50d;
        }
        else{
            return R.drawable.w01d;
        }
    }
}
