/*
 * Sends the passenger app's backend and maps requests through Retrofit and turns each reply into
 * one NetworkCallback outcome: onResponse with the body or a String, onSuccess with nothing,
 * onStatusCode with a code, or onApiError with a code and text. Requests are enqueued, so every
 * public method returns at once and the outcome arrives later in an anonymous or inner handler
 * built for that one call. Success is judged in three ways: by the body's code (200, sometimes
 * also 201), by the body's isSuccess(), or by the HTTP response's isSuccess(). Identity for most
 * calls is read from the user stored in AppPreferences, and the geocoding handlers write
 * preferences back. Error codes follow one pattern: 0 for a reply without a parsed body, 500 for a
 * transport failure, the server's own code otherwise, and 400 for any place-search error.
 */
package com.telvolio.api;

import android.content.Context;

import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.network.NetworkCallback;
import com.telvolio.models.data.PlacesList;
import com.telvolio.models.data.User;
import com.telvolio.models.request.LoginWithFBRequest;
import com.telvolio.models.request.RegisterWithFbRequest;
import com.telvolio.models.request.RideLaterRequest;
import com.telvolio.models.request.SetPaymentRequest;
import com.telvolio.models.response.CommonResponse;
import com.telvolio.models.response.GeocoderApi;
import com.telvolio.models.response.LoginResponse;
import com.telvolio.models.response.RegisterResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.models.response.UploadAudioFile;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * Wraps ApiService and the maps service so screens get results through NetworkCallback. Each call
 * stores its context in the shared field below, and the result arrives later on
 * another object. Every handler delivers to the callback passed with its own call, so a second
 * request started before the first answers does not take the first one's result.
 */
public class ApiRepository {
    /**
     * Reassigned from ApiClientFactory.getApiService() at the start of every backend method, so no
     * method relies on an earlier call having set it. The geocoding and place-search methods never
     * touch it and go through ApiClientFactory.getMapsService() instead.
     */
    private ApiService apiService;

    /**
     * StatusCallback reads this field when a response arrives, not when the request is made. Every
     * method that uses it assigns it first.
     */
    private Context context;


