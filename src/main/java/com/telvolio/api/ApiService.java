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

import d.a.a_2;
import d.a.c_2;
import d.a.e;
import d.a.f;
import d.a.i;
import d.a.k;
import d.a.m;
import d.a.o;
import d.a.r;
import d.a.u;

/**
 * Endpoint declarations. Keys and paths are sent exactly as written. Their spelling and case
 * differ between endpoints (uType, u_type, puType; fname, fName), so copy a key from its own
 * method, not from a neighbour.
 */
public interface ApiService {
  /**
   * Takes no cid header and no user id or token, unlike most calls below.
   */
  @m(a = "/api/v1/users/loginCheckIsPhoneExist")
  @e
  d.c_2<PhoneNumberCheckResponse> checkPhoneExists(
      @c_2(a = "phone") String phone);

  /**
   * Shares its path with getMembershipList. The two differ in their method annotation and in how
   * their parameters are marked.
   */
  @m(a = "/api/v1/users/membership")
  @e
  d.c_2<GetMembership> getMembership(@c_2(a = "_id") String userId,
      @c_2(a = "token_id") String token, @c_2(a = "id") String membership);

  @f(a = "/api/v1/users/membership")
  d.c_2<GetMembershipListResponse> getMembershipList(
      @r(a = "_id") String userId, @r(a = "token_id") String tokenId);

  @m(a = "/api/v1/users/membership/cancel")
  @e
  d.c_2<CancelMembershipResponse> cancelMembership(@c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId, @c_2(a = "id") String membership);

