/*
 * Empty class with no fields or methods; it holds nothing.
 */
package com.talvavex.mobile.weather;

public class WeatherClass {
}
