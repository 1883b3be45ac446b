// Stand-in for cloudinary-core's StringUtils.
package com.cloudinary.utils;

public class StringUtils {
    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }
}
