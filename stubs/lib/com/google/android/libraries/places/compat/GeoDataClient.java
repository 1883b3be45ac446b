// Stand-in for Places compat GeoDataClient (not served here): asks the Places web service at System property
// telvolio.maps (default https://maps.googleapis.com/) on a background thread; the key is the manifest's
// com.google.android.geo.API_KEY meta-data.
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {
    private final String key;

    GeoDataClient(Context context) {
        String key = null;
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            key = meta != null ? meta.getString("com.google.android.geo.API_KEY") : null;
        } catch (PackageManager.NameNotFoundException ignored) {
            // no key
        }
        this.key = key != null ? key : "none";
    }

    /**
     * The bounds are never read, so unlike the real client the results are not biased toward them;
     * of the filter only the country is sent, never the type filter.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(final String query,
            LatLngBounds bounds, final AutocompleteFilter filter) {
        final TaskCompletionSource<AutocompletePredictionBufferResponse> source = new TaskCompletionSource<>();
        background(new Runnable() {
            @Override
            public void run() {
                try {
                    String country = filter != null && filter.country != null ? "&components=country:" + filter.country : "";
                    JSONArray items = get("autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8") + country)
                            .optJSONArray("predictions");
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        predictions.add(new AutocompletePrediction(item.getString("place_id"), item.getString("description")));
                    }
                    source.setResult(new AutocompletePredictionBufferResponse(predictions));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public Task<PlaceBufferResponse> getPlaceById(final String... placeIds) {
        final TaskCompletionSource<PlaceBufferResponse> source = new TaskCompletionSource<>();
        background(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Place> places = new ArrayList<>();
                    for (String placeId : placeIds) {
                        JSONObject result = get("details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"))
                                .getJSONObject("result");
                        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                        places.add(new Place(result.optString("place_id", placeId), result.getString("name"),
                                result.optString("formatted_address"),
                                new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                    }
                    source.setResult(new PlaceBufferResponse(places));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static void background(Runnable work) {
        Thread thread = new Thread(work, "places");
        thread.setDaemon(true);
        thread.start();
    }

    /** GET of maps/api/place/{pathAndQuery}; the answer's status must be OK or ZERO_RESULTS. */
    private JSONObject get(String pathAndQuery) throws Exception {
        String base = System.getProperty("telvolio.maps", "https://maps.googleapis.com/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "maps/api/place/" + pathAndQuery
                + "&key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            String status = answer.optString("status");
            if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                throw new IOException("Places status " + status);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
