/*
 * Serializable, mutable weather reading for one place and day.
 */
package com.talvavex.mobile.weather;

import java.io.Serializable;
import java.util.Date;

public class Weather implements Serializable {
    public Date day;
    public String place;
    public String iconUri;
    public String description;
    public int pressure;
    public double windSpeed;
    public double humidity;
    public double temperature;

    public boolean isFetched;

    /**
     * Fixed explicitly rather than computed from the class's shape.
     */
    private static final long serialVersionUID = 7468907373314597663L;

    public Weather() {
        // Defaults to the moment of construction, not the start of a day.
        day = new Date();
        pressure = 0;
        temperature = windSpeed = humidity = 0;

        isFetched = false;
    }
}
