/*
 * Holds the H5 statistics endpoints, each a relative path appended once to the slash-terminated H5
 * base.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.cps.CpsConfig;

/**
 * Interface API.
 */
public interface H5Endpoints {
	
	public static final String baseUrl = CpsConfig.getH5tjBaseUrl();
	
	public static final String testApi = baseUrl + "testapi";
	
	public static final String installPath = baseUrl + "user/install";

}
