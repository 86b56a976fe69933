/*
 * Decides whether locked content is available. It returns true when the "isAppUpgraded" preference
 * is set, and otherwise reads a flag tied to the installed version name.
 */
package com.fennovik;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class UpgradeHelper {
	public static Boolean isUnlocked(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean isInAppPurchased = prefs.getBoolean("isAppUpgraded", false);
		if(isInAppPurchased == true){
			isInAppPurchased = true;
		}
		else{
			try {
		        
		        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		        // The key includes the version, so version "1.2" reads "hasRatedToUnlock1.2" and
		        // the flag counts for that version only; if the package lookup fails, the result
		        // stays false.
		        String rateToUnlockVersion = "hasRatedToUnlock"+pInfo.versionName;
		        
				isInAppPurchased = prefs.getBoolean(rateToUnlockVersion, false);

		    } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		}
		return isInAppPurchased;
	}
	
}
