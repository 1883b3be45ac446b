/*
 * Declares no members of its own, so it carries only what CommonResponse declares.
 */
package com.telvolio.models.response;

public class PackagesResponse  extends CommonResponse{
}
