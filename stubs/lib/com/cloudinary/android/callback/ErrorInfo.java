// Stand-in for cloudinary-android's ErrorInfo.
package com.cloudinary.android.callback;

public class ErrorInfo {
    public static final int FILE_DOES_NOT_EXIST = 4;

    private final int code;
    private final String description;

    public ErrorInfo(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
