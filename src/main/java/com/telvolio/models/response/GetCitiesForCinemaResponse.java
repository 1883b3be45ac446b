package com.telvolio.models.response;

/**
 * CabApi tests this type before GetCitiesResponse.
 */
public class GetCitiesForCinemaResponse extends GetCitiesResponse {
}
