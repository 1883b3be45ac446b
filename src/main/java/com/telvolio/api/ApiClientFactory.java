/*
 * Lazily builds and caches two Retrofit clients for the same ApiService interface. The backend
 * client has 60-second timeouts, a logging interceptor set to NONE, and a pinned SSL socket
 * factory when one can be made. The maps client uses default settings. Each base URL comes from a
 * system property, with a built-in default.
 */
package com.telvolio.api;

import com.telvolio.PassengerApp;
import com.telvolio.util.AppUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApiClientFactory {
  private static ApiService apiService;
  private static ApiService mapsService;

  static ApiService getApiService() {
    if (apiService == null) {

      OkHttpClient okHttpClient = new OkHttpClient();
      SSLContext sslContext = AppUtils.createPinnedSslContext(
          PassengerApp.getAppContext());
      // When createPinnedSslContext returns null, the client keeps OkHttp's default socket
      // factory.
      if (sslContext != null) {
        SSLSocketFactory socketFactory = AppUtils.createSocketFactory(sslContext);
        okHttpClient.setSslSocketFactory(socketFactory);
      }

      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.NONE);
      okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
      okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
      okHttpClient.interceptors().add(logging);
      apiService = new Retrofit.Builder()
          .baseUrl(System.getProperty("telvolio.api", "https://admin.ridehail.example:3000")).client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create()).build()
          .create(ApiService.class);
    }

    return apiService;
  }

  public static ApiService getMapsService() {
    if (mapsService == null) {
      // The maps paths in ApiService have no leading slash, so they resolve under this base URL,
      // while the backend's absolute paths resolve from the host root.
      mapsService = new Retrofit.Builder()
          .baseUrl(System.getProperty("telvolio.maps", "https://maps.googleapis.com/"))
          .addConverterFactory(GsonConverterFactory.create()).build()
          .create(ApiService.class);
    }

    return mapsService;
  }

}
