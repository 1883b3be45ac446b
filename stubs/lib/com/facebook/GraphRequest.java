// Stand-in for the Facebook SDK's GraphRequest, "me" requests only: answers "id" plus the asked
// "fields" from the user record the token grants, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing is returned, whereas the SDK returns the running GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                String error = null;
                if (accessToken == null) {
                    error = "An active access token must be used to query information about the current user.";
                } else {
                    JSONObject user = accessToken.getUser();
                    String fields = parameters.getString("fields", "id,name");
                    try {
                        object = new JSONObject().put("id", accessToken.getUserId());
                        for (String field : fields.split(",")) {
                            field = field.trim();
                            if (user.has(field)) {
                                // "picture" here is the plain string that was set, where the Graph
                                // API gives an object with nested data.
                                object.put(field, user.get(field));
                            }
                        }
                    } catch (JSONException e) {
                        object = null;
                        error = e.getMessage();
                    }
                }
                if (callback != null) {
                    callback.onCompleted(object, new GraphResponse(object, error));
                }
            }
        });
    }
}
