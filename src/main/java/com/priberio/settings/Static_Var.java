package com.priberio.settings;

import android.content.Context;

/**
 * Settings shared by Masaka, RSMIT, encData and decData.
 * The licence-bound values (licensed package names, merchant id, expiry) come with a licence
 * of the modem; none was issued, so no package passes the package-name check, there is no
 * merchant id and the expiry (Unix seconds) has passed.
 */
public class Static_Var {
	public static Context mContext;
	public static String appID;
	public static String MANUFACTURER;
	public static String MODEL;
	public static String VERSIONRELEASE;

	public static boolean isSwipyPayment = false;
	public static boolean isPackageNameCheck = true;
	public static boolean isEnc = true;

	/** merchant id: a prefix char + decimal number (issued with a licence) */
	public static String merID;
	/** expiry of received data, Unix seconds */
	public static int timestamp = 0;

	/** package names the licence was issued for */
	private static final String[] LICENSED_PACKAGES = {};

	/** @return true when the package is refused (not licensed) */
	public static boolean checkPackageName(String packageName) {
		for (String licensed : LICENSED_PACKAGES) {
			if (licensed.equals(packageName)) {
				return false;
			}
		}
		return true;
	}
}
