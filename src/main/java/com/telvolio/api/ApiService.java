/*
 * Declares the Retrofit endpoints the passenger app calls, each returning a Call for the caller to
 * execute. Most backend calls identify the user with _id and token_id, many also carry a cid
 * header, and a null form field or query value is left out of the request. Form posts send
 * URL-encoded fields, GETs send query parameters, and a few posts send a Gson-converted body. The
 * map place and geocode calls use relative paths that resolve under whatever base URL the client
 * was built with.
 */
package com.telvolio.api;

import com.telvolio.models.data.PlacesList;
import com.telvolio.models.request.LoginWithFBRequest;
import com.telvolio.models.request.RegisterWithFbRequest;
import com.telvolio.models.request.SetPaymentRequest;
import com.telvolio.models.response.CancelMembershipResponse;
import com.telvolio.models.response.ChangePinResponse;
import com.telvolio.models.response.CheckPromoResponse;
import com.telvolio.models.response.CommonResponse;
import com.telvolio.models.response.ContactNumbersResponse;
import com.telvolio.models.response.DeleteCardResponse;
import com.telvolio.models.response.FareEstimationResponse;
import com.telvolio.models.response.GeocoderApi;
import com.telvolio.models.response.GetCardResponse;
import com.telvolio.models.response.GetMaskedNoResponse;
import com.telvolio.models.response.GetMembership;
import com.telvolio.models.response.GetMembershipListResponse;
import com.telvolio.models.response.GetProfileResponse;
import com.telvolio.models.response.GetPromoResponse;
import com.telvolio.models.response.LoginResponse;
import com.telvolio.models.response.MaskedNoBusyResponse;
import com.telvolio.models.response.PayPalAccountResponse;
import com.telvolio.models.response.PayPalAccountUnlinkResponse;
import com.telvolio.models.response.PayPalTokenGenerateResponse;
import com.telvolio.models.response.PhoneNumberCheckResponse;
import com.telvolio.models.response.RatesResponse;
import com.telvolio.models.response.RegisterResponse;
import com.telvolio.models.response.SchedulePostResponse;
import com.telvolio.models.response.ScheduleTripsResponse;
import com.telvolio.models.response.SetPaymentMethodResponse;
import com.telvolio.models.response.SettingsResponse;
import com.telvolio.models.response.TripHistoryInProgressResponse;
import com.telvolio.models.response.TripHistoryResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.models.response.UploadAudioFile;
import com.telvolio.models.response.WalletHistoryResponse;
import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.Url;

public interface ApiService {
  /**
   * No cid header and no _id or token_id are sent; the phone number is the only field.
   */
  @POST("/api/v1/users/loginCheckIsPhoneExist")
  @FormUrlEncoded
  Call<PhoneNumberCheckResponse> checkPhoneExists(
      @Field("phone") String phone);

  /**
   * Posts to the same path that getMembershipList reads with GET; id names the membership, and no
   * cid header is sent.
   */
  @POST("/api/v1/users/membership")
  @FormUrlEncoded
  Call<GetMembership> getMembership(@Field("_id") String userId,
      @Field("token_id") String token, @Field("id") String membership);

  /**
   * Credentials go in the query string here, unlike the form-encoded POST on the same path.
   */
  @GET("/api/v1/users/membership")
  Call<GetMembershipListResponse> getMembershipList(
      @Query("_id") String userId, @Query("token_id") String tokenId);

  /**
   * Takes the same three fields as getMembership, posted to the cancel sub-path.
   */
  @POST("/api/v1/users/membership/cancel")
  @FormUrlEncoded
  Call<CancelMembershipResponse> cancelMembership(@Field("_id") String userId,
      @Field("token_id") String tokenId, @Field("id") String membership);

