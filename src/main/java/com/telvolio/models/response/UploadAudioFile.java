/*
 * Adds imagePath to CommonResponse; UploadResponse reuses this shape unchanged.
 */
package com.telvolio.models.response;

public class UploadAudioFile extends CommonResponse {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
