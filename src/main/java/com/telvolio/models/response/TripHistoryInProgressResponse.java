package com.telvolio.models.response;

public class TripHistoryInProgressResponse extends CommonResponse {
}
