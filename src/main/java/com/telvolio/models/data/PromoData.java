/*
 * Holds a promotion value and its type as unparsed, read-only strings.
 */
package com.telvolio.models.data;

public class PromoData {

    private String value;
    private String value_type;

    public String getValue() {
        return value;
    }

    public String getValue_type() {
        return value_type;
    }
}
