/*
 * Has no members of its own, so everything it carries comes from CommonResponse.
 */
package com.telvolio.models.response;

public class SchedulePostResponse extends  CommonResponse{
}
