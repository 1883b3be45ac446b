/*
 * Public fields only; results stays null until something assigns it.
 */
package com.telvolio.models.data;

import java.util.List;

public class PlacesList {

    public String status;
    public String next_page_token;
    public List<Place> results;
}
