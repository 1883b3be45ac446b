// Stand-in for Google-Directions-Android AbstractRouting under its obfuscated name a_2; b_2 = TravelMode.
package com.directions.route;

public abstract class a_2 {
    public enum b_2 {
        DRIVING
    }
}
