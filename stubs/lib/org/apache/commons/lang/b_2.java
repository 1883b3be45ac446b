// Thin class: the obfuscated name under which the app calls commons-lang's StringUtils.
package org.apache.commons.lang;

public class b_2 {
    public static boolean a(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean b(String str) {
        return StringUtils.isNotEmpty(str);
    }
}
