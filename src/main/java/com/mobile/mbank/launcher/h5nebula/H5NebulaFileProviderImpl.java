/*
 * Turns a File into a content Uri through AndroidX FileProvider. The authority is the application
 * package name with a suffix from StringTable appended; any failure is logged and reported as
 * null.
 */
package com.mobile.mbank.launcher.h5nebula;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.io.File;

public class H5NebulaFileProviderImpl implements H5NebulaFileProvider {

	@Override
	public Uri getUriForFile(File file) {
		// Any exception from building the Uri, such as FileProvider rejecting a file outside its
		// configured paths, becomes a null result, so callers must check for null.
		try {
			return buildFileUri(file);
		} catch (Exception e) {
			H5Log.e(StringTable.get(95796), e);
			return null;
		}
	}

	private static Uri buildFileUri(File file) {
		// The context comes from the launcher agent while the package name comes from MPFramework.
		Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
		String pkgName = MPFramework.getApplicationContext().getPackageName();
		return FileProvider.getUriForFile(context,
				pkgName + StringTable.get(95795),
				file);
	}
}
