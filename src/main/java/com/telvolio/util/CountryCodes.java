/*
 * Maps telephone dial codes, held as strings, to two-letter country codes and answers lookups from
 * that table. The static initializer fills one private HashMap once when the class loads, and
 * getCountryCode only reads it, so every call sees the full table. Lookups match the whole string
 * exactly, with no trimming or parsing. Any code that is absent falls back to "MX".
 */
package com.telvolio.util;

import java.util.HashMap;
import java.util.Map;

public class CountryCodes {
    /**
     * Keyed by dial code text and valued by country code. It is private, written only in the
     * static block below and read only by getCountryCode. HashMap.put replaces an existing value,
     * so a key listed twice would keep only its last entry.
     */
    private static Map<String, String> countryCodes = new HashMap<>();

    static {
        // Plain keys hold the digits only, without a leading plus sign or spaces, so callers must
        // pass the code in this same bare form.
        countryCodes.put("93", "AF");
        countryCodes.put("355", "AL");
        countryCodes.put("213", "DZ");
        // Some keys join two digit groups with a hyphen, as in "1-684". These are separate keys
        // from the plain "1", so a lookup of "1-684" gives "AS", while "1684" or "1 684" matches
        // nothing and returns the default.
        countryCodes.put("1-684", "AS");
        countryCodes.put("376", "AD");
        countryCodes.put("244", "AO");
        countryCodes.put("1-264", "AI");
        // The lookup treats keys purely as text, so a padded form such as "093" would not match
        // "93".
        countryCodes.put("672", "AQ");
        countryCodes.put("1-268", "AG");
        countryCodes.put("54", "AR");
        countryCodes.put("374", "AM");
        countryCodes.put("297", "AW");
        countryCodes.put("61", "AU");
        countryCodes.put("43", "AT");
        countryCodes.put("994", "AZ");
        countryCodes.put("1-242", "BS");
        countryCodes.put("973", "BH");
        countryCodes.put("880", "BD");
        countryCodes.put("1-246", "BB");
        countryCodes.put("375", "BY");
        countryCodes.put("32", "BE");
        countryCodes.put("501", "BZ");
        countryCodes.put("229", "BJ");
        countryCodes.put("1-441", "BM");
        countryCodes.put("975", "BT");
        countryCodes.put("591", "BO");
        countryCodes.put("387", "BA");
        countryCodes.put("267", "BW");
        countryCodes.put("55", "BR");
        countryCodes.put("246", "IO");
        countryCodes.put("1-284", "VG");
        countryCodes.put("673", "BN");
        countryCodes.put("359", "BG");
        countryCodes.put("226", "BF");
        countryCodes.put("95", "MM");
        countryCodes.put("257", "BI");
        countryCodes.put("855", "KH");
        countryCodes.put("237", "CM");
        countryCodes.put("238", "CV");
        countryCodes.put("1-345", "KY");
        countryCodes.put("236", "CF");
        countryCodes.put("235", "TD");
        countryCodes.put("56", "CL");
        countryCodes.put("86", "CN");
        countryCodes.put("891", "CC");
        countryCodes.put("57", "CO");
        countryCodes.put("269", "KM");
        countryCodes.put("242", "CG");
        countryCodes.put("243", "CD");
        countryCodes.put("682", "CK");
        countryCodes.put("506", "CR");
        countryCodes.put("385", "HR");
        countryCodes.put("53", "CU");
        countryCodes.put("357", "CY");
        countryCodes.put("420", "CZ");
        countryCodes.put("45", "DK");
        countryCodes.put("253", "DJ");
        countryCodes.put("1-767", "DM");
        countryCodes.put("1-809", "DO");
        countryCodes.put("670", "TL");
        countryCodes.put("593", "EC");
        countryCodes.put("20", "EG");
        countryCodes.put("503", "SV");
        countryCodes.put("240", "GQ");
        countryCodes.put("291", "ER");
        countryCodes.put("372", "EE");
        countryCodes.put("251", "ET");
        countryCodes.put("500", "FK");
        countryCodes.put("298", "FO");
        countryCodes.put("679", "FJ");
        countryCodes.put("358", "FI");
        countryCodes.put("33", "FR");
        countryCodes.put("689", "PF");
        countryCodes.put("241", "GA");
        countryCodes.put("220", "GM");
        countryCodes.put("995", "GE");
        countryCodes.put("49", "DE");
        countryCodes.put("233", "GH");
        countryCodes.put("350", "GI");
        countryCodes.put("30", "GR");
        countryCodes.put("299", "GL");
        countryCodes.put("1-473", "GD");
        countryCodes.put("1-671", "GU");
        countryCodes.put("502", "GT");
        // Hyphenated keys also extend "44": "44-148" gives "GG", whereas "44" alone gives "GB".
        // Nothing here falls back to a shorter prefix when a longer key is missing, so "44-999"
        // returns the default, not "GB".
        countryCodes.put("44-148", "GG");
        countryCodes.put("224", "GN");
        countryCodes.put("245", "GW");
        countryCodes.put("592", "GY");
        countryCodes.put("509", "HT");
        countryCodes.put("504", "HN");
        countryCodes.put("852", "HK");
        countryCodes.put("36", "HU");
        countryCodes.put("354", "IS");
        countryCodes.put("91", "IN");
        countryCodes.put("62", "ID");
        countryCodes.put("98", "IR");
        countryCodes.put("964", "IQ");
        countryCodes.put("353", "IE");
        countryCodes.put("44-162", "IM");
        countryCodes.put("972", "IL");
        countryCodes.put("39", "IT");
        countryCodes.put("225", "CI");
        countryCodes.put("1-876", "JM");
        countryCodes.put("81", "JP");
        countryCodes.put("44-153", "JE");
        countryCodes.put("962", "JO");
        countryCodes.put("254", "KE");
        countryCodes.put("686", "KI");
        countryCodes.put("383", "XK");
        countryCodes.put("965", "KW");
        countryCodes.put("996", "KG");
        countryCodes.put("856", "LA");
        countryCodes.put("371", "LV");
        countryCodes.put("961", "LB");
        countryCodes.put("266", "LS");
        countryCodes.put("231", "LR");
        countryCodes.put("218", "LY");
        countryCodes.put("423", "LI");
        countryCodes.put("370", "LT");
        countryCodes.put("352", "LU");
        countryCodes.put("853", "MO");
        countryCodes.put("389", "MK");
        countryCodes.put("261", "MG");
        countryCodes.put("265", "MW");
        countryCodes.put("60", "MY");
        countryCodes.put("960", "MV");
        countryCodes.put("223", "ML");
        countryCodes.put("356", "MT");
        countryCodes.put("692", "MH");
        countryCodes.put("222", "MR");
        countryCodes.put("230", "MU");
        countryCodes.put("52", "MX");
        countryCodes.put("691", "FM");
        countryCodes.put("373", "MD");
        countryCodes.put("377", "MC");
        countryCodes.put("976", "MN");
        countryCodes.put("382", "ME");
        countryCodes.put("1-664", "MS");
        countryCodes.put("258", "MZ");
        countryCodes.put("264", "NA");
        countryCodes.put("674", "NR");
        countryCodes.put("977", "NP");
        countryCodes.put("31", "NL");
        countryCodes.put("599", "AN");
        countryCodes.put("687", "NC");
        countryCodes.put("64", "NZ");
        countryCodes.put("505", "NI");
        countryCodes.put("227", "NE");
        countryCodes.put("234", "NG");
        countryCodes.put("683", "NU");
        countryCodes.put("1-670", "MP");
        countryCodes.put("850", "KP");
        countryCodes.put("47", "NO");
        countryCodes.put("968", "OM");
        countryCodes.put("92", "PK");
        countryCodes.put("680", "PW");
        countryCodes.put("970", "PS");
        countryCodes.put("507", "PA");
        countryCodes.put("675", "PG");
        countryCodes.put("595", "PY");
        countryCodes.put("51", "PE");
        countryCodes.put("63", "PH");
        countryCodes.put("48", "PL");
        countryCodes.put("351", "PT");
        countryCodes.put("1-787", "PR");
        countryCodes.put("974", "QA");
        countryCodes.put("262", "RE");
        countryCodes.put("40", "RO");
        // A one-digit key: a lookup of "7" gives "RU", and because matching is exact, longer
        // strings that start with 7 are not caught by it.
        countryCodes.put("7", "RU");
        countryCodes.put("250", "RW");
        countryCodes.put("685", "WS");
        countryCodes.put("378", "SM");
        countryCodes.put("239", "ST");
        countryCodes.put("966", "SA");
        countryCodes.put("221", "SN");
        countryCodes.put("381", "RS");
        countryCodes.put("248", "SC");
        countryCodes.put("232", "SL");
        countryCodes.put("65", "SG");
        countryCodes.put("1-721", "SX");
        countryCodes.put("421", "SK");
        countryCodes.put("386", "SI");
        countryCodes.put("677", "SB");
        countryCodes.put("252", "SO");
        countryCodes.put("27", "ZA");
        countryCodes.put("82", "KR");
        countryCodes.put("211", "SS");
        countryCodes.put("34", "ES");
        countryCodes.put("94", "LK");
        countryCodes.put("290", "SH");
        countryCodes.put("1-869", "KN");
        countryCodes.put("1-758", "LC");
        countryCodes.put("590", "MF");
        countryCodes.put("508", "PM");
        countryCodes.put("1-784", "VC");
        countryCodes.put("249", "SD");
        countryCodes.put("597", "SR");
        countryCodes.put("268", "SZ");
        countryCodes.put("46", "SE");
        countryCodes.put("41", "CH");
        countryCodes.put("963", "SY");
        countryCodes.put("886", "TW");
        countryCodes.put("992", "TJ");
        countryCodes.put("255", "TZ");
        countryCodes.put("66", "TH");
        countryCodes.put("228", "TG");
        countryCodes.put("690", "TK");
        countryCodes.put("676", "TO");
        countryCodes.put("1-868", "TT");
        countryCodes.put("216", "TN");
        countryCodes.put("90", "TR");
        countryCodes.put("993", "TM");
        countryCodes.put("1-649", "TC");
        countryCodes.put("688", "TV");
        countryCodes.put("971", "AE");
        countryCodes.put("256", "UG");
        countryCodes.put("44", "GB");
        countryCodes.put("380", "UA");
        countryCodes.put("598", "UY");
        // "1" maps to "US" only for the exact string "1"; each "1-xxx" entry above is looked up on
        // its own.
        countryCodes.put("1", "US");
        countryCodes.put("998", "UZ");
        countryCodes.put("678", "VU");
        countryCodes.put("379", "VA");
        countryCodes.put("58", "VE");
        countryCodes.put("84", "VN");
        countryCodes.put("1-340", "VI");
        countryCodes.put("681", "WF");
        countryCodes.put("212", "EH");
        countryCodes.put("967", "YE");
        countryCodes.put("260", "ZM");
        countryCodes.put("263", "ZW");
    }


    /**
     * Returns the country code stored for dialCode, or "MX" when the map has no entry. HashMap
     * accepts a null key, so a null argument reaches the same fallback instead of throwing. An
     * empty string or a code written with a plus sign also falls back: "91" gives "IN", but "+91"
     * gives "MX".
     */
    public static String getCountryCode(String dialCode) {
        // A missing key and a key with a null value look the same here; the static block stores no
        // nulls, so null means the code is not listed.
        if (countryCodes.get(dialCode) == null) {
            // Callers always get a non-null two-letter code, and from the result alone they cannot
            // tell a lookup of "52" from an unknown code.
            return "MX";
        } else {
            // Second lookup of the same key; the map does not change between the two calls, so
            // this returns the value just tested as non-null.
            return countryCodes.get(dialCode);
        }

    }
}
