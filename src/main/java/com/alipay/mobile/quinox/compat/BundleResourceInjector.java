/*
 * Collects resource asset paths that the platform's original Resources carry but the app's current
 * AssetManager lacks, and hands them to BundleResourcesHelper to add to a target AssetManager.
 * addResPackages diffs the two managers' paths from getAssetPaths, reads package ids from each
 * leftover path's resource table, and keeps or filters each path. addChromeSourceDirs diffs
 * package-id maps taken from both managers and resolves each leftover package to a source
 * directory. Each method builds its list once under the class lock and caches it in a static
 * field, so later calls reuse it whatever arguments they pass.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.resources.BundleResourcesHelper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

@SuppressWarnings("unused")
public class BundleResourceInjector {

	/**
	 * True only when Build.MODEL equals one fixed string; addChromeSourceDirs reads it as one of
	 * the conditions that let it resolve source dirs.
	 */
	private static boolean matchedModel;

    /**
     * Assigned false by the static block; addChromeSourceDirs reads it as an alternative to
     * matchedModel.
     */
    public static boolean skipFiltering;

    /**
     * True only for one model string paired with one Build.VERSION.RELEASE value.
     */
    public static boolean isSpecialVersion;

    /**
     * This flag, matchedModelGroup and matchedBrand are each assigned false in the static block,
     * whatever the model checks around them return.
     */
    public static boolean listedModel;

    public static boolean matchedModelGroup;
    public static boolean matchedBrand;

    /**
     * Null until addChromeSourceDirs builds it; after that it is a set that may be empty.
     */
    private static Set<String> chromeSourceDirs = null;
    /**
     * Null until addResPackages builds it; each pair holds an asset path and whether that path was
     * judged to belong to the current app.
     */
    private static LinkedHashSet<Pair<String, Boolean>> resPackages = null;
    /**
     * Holds the paths of the AssetManager seen by the addResPackages call that builds the cache;
     * stays null if that call returned at the preference gate.
     */
    private static LinkedHashSet<String> currentAssetPaths = null;

    static {
        String model = Build.MODEL;
        matchedModel = StringTable.get(84133).equals(model);
        HashSet<String> specialModels = new HashSet<>(Arrays.asList(StringTable.get(84134)
                , StringTable.get(84135)
                , StringTable.get(84136)
                , StringTable.get(84137)
                , StringTable.get(84138)
                , StringTable.get(84139)
                , StringTable.get(84140)
                , StringTable.get(84141)
                , StringTable.get(84142)
                , StringTable.get(84143)
                , StringTable.get(84144)
                , StringTable.get(84145)));
        // the model lists below are still checked, but the flags stay disabled
        specialModels.contains(model);
        skipFiltering = false;

        isSpecialVersion = StringTable.get(84146).equals(model) && StringTable.get(84147).equals(Build.VERSION.RELEASE);

        HashSet<String> listedModels = new HashSet<>(Arrays.asList(StringTable.get(84148)
        		, StringTable.get(84149)
        		, StringTable.get(84150)
        		, StringTable.get(84151)
        		, StringTable.get(84152)
        		, StringTable.get(84153)
        		, StringTable.get(84154)
        		, StringTable.get(84155)
        		, StringTable.get(84156)
        		, StringTable.get(84157)
        		, StringTable.get(84158)
        		, StringTable.get(84159)));
        listedModels.contains(model);
        listedModel = false;

        if (!StringTable.get(84160).equals(model) && !StringTable.get(84161).equals(model)) {
            StringTable.get(84162).equals(model);
        }
        matchedModelGroup = false;

        if (!StringTable.get(84163).equalsIgnoreCase(Build.BRAND) && !StringTable.get(84164).equals(model)) {
            StringTable.get(84165).equals(model);
        }
        matchedBrand = false;
    }


    /**
     * Returns false at once, without building or touching the cache, when the default preference
     * flag is off. Otherwise it returns what doAddResPackages reports, or false when the cached
     * list is empty.
     */
    public static boolean addResPackages(LauncherApplication application, String assetPath,
                                               AssetManager _res, Method _addAssetPath) {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);
        if (!sp.getBoolean(StringTable.get(84171), false)) {
            Log.i(StringTable.get(84172), StringTable.get(84173));
            return false;
        }
        Log.i(StringTable.get(84174), StringTable.get(84175));

        // Double-checked so that only the first caller scans; the cached set reflects the _res and
        // old Resources seen at that moment.
        if (resPackages == null) {
            synchronized (BundleResourceInjector.class) {
                if (resPackages == null) {
                    LinkedHashSet<Pair<String, Boolean>> loaded = new LinkedHashSet<>();

                    try {
	                    Resources old_res = LauncherApplication.getInstance().getOldResources();
	                    AssetManager old_AssetManager = old_res.getAssets();

	                    // Stored before the scan, so getCurrentAssetPaths sees it even if a later
	                    // step throws.
	                    LinkedHashSet<String> appPaths = BundleResourceInjector.getAssetPaths(_res);
	                    currentAssetPaths = appPaths;

	                    LinkedHashSet<String> oldPaths = BundleResourceInjector.getAssetPaths(old_AssetManager);
	                    // What remains are the paths present only in the old AssetManager, in that
	                    // manager's order.
	                    oldPaths.removeAll(appPaths);

	                    String appDataDir = application.getApplicationInfo().dataDir;
	                    Iterator<String> it = oldPaths.iterator();

	                    while (it.hasNext()) {
	                        String path = it.next();

	                        // 跳过app自身路径
	                        if (path.startsWith(appDataDir) ||
                                path.contains(File.separator + application.getPackageName())) {
	                            continue;
	                        }
	                        // 获取AssetPath对应的共享库包名
	                        SparseArray<String> names = BundleResHelper.readPackageFromArsc(path);
	                        // A table that cannot be read, that has no packages, or that maps id
	                        // 0x7f to this app's package name is skipped.
	                        if (names == null || names.size() <= 0 || TextUtils.equals(names.get(127), application.getPackageName())) {
	                        	continue;
	                        }
	                        boolean isCurrentApp = false;
	                        boolean shouldFilter = false;
	                        // The order of these checks matters. A 0x7f entry marks the path as
	                        // the app's, and a key 0 entry keeps it with isCurrentApp false. In
	                        // both cases the per-id loop is not run, so neither path can be
	                        // filtered.
	                        if (names.indexOfKey(127) >= 0) {// 0x7f
	                        	isCurrentApp = true;
	                        } else if (names.indexOfKey(0) >= 0) {
	                        	isCurrentApp = false;
	                        } else {
	                        	for (int i = 0, len = names.size(); i < len; ++i) {
		                            int packageId = names.keyAt(i);
		                            String libPkgName = names.get(packageId);
		                            // 取得该id对应的使用包名
		                            String pkgName = null;
		                            // 对未知的package id调用Resources.getResourcePackageName会抛出异常，需catch住
		                            try {
		                                // For packageId 2 this gives (2 << 24) | 0x10000 =
		                                // 0x02010000; for 27 it gives 0x1B010000.
		                                int id = (packageId << 24) | 0x10000; // 该package id下的首个资源id
		                                pkgName = old_res.getResourcePackageName(id);
		                            } catch (Throwable e) {
		                                if (e instanceof Resources.NotFoundException) {
		                                    Log.i(StringTable.get(84176), new StringBuilder(StringTable.get(84177)).append(packageId).append(StringTable.get(84178)).toString());
		                                } else {
		                                    Log.w(StringTable.get(84179), StringTable.get(84180), e);
		                                }
		                            }

		                            // arsc中的包名与getResourcePackageName获取的不一致就记录
		                            if (!TextUtils.equals(pkgName, libPkgName)) {
		                                isCurrentApp = true;
		                            }
		                            // 包名一致且package id在27~126之间的asset path不加载，只上报
                                    if (!isCurrentApp && packageId >= 27
                                            && packageId <= 126) {
                                        shouldFilter = true;
                                    }
	                            }
		                    }
                            // A kept path enters the cache with its isCurrentApp flag; a filtered
                            // path is only logged and possibly reported.
                            if (!shouldFilter) {
                                Log.i(StringTable.get(84181), new StringBuilder(StringTable.get(84182)).append(path).append(StringTable.get(84183)).append(isCurrentApp).append(StringTable.get(84184)).append(names).toString());
                                loaded.add(new Pair<String, Boolean>(path, isCurrentApp));
                                continue;
                            } else {
                                Log.w(StringTable.get(84185), new StringBuilder(StringTable.get(84186)).append(path).append(StringTable.get(84187)).append(isCurrentApp).append(StringTable.get(84188)).append(names).toString());
                                sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);
                                boolean upgraded = sp.getBoolean(StringTable.get(84189), false);
                                // The monitor report is sent when the stored flag is false or an
                                // upgrade is in progress; when the flag was false, a boolean
                                // preference is first set to true.
                                if (!upgraded || UpgradeHelper.getInstance(application).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
                                    if (!upgraded) {
                                        sp.edit().putBoolean(StringTable.get(84190), true).apply();
                                    }
                                    MonitorLogger.exception(StringTable.get(84191), null, new StringBuilder(StringTable.get(84192)).append(path).append(StringTable.get(84193)).append(names).toString());
                                }
                            }
                        }
	                }catch (Throwable e) {
	                    TraceLogger.w(StringTable.get(84194), e);
	                }

                    resPackages = loaded;
                }
            }
        }
        boolean result = false;
        if (resPackages.size() > 0) {
            result = BundleResourcesHelper.doAddResPackages(assetPath, _res, _addAssetPath, resPackages);
        }
        return result;
    }

    /**
     * Unlike addResPackages, this method has no preference gate, so the cache is built on the
     * first call in every case.
     */
    public static boolean addChromeSourceDirs(LauncherApplication application, String assetPath, AssetManager _res, Method _addAssetPath) {
        if (chromeSourceDirs == null) {
            synchronized (BundleResourceInjector.class) {
                if (chromeSourceDirs == null) {
                    LinkedHashSet<String> list = new LinkedHashSet<>();
                    PackageManager pm = application.getPackageManager();
                    AssetManager old_AssetManager = application.getOldResources().getAssets();
                    try {
                        // Reflective call on the old AssetManager that returns package names keyed
                        // by package id; a null or empty result leaves the cache empty.
                        SparseArray<String> system_pkgNames = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, old_AssetManager, StringTable.get(84195), null, null);
                        if (system_pkgNames != null && system_pkgNames.size() > 0) {
                            SparseArray<String> cur_pkgNames = (SparseArray<String>)ReflectUtil.invokeMethod(AssetManager.class, _res, StringTable.get(84196), null, null);
                            // Removes the ids the current AssetManager also has, leaving only
                            // packages unique to the old manager; a null current map throws and is
                            // caught below.
                            for (int i = 0, len = cur_pkgNames.size(); i < len; ++i) {
                                system_pkgNames.remove(cur_pkgNames.keyAt(i));
                            }
                            TraceLogger.w(StringTable.get(84197), new StringBuilder(StringTable.get(84198)).append(system_pkgNames.toString()).toString());

                            int len = system_pkgNames.size();
                            if (len > 0) {
                                // Leftover packages are resolved only when the model matched,
                                // skipFiltering is set, or one of the names is the known package;
                                // otherwise the cache stays empty.
                                if (matchedModel || skipFiltering || containsKnownPackage(system_pkgNames)) {
                                    for (int i = 0; i < len; ++i) {
                                        String pkgName = system_pkgNames.valueAt(i);
                                        String chromeSourceDir = BundleResourcesHelper.getChromeSourceDir(pm, pkgName);
                                        TraceLogger.d(StringTable.get(84199), new StringBuilder(StringTable.get(84200)).append(pkgName).append(StringTable.get(84201)).append(chromeSourceDir).toString());
                                        // Packages with no resolvable source dir are dropped, and
                                        // the set also drops duplicate dirs.
                                        if (!TextUtils.isEmpty(chromeSourceDir)) {
                                            list.add(chromeSourceDir);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        TraceLogger.w(StringTable.get(84202), e);
                    }
                    // Assigned even after a caught failure, so a partial or empty list is cached
                    // for good.
                    chromeSourceDirs = new LinkedHashSet<>(list);
                }
            }
        }
        boolean result = false;
        if (!chromeSourceDirs.isEmpty()) {
            result = BundleResourcesHelper.doAddChromeSourceDirs(assetPath, _res, _addAssetPath, chromeSourceDirs);
        }
        return result;
    }

    /**
     * Null until addResPackages has passed its preference gate and begun building its cache.
     */
    public static LinkedHashSet<String> getCurrentAssetPaths() {
        return currentAssetPaths;
    }

    /**
     * Copies the names into a set and checks for one fixed package name; an empty array gives
     * false.
     */
    private static boolean containsKnownPackage(SparseArray<String> names) {
		int size = names.size();
		if (size > 0) {
			HashSet<String> set = new HashSet<>(size);
			for (int i = 0; i < size; ++i) {
				set.add(names.valueAt(i));
			}
			return set.contains(StringTable.get(84170));
		}
		return false;
	}
    
    /**
     * Never returns null; on a reflection failure it returns whatever paths were collected up to
     * that point.
     */
    public static LinkedHashSet<String> getAssetPaths(AssetManager am) {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        String tag = StringTable.get(84166);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                String path;
                // Below P, this queries indices from 1 upward until the call yields an empty or
                // null path. An out-of-range index surfaces as an exception caused by
                // IndexOutOfBoundsException, which ends the loop without a warning.
                for (int i = 1; !TextUtils.isEmpty(path = (String) ReflectUtil.invokeMethod(am, StringTable.get(84167), new Class[]{int.class}, new Object[]{i})); i++) {
                    paths.add(path);
                }
            } catch (Throwable e) {
                if (!(e.getCause() instanceof IndexOutOfBoundsException)) {
                    Log.w(tag, e);
                }
            }
        } else {
            try {
                // From P on, this asks for an array of entries and reads each non-null entry's
                // path through a second reflective call.
                Object[] entries = (Object[]) ReflectUtil.invokeMethod(am, StringTable.get(84168));
                if (entries != null && entries.length > 0) {
                    for (Object entry : entries) {
                        if (entry != null) {
                            String path = (String) ReflectUtil.invokeMethod(entry, StringTable.get(84169));
                            paths.add(path);
                        }
                    }
                }
            } catch (Throwable e) {
                Log.w(tag, e);
            }
        }
        return paths;
    }
}
