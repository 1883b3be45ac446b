package com.telvolio.models.response;

public class RatesResponse extends CommonResponse {
}
