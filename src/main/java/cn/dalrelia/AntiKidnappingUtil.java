/*
 * Decides whether the app now in the foreground may be trusted. checkActivity adds every installed
 * package flagged as a system app to the static safePackages list and then finds the foreground
 * app. On API level 21 and above, getCurrentPkgName supplies the foreground process name by
 * reading a hidden field of RunningAppProcessInfo through reflection; on older levels, the top
 * task supplies it. The method returns true only if that name is this app's own package or one of
 * the collected system packages.
 */
package cn.dalrelia;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.scanner.M;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiKidnappingUtil {
	public static final String TAG = null;

	static {
		M.a(AntiKidnappingUtil.class, 3864);
	}

	private static List<String> safePackages = new ArrayList<String>();
	private static PackageManager pm = null;

	/**
	 * 检测当前系统环境是否安全
	 * @param context
	 * @return false 不安全，true安全
	 */
	public static boolean checkActivity(Context context) {
		// PackageManager
		pm = context.getPackageManager();
		String topActivity = null;
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));
		List<String> runningProcesses = new ArrayList<String>();
		for (ApplicationInfo applicationInfo : packages) {
			// Only apps with FLAG_SYSTEM set are added, and the list is static, so its entries
			// stay across calls.
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				safePackages.add(applicationInfo.packageName);
		}
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(M.b(13650));
		int version;
		try {
		    // Build.VERSION.SDK holds the API level as a string. An unparsable value falls back to
		    // 0, which takes the pre-Lollipop branch.
		    version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		    version = 0;
		}
		if (version >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			topActivity = getCurrentPkgName(context);
		} else {
			// getRunningTasks(1) gives at most the single top task, and the package of its top
			// activity is used.
			String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			topActivity = packageName;
		}
		
		boolean flag = false;
		if(topActivity != null){
			// The result starts as whether the foreground name equals this app's package. A match
			// in safePackages then forces it to true, so any system package in front also counts.
			// A null name gives false.
			flag = topActivity.equals(context.getPackageName());
			for(String pkg: safePackages) {
				if(pkg.equals(topActivity)){
					flag = true;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Returns the process name of the first foreground-importance process whose reflectively read
	 * state field equals 2, or null when no process matches.
	 */
	public static String getCurrentPkgName(Context context) {  
        Field processStateField = null;  
        try {  
           processStateField =  
            RunningAppProcessInfo.class.getDeclaredField(M.b(13651));  
        } catch (Exception e) {  
         e.printStackTrace();  
        }  
  
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(M.b(13652));  
        List<RunningAppProcessInfo> localList = mActivityManager  
          .getRunningAppProcesses();  
        RunningAppProcessInfo currentProcInfo = null;  
        for (RunningAppProcessInfo app : localList) {  
            if (app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                Integer state = null;  
                try {  
                    // If the field lookup failed, processStateField is null and getInt throws. The
                    // catch leaves state null, so that process is skipped.
                    state = processStateField.getInt(app);  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
                if (state != null && state == 2) {  
                    currentProcInfo = app;  
                    break;  
                }  
            }  
        }  
  
        if (currentProcInfo != null) {  
            return currentProcInfo.processName;  
        }  
  
        return null;  
    } 
}
