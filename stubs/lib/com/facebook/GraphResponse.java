// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        // The code is 200 with no error text, else 400.
        return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + object
                + ", error: " + error + "}";
    }
}
