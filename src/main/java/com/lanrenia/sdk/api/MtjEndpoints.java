/*
 * Lists the statistics endpoints under the Mtj base from CpsConfig. Each constant is that
 * slash-terminated base plus a relative path, joined once when the interface initializes.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.cps.CpsConfig;

/**
 * Interface API.
 */
public interface MtjEndpoints {
	
	public static final String baseUrl = CpsConfig.getMtjBaseUrl();
	
	public static final String testApi = baseUrl + "testapi";
	
	public static final String installPath = baseUrl + "user/install";
	
	public static final String registerPath = baseUrl + "user/register";
	
	public static final String loginPath = baseUrl + "user/login";
	
	public static final String tryPlayPath = baseUrl + "user/tryplay";
	
	public static final String logoutPath = baseUrl + "user/logout";
	
	public static final String payLogPath = baseUrl + "pay/paylog";
	
	/**
	 * This versioned role-info route differs from the plain roleinfo path under the ocean base in
	 * CpsEndpoints.
	 */
	public static final String roleInfoV1Path = baseUrl + "user/roleinfo_v1";
	
	public static final String loginTrialPath = baseUrl + "user/login_trial";
	
	public static final String sdkIndexPath = baseUrl + "index/sdk";
	
	public static final String phoneLoginPath = baseUrl + "user/phoneLogin";
	
}
