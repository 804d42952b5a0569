/*
 * Holds integer codes for payment channels and a lookup from code to name. getPayChannel rebuilds
 * its map on each call with names for codes 2 through 8 only, so any other code returns null.
 */
package com.lanrenia.sdk.analy.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付渠道
 *
 */
public class PayChannels {

	// 支付宝
	public final static int ZHI_FU_BAO = 2;

	// 网银
	public final static int WANG_YIN = 3;

	// 财付通
	public final static int CAI_FU_TONG = 4;

	// 移动
	public final static int YI_DONG = 5;

	// 联通
	public final static int LIAN_TONG = 6;

	// 电信
	public final static int DIAN_XIN = 7;

	// paypal
	public final static int PAYPAL = 8;

	// 豌豆荚
	public final static int WANDOUJIA = 21;

	public final static int JUNWANGCARD = 22;

	// 免签短代
	public final static int SMSPROXY = 23;

	// 沃币
	public final static int WOCURRENCY = 24;

	// 华为支付
	public final static int HUAWEIPAY = 25;

	// 魅族支付
	public final static int MEIZUPAY = 26;

	// OPPO支付
	public final static int OPPOPAY = 27;

	// VIVO支付
	public final static int VIVOPAY = 28;

	public final static int QIHO360PAY = 29;

	public final static int WDJPAY = 30;

	public final static int MIPAY = 31;

	// 酷派
	public final static int COOLPADPAY = 32;

	// 百度支付
	public final static int BAIDUPAY = 33;

	// 乐视支付
	public final static int LEPAY = 34;

	public final static int EGAMEPAY = 35;

	/**
	 * Replaced with a new map on each call to getPayChannel and read only inside that method.
	 */
	private static Map<Integer, String> map;

	/**
	 * Example: getPayChannel(8) returns "PAYPAL", while getPayChannel(25) returns null because
	 * HUAWEIPAY is never put into the map. The lock keeps callers from swapping the shared map
	 * under one another.
	 */
	public static synchronized String getPayChannel(int code) {
		map = new HashMap<Integer, String>();
		map.put(ZHI_FU_BAO, "ZHI_FU_BAO");
		map.put(WANG_YIN, "WANG_YIN");
		map.put(CAI_FU_TONG, "CAI_FU_TONG");
		map.put(YI_DONG, "YI_DONG");
		map.put(LIAN_TONG, "LIAN_TONG");
		map.put(DIAN_XIN, "DIAN_XIN");
		map.put(PAYPAL, "PAYPAL");

		return map.get(code);
	}

}
