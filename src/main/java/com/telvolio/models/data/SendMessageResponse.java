package com.telvolio.models.data;

import com.telvolio.models.response.CommonResponse;

/**
 * Reply to the "send-message" socket event.
 */
public class SendMessageResponse extends CommonResponse {
}
