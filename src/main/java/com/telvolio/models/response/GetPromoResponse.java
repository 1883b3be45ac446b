package com.telvolio.models.response;

/**
 * Same shape as CheckPromoResponse. CabApi tests GetPromoResponse first, so each still reaches
 * its own callback.
 */
public class GetPromoResponse extends CheckPromoResponse {
}
