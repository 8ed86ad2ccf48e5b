/* Stand-in for WeatherLib's IProviderType (com.survivingwithandroid.weather.lib.provider): which weather service the client asks. */
package com.survivingwithandroid.weather.lib.provider;

public interface IProviderType {
}
