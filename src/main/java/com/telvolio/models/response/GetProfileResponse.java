package com.telvolio.models.response;

public class GetProfileResponse extends CommonResponse {
}
