/*
 * Holds the reporting endpoint URLs, each built by appending a path to a base URL that is read
 * from CpsConfig once, when these fields are first accessed.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.cps.CpsConfig;

/**
 * 数据上报接口地址
 */
public interface ApiUrls {
    String baseUrl = CpsConfig.getMcvThirdBaseUrl();

    String testApiUrl = baseUrl + "testapi";
    String installUrl = baseUrl + "user/install";
    String loginUrl = baseUrl + "user/login";
    String logoutUrl = baseUrl + "user/logout";
    String payUrl = baseUrl + "pay/paylog";
    String roleInfoUrl = baseUrl + "user/roleinfo_v1";
    String indexUrl = baseUrl + "index/sdk";
}
