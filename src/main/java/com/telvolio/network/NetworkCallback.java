/*
 * Declares callbacks for a status code, untyped response data, API errors and success.
 */
package com.telvolio.network;

public interface NetworkCallback {
  void onStatusCode(int status);

  void onResponse(Object data);

  void onApiError(int status, String message);

  void onSuccess();
}