    /**
     * Sends the fixed company id, the demo flag, phone, pin, device type, push registration id,
     * the app version name read from the passed context, the last stored coordinates and "p". Any
     * parsed body reaches onResponse whatever code it carries, so the caller must inspect the
     * LoginResponse code itself.
     */
    public void loginWithPhone(NetworkCallback callback, boolean isDemo, String phone, String pin, String deviceType, String regId, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // The coordinates are turned into text by concatenation with an empty string, so whatever
        // AppPreferences returns is sent in its default string form.
        apiService
                .login(
                        "YOUR_COMPANY_ID",
                        isDemo, phone, pin,
                        deviceType,
                        regId,
                        AppUtils.getAppVersionName(context),
                        "" + AppPreferences.getLatitude(),
                        "" + AppPreferences.getLongitude(),
                        "p"
                )
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                        // When body() is null the error path uses code 0. Failures reported through
                        // onFailure use 500, so callers can tell the two cases apart by code.
                        if (response.body() != null) {
                            if (callback != null)
                                callback.onResponse(response.body());
                        } else {
                            callback.onApiError(0, context.getString(R.string.error_try_again));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // getErrorMessage logs a "Retrofit Error" event and picks the text, e.g.
                        // an IOException from a dropped connection yields the internet_error
                        // string with code 500.
                        callback.onApiError(500, "" + getErrorMessage(t));
                    }
                });
    }

    /**
     * Sets no context, so the null-body branch takes its text from the application context held by
     * PassengerApp. Only body codes 200 and 201 count as success.
     */
    public void registerWithFacebook(RegisterWithFbRequest request, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.registerUserFacebook("YOUR_COMPANY_ID", request).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Response<RegisterResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    // Example: a body with code 201 goes to onResponse; a body with code 409 goes
                    // to onApiError(409, server message).
                    if (response.body().getCode() == 200 || response.body().getCode() == 201) {
                        callback.onResponse(response.body());
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    // Code 0 tells the caller the reply had no parsed body, as opposed to 500 for
                    // a transport failure.
                    callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }


    /**
     * Decides success from the body's isSuccess() flag, not from a code comparison. The error body
     * is parsed only when body() is null and errorBody() is not. This behaves the same as ApiCallback and
     * ResultCallback.
     */
    private class SuccessCallback<T extends CommonResponse> implements Callback<T> {
        /**
         * The caller's NetworkCallback for the single request this instance is enqueued on; a new
         * SuccessCallback is built per call.
         */
        private NetworkCallback callback;

        SuccessCallback(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            // The response itself is checked for null before body() is read. The hand-written
            // handlers in this class read body() directly.
            if (response != null && response.body() != null) {
                // A body whose isSuccess() is false still passes its own code and message to
                // onApiError, whatever that code is.
                if (response.body().isSuccess()) {
                    callback.onResponse(response.body());
                } else {
                    callback.onApiError(response.body().getCode(), response.body().getMessage());
                }
            } else if (response != null && response.errorBody() != null) {
                // No parsed body: read code and message from the error body
                try {
                    Gson gson = new Gson();
                    // string() consumes the error body, so this is the only read of it; a second
                    // read after this line would get nothing.
                    CommonResponse errorResponse = gson.fromJson(response.errorBody().string(), CommonResponse.class);
                    // Gson returns null for an empty string instead of throwing; throwing here
                    // sends that case into the catch below with the fixed 500.
                    if (errorResponse == null) throw new JsonParseException("Empty error body");
                    callback.onApiError(errorResponse.getCode(), errorResponse.getMessage());
                } catch (IOException | JsonParseException e) {
                    // Codes from the error body are passed through as the server sent them. The
                    // fixed 500 is used only when that body cannot be read or holds no JSON object.
                    callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again));
                    e.printStackTrace();
                }
            } else {
                // The trailing space is the only difference between this message and the one sent
                // when errorBody() cannot be read or parsed. Callers comparing message text will see two distinct
                // strings.
                callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again) + " ");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Transport failures such as timeouts or conversion errors reach this method instead
            // of onResponse.
            callback.onApiError(500, "" + getErrorMessage(t));
        }
    }

    /**
     * ApiService.registerPassenger takes two fixed values between these parameters: "p" after
     * deviceType and an empty string after agree. Keep those positions when adding or moving
     * arguments.
     */
    public void registerPassenger(NetworkCallback callback, String firstName,
                             String lastName,
                             String phone,
                             String pin,
                             String email,
                             String address,
                             String deviceType,
                             String regId,
                             String latitude,
                             String longitude,
                             boolean agree,
                             String appVersion,
                             String referralCode,
                             String countryCode,
                             String image,
                             String dob,
                             Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // The fixed company id goes first; the other arguments follow the method's parameters
        // except for the two fixed values the comment above names.
        apiService.registerPassenger(
                "YOUR_COMPANY_ID",
                firstName,
                lastName,
                phone,
                pin,
                email,
                address,
                deviceType,
                "p",
                regId,
                latitude,
                longitude,
                agree,
                "",
                appVersion,
                referralCode,
                countryCode,
                image,
                dob
        ).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Response<RegisterResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    // Example: code 200 or 201 reaches onResponse with the RegisterResponse; code
                    // 422 goes to onApiError(422, server message).
                    if (response.body().getCode() == 200 || response.body().getCode() == 201) {
                        callback.onResponse(response.body());
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    // Reads the shared context field when the reply arrives, so the context
                    // assigned by the most recent context-taking call is the one used.
                    callback.onApiError(0, context.getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }


    /**
     * Same decision path as SuccessCallback: body isSuccess() decides, the error body is parsed
     * when there is no body, and a fixed 500 is sent otherwise. It is used by the trip, card,
     * PayPal, membership-list, masked-call and scheduling calls.
     */
    private class ApiCallback<T extends CommonResponse> implements Callback<T> {
        /**
         * Receives exactly one outcome per reply or failure of the request this instance is
         * enqueued on.
         */
        private NetworkCallback callback;

        ApiCallback(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            if (response != null && response.body() != null) {
                if (response.body().isSuccess()) {
                    callback.onResponse(response.body());
                } else {
                    callback.onApiError(response.body().getCode(), response.body().getMessage());
                }
            } else if (response != null && response.errorBody() != null) {
                // No parsed body: read code and message from the error body
                try {
                    Gson gson = new Gson();
                    CommonResponse errorResponse = gson.fromJson(response.errorBody().string(), CommonResponse.class);
                    // An empty error body becomes null in Gson; raising here sends it to the catch
                    // and so to the fixed 500.
                    if (errorResponse == null) throw new JsonParseException("Empty error body");
                    callback.onApiError(errorResponse.getCode(), errorResponse.getMessage());
                } catch (IOException | JsonParseException e) {
                    callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again));
                    e.printStackTrace();
                }
            } else {
                callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again) + " ");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            callback.onApiError(500, "" + getErrorMessage(t));
        }
    }

    /**
     * Reverse-geocodes a coordinate into "street;city" form, falling back to the service's
     * formatted address. On an error status, a status other than "OK" or a failure,
     * AppPreferences.setApiKeyRequired(true) is recorded and the callback gets onApiError.
     */
    public void resolveAddress(String latitude, String longitude, NetworkCallback callback, Context context) {
        // The handlers below take their error text from the application context, so this
        // assignment only updates the shared field.
        this.context = context;
        // The first geocode argument is "latitude,longitude" built from the two strings, e.g.
        // "12.5" and "77.3" give "12.5,77.3"; the second is empty and the third is the key from
        // AppUtils.getGoogleApiKey().
        ApiClientFactory.getMapsService().geocode(latitude + "," + longitude, "", AppUtils.getGoogleApiKey()).enqueue(new Callback<GeocoderApi>() {
                          @Override
                          public void onResponse(Response<GeocoderApi> response, Retrofit retrofit) {
                              // Checked before body() so that a null response never reaches the body
                              // checks below.
                              if (response == null || !response.isSuccess()) {
                                  // The flag is written before the callback fires, so code
                                  // reacting to onApiError already sees it set.
                                  AppPreferences.setApiKeyRequired(true);
                                  callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.error_try_again));
                                  return;
                              }
                              // Only the first result is examined; a body that fails any of the
                              // three tests goes to the final else with no_address_found.
                              if (response.body() != null && response.body().getStatus().equalsIgnoreCase("OK") && response.body().getResults().length > 0) {
                                  String city = "";
                                  String streetNumber = "";
                                  GeocoderApi.Address_components[] components = response.body().getResults()[0].getAddress_components();
                                  String subLocality = "";
                                  String route = "";
                                  // A component can list several types, and each matching type
                                  // overwrites its value, so with two "route" components the one
                                  // seen last before the scan stops wins. A "premise" type also
                                  // fills route.
                                  for (GeocoderApi.Address_components component : components) {
                                      for (String type : component.getTypes()) {
                                          if (type.equalsIgnoreCase("locality")) {
                                              city = component.getLong_name();
                                          }
                                          if (type.equalsIgnoreCase("street_number")) {
                                              streetNumber = component.getLong_name();
                                          }
                                          if (type.equalsIgnoreCase("route") || type.equalsIgnoreCase("premise")) {
                                              route = component.getLong_name();
                                          }
                                          if (type.equalsIgnoreCase("sublocality")) {
                                              subLocality = component.getLong_name();
                                          }
                                          // Scanning stops once city, route and sub-locality all
                                          // satisfy StringUtils.isNotEmpty. The street number is not part of this
                                          // test, so a street number in a later component is
                                          // missed once the other three are filled.
                                          if (StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(route) && StringUtils.isNotEmpty(subLocality)) {
                                              break;
                                          }
                                      }
                                      // The inner break only leaves the type loop; this second
                                      // test is what ends the scan over components.
                                      if (StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(route) && StringUtils.isNotEmpty(subLocality)) {
                                          break;
                                      }
                                  }
                                  // Street part is the route, followed by the sub-locality when both are known
                                  if (StringUtils.isNotEmpty(subLocality)) {
                                      // Example: route "Main St" with sub-locality "Downtown"
                                      // becomes "Main St Downtown". If the sub-locality fails
                                      // StringUtils.isNotEmpty, the route alone is used.
                                      if (StringUtils.isNotEmpty(route)) {
                                          subLocality = route + " " + subLocality;
                                      }
                                  } else {
                                      // With no sub-locality, the route stands alone as the street
                                      // part; if the route is also empty, the street part stays
                                      // empty.
                                      subLocality = route;
                                  }
                                  String address;
                                  // address is empty whenever no street part was found; the block
                                  // below then leaves it empty too.
                                  if (StringUtils.isNotEmpty(subLocality)) {
                                      address = subLocality;
                                  } else {
                                      address = "";
                                  }
                                  // Street and city are separated by ';'
                                  if (StringUtils.isNotEmpty(subLocality)) {
                                      if (StringUtils.isNotEmpty(streetNumber)) {
                                          // Example: street number "12", route "Main St",
                                          // sub-locality "Downtown", city "Springfield" give "12
                                          // Main St Downtown;Springfield". With no locality the
                                          // result is "Main St;", with nothing after the
                                          // separator.
                                          address = streetNumber + " " + subLocality + ";" + city;
                                      } else {
                                          address = subLocality + ";" + city;
                                      }
                                  }
                                  // Returning here keeps the formatted-address fallback and the
                                  // error below from also reaching the callback.
                                  if (StringUtils.isNotEmpty(address)) {
                                      callback.onResponse(address);
                                      return;
                                  }
                                  // Reached only when neither route nor sub-locality was found; a
                                  // street number and city alone never make an address, e.g. just
                                  // "12" and "Springfield" fall through to the formatted address.
                                  if (StringUtils.isNotEmpty(response.body().getResults()[0].getFormatted_address())) {
                                      callback.onResponse(response.body().getResults()[0].getFormatted_address());
                                      return;
                                  }
                                  // A first result with no street part and an empty formatted
                                  // address still counts as a failure and sets the flag.
                                  AppPreferences.setApiKeyRequired(true);
                                  callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.no_address_found));
                              } else {
                                  // Covers a null body, a status other than "OK" (e.g.
                                  // "ZERO_RESULTS") and an empty results array.
                                  AppPreferences.setApiKeyRequired(true);
                                  callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.no_address_found));
                              }
                          }

                          @Override
                          public void onFailure(Throwable t) {
                              AppPreferences.setApiKeyRequired(true);
                              // The throwable's message is logged under "GeoCode" before
                              // getErrorMessage logs its own "Retrofit Error" event, so one
                              // failure gives two log events.
                              AppUtils.logEvent("GeoCode", "" + t.getMessage());
                              callback.onApiError(500, "" + getErrorMessage(t));
                          }
                      }
        );
    }

    /**
     * Looks up only the locality of the first result. The callback receives "Current city: "
     * followed by the name, or just "Current city: " when no locality is found. Non-OK responses
     * and failures reach the callback's onApiError.
     */
    public void resolveCityName(String latitude, String longitude, NetworkCallback callback, Context context) {
        this.context = context;
        // Same geocode request as resolveAddress; only the handling of the first result differs.
        ApiClientFactory.getMapsService().geocode(latitude + "," + longitude, "", AppUtils.getGoogleApiKey()).enqueue(new Callback<GeocoderApi>() {
                          @Override
                          public void onResponse(Response<GeocoderApi> response, Retrofit retrofit) {
                              if (response == null || !response.isSuccess()) {
                                  // Same failure handling as resolveAddress: the preference flag
                                  // is set, then code 0 with the generic text.
                                  AppPreferences.setApiKeyRequired(true);
                                  callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.error_try_again));
                                  return;
                              }
                              if (response.body() != null && response.body().getStatus().equalsIgnoreCase("OK") && response.body().getResults().length > 0) {
                                  // Only the first result's components are scanned; later results
                                  // are ignored.
                                  GeocoderApi.Address_components[] components = response.body().getResults()[0].getAddress_components();
                                  String city = "";
                                  for (GeocoderApi.Address_components component : components) {
                                      String[] types = component.getTypes();
                                      for (String type : types) {
                                          if (type.equalsIgnoreCase("locality")) {
                                              city = component.getLong_name();
                                              // saveCity runs each time a locality type is seen,
                                              // before the break checks below, so the stored tag
                                              // follows the first non-empty locality.
                                              saveCity(city);
                                          }
                                          // Stops at the first locality whose name satisfies
                                          // StringUtils.isNotEmpty. A locality that fails that test does not stop
                                          // the scan.
                                          if (StringUtils.isNotEmpty(city)) {
                                              break;
                                          }
                                      }
                                      if (StringUtils.isNotEmpty(city)) {
                                          break;
                                      }
                                  }
                                  // Sent even when no locality was found; the callback always gets
                                  // a String here, never the GeocoderApi body. Example: locality
                                  // "Springfield" gives "Current city: Springfield".
                                  callback.onResponse("Current city: " + city);

                              } else {
                                  AppPreferences.setApiKeyRequired(true);
                                  // Non-OK status, a null body or zero results give code 0 with
                                  // no_address_found, as in resolveAddress.
                                  callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.no_address_found));
                              }
                          }

                          @Override
                          public void onFailure(Throwable t) {
                              AppPreferences.setApiKeyRequired(true);
                              AppUtils.logEvent("GeoCode", "" + t.getMessage());
                              callback.onApiError(500, "" + getErrorMessage(t));
                          }
                      }
        );
    }

    /**
     * Stores the city tag only when StringUtils.isEmpty holds for the stored tag, or the stored tag differs
     * ignoring case. Repeat lookups of the same city then leave the preference untouched. A city
     * that fails StringUtils.isNotEmpty is never stored.
     */
    private void saveCity(String city) {
        if (StringUtils.isNotEmpty(city)) {
            // Example: stored "springfield" and new "Springfield" leave the tag as it is; stored
            // "Springfield" and new "Shelbyville" overwrite it.
            if (StringUtils.isEmpty(AppPreferences.getLastOneSignalCityTag()) || !AppPreferences.getLastOneSignalCityTag().equalsIgnoreCase(city)) {
                AppPreferences.setLastOneSignalCityTag(city);
            }
        }
    }

    /**
     * Requests a code for the phone number. Both 200 and 409 go to onStatusCode with the code
     * rather than to onResponse, so the caller must act on the code value. All other codes go to
     * onApiError.
     */
    public void sendPhoneCode(NetworkCallback callback, String phone, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // Sends the fixed company id, the phone as given and "p"; no stored user is needed, so
        // this works before login.
        apiService.sendPhoneCode("YOUR_COMPANY_ID", phone, "p").enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Response<CommonResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200 || response.body().getCode() == 409) {
                        callback.onStatusCode(response.body().getCode());
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    // A reply without a parsed body still goes to onApiError with code 0, never to
                    // onStatusCode.
                    callback.onApiError(0, context.getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }

    /**
     * Needs a stored user with company data, since the company id comes from user.getCompanyData()
     * instead of AppPreferences.getCompanyId(). pageNumber is passed through as text.
     */
    public void getTripHistory(Context context, NetworkCallback callback, String pageNumber) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getTripHistory(user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id(),
                "p",
                pageNumber).enqueue(new ApiCallback(callback));
    }

    /**
     * Same stored-user requirements as getTripHistory; no page argument and no "p".
     */
    public void getScheduleTrips(Context context, NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getScheduleTrips(user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id()).enqueue(new ApiCallback(callback));
    }

    /**
     * Same shape as getScheduleTrips, with the same stored-user requirements and ApiCallback
     * handling.
     */
    public void getRunningTrips(Context context, NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getRunningTrips(user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id()).enqueue(new ApiCallback(callback));
    }


    /**
     * Sends phone and code through verifyPincode. Success is reported through onSuccess() with no
     * body, and only for code 200; 201 counts as an error here.
     */
    public void verifyPinCode(NetworkCallback callback, String code, String phone, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // The phone goes before the code, the reverse of this method's parameter order.
        apiService.verifyPincode("YOUR_COMPANY_ID", phone, code, "p")
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Response<CommonResponse> response, Retrofit retrofit) {
                        if (response.body() != null) {
                            if (response.body().getCode() == 200) {
                                callback.onSuccess();
                            } else {
                                callback.onApiError(response.body().getCode(), response.body().getMessage());
                            }
                        } else {
                            // Code 0 here and a body code of 200 are the only ways to tell a
                            // missing body from a verified pin.
                            callback.onApiError(0, context.getString(R.string.error_try_again));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onApiError(500, "" + getErrorMessage(t));
                    }
                });
    }

    /**
     * Place search for one place type around location. Any status other than "OK" is reported as
     * code 400 with the text of response.code(). Unlike the rest of this class, failures also use
     * 400 rather than 500.
     */
    public void searchPlaces(NetworkCallback callback, String location, String type, String pageToken) {
        // Sets no context and needs no stored user. The third argument is the fixed "30000" and
        // pageToken is passed through unchanged.
        ApiClientFactory.getMapsService().searchPlaces(
                location,
                type,
                "30000",
                "YOUR_GOOGLE_API_KEY",
                pageToken)
                .enqueue(new Callback<PlacesList>() {
                     @Override
                     public void onResponse(Response<PlacesList> response, Retrofit retrofit) {
                         // status is read as a field. Example: HTTP 200 with status "ZERO_RESULTS"
                         // gives onApiError(400, "200"); a null body on HTTP 404 gives
                         // onApiError(400, "404").
                         if (response.body() != null && response.body().status.equalsIgnoreCase("OK")) {
                             callback.onResponse(response.body());
                         } else {
                             callback.onApiError(400, "" + response.code());
                         }
                     }

                     @Override
                     public void onFailure(Throwable t) {
                         // The message is passed without the "" + prefix used elsewhere;
                         // getErrorMessage always returns a resource string.
                         callback.onApiError(400, getErrorMessage(t));

                     }
                 }
                );
    }

    /**
     * Same handling as searchPlaces but with no type argument and the fixed "10000" in third
     * place.
     */
    public void searchNearbyPlaces(
            String location, String pageToken, NetworkCallback callback) {
        ApiClientFactory.getMapsService().searchNearbyPlaces(
                location,
                "10000",
                "YOUR_GOOGLE_API_KEY",
                pageToken)
                .enqueue(new Callback<PlacesList>() {
                             @Override
                             public void onResponse(Response<PlacesList> response, Retrofit retrofit) {
                                 if (response.body() != null && response.body().status.equalsIgnoreCase("OK")) {
                                     callback.onResponse(response.body());
                                 } else {
                                     // The message is the HTTP status code as text, not the body's
                                     // status value.
                                     callback.onApiError(400, "" + response.code());
                                 }
                             }

                             @Override
                             public void onFailure(Throwable t) {
                                 callback.onApiError(400, getErrorMessage(t));
                             }
                         }
                );
    }

    /**
     * Sets no context and uses the application context for error text. Any parsed body, whatever
     * its code, is delivered through onResponse.
     */
    public void loginWithFacebook(LoginWithFBRequest request, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.loginFacebook("YOUR_COMPANY_ID", request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    // Both branches deliver the same body, so the caller has to read the
                    // LoginResponse code to tell success from a server error.
                    if (response.body().getCode() == 200 || response.body().getCode() == 201) {
                        callback.onResponse(response.body());
                    } else {
                        callback.onResponse(response.body());
                    }
                } else {
                    callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Uses code 0 and the generic text instead of getErrorMessage, so no "Retrofit
                // Error" event is logged and a transport failure looks the same by code as a
                // missing body.
                callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.error_try_again));
            }
        });
    }

    /**
     * Uses loginLinkFacebook with ApiCallback, so success is decided by isSuccess(), not by
     * code as in loginWithFacebook.
     */
    public void loginAndLinkFacebook(LoginWithFBRequest request, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.loginLinkFacebook("YOUR_COMPANY_ID", request).enqueue(new ApiCallback(callback));
    }

    /**
     * StatusCallback reads the shared context on a null body, which is why it is assigned first.
     * The page is passed as given after "p".
     */
    public void getWalletHistory(Context context, NetworkCallback callback, String page) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getWalletHistory(
                user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id(),
                "p",
                page)
                .enqueue(new StatusCallback(callback));
    }

    /**
     * Sends only the stored user's company id, user id and token; the reply goes through
     * StatusCallback.
     */
    public void checkPromoValidity(Context context, final NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.checkPromo(
                user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id())
                .enqueue(new StatusCallback(callback));
    }

    /**
     * Sends the start and end coordinates, the distance and the time as given, with "APP" as a
     * fixed value and the vehicle stored in AppPreferences.
     */
    public void getFareEstimation(Context context, String startLat, String startLng, String endLat, String endLng, String distance, String time, final NetworkCallback callback) {
        // Needs a stored user with company data and reads the selected vehicle from AppPreferences
        // at call time.
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getFareEstimation(
                user.getCompanyData().get_id(),
                user.get_id(),
                user.getToken_id(),
                startLat,
                startLng,
                endLat,
                endLng,
                distance,
                time,
                "APP",
                AppPreferences.getSelectedVehicle()
        ).enqueue(new StatusCallback(callback));
    }

    /**
     * The promo code goes between the company id and the user id, matching redeemPromo's parameter
     * order. The location is the one stored in AppPreferences, not a passed value.
     */
    public void redeemPromo(Context context, String promoCode, final NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.redeemPromo(user.getCompanyData().get_id(), promoCode,
                user.get_id(),
                user.getToken_id(), "" + AppPreferences.getLatitude(), "" + AppPreferences.getLongitude())
                .enqueue(new StatusCallback(callback));
    }

    /**
     * The caller supplies the user id and token; no company id is sent.
     */
    public void getContactUsNumbers(Context context, final NetworkCallback callback, String userId, String tokenId) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getContactUsNumbers(userId,
                tokenId,
                "p")
                .enqueue(new StatusCallback(callback));
    }

    /**
     * getRates receives the coordinates stored in AppPreferences. The latitude and longitude
     * parameters are not sent.
     */
    public void getRates(Context context, final NetworkCallback callback, String userId, String tokenId, String latitude, String longitude) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getRates(
                userId,
                tokenId,
                "p",
                "" + AppPreferences.getLatitude(),
                "" + AppPreferences.getLongitude())
                .enqueue(new StatusCallback(callback));
    }

    /**
     * Sends the fixed company id, "p" and the settings version stored in AppPreferences.
     */
    public void getSettings(Context context, final NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getSettings("YOUR_COMPANY_ID", "p", AppPreferences.getSettingsVersion()).enqueue(new StatusCallback(callback));
    }

    /**
     * The new pin goes before the old pin, matching this method's parameter order; no company id
     * is sent.
     */
    public void changePin(Context context, String newPin, String oldPin, final NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.changePin(user.get_id(), user.getToken_id(), newPin, oldPin, "p").enqueue(new StatusCallback(callback));
    }

    /**
     * Only the stored user's id and token are sent, and the reply goes through ApiCallback, so no
     * context is read even though one is assigned.
     */
    public void getFreeNumber(Context context, final NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.getFreeNumber(user.get_id(),
                user.getToken_id())
                .enqueue(new ApiCallback(callback));
    }

    /**
     * The endpoint path depends on the payment type in the stored settings, matched ignoring case.
     * getSettings().getSettings() must be available and getPaymentType() must be non-null before
     * this is called. deleteCard, addCard and changeCard follow the same rules.
     */
    public void getCards(NetworkCallback callback, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // Stays null unless the payment type matches one of the two gateways below.
        Call call = null;
        String paymentType = AppPreferences.getSettings().getSettings().getPaymentType();
        if (paymentType.equalsIgnoreCase("stripe")) {
            call = apiService.getCards(
                    "/api/v1/users/stripe/getCards",
                    AppPreferences.getCompanyId(),
                    AppPreferences.getUser()
                            .get_id(),
                    AppPreferences.getUser()
                            .getToken_id());
        } else if(paymentType.equalsIgnoreCase("braintree")) {
            call = apiService.getCards(
                    "/api/v1/users/braintree/getCards",
                    AppPreferences.getCompanyId(),
                    AppPreferences.getUser()
                            .get_id(),
                    AppPreferences.getUser()
                            .getToken_id());
        }
        // For any other payment type nothing is enqueued and the callback is never invoked, so a
        // caller waiting on it gets no reply.
        if (call != null) {
            call.enqueue(new ApiCallback(callback));
        }
    }

    /**
     * Arguments go in the order cardToken, tokenId, userId as passed, unlike addCard and
     * changeCard where userId comes first.
     */
    public void deleteCard(Context context, NetworkCallback callback, String cardToken, String tokenId, String userId) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        Call call = null;
        String paymentType = AppPreferences.getSettings().getSettings().getPaymentType();
        if (paymentType.equalsIgnoreCase("stripe")) {
            call = apiService.deleteCard(
                    "/api/v1/users/stripe/deleteCard",
                    AppPreferences.getCompanyId(),
                    cardToken,
                    tokenId,
                    userId);
        } else if (paymentType.equalsIgnoreCase("braintree")) {
            call = apiService.deleteCard(
                    "/api/v1/users/braintree/deleteCard",
                    AppPreferences.getCompanyId(),
                    cardToken,
                    tokenId,
                    userId);
        }
        // As in getCards, an unmatched payment type sends no request and gives the callback
        // nothing.
        if (call != null) {
            call.enqueue(new ApiCallback(callback));
        }
    }

    /**
     * The gateway token from the caller is passed last, after the passenger id and session token.
     */
    public void addCard(Context context, NetworkCallback callback, String userId, String tokenId, String cardToken) {
        // The id and token come from the caller, not from the stored user as in getCards.
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        Call call = null;
        String paymentType = AppPreferences.getSettings().getSettings().getPaymentType();
        if (paymentType.equalsIgnoreCase("stripe")) {
            call = apiService.addCard(
                    "/api/v1/users/stripe/addCard",
                    AppPreferences.getCompanyId(),
                    userId,
                    tokenId,
                    cardToken);
        } else if (paymentType.equalsIgnoreCase("braintree")) {
            call = apiService.addCard(
                    "/api/v1/users/braintree/addCard",
                    AppPreferences.getCompanyId(),
                    userId,
                    tokenId,
                    cardToken);
        }
        if (call != null) {
            call.enqueue(new ApiCallback(callback));
        }
    }

    /**
     * Same gateway choice, argument order and no-request case as addCard, only with the changeCard
     * paths.
     */
    public void changeCard(Context context, NetworkCallback callback, String userId, String tokenId, String cardToken) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        Call call = null;
        String paymentType = AppPreferences.getSettings().getSettings().getPaymentType();
        if (paymentType.equalsIgnoreCase("stripe")) {
            call = apiService.changeCard(
                    "/api/v1/users/stripe/changeCard",
                    AppPreferences.getCompanyId(),
                    userId,
                    tokenId,
                    cardToken);
        } else if (paymentType.equalsIgnoreCase("braintree")) {
            call = apiService.changeCard(
                    "/api/v1/users/braintree/changeCard",
                    AppPreferences.getCompanyId(),
                    userId,
                    tokenId,
                    cardToken);
        }
        if (call != null) {
            call.enqueue(new ApiCallback(callback));
        }
    }

    /**
     * Only the company id and the user id are sent to logout. Success means code 200 and is
     * reported through onSuccess() without a body.
     */
    public void logout(Context context, NetworkCallback callback, String userId, String tokenId) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        // The company id comes from AppPreferences; tokenId is accepted but not passed.
        apiService.logout(AppPreferences.getCompanyId(), userId).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Response<CommonResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    // A literal text is used here instead of the error_try_again resource used by
                    // the other handlers.
                    callback.onApiError(0, "Error !");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }

    /**
     * The stored user's id is sent twice, first with the token and again after "p", together with
     * the user's actual phone and the given driver and trip ids.
     */
    public void callMaskedNumber(Context context, String maskedNumber, String driverId, String tripId, NetworkCallback callback) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        User user = AppPreferences.getUser();
        apiService.callMaskedNumber(
                user.get_id(),
                user.getToken_id(),
                maskedNumber,
                "p",
                user.get_id(),
                driverId,
                user.getActualPhone(),
                tripId)
                .enqueue(new ApiCallback(callback));
    }

    /**
     * Ids come from the caller and the company id from AppPreferences; the reply goes through
     * StatusCallback, which reads the shared context.
     */
    public void getPassengerProfile(Context context, NetworkCallback callback, String userId, String tokenId) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getPassengerProfile(
                AppPreferences.getCompanyId(),
                userId,
                tokenId)
                .enqueue(new StatusCallback(callback));

    }

    /**
     * Positional call: the end address is passed before the pickup address, matching rideLater's
     * parameter order. Keep this order if fields are added.
     */
    public void scheduleRide(Context context, NetworkCallback callback, RideLaterRequest request) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.rideLater(
                AppPreferences.getCompanyId(),
                request.get_id(),
                request.getToken_id(),
                request.getPickup_lat(),
                request.getPickup_lng(),
                request.getEnd_lat(),
                request.getEnd_lng(),
                request.getEnd_address(),
                request.getPickup_address(),
                request.getService_type(),
                request.getFrom_device(),
                request.getSchedule_date())
                .enqueue(new ApiCallback(callback));
    }

    /**
     * Handled by its own inner class rather than ApiCallback, so it can log the reply and update
     * the pending-call flag before deciding the outcome.
     */
    public void getPassengerRunningTrip(Context context, NetworkCallback callback,
                                String passengerId, String token) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getPassengerRunningTrip(
                AppPreferences.getCompanyId(),
                passengerId,
                token)
                .enqueue(new Callback<TripStatusResponse>() {
                    @Override
                    public void onResponse(Response<TripStatusResponse> response, Retrofit retrofit) {
                        if (response.body() != null) {
                            // The whole body is logged as JSON on every parsed reply, including
                            // error codes.
                            AppUtils.logEvent("PendingTripsResponse", new Gson().toJson(response.body()));
                            // Runs before the code check, so a body with no data clears the flag
                            // even when the code is not 200 and the caller then gets onApiError.
                            if (response.body().getData() == null)
                                AppPreferences.setPendingApiCallRequired(false);
                            if (response.body().getCode() == 200) {
                                callback.onResponse(response.body());
                            } else {
                                callback.onApiError(response.body().getCode(), response.body().getMessage());
                            }
                        } else {
                            callback.onApiError(0, context.getString(R.string.error_try_again));
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        // Concatenation turns a null message into "null ".
                        AppUtils.logEvent("PendingTripsResponse", t.getMessage() + " ");
                        callback.onApiError(500, "" + getErrorMessage(t));
                    }
                });
    }

    /**
     * Company id from AppPreferences, ids and trip id from the caller; ApiCallback decides the
     * outcome.
     */
    public void getRunningTripDetails(Context context, NetworkCallback callback, String userId, String tokenId,
                                String tripId) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.getRunningTripDetails(
                AppPreferences.getCompanyId(),
                userId,
                tokenId,
                tripId).enqueue(new ApiCallback(callback));

    }

    /**
     * The file is wrapped by AppUtils.toMultipartBody; no company id or user credentials are sent
     * with it.
     */
    public void uploadAudio(Context context, NetworkCallback callback, File file) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.uploadAudioFile(AppUtils.toMultipartBody(file)).enqueue(new Callback<UploadAudioFile>() {
            @Override
            public void onResponse(Response<UploadAudioFile> response, Retrofit retrofit) {
                // The early return keeps the code checks below from reading a null body.
                if (response.body() == null) {
                    callback.onApiError(0, context.getString(R.string.error_try_again));
                    return;
                }
                // Example: code 201 goes to onResponse; code 413 goes to onApiError(413, server
                // message).
                if (response.body().getCode() != 200 && response.body().getCode() != 201) {
                    callback.onApiError(response.body().getCode(), response.body().getMessage());
                } else {
                    callback.onResponse(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });


    }

    /**
     * The payment type is always "card". The id and token come from the stored user.
     */
    public void changePaymentMethod(NetworkCallback callback, String paymentMethod, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        SetPaymentRequest request = new SetPaymentRequest();
        request.setPayment_type("card");
        request.setPaymentMethod(paymentMethod);
        request.setToken_id(AppPreferences.getUser().getToken_id());
        request.set_id(AppPreferences.getUser().get_id());

        // The path is passed explicitly, as in the card calls, with the company id from
        // AppPreferences.
        apiService.changePaymentMethod("/api/v1/users/changePaymentMethod", AppPreferences.getCompanyId(), request)
                .enqueue(new ApiCallback(callback));
    }

    /**
     * Assigns no context; ResultCallback takes its error text from the application context.
     */
    public void getMembership(String membershipId, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.getMembership(AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id(),
                membershipId).enqueue(new ResultCallback(callback));

    }

    /**
     * Same arguments as getMembership, but the reply is handled by SuccessCallback.
     */
    public void cancelMembership(String membershipId, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.cancelMembership(AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id(),
                membershipId).enqueue(new SuccessCallback(callback));

    }

    /**
     * Sends only the phone, with no company id or stored user, so it can run before login.
     */
    public void checkPhoneExists(String phone, final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.checkPhoneExists(phone).enqueue(new ApiCallback(callback));
    }

    /**
     * Requires a stored user for the id and token.
     */
    public void getMembershipList(final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.getMembershipList(AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id()).enqueue(new ApiCallback(callback));

    }

    /**
     * The nonce is passed through unchanged after the fixed company id and the stored user's id
     * and token.
     */
    public void linkPaypal(NetworkCallback callback, String nonce) {
        apiService = ApiClientFactory.getApiService();
        apiService.linkPaypal("YOUR_COMPANY_ID", AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id(),
                nonce).enqueue(new ApiCallback(callback));
    }

    public void unlinkPaypal(final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.unlinkPaypal("YOUR_COMPANY_ID", AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id()).enqueue(new ApiCallback(callback));
    }

    /**
     * Same arguments as unlinkPaypal; the token text, if any, arrives in the body given to
     * onResponse.
     */
    public void generatePaypalToken(final NetworkCallback callback) {
        apiService = ApiClientFactory.getApiService();
        apiService.generatePaypalToken("YOUR_COMPANY_ID", AppPreferences.getUser().get_id(),
                AppPreferences.getUser().getToken_id()).enqueue(new ApiCallback(callback));

    }

    /**
     * userId is sent in two positions, followed by the token, the registration id, the fixed
     * "android" and "p". Only body code 200 counts as success.
     */
    public void updateRegistrationId(NetworkCallback callback, String userId, String regId, String tokenId, Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.updateRegId(AppPreferences.getCompanyId(),
                userId,
                userId,
                tokenId,
                regId,
                "android",
                "p").enqueue(new Callback<UpdateRegIDResponse>() {
            @Override
            public void onResponse(Response<UpdateRegIDResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {
                        callback.onResponse(response.body());
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    callback.onApiError(0, context.getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }

    /**
     * The token goes before the user id, and address, image and dob are passed in that order, not
     * in this method's parameter order; keep both when adding fields.
     */
    public void updatePassengerProfile(NetworkCallback callback, String userId, String tokenId,
                                     String firstName,
                                     String lastName,
                                     String email,
                                     String dob,
                                     String address,
                                     String image,
                                     Context context) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.updatePassengerProfile(
                AppPreferences.getCompanyId(),
                tokenId,
                userId,
                firstName,
                lastName,
                email,
                address,
                image,
                dob)
                .enqueue(new Callback<UpdateProfileResponse>() {
                    @Override
                    public void onResponse(Response<UpdateProfileResponse> response, Retrofit retrofit) {
                        if (response.body() != null) {
                            if (response.body().getCode() == 200) {
                                callback.onResponse(response.body());
                            } else {
                                callback.onApiError(response.body().getCode(), response.body().getMessage());
                            }
                        } else {
                            callback.onApiError(0, context.getString(R.string.error_try_again));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onApiError(500, "" + getErrorMessage(t));
                    }
                });
    }

    /**
     * Sends the fixed company id and the phone; only body code 200 reaches onResponse.
     */
    public void forgotPassword(Context context, NetworkCallback callback, String phone) {
        this.context = context;
        apiService = ApiClientFactory.getApiService();
        apiService.forgotPassword("YOUR_COMPANY_ID", phone).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Response<CommonResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {
                        callback.onResponse(response.body());
                    } else {
                        callback.onApiError(response.body().getCode(), response.body().getMessage());
                    }
                } else {
                    callback.onApiError(0, context.getString(R.string.error_try_again));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onApiError(500, "" + getErrorMessage(t));
            }
        });
    }

    /**
     * Branches on response.isSuccess() rather than on the body's isSuccess(). It never reads errorBody(), so a
     * response without body() gets the generic 500 message. It reads the outer context field, so
     * every method using it must assign context first.
     */
    private class StatusCallback<T extends CommonResponse> implements Callback<T> {

        /**
         * The NetworkCallback for the one request this instance is enqueued on.
         */
        private NetworkCallback callback;

        StatusCallback(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            // A null response or a null body both give 500 with the trailing-space text, taken
            // from the shared context field at reply time.
            if (response == null || response.body() == null) {
                callback.onApiError(500, context.getString(R.string.error_try_again) + " ");
                return;
            }
            // response.isSuccess() is Retrofit's HTTP status check (200 to 299); the body's own
            // success flag is not consulted here.
            if (response.isSuccess()) {
                callback.onResponse(response.body());
            } else {
                // Even when isSuccess() does not hold, the code and message come from body(), which the check
                // above guarantees is present.
                callback.onApiError(response.body().getCode(), response.body().getMessage());
            }
        }

        @Override
        public void onFailure(Throwable t) {
            callback.onApiError(500, "" + getErrorMessage(t));
        }
    }

    /**
     * Same decision path as SuccessCallback and ApiCallback; used only by getMembership.
     */
    private class ResultCallback<T extends CommonResponse> implements Callback<T> {
        private NetworkCallback callback;

        ResultCallback(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            // The response is checked for null before body() is read, as in the other generic
            // handlers.
            if (response != null && response.body() != null) {
                if (response.body().isSuccess()) {
                    callback.onResponse(response.body());
                } else {
                    callback.onApiError(response.body().getCode(), response.body().getMessage());
                }
            } else if (response != null && response.errorBody() != null) {
                // No parsed body: read code and message from the error body
                try {
                    Gson gson = new Gson();
                    CommonResponse errorResponse = gson.fromJson(response.errorBody().string(), CommonResponse.class);
                    // An empty error body becomes null in Gson and is sent to the catch so it ends
                    // in the fixed 500.
                    if (errorResponse == null) throw new JsonParseException("Empty error body");
                    callback.onApiError(errorResponse.getCode(), errorResponse.getMessage());
                } catch (IOException | JsonParseException e) {
                    callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again));
                    e.printStackTrace();
                }
            } else {
                callback.onApiError(500, PassengerApp.getAppContext().getString(R.string.error_try_again) + " ");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            callback.onApiError(500, "" + getErrorMessage(t));

        }
    }

    /**
     * Turns a failure into user-facing text and logs one "Retrofit Error" event. Subclasses of
     * IOException such as SocketTimeoutException and UnknownHostException take the first branch,
     * so only network-level failures show internet_error.
     */
    private String getErrorMessage(Throwable t) {
        String message = "";
        if (t instanceof IOException) {
            // getCause() may be null, in which case the logged text ends in "null".
            AppUtils.logEvent("Retrofit Error", "TimeOut " + t.getCause());
            message = PassengerApp.getAppContext().getString(R.string.internet_error);
        } else if (t instanceof IllegalStateException) {
            AppUtils.logEvent("Retrofit Error", "ConversionError " + t.getCause());
            message = PassengerApp.getAppContext().getString(R.string.error_try_again);
        } else {
            // The last two branches differ only in the logged label and detail; both return the
            // same error_try_again text.
            AppUtils.logEvent("Retrofit Error", "Other Error " + t.getLocalizedMessage());
            message = PassengerApp.getAppContext().getString(R.string.error_try_again);
        }
        return message;
    }
}
