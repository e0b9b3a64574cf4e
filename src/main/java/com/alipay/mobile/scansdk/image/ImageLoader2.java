/*
 * Resolves an image path string to a DecodedImage limited by the maxSize given at construction,
 * choosing between a content-resolver Uri decode and a plain file decode.
 */
package com.alipay.mobile.scansdk.image;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scansdk.image.ImageDecoder.DecodedImage;

import app.scanner.StringTable;

import java.io.File;

public class ImageLoader2 {
	static {
		StringTable.register(ImageLoader2.class, 2585);
	}

	private static final String TAG = null;

	private int maxSize;
	private Context context;

	public ImageLoader2(Context context, int maxSize) {
		this.context = context;
		this.maxSize = maxSize;
	}

	private DecodedImage decodeFile(String imagePath, int maxSize) {
		File imageFile = new File(imagePath);
		// A missing file returns null here, before decodeFromFileWithMax checks existence again.
		if (!imageFile.exists()) {
			return null;
		}

		return ImageDecoder.decodeFromFileWithMax(imageFile, maxSize);
	}

	public ImageDecoder.DecodedImage loadImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}

		DecodedImage decodedImage;

		// The Uri decode is used only on API levels after P, or on a P preview build, and only for
		// paths with the first table prefix; every other path is decoded as a file.
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT > 0)) && imagePath.startsWith(StringTable.get(42838))) {
			decodedImage = decodeUri(imagePath, maxSize);
		} else {
			String filePath = imagePath;
			if (imagePath.startsWith(StringTable.get(42839))) {
				// Drops the first seven characters when the path starts with the second table
				// string; any other path is used as given.
				filePath = imagePath.substring(7);
			}
			decodedImage = decodeFile(filePath, maxSize);
		}

		if (null == decodedImage) {
			return null;
		} else {
			return decodedImage;
		}
	}

	private DecodedImage decodeUri(String imagePath, int maxSize) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}

		try {
			Logger.d(StringTable.get(42836), StringTable.get(42837), imagePath);
			Uri uri = Uri.parse(imagePath);
			return ImageDecoder.decodeFromUri(context, uri, maxSize);
		} catch (Exception e) {
			return null;
		}
	}
}
