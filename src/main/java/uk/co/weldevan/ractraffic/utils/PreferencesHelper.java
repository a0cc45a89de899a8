/*
 * Keeps the traffic type, the user's details and two first-run flags in a SecurePreferences store
 * named "InstallerToolbox", one key per constant. The store is created on first use and cached in
 * a static field, so every later call shares that one instance. All values are stored as strings;
 * the traffic type is converted to and from an int.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class PreferencesHelper {
	private static final String PREF_TRAFFIC_TYPE = "PREF_TRAFFIC_TYPE";
	private static final String PREF_FIRST_TIME = "PREF_FIRST_TIME";
	private static final String PREF_FIRST_TIME_MY_DETAILS = "PREF_FIRST_TIME_MY_DETAILS";
	private static final String PREF_MEMBERSHIP_NUMBER = "PREF_MEMBERSHIP_NUMBER";
	private static final String PREF_FIRST_NAME = "PREF_FIRST_NAME";
	private static final String PREF_LAST_NAME = "PREF_LAST_NAME";
	private static final String PREF_EMAIL = "PREF_EMAIL";
	private static final String PREF_MOBILE_NO = "PREF_MOBILE_NO";
	private static SecurePreferences sPrefs;
	
	/**
	 * Once the store exists, the Context passed to later calls is no longer used to build it.
	 */
	private static SecurePreferences getPrefs(Context ctx) {
		if (sPrefs == null) {
			sPrefs = new SecurePreferences(ctx, "InstallerToolbox", getPassword(ctx), true);
		}
		return sPrefs;
	}
	
	private static String getPassword(Context ctx) {
		// The password is the installation id, the Android ID and the package name joined in that
		// order with no separator. Changing any part or the order changes the password handed to
		// the store.
		return Installation.id(ctx) + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID) + ctx.getPackageName();
	}
	
	// Setting the traffic type
	public static void setTrafficType(Context ctx, int trafficType){
		// The type is stored as decimal text, for example 2 as "2", which getTrafficType parses
		// back.
		getPrefs(ctx).put(PREF_TRAFFIC_TYPE, String.valueOf(trafficType));
	}
	
	// Obtaining the traffic type
	public static int getTrafficType(Context ctx) {
		// A missing, empty or non-numeric value, or any exception while opening the store, returns
		// 0. For example, "2" gives 2 and "abc" gives 0.
		int i = 0;
		try {
			i = Integer.parseInt(getPrefs(ctx).getString(PREF_TRAFFIC_TYPE));
		} catch (Exception e) {
			i = 0;
		}
		return i;
	}
	
	public static void setMembershipNumber(Context ctx, String value) {
		getPrefs(ctx).put(PREF_MEMBERSHIP_NUMBER, value);
	}
	
	public static String getMembershipNumber(Context ctx) {
		return getPrefs(ctx).getString(PREF_MEMBERSHIP_NUMBER);
	}
	
	public static void setFirstName(Context ctx, String value) {
		getPrefs(ctx).put(PREF_FIRST_NAME, value);
	}
	
	public static String getFirstName(Context ctx) {
		return getPrefs(ctx).getString(PREF_FIRST_NAME);
	}
	
	public static void setLastName(Context ctx, String value) {
		getPrefs(ctx).put(PREF_LAST_NAME, value);
	}
	
	public static String getLastName(Context ctx) {
		return getPrefs(ctx).getString(PREF_LAST_NAME);
	}
	
	public static void setEmail(Context ctx, String value) {
		getPrefs(ctx).put(PREF_EMAIL, value);
	}
	
	public static String getEmail(Context ctx) {
		return getPrefs(ctx).getString(PREF_EMAIL);
	}
	
	public static void setMobileNo(Context ctx, String value) {
		getPrefs(ctx).put(PREF_MOBILE_NO, value);
	}
	
	public static String getMobileNo(Context ctx) {
		return getPrefs(ctx).getString(PREF_MOBILE_NO);
	}
	
	// Returns true on the first call only, then records that it has been seen
	public static boolean firstTimeMyDetails(Context ctx) {
		 // Trace: an unset or empty value returns true and stores "false". A stored "false"
		 // returns false and writes nothing. Any other text except "true" also parses to false.
		 String storedValue = getPrefs(ctx).getString(PREF_FIRST_TIME_MY_DETAILS);
	        boolean isFirstTime;
	     
	        if(TextUtils.isEmpty(storedValue)) { 
	            isFirstTime = true; 
	        } else {
	            isFirstTime = Boolean.parseBoolean(storedValue);
	        }
	        if (isFirstTime) {
	            getPrefs(ctx).put(PREF_FIRST_TIME_MY_DETAILS, "false");
	        }       

	        return isFirstTime;
	    }
	
	// Returns true on the first call only, then records that it has been seen
	public static boolean firstTime(Context ctx) {
		 // This flag uses its own key, so it is independent of firstTimeMyDetails and each can be
		 // consumed separately.
		 String storedValue = getPrefs(ctx).getString(PREF_FIRST_TIME);
	        boolean isFirstTime;
	     
	        if(TextUtils.isEmpty(storedValue)) { 
	            isFirstTime = true; 
	        } else {
	            isFirstTime = Boolean.parseBoolean(storedValue);
	        }
	        if (isFirstTime) {
	            getPrefs(ctx).put(PREF_FIRST_TIME, "false");
	        }       

	        return isFirstTime;
	    }
}