  /**
   * Uses the /api/v1/user/ prefix rather than /users/, as callMaskedNumber does.
   */
  @GET("/api/v1/user/getFreeNumber")
  Call<GetMaskedNoResponse> getFreeNumber(@Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * Takes the free masked number together with the type, pid, did, phone and tid values, all sent
   * as strings in one form.
   */
  @POST("/api/v1/user/call")
  @FormUrlEncoded
  Call<MaskedNoBusyResponse> callMaskedNumber(@Field("_id") String userId,
      @Field("token_id") String tokenId,
      @Field("number") String freeMaskedNumber, @Field("type") String type,
      @Field("pid") String pid, @Field("did") String did, @Field("phone") String phone,
      @Field("tid") String tid);

  /**
   * No path is set. The caller passes the whole target in url, as for getCards, deleteCard,
   * changeCard and changePaymentMethod.
   */
  @POST
  @FormUrlEncoded
  Call<GetCardResponse> addCard(@Url String url,
      @Header("cid") String cid, @Field("_id") String userId,
      @Field("token_id") String tokenId, @Field("token") String token);

  /**
   * GET counterpart of addCard: the whole target is passed in url, and the credentials go as query
   * parameters.
   */
  @GET
  Call<GetCardResponse> getCards(@Url String url,
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * The argument order is token, tokenId, userId. addCard takes userId first, so callers must
   * follow each signature.
   */
  @POST
  @FormUrlEncoded
  Call<DeleteCardResponse> deleteCard(@Url String url,
      @Header("cid") String cid, @Field("token") String token,
      @Field("token_id") String tokenId, @Field("_id") String userId);

  /**
   * The running-trip, history and trip-detail calls all pass cid as a header and the credentials
   * as query values.
   */
  @GET("/api/v1/users/getRunningTrips")
  Call<TripHistoryInProgressResponse> getRunningTrips(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * page and uType are sent as plain strings, so callers format the page number themselves.
   */
  @GET("/api/v1/users/getTripHistory")
  Call<TripHistoryResponse> getTripHistory(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId, @Query("uType") String uType,
      @Query("page") String page);

  /**
   * trip_id selects which running trip is fetched.
   */
  @GET("/api/v1/users/getRunningTripDetails")
  Call<TripStatusResponse> getRunningTripDetails(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId,
      @Query("trip_id") String tripId);

  /**
   * The coordinates go as strings next to the code, so a null lat or lng is left out of the form.
   */
  @POST("/api/v1/users/promoRedeem")
  @FormUrlEncoded
  Call<GetPromoResponse> redeemPromo(
      @Header("cid") String cid,
      @Field("promocode") String promocode, @Field("_id") String userId,
      @Field("token_id") String tokenId, @Field("lat") String lat,
      @Field("lng") String lng);

  /**
   * Field names differ from the parameter names: id carries deviceId, _id the user, regId the
   * registration id and type the user type.
   */
  @POST("/api/v1/common/UpdateRegId")
  @FormUrlEncoded
  Call<UpdateRegIDResponse> updateRegId(@Header("cid") String cid,
      @Field("id") String deviceId, @Field("_id") String userId,
      @Field("token_id") String token, @Field("regId") String regid,
      @Field("device_type") String deviceType, @Field("type") String userType);

  /**
   * Paged like getTripHistory, with the same uType and page parameters.
   */
  @GET("/api/v1/users/getWallets")
  Call<WalletHistoryResponse> getWalletHistory(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String token, @Query("uType") String uType,
      @Query("page") String page);

  /**
   * Sits directly under /api/v1/ rather than /users/, yet returns the same TripStatusResponse type
   * as getRunningTripDetails.
   */
  @GET("/api/v1/getpassengerrunningtrip")
  Call<TripStatusResponse> getPassengerRunningTrip(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * Takes no promo code; only the cid header and the user's credentials are sent.
   */
  @GET("/api/v1/users/promoValidity")
  Call<CheckPromoResponse> checkPromo(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * The RegisterWithFbRequest is sent as the request body through the Gson converter, not as form
   * fields.
   */
  @POST("/api/v1/users/addPassengerFacebook")
  Call<RegisterResponse> registerUserFacebook(
      @Header("cid") String cid, @Body RegisterWithFbRequest request);

  /**
   * Every field is a String except agree, which is sent as the text of the boolean. Field naming
   * varies between calls, for example reg_id here and regId in updateRegId.
   */
  @POST("/api/v1/users/register")
  @FormUrlEncoded
  Call<RegisterResponse> registerPassenger(
      @Header("cid") String cid,
      @Field("fname") String fname, @Field("lname") String lname,
      @Field("phone") String phone, @Field("pin_code") String pin,
      @Field("email") String email, @Field("address") String address,
      @Field("device_type") String deviceType, @Field("uType") String utype,
      @Field("reg_id") String regId, @Field("lat") String latitude,
      @Field("lng") String longitude, @Field("agree") boolean agree,
      @Field("puType") String puType, @Field("app_version") String app_version,
      @Field("reff_code") String reffCode, @Field("c_code") String countryCode,
      @Field("pImg") String image, @Field("dob") String dob);

  /**
   * Identifies the user only by phone, with no user id or token.
   */
  @POST("/api/v1/users/forgotPassword")
  @FormUrlEncoded
  Call<CommonResponse> forgotPassword(
      @Header("cid") String cid,
      @Field("phone") String phone);

  /**
   * Sends the user id without a token_id.
   */
  @POST("/api/v1/users/logout")
  @FormUrlEncoded
  Call<CommonResponse> logout(@Header("cid") String cid,
      @Field("_id") String user_id);

  /**
   * Read counterpart of updatePassengerProfile, with credentials in the query string.
   */
  @GET("/api/v1/users/getPassengerProfile")
  Call<GetProfileResponse> getPassengerProfile(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String token);

  /**
   * Takes the whole target in url, like addCard, with the same three fields but a
   * SetPaymentMethodResponse result.
   */
  @POST
  @FormUrlEncoded
  Call<SetPaymentMethodResponse> changeCard(@Url String url,
      @Header("cid") String cid, @Field("_id") String userId,
      @Field("token_id") String tokenId, @Field("token") String token);

  /**
   * Sends a SetPaymentRequest as a converted body to the given url instead of form fields.
   */
  @POST
  Call<SetPaymentMethodResponse> changePaymentMethod(
      @Url String url, @Header("cid") String cid,
      @Body SetPaymentRequest request);

  /**
   * The part name carries a filename, so the body goes out as a part named file with filename
   * audio.wav; no cid header or credentials are sent.
   */
  @POST("/api/v1/chat/fileupload")
  @Multipart
  Call<UploadAudioFile> uploadAudioFile(
      @Part("file\"; filename=\"audio.wav\" ") RequestBody audioBody);

  /**
   * The nonce is passed through from the caller together with the credentials.
   */
  @POST("/api/v1/users/braintree/linkPaypal")
  @FormUrlEncoded
  Call<PayPalAccountResponse> linkPaypal(
      @Header("cid") String cid,
      @Field("_id") String userId, @Field("token_id") String tokenId,
      @Field("nonce") String nonce);

  /**
   * Sends only the cid header and credentials; no field names the account to unlink.
   */
  @POST("/api/v1/users/braintree/unlinkPaypal")
  @FormUrlEncoded
  Call<PayPalAccountUnlinkResponse> unlinkPaypal(
      @Header("cid") String cid,
      @Field("_id") String userId, @Field("token_id") String tokenId);

  /**
   * Posted as a form holding only the credentials; the result arrives as a
   * PayPalTokenGenerateResponse.
   */
  @POST("/api/v1/users/braintree/generate/token")
  @FormUrlEncoded
  Call<PayPalTokenGenerateResponse> generatePaypalToken(
      @Header("cid") String cid,
      @Field("_id") String userId, @Field("token_id") String tokenId);

  /**
   * Both the old and the new PIN go in the form along with uType; no cid header is sent.
   */
  @POST("/api/v1/common/changePin")
  @FormUrlEncoded
  Call<ChangePinResponse> changePin(
      @Field("_id") String userId, @Field("token_id") String tokenId,
      @Field("newPinCode") String newPinCode,
      @Field("oldPinCode") String oldPinCode,
      @Field("uType") String uType);

  /**
   * Sends no user credentials; s_ver carries the settingsVersion string given by the caller.
   */
  @GET("/api/v1/common/settings")
  Call<SettingsResponse> getSettings(@Header("cid") String cid,
      @Query("uType") String uType,
      @Query("s_ver") String settingsVersion);

  /**
   * Every value, including distance and time, is sent as a string; v_type takes the vcode
   * argument.
   */
  @GET("/api/v1/users/getFareEstimation")
  Call<FareEstimationResponse> getFareEstimation(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String token, @Query("s_lat") String sLat,
      @Query("s_lng") String sLng, @Query("e_lat") String eLat,
      @Query("e_lng") String eLng, @Query("distance") String distance,
      @Query("time") String time, @Query("type") String type,
      @Query("v_type") String vcode);

  /**
   * Uses the names fName and lName where registerPassenger uses fname and lname, and token_id
   * comes before _id in this signature.
   */
  @POST("/api/v1/users/updatePassengerProfile")
  @FormUrlEncoded
  Call<UpdateProfileResponse> updatePassengerProfile(
      @Header("cid") String cid, @Field("token_id") String token,
      @Field("_id") String userId, @Field("fName") String fName,
      @Field("lName") String lName, @Field("email") String email,
      @Field("address") String address, @Field("pImg") String pImage,
      @Field("dob") String dob);

  /**
   * Shares the /api/v1/schedule prefix with rideLater and sends the credentials as query values.
   */
  @GET("/api/v1/schedule/trips")
  Call<ScheduleTripsResponse> getScheduleTrips(
      @Header("cid") String cid, @Query("_id") String userId,
      @Query("token_id") String tokenId);

  /**
   * The pickup goes in pLat, pLng and pAddr, the end point in eLat, eLng and eAddr; scDate and
   * from are sent as the given strings.
   */
  @POST("/api/v1/schedule/rideLater")
  @FormUrlEncoded
  Call<SchedulePostResponse> rideLater(
      @Header("cid") String cid, @Field("_id") String userId,
      @Field("token_id") String tokenId, @Field("pLat") String pLat,
      @Field("pLng") String pLng, @Field("eLat") String eLat,
      @Field("eLng") String eLng, @Field("eAddr") String eAddr,
      @Field("pAddr") String pAddr, @Field("vType") String vTypeCode,
      @Field("from") String from, @Field("scDate") String scDate);

  /**
   * The type is sent under u_type rather than uType.
   */
  @POST("/api/v1/users/login")
  @FormUrlEncoded
  Call<LoginResponse> login(
      @Header("cid") String cid, @Field("demo") boolean isDemo,
      @Field("phone") String phone, @Field("pin_code") String pin,
      @Field("devicetype") String deviceType, @Field("regid") String regId,
      @Field("app_version") String version, @Field("lat") String lat,
      @Field("lng") String lng, @Field("u_type") String uType);

  /**
   * loginFacebook and loginLinkFacebook both send a LoginWithFBRequest body and differ only in
   * path.
   */
  @POST("/api/v1/users/loginFacebook")
  Call<LoginResponse> loginFacebook(
      @Header("cid") String cid, @Body LoginWithFBRequest request);

  @POST("/api/v1/users/loginAndLinkFacebook")
  Call<LoginResponse> loginLinkFacebook(
      @Header("cid") String cid, @Body LoginWithFBRequest request);

  /**
   * verifyPincode takes the same phone and uType, plus the phoneCode.
   */
  @POST("/api/v1/users/sendPhonecode")
  @FormUrlEncoded
  Call<CommonResponse> sendPhoneCode(
      @Header("cid") String cid,
      @Field("phone") String phone, @Field("uType") String utype);

  @POST("/api/v1/users/verfiyPincode")
  @FormUrlEncoded
  Call<CommonResponse> verifyPincode(
      @Header("cid") String cid,
      @Field("phone") String phone, @Field("phoneCode") String phoneCode,
      @Field("uType") String utype);

  /**
   * No leading slash, so the path resolves under the maps client's base URL; a null pagetoken is
   * simply omitted.
   */
  @GET("maps/api/place/search/json")
  Call<PlacesList> searchPlaces(
      @Query("location") String location, @Query("type") String type, @Query("radius") String radius,
      @Query("key") String key, @Query("pagetoken") String pageToken);

  /**
   * Same path as searchPlaces, but without the type filter.
   */
  @GET("maps/api/place/search/json")
  Call<PlacesList> searchNearbyPlaces(
      @Query("location") String location, @Query("radius") String radius,
      @Query("key") String key, @Query("pagetoken") String pageToken);

  /**
   * latlng is one preformatted string, and the key is sent with each maps query.
   */
  @GET("maps/api/geocode/json")
  Call<GeocoderApi> geocode(
      @Query("latlng") String latLng, @Query("result_type") String resultType,
      @Query("key") String key);

  /**
   * These last two calls use absolute backend paths and send the credentials as queries, with no
   * cid header.
   */
  @GET("/api/v1/getFareByFence")
  Call<RatesResponse> getRates(
      @Query("_id") String userId, @Query("token_id") String tokenId,
      @Query("uType") String uType, @Query("lat") String lat, @Query("lng") String lng);

  @GET("/api/v1/contanctUs")
  Call<ContactNumbersResponse> getContactUsNumbers(
      @Query("_id") String userId, @Query("token_id") String tokenId, @Query("uType") String uType);
}
