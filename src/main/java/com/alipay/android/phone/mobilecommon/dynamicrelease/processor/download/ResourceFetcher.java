/*
 * Resolves dynamically released resources to local files whose MD5 matches what the server sent,
 * trying the cheapest source first. downloadItems wraps each DynamicResourceItem in a DownloadItem
 * and calls fetchResource. fetchResource first reuses a matching file already on disk, then
 * decodes Base64 content shipped with the item, then rebuilds the file by applying a diff to an
 * installed bundle, and finally downloads the full file. Each path ends with an MD5 check. Files
 * live under the app files directory in drt and drv subfolders. SharedPreferences counters keyed
 * by request time and file URL can stop an item before any network work, and downloadItems
 * increments a counter after each failure.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.patch.BundlePatch;
import com.alipay.mpaas.bundle.patch.ZipPatch;
import com.alipay.mpaas.bundle.zip.IZipHandler;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import app.scanner.M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ResourceFetcher {
	
	/**
	 * Application context used for the files directory, preferences, the bundle configuration and
	 * every DownloadManager created here.
	 */
	private final Context mContext;
	
	public ResourceFetcher(Context applicationContext) {
		mContext = applicationContext;
	}
	
	private static final String PLUGINS = null;
	private static final String PLUGINS_LIB = null;
	private static final String SP_NAME_RETRY = null;
	private static final String SP_KEY_LAST_RETRY_DAY = null;
	
	static {
		M.a(ResourceFetcher.class, 1337);
	}
	
	/**
	 * 下载或检查文件（或者差异）。
	 * 
	 * @throws DownloadException
	 * @throws VerifyException
	 * @throws IOException
	 */
	private String fetchResource(DownloadItem downloadItem, final RequestInfo requestInfo, final long interval, int count, IDynamicReleaseCallback callback) throws DownloadException, VerifyException, IOException {
		LoggerFactory.getTraceLogger().info(M.b(22402), M.b(22397) + downloadItem + M.b(22398) + requestInfo.when + M.b(22399) + interval + M.b(22400) + count + M.b(22401));
		
		// fast exit
		File file = getFilePathFromResource(downloadItem, downloadItem.fileName);
        // getFilePathFromResource returns null only for a null item or an empty fileName, so such
        // an item fails here with IOException before any network work.
        if (file == null) {
            throw new IOException(M.b(22417));
        }

        boolean found = false;
        boolean exists = file.exists();
        // A stale file with the wrong digest is deleted so a later decode or download writes a
        // fresh copy; a failed delete is only logged.
        if (exists) {
            if (checkFileInMd5(downloadItem.fileMD5, file)) {
                found = true;
            } else {
                if (!file.delete()) {
                	TraceLogger.w(M.b(22402), M.b(22403) + file);
                }
            }
        }
        
        // 找历史版本
        if (!found) {
            // Looks in the drt folder, via FileUtil.listFiles, for files with the same name. The
            // first match whose MD5 equals fileMD5 is returned at its own path, not copied into
            // the drv folder.
            File drtDir = new File(mContext.getFilesDir(), downloadItem.drt.toLowerCase());
            final String fileName = file.getName();
            File[] candidates = FileUtil.listFiles(drtDir, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return StringUtil.equals(name, fileName);
                }
            });
            if (candidates != null && candidates.length > 0) {
                for (File candidate : candidates) {
                    if (candidate.exists()) {
                        String fileMD5 = downloadItem.fileMD5;
                        if (fileMD5 != null && checkFileInMd5(fileMD5, candidate)) {
                            file = candidate;
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        if (found) {
            LoggerFactory.getTraceLogger().info(M.b(22402), M.b(22404) + file);
            return file.getAbsolutePath();
        }

        // Inline Base64 content takes priority over any network source. If decoding gives a wrong
        // digest or no file, the bad file is removed and the flow goes on to the diff or full
        // download instead of failing.
        if (!TextUtils.isEmpty(downloadItem.fileContent)) {
            if (file.exists() && !file.delete()) {
                throw new IOException(M.b(22403) + file);
            }
            decodeBase64File(downloadItem.fileContent, file);
            if (checkFileInMd5(downloadItem.fileMD5, file)) {
            	LoggerFactory.getTraceLogger().info(M.b(22402), M.b(22405) + file);
                return file.getAbsolutePath();
            } else {
                if (!file.delete()) {
                	TraceLogger.w(M.b(22402), M.b(22403) + file);
                }
            }
        }
        
        // A count of zero or less disables this limit. The preference file remembers the last day
        // of month seen. When today's number differs, every counter is cleared and no limit is
        // checked on that call. Example: stored 14, today 15, so clear, store 15 and continue. A
        // later call on the 15th with a stored counter of 3 and count 3 throws VerifyException.
        if (count > 0) {
        	Calendar calendar = Calendar.getInstance();
        	SharedPreferences sp = mContext.getSharedPreferences(M.b(22407), Context.MODE_PRIVATE);
        	int lastDay = sp.getInt(M.b(22408), 0);
        	int day = calendar.get(Calendar.DAY_OF_MONTH);
        	if (lastDay != day) {
        		// Clearing is committed before the new day is written, so the day key survives the
        		// wipe.
        		sp.edit().clear().commit();
        		sp.edit().putInt(M.b(22408), day).commit();
        	} else {
        		int retryCount = sp.getInt(requestInfo.when + M.b(22406) + downloadItem.fileUrl, 0);
        		if (retryCount >= count) {
        			String message = M.b(22409) + retryCount + M.b(22400) + count + M.b(22410) + downloadItem.fileUrl;
        			LoggerFactory.getTraceLogger().error(M.b(22402), message);
        			throw new VerifyException(message);
        		}
        	}
        }
        
        // 尝试差量下载
        if (!TextUtils.isEmpty(downloadItem.diffMD5)) {
        	// Only BUNDLE resources get a diff source. valueOf throws IllegalArgumentException for
        	// a drt that is not a constant name, and that exception escapes this method.
        	String diffSource = getDiffSource(mContext, DynamicResourceBizType.valueOf(downloadItem.drt), downloadItem.resId);
        	TraceLogger.d(M.b(22402), downloadItem.resId + M.b(22406) + downloadItem.resVersion + M.b(22411) + diffSource);
        	if (!TextUtils.isEmpty(diffSource)) {
        		TransportCallbackWrapper callbackWrapper = new TransportCallbackWrapper(downloadItem.resId, true, callback);
        		try {
					boolean fetchedSuccess = fetchDiffResource(downloadItem, file, diffSource, requestInfo, callbackWrapper);
					// A patched file that fails the MD5 check is deleted. When patching returns
					// false, the target is left for the full download to overwrite.
					if (fetchedSuccess && checkFileInMd5(downloadItem.fileMD5, file)) {
						LoggerFactory.getTraceLogger().info(M.b(22402), M.b(22412) + file);
						return file.getAbsolutePath();
					} else if (fetchedSuccess && !file.delete()) {
						TraceLogger.w(M.b(22402), M.b(22403) + file);
					}
				} catch (Throwable e) {
					// Any diff failure falls back to the full download when fileUrl is set. Only a
					// DownloadException with no full URL is rethrown; other errors go on to the
					// existence check below, which then throws.
					if (e instanceof DownloadException && TextUtils.isEmpty(downloadItem.fileUrl)) {
						// 如果不再回退到全量，才强行抛出异常
						throw (DownloadException)e;
					}
				}
        	}
        }
		
		// fetch full item
        if (!TextUtils.isEmpty(downloadItem.fileUrl)) {
            // check network type
            final boolean isNetworkUsable = NetUtil.isNetworkUsable(mContext, downloadItem.netLevels);
            // The network check guards only the full download; the diff path does not call it.
            if (!isNetworkUsable) {
                throw new DownloadException(M.b(22414));
            }

            DownloadRequest request = new DownloadRequest(downloadItem.fileUrl);
            request.setPath(file.getAbsolutePath());
            // Wi-Fi-only is set only when both the global strategy switch and the item's netLevels
            // ask for it.
            if (StrategyFactory.getInstance(mContext).getSetOnlyWifiRequest()) {
                if (NetUtil.isWifiOnly(mContext, downloadItem.netLevels)) {
                    request.setOnlyWifiRequest(true);
                }
            }
            // The caller's callback is wrapped with the resource id and the request is held by
            // requestInfo only when a callback exists.
            if (callback != null) {
                TransportCallbackWrapper callbackWrapper = new TransportCallbackWrapper(downloadItem.resId, false, callback);
                request.setTransportCallback(callbackWrapper);
                requestInfo.holdRequest(request);
            }
        	DownloadManager downloadManager = new DownloadManager(mContext);
        	Future<?> future = downloadManager.addDownload(request);
        	
			try {
				// 错开时间
				long delay = interval > 0 ? TimeUnit.SECONDS.toMillis(1) * interval : 0;
				// interval is in seconds and staggers items. Interval 3 gives 3 * 1000 = 3000 ms
				// of sleep after the download is queued and before waiting on it; zero or negative
				// skips the sleep.
				if (delay > 0) {
					Thread.sleep(delay);
				}
				
				LoggerFactory.getTraceLogger().info(M.b(22402), M.b(22413) + downloadItem.fileUrl);
				future.get();
			} catch (Throwable e) {
				// Interruption, cancellation and any execution failure are all reported as
				// DownloadException.
				throw new DownloadException(e);
			}
        }
        
        // Reached after a full download, or when no source produced a file, such as an item with
        // neither a usable diff nor a fileUrl.
        if (!file.exists()) {
            throw new DownloadException(M.b(22416));
        }

        // A file with the wrong digest is deleted so the next attempt does not reuse it, and
        // VerifyException carries the expected MD5.
        if (!checkFileInMd5(downloadItem.fileMD5, file)) {
            if (!file.delete()) {
            	TraceLogger.w(M.b(22402), M.b(22403) + file);
            }
            throw new VerifyException(M.b(22415) + downloadItem.fileMD5);
        }
		
		return file.getAbsolutePath();
	}
	
    /**
     * 从文件路径获取文件
     */
    private File getFilePathFromResource(DownloadItem downloadItem, String fileName) {
        // The path is filesDir/<drt in lower case>/<drv>/<fileName>. The drv folder is created on
        // demand, and a failed mkdirs is not reported here.
        if (downloadItem == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        
        File drtDir = new File(mContext.getFilesDir(), downloadItem.drt.toLowerCase());
        File drvDir = new File(drtDir, downloadItem.drv);
        if (!drvDir.exists()) {
            drvDir.mkdirs();
        }
        return new File(drvDir, fileName);
    }
    
    /**
     * Returns the path of the file a diff is applied to, or null, which makes fetchResource skip
     * the diff step; only BUNDLE has a source.
     */
    private static String getDiffSource(Context context, DynamicResourceBizType bizType, String bundleName) {
    	switch (bizType) {
		case BUNDLE:
			return getBundleLocationFromCfg(context, bundleName);
		}
    	return null;
    }
	
    /**
     * 从bundles里面找到匹配bundleName的location
     * 
     * @param context context
     * @param bundleName 模块名
     * @return 文件路径
     */
	private static String getBundleLocationFromCfg(Context context, String bundleName) {
		Map<String, IBundle> bundles = new HashMap<String, IBundle>();
		// Mode 0 is Context.MODE_PRIVATE. The product version from UpgradeHelper is passed to both
		// bundle operators.
		File base = context.getDir(M.b(22418), 0);
		UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(context);
		String productVersion = upgradeHelper.getProductVersion();
		// Reads the bundle configuration in the byte-data format first and falls back to the
		// protobuf format when that throws IOException. If both fail, the map stays empty and null
		// is returned.
		try {
			new ByteDataBundleOperator(base, productVersion).readBundlesFromCfg(new ArrayList<>(), bundles);
		} catch (IOException e) {
			TraceLogger.w(M.b(22419), e.getMessage());
			ProtobufBundleOperator bundleOperator = new ProtobufBundleOperator(base, productVersion);
			try {
				bundleOperator.readBundlesFromCfg(new ArrayList<>(), bundles);
			} catch (IOException e2) {
				TraceLogger.w(M.b(22419), e2.getMessage());
			}
		}

		// Lookup is by exact bundle name. The location found becomes the original file for
		// patching.
		IBundle bundle = bundles.get(bundleName);
		return bundle != null ? bundle.getLocation() : null;
	}

    /**
     * Writes the decoded bytes to dst. Failures never propagate: a parent folder that cannot be
     * created returns silently, and malformed Base64 or IO errors are only logged, so callers
     * check the result by MD5.
     */
    private void decodeBase64File(String base64, File dst) {
        FileOutputStream fos = null;
        try {
            if (!dst.getParentFile().exists()) {
                if (!dst.getParentFile().mkdirs()) {
                    return;
                }
            }
            byte[] output = Base64.decode(base64, Base64.DEFAULT);

            fos = new FileOutputStream(dst);
            fos.write(output);
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error(M.b(22368), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
	/**
	 * Fetches items one at a time in list order on the calling thread. Each success adds a
	 * DynamicReleaseEntity holding the local path. Each failure is logged and skipped, so the
	 * returned list can be shorter than resourceItems, and empty when all fail.
	 */
	public List<DynamicReleaseEntity> downloadItems(DynamicResourceInfo resourceInfo, List<DynamicResourceItem> resourceItems, RequestInfo requestInfo, long interval, int count, IDynamicReleaseCallback callback) {
		List<DynamicReleaseEntity> sourceList = new ArrayList<DynamicReleaseEntity>(resourceItems.size());
		String drv = resourceInfo.version;
		DynamicResourceItem resourceItem = null;
		DownloadItem downloadItem = null;
		DynamicResourceBizType status = resourceInfo.bizType;
		for (int i = 0, size = resourceItems.size(); i < size; i++) {
			resourceItem = resourceItems.get(i);
			// Every item shares the bizType and version of resourceInfo; the version becomes the
			// drv folder on disk.
			downloadItem = new DownloadItem(status, drv, resourceItem);
			
			try {
				String localResourcePath = fetchResource(downloadItem, requestInfo, interval, count, callback);
				LoggerFactory.getTraceLogger().warn(M.b(22420), M.b(22421) + localResourcePath);
				sourceList.add(new DynamicReleaseEntity(drv, resourceItem.resId, resourceItem.resVersion, resourceItem.resType, resourceItem.issueDesc, localResourcePath));
			} catch (Throwable e) {
				// The failure category follows the exception class: download, verification, or
				// anything else, such as IOException or a runtime error.
				String exceptionType;
				if (e instanceof DownloadException) {
					exceptionType = M.b(22422);
				} else if (e instanceof VerifyException) {
					exceptionType = M.b(22423);
				} else {
					exceptionType = M.b(22424);
				}
				DynamicReleaseBehaveLogger.writeLog(status.name(), resourceItem.resId, resourceItem.resVersion, resourceItem.resStatus, exceptionType, e, resourceItem.getLogParams());
				
				// 记录失败次数
				SharedPreferences sp = mContext.getSharedPreferences(M.b(22425), Context.MODE_PRIVATE);
				// Increments a counter keyed by request time and file URL after each failed item;
				// a missing entry reads as 0, so the first failure stores 1.
				int successCount = sp.getInt(requestInfo.when + M.b(22426) + downloadItem.fileUrl, 0);
				sp.edit().putInt(requestInfo.when + M.b(22426) + downloadItem.fileUrl, successCount + 1).commit();
			}
		}
		
		return sourceList;
	}
	
	/**
	 * Returns false for a null digest, a null file or a missing file. Otherwise it compares the
	 * computed MD5 with md5 ignoring case, so upper- and lower-case hex both match.
	 */
	private boolean checkFileInMd5(String md5, File file) {
		if (md5 == null || file == null || !file.exists()) {
			return false;
		}
		
		String fileMd5sum = Md5Verifier.genFileMd5sum(file);
		return md5.equalsIgnoreCase(fileMd5sum);
	}
	
	/**
	 * Forwards a diff outcome, with the item's type, id, version and status, to the behaviour
	 * logger.
	 */
	public static void writeDiffLog(DownloadItem diffItem, String desc, Throwable e) {
		DynamicReleaseBehaveLogger.writeDiffLog(diffItem.drt, diffItem.resId, diffItem.resVersion, diffItem.resStatus, desc, e);
	}
	
	/**
	 * 获取差异文件，并与本地源文件合成目标文件。
	 * 
	 * @param targetFile 目标文件。
	 * @param diffSource 源文件路径。
	 */
	private boolean fetchDiffResource(DownloadItem diffItem, File targetFile, String diffSource, RequestInfo requestInfo, TransportCallback callback) throws DownloadException {
		// Returns true only when a patch produced targetFile; false tells fetchResource to try the
		// full download. A DownloadException is thrown only when the diff exceeds the size limit,
		// and every other error is logged and becomes false.
		boolean fetchedSuccess = false;
		String fileMD5 = diffItem.fileMD5;
		boolean localSourceMatchDiffMD5 = false;
		try {
			// The diff file sits next to the target in the drv folder. An empty diffFileName gives
			// null here, and the resulting NullPointerException ends in the outer catch as false.
			File diffResultFile = getFilePathFromResource(diffItem, diffItem.diffFileName);
			// 检查本地存在差异文件
			boolean diffResultFileExists = diffResultFile.exists();
			if (diffResultFileExists) {
				if (!checkFileInMd5(diffItem.diffMD5, diffResultFile)) {
					if (!diffResultFile.delete()) {
						TraceLogger.w(M.b(22372), M.b(22371) + diffResultFile);
					}
				} else {
					localSourceMatchDiffMD5 = true;
				}
			}
			
			// Same-name search as in fetchResource, checked against diffMD5, so a diff kept
			// elsewhere under the drt folder can be reused.
			if (!localSourceMatchDiffMD5) {
				// 找历史版本
				File drtDir = new File(mContext.getFilesDir(), diffItem.drt.toLowerCase());
				final String diffFileName = diffResultFile.getName();
				File[] candidates = FileUtil.listFiles(drtDir, new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return StringUtil.equals(name, diffFileName);
					}
				});
				if (candidates != null && candidates.length > 0) {
					for (File candidate : candidates) {
						if (candidate.exists() && checkFileInMd5(diffItem.diffMD5, candidate)) {
							localSourceMatchDiffMD5 = true;
							diffResultFile = candidate;
							break;
						}
					}
				}
			}
			
			if (localSourceMatchDiffMD5) {
				// 可以复用
				LoggerFactory.getTraceLogger().info(M.b(22372), M.b(22373) + diffResultFile);
			} else {
				// 找配置的下载的
				if (!TextUtils.isEmpty(diffItem.diffContent)) {
					// Base64
					if (diffResultFile.exists() && !diffResultFile.delete()) {
						// A leftover file that cannot be removed ends the diff path. The
						// IOException is logged here and again by the outer catch, which returns
						// false.
						IOException ioException = new IOException(M.b(22375) + diffResultFile);
						writeDiffLog(diffItem, M.b(22374), ioException);
						throw ioException;
					}
					// Inline diff content is tried before diffUrl. A wrong digest deletes the
					// decoded file, leaving the download below as the next option.
					decodeBase64File(diffItem.diffContent, diffResultFile);
					TraceLogger.d(M.b(22372), M.b(22376) + diffResultFile);
					if (checkFileInMd5(diffItem.diffMD5, diffResultFile)) {
						LoggerFactory.getTraceLogger().info(M.b(22372), M.b(22377) + diffResultFile);
						localSourceMatchDiffMD5 = true;
					} else {
						if (!diffResultFile.delete()) {
							TraceLogger.w(M.b(22372), M.b(22371) + diffResultFile);
						}
					}
				}
				if (!localSourceMatchDiffMD5 && !TextUtils.isEmpty(diffItem.diffUrl)) {
					int diffLimit = StrategyFactory.getInstance(mContext).getMaxDiffSize();
					// Downloads only when diffFileSize is strictly below the strategy limit.
					// Example: with a limit of 500000, size 499999 downloads, while size 500000
					// throws a DownloadException that the outer catch rethrows.
					if (diffItem.diffFileSize < diffLimit) {
						// 下载差异包
						if (diffResultFile.exists() && !diffResultFile.delete()) {
							IOException ioException = new IOException(M.b(22375) + diffResultFile);
							writeDiffLog(diffItem, M.b(22374), ioException);
							throw ioException;
						}
						// 先尝试下载差异包
						DownloadRequest request = new DownloadRequest(diffItem.diffUrl);
						request.setPath(diffResultFile.getAbsolutePath());
						if (StrategyFactory.getInstance(mContext).getSetOnlyWifiRequest()) {
		                    if (NetUtil.isWifiOnly(mContext, diffItem.netLevels)) {
		                    	request.setOnlyWifiRequest(true);
		                    }
						}
		                // Unlike the full download, the callback is always set and the request is
		                // always held by requestInfo, with no network check and no interval delay.
		                request.setTransportCallback(callback);
		                requestInfo.holdRequest(request);
						DownloadManager downloadManager = new DownloadManager(mContext);
						Future<?> future = downloadManager.addDownload(request);
						try {
							// Any download failure, missing file or wrong digest is only logged
							// and leaves localSourceMatchDiffMD5 false, which gives a false return
							// below.
							future.get();
							TraceLogger.d(M.b(22372), diffResultFile + M.b(22378));
							
							// 下载后检查md5
							if (diffResultFile.exists()) {
								if (checkFileInMd5(diffItem.diffMD5, diffResultFile)) {
		                            localSourceMatchDiffMD5 = true;
		                        } else {
		                            writeDiffLog(diffItem, M.b(22379), null);
		                            if (!diffResultFile.delete()) {
		                            	TraceLogger.w(M.b(22372), M.b(22371) + diffResultFile);
		                            }
		                        }
                    		} else {
                    			writeDiffLog(diffItem, M.b(22369), new IOException(M.b(22380)));
                    		}
						} catch (Throwable e) {
							writeDiffLog(diffItem, M.b(22369), e);
						}
					} else {
						TraceLogger.w(M.b(22372), M.b(22381) + diffItem.diffFileSize + M.b(22382) + diffLimit);
						throw new DownloadException(M.b(22383));
					}
				}
			}
			
			if (!localSourceMatchDiffMD5) {
				return false;
			}
			
			// The old target is removed before patching so the patchers write a new file; failing
			// to remove it ends in the outer catch as false.
			if (targetFile.exists() && !targetFile.delete()) {
				throw new IOException(M.b(22384) + targetFile);
			}
			
			IZipHandler zipHandler = new ZipHandler();
			// Zip diffs go through BundlePatch; every other format goes through BasePatcher.
			boolean isZipFormat = zipHandler.isZipFile(diffResultFile);
			TraceLogger.v(M.b(22372), M.b(22385) + diffResultFile + M.b(22386) + isZipFormat);
			if (isZipFormat) {
				File nativeLibraryHome = new File(mContext.getApplicationInfo().nativeLibraryDir);
                File apkFile = new File(mContext.getApplicationInfo().sourceDir);
                File pluginsDirs = mContext.getDir(M.b(22389), 0);
				// The patch is given the plugins directory and the app's native library directory
				// as library folders, and the installed package as apkFile.
				File[] patchLibs = new File[] { pluginsDirs, nativeLibraryHome };
				File origSourceFile = new File(diffSource);
				File cacheFile = new File(diffResultFile.getParentFile(), origSourceFile.getName());
				// The original bundle is copied next to the diff and the copy is patched, so the
				// installed file is only read. The finally block deletes the copy whether patching
				// succeeds or throws, falling back to a second delete call if the immediate one
				// fails.
				FileUtil.copySingleFile(origSourceFile, cacheFile);
				TraceLogger.d(M.b(22372), M.b(22390) + origSourceFile + M.b(22391) + cacheFile);
				try {
					ZipPatch zipPatch = new ZipPatch(zipHandler, new UC7ZHandler(mContext), new AndroidBSPatch());
					BundlePatch bundlePatch = new BundlePatch(zipPatch);
					fetchedSuccess = bundlePatch.patch(apkFile,
							patchLibs,
							cacheFile,
							targetFile,
							diffResultFile,
							null, null);
					TraceLogger.i(M.b(22372), M.b(22392) + targetFile + M.b(22393) + fetchedSuccess);
					if (fetchedSuccess) {
						writeDiffLog(diffItem, M.b(22387), null);
					} else {
						writeDiffLog(diffItem, M.b(22388), null);
					}
					return fetchedSuccess;
				} catch (Throwable e) {
					writeDiffLog(diffItem, M.b(22388), e);
					return fetchedSuccess;
				} finally {
					TraceLogger.i(M.b(22372), M.b(22370) + cacheFile);
					if (!FileUtil.deleteSingleFileImmediately(cacheFile.getAbsolutePath())) {
						FileUtil.deleteSingleFile(cacheFile.getAbsolutePath());
					}
				}
			}
			
			try {
				// BasePatcher is passed the result path, the source, the diff and both expected
				// digests. Its boolean is returned as is, and fetchResource still checks the
				// result's MD5 afterward.
				boolean patchSuccess = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource, diffResultFile.getAbsolutePath(), fileMD5, diffItem.diffMD5);
				TraceLogger.d(M.b(22372), diffResultFile + M.b(22394) + targetFile + M.b(22395) + patchSuccess);
				fetchedSuccess = patchSuccess;
				if (patchSuccess) {
	                writeDiffLog(diffItem, M.b(22387), null);
	            } else {
	                writeDiffLog(diffItem, M.b(22388), null);
	            }
	            return patchSuccess;
			} catch (Throwable e) {
				writeDiffLog(diffItem, M.b(22388), e);
				return fetchedSuccess;
			}
			
		} catch (Throwable e) {
            // Catches errors outside the patch steps, such as the NullPointerException or
            // IOException above. Only DownloadException is rethrown; everything else becomes
            // false.
            writeDiffLog(diffItem, M.b(22396), e);
            if (e instanceof DownloadException) {
            	throw (DownloadException)e;
            }
            return fetchedSuccess;
        }
	}
}
