/*
 * Supplies fixed settings and builds the HTTPS base URLs that the endpoint interfaces read. Three
 * bases share one stats host with different path prefixes, while the ocean base uses a host picked
 * by debugMode.
 */
package com.lanrenia.sdk.cps;

/**
 * CPS configuration file.
 */
public final class CpsConfig {
	
	public static boolean debugMode = false; //Debugging mode.
	public static int port = 9000; 
	public static String appName = "DemoCPS";
	
	private static final String host = "stats.example/";
	
	/**
	 * Test API host in debug mode, production API host otherwise.
	 */
	private static final String apiHost = debugMode ? "testapi.report.example/" : "api.report.example/";
	
	public static String getFallbackChannel() {
		return "unknown";
	}
	
	public static String getMtjBaseUrl() {
		return "https://" + host + "mtj/index.php/";
	}
	
	public static String getMcvThirdBaseUrl() {
		return "https://" + host + "mcv_third/index.php/";
	}
	
	public static String getH5tjBaseUrl() {
		return "https://" + host + "h5tj/index.php/";
	}
	
	/**
	 * apiHost was fixed when the class initialized, so changing debugMode at runtime leaves this
	 * URL unchanged.
	 */
	public static String getOceanBaseUrl() {
		return "https://" + apiHost;
	}

}