  /**
   * The path segment is user, not users, here and in callMaskedNumber.
   */
  @f(a = "/api/v1/user/getFreeNumber")
  d.c_2<GetMaskedNoResponse> getFreeNumber(@r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  /**
   * Eight String values in a fixed order. type, pid, did and tid share one type, so a swapped
   * argument still compiles.
   */
  @m(a = "/api/v1/user/call")
  @e
  d.c_2<MaskedNoBusyResponse> callMaskedNumber(@c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId,
      @c_2(a = "number") String freeMaskedNumber, @c_2(a = "type") String type,
      @c_2(a = "pid") String pid, @c_2(a = "did") String did, @c_2(a = "phone") String phone,
      @c_2(a = "tid") String tid);

  /**
   * No path is set. The caller passes the whole target in url, as for getCard, deleteCard and both
   * setPaymentMethod calls.
   */
  @m
  @e
  d.c_2<GetCardResponse> getCardWithToken(@u String url,
      @i(a = "cid") String mobileId, @c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId, @c_2(a = "token") String token);

  @f
  d.c_2<GetCardResponse> getCard(@u String url,
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  /**
   * The argument order is token, tokenId, userId. getCardWithToken takes userId first, so callers
   * must follow each signature.
   */
  @m
  @e
  d.c_2<DeleteCardResponse> deleteCard(@u String url,
      @i(a = "cid") String mobileId, @c_2(a = "token") String token,
      @c_2(a = "token_id") String tokenId, @c_2(a = "_id") String userId);

  @f(a = "/api/v1/users/getRunningTrips")
  d.c_2<TripHistoryInProgressResponse> getRunningTrips(
      @i(a = "cid") String cid, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  @f(a = "/api/v1/users/getTripHistory")
  d.c_2<TripHistoryResponse> getTripHistory(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId, @r(a = "uType") String uType,
      @r(a = "page") String page);

  @f(a = "/api/v1/users/getRunningTripDetails")
  d.c_2<TripStatusResponse> getRunningTripDetails(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId,
      @r(a = "trip_id") String tripId);

  @m(a = "/api/v1/users/promoRedeem")
  @e
  d.c_2<GetPromoResponse> redeemPromo(
      @i(a = "cid") String mobileId,
      @c_2(a = "promocode") String promocode, @c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId, @c_2(a = "lat") String lat,
      @c_2(a = "lng") String lng);

  /**
   * deviceId goes under the key id and regid under regId. login uses other keys for similar
   * values.
   */
  @m(a = "/api/v1/common/UpdateRegId")
  @e
  d.c_2<UpdateRegIDResponse> updateRegId(@i(a = "cid") String cid,
      @c_2(a = "id") String deviceId, @c_2(a = "_id") String userId,
      @c_2(a = "token_id") String token, @c_2(a = "regId") String regid,
      @c_2(a = "device_type") String deviceType, @c_2(a = "type") String userType);

  @f(a = "/api/v1/users/getWallets")
  d.c_2<WalletHistoryResponse> getWalletHistory(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String token, @r(a = "uType") String uType,
      @r(a = "page") String page);

  @f(a = "/api/v1/getpassengerrunningtrip")
  d.c_2<TripStatusResponse> getRunningTrip(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  @f(a = "/api/v1/users/promoValidity")
  d.c_2<CheckPromoResponse> checkPromo(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  @m(a = "/api/v1/users/addPassengerFacebook")
  d.c_2<RegisterResponse> registerUserFacebook(
      @i(a = "cid") String mobileId, @a_2 RegisterWithFbRequest request);

  /**
   * Nineteen values in a fixed order, many of them adjacent Strings, so a swapped argument still
   * compiles. uType and puType are separate keys.
   */
  @m(a = "/api/v1/users/register")
  @e
  d.c_2<RegisterResponse> registerPassenger(
      @i(a = "cid") String mobileId,
      @c_2(a = "fname") String fname, @c_2(a = "lname") String lname,
      @c_2(a = "phone") String phone, @c_2(a = "pin_code") String pin,
      @c_2(a = "email") String email, @c_2(a = "address") String address,
      @c_2(a = "device_type") String device, @c_2(a = "uType") String utype,
      @c_2(a = "reg_id") String regId, @c_2(a = "lat") String latitude,
      @c_2(a = "lng") String longitude, @c_2(a = "agree") boolean agree,
      @c_2(a = "puType") String puType, @c_2(a = "app_version") String app_version,
      @c_2(a = "reff_code") String reffCode, @c_2(a = "c_code") String code,
      @c_2(a = "pImg") String image, @c_2(a = "dob") String dob);

  @m(a = "/api/v1/users/forgotPassword")
  @e
  d.c_2<CommonResponse> forgotPassword(
      @i(a = "cid") String mobileId,
      @c_2(a = "phone") String phone);

  /**
   * Sends only _id, with no token_id.
   */
  @m(a = "/api/v1/users/logout")
  @e
  d.c_2<CommonResponse> logout(@i(a = "cid") String cid,
      @c_2(a = "_id") String user_id);

  @f(a = "/api/v1/users/getPassengerProfile")
  d.c_2<GetProfileResponse> getPassengerProfile(
      @i(a = "cid") String mobileId, @r(a = "_id") String userId,
      @r(a = "token_id") String token);

  @m
  @e
  d.c_2<SetPaymentMethodResponse> setPaymentMethodWithToken(@u String url,
      @i(a = "cid") String mobileId, @c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId, @c_2(a = "token") String token);

  @m
  d.c_2<SetPaymentMethodResponse> setPaymentMethod(
      @u String url, @i(a = "cid") String mobileId,
      @a_2 SetPaymentRequest request);

  /**
   * The part name holds its own quotes and a filename. Inside a quoted header value it reads as
   * file followed by filename="audio.wav". Keep the quotes and the trailing space as they are.
   */
  @m(a = "/api/v1/chat/fileupload")
  @k
  d.c_2<UploadAudioFile> uploadAudioFile(
      @o(a = "file\"; filename=\"audio.wav\" ") RequestBody audioBody);

  @m(a = "/api/v1/users/braintree/linkPaypal")
  @e
  d.c_2<PayPalAccountResponse> linkPaypal(
      @i(a = "cid") String mobileId,
      @c_2(a = "_id") String userId, @c_2(a = "token_id") String tokenId,
      @c_2(a = "nonce") String nonce);

  @m(a = "/api/v1/users/braintree/unlinkPaypal")
  @e
  d.c_2<PayPalAccountUnlinkResponse> unlinkPaypal(
      @i(a = "cid") String mobileId,
      @c_2(a = "_id") String userId, @c_2(a = "token_id") String tokenId);

  @m(a = "/api/v1/users/braintree/generate/token")
  @e
  d.c_2<PayPalTokenGenerateResponse> generatePaypalToken(
      @i(a = "cid") String mobileId,
      @c_2(a = "_id") String userId, @c_2(a = "token_id") String tokenId);

  /**
   * newPinCode comes before oldPinCode, and no cid header is sent.
   */
  @m(a = "/api/v1/common/changePin")
  @e
  d.c_2<ChangePinResponse> changePin(
      @c_2(a = "_id") String userId, @c_2(a = "token_id") String tokenId,
      @c_2(a = "newPinCode") String newPinCode,
      @c_2(a = "oldPinCode") String oldPinCode,
      @c_2(a = "uType") String uType);

  /**
   * Needs no user id or token.
   */
  @f(a = "/api/v1/common/settings")
  d.c_2<SettingsResponse> getSettings(@i(a = "cid") String mobileId,
      @r(a = "uType") String uType,
      @r(a = "s_ver") String settingsVersion);

  /**
   * Every coordinate, distance and time travels as a String whose format the caller chooses. The
   * vehicle key is v_type.
   */
  @f(a = "/api/v1/users/getFareEstimation")
  d.c_2<FareEstimationResponse> getFareEstimation(
      @i(a = "cid") String cid, @r(a = "_id") String userId,
      @r(a = "token_id") String token, @r(a = "s_lat") String sLat,
      @r(a = "s_lng") String sLng, @r(a = "e_lat") String eLat,
      @r(a = "e_lng") String eLng, @r(a = "distance") String distance,
      @r(a = "time") String time, @r(a = "type") String type,
      @r(a = "v_type") String vcode);

  /**
   * Takes token before userId, the reverse of most calls, and sends names under fName and lName.
   */
  @m(a = "/api/v1/users/updatePassengerProfile")
  @e
  d.c_2<UpdateProfileResponse> updateProfile(
      @i(a = "cid") String mobileId, @c_2(a = "token_id") String token,
      @c_2(a = "_id") String userId, @c_2(a = "fName") String fName,
      @c_2(a = "lName") String lName, @c_2(a = "email") String email,
      @c_2(a = "address") String address, @c_2(a = "pImg") String pImage,
      @c_2(a = "dob") String dob);

  @f(a = "/api/v1/schedule/trips")
  d.c_2<ScheduleTripsResponse> getScheduleTrips(
      @i(a = "cid") String cid, @r(a = "_id") String userId,
      @r(a = "token_id") String tokenId);

  /**
   * Keys are camel case here (pLat, eLng, vType), while getFareEstimation uses s_lat and e_lng.
   */
  @m(a = "/api/v1/schedule/rideLater")
  @e
  d.c_2<SchedulePostResponse> rideLater(
      @i(a = "cid") String cid, @c_2(a = "_id") String userId,
      @c_2(a = "token_id") String tokenId, @c_2(a = "pLat") String pLat,
      @c_2(a = "pLng") String pLng, @c_2(a = "eLat") String eLat,
      @c_2(a = "eLng") String eLng, @c_2(a = "eAddr") String eAddr,
      @c_2(a = "pAddr") String pAddr, @c_2(a = "vType") String vTypeCode,
      @c_2(a = "from") String from, @c_2(a = "scDate") String scDate);

  /**
   * The argument deviceId is sent under the key regid, and the type under u_type rather than
   * uType.
   */
  @m(a = "/api/v1/users/login")
  @e
  d.c_2<LoginResponse> login(
      @i(a = "cid") String mobileId, @c_2(a = "demo") boolean isDemo,
      @c_2(a = "phone") String phone, @c_2(a = "pin_code") String pin,
      @c_2(a = "devicetype") String deviceType, @c_2(a = "regid") String deviceId,
      @c_2(a = "app_version") String version, @c_2(a = "lat") String lat,
      @c_2(a = "lng") String lng, @c_2(a = "u_type") String uType);

  @m(a = "/api/v1/users/loginFacebook")
  d.c_2<LoginResponse> loginFacebook(
      @i(a = "cid") String mobileId, @a_2 LoginWithFBRequest request);

  @m(a = "/api/v1/users/loginAndLinkFacebook")
  d.c_2<LoginResponse> loginLinkFacebook(
      @i(a = "cid") String mobileId, @a_2 LoginWithFBRequest request);

  @m(a = "/api/v1/users/sendPhonecode")
  @e
  d.c_2<CommonResponse> sendPhoneCode(
      @i(a = "cid") String mobileId,
      @c_2(a = "phone") String phone, @c_2(a = "uType") String utype);

  /**
   * The path is spelled verfiyPincode and must stay as written to reach the same endpoint.
   */
  @m(a = "/api/v1/users/verfiyPincode")
  @e
  d.c_2<CommonResponse> verifyPincode(
      @i(a = "cid") String mobileId,
      @c_2(a = "phone") String phone, @c_2(a = "phoneCode") String phoneCode,
      @c_2(a = "uType") String utype);

  /**
   * Relative path with no leading slash. Under standard URL resolution it joins the getMapsService
   * base URL, which ends in a slash. The caller supplies key.
   */
  @f(a = "maps/api/place/search/json")
  d.c_2<PlacesList> searchPlaces(
      @r(a = "location") String location, @r(a = "type") String type, @r(a = "radius") String radius,
      @r(a = "key") String key, @r(a = "pagetoken") String pageToken);

  /**
   * Same path as searchPlaces, without the type parameter.
   */
  @f(a = "maps/api/place/search/json")
  d.c_2<PlacesList> searchNearbyPlaces(
      @r(a = "location") String location, @r(a = "radius") String radius,
      @r(a = "key") String key, @r(a = "pagetoken") String pageToken);

  @f(a = "maps/api/geocode/json")
  d.c_2<GeocoderApi> geocode(
      @r(a = "latlng") String latLng, @r(a = "result_type") String resultType,
      @r(a = "key") String key);

  /**
   * Takes no cid header, like getContactUsNumbers.
   */
  @f(a = "/api/v1/getFareByFence")
  d.c_2<RatesResponse> getRates(
      @r(a = "_id") String userId, @r(a = "token_id") String tokenId,
      @r(a = "uType") String uType, @r(a = "lat") String lat, @r(a = "lng") String lng);

  /**
   * The path is spelled contanctUs and must stay as written.
   */
  @f(a = "/api/v1/contanctUs")
  d.c_2<ContactNumbersResponse> getContactUsNumbers(
      @r(a = "_id") String userId, @r(a = "token_id") String tokenId, @r(a = "uType") String uType);
}
