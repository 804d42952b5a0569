/*
 * Defines the report endpoint URLs on the ocean base. Each constant joins a relative path to the
 * slash-terminated base from CpsConfig.getOceanBaseUrl once, when the interface initializes, so
 * every path follows whichever host CpsConfig chose when it loaded.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.cps.CpsConfig;

/**
 * Interface API.
 */
public interface CpsEndpoints {
	
	/**
	 * The base api URL. 
	 */
	public static final String baseUrl = CpsConfig.getOceanBaseUrl();
	
	public static final String testApi = baseUrl + "testapi";
	
	public static final String installPath = baseUrl + "user/install";
	
	public static final String registerPath = baseUrl + "user/register";

	public static final String loginTrialPath = baseUrl + "user/login_trial";
	
	public static final String activePath = baseUrl + "user/active";
	
	public static final String loginPath = baseUrl + "user/login";
	
	public static final String logoutPath = baseUrl + "user/logout";
	
	public static final String payLogPath = baseUrl + "pay/paylog";

	public static final String roleInfoPath = baseUrl + "user/roleinfo";
	
	public static final String sdkIndexPath = baseUrl + "index/sdk";
	
}
