/* Stand-in for WeatherLib's OpenweathermapProviderType (com.survivingwithandroid.weather.lib.provider.openweathermap). */
package com.survivingwithandroid.weather.lib.provider.openweathermap;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

/**
 * Empty implementation of IProviderType; in this stub it is only a marker with no members or
 * behaviour.
 */
public class OpenweathermapProviderType implements IProviderType {
}
