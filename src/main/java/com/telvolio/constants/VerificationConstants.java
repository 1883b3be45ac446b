/*
 * Holds one public static string whose value matches its own field name.
 */
package com.telvolio.constants;

public class VerificationConstants {

    public static String VERIFICATION_CODE_RECEIVED = "VERIFICATION_CODE_RECEIVED";

}
