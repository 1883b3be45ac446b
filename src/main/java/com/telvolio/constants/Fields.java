/*
 * Holds the string keys for common request fields, grouped in the nested CommonRequest class.
 */
package com.telvolio.constants;

public class Fields {

	public static final class CommonRequest {
		public static final String CID = "cid";
		public static final String ID = "_id";
		public static final String LATITUDE = "lat";
		public static final String LONGITUDE = "lng";
		public static final String TOKEN_ID = "token_id";
	}

}
