/*
 * Extends the common envelope with promotion data, null until something fills it.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.PromoData;

public class CheckPromoResponse extends CommonResponse {

    private PromoData data;

    public PromoData getData() {
        return data;
    }
}
