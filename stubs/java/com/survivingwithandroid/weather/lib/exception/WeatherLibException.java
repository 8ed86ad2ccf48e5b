/* Stand-in for WeatherLib's WeatherLibException (com.survivingwithandroid.weather.lib.exception): a reply the lookup could not read. */
package com.survivingwithandroid.weather.lib.exception;

public class WeatherLibException extends Exception {

    public WeatherLibException(Throwable cause) {
        super(cause);
    }
}
