/*
 * Lets the user choose a crop area on an image taken from a shared holder, either a content Uri or
 * a byte array, and returns the cropped image as a Base64 JPEG through the holder's callback.
 * onCreate reads only the image bounds first and picks a power-of-two sample size under the GL
 * texture limit. It then decodes a reduced preview, and crop boxes are added later through
 * addCropBoxOnUi. cropImage maps the chosen box back to source pixels by multiplying by
 * sampleSize, frees the preview and runs cropRegion on the task runner. cropRegion decodes that
 * region at full resolution, rotates and scales it, and passes it to compressBitmap, which posts
 * onCropResult to the UI thread. Failures go through showError, which reports to the callback and
 * finishes the activity.
 */
package com.tencent.ocr.sdk.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.common.OcrCompressLevel;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.utils.DebugConfig;
import com.tencent.ocr.sdk.utils.TaskRunner;

import app.scanner.M;
import app.scanner.WindowHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class ClipImageActivity extends BaseActivity {

    public ClipImageView clipView;
    /**
     * Preview image decoded at 1/sampleSize of the source; it stays null when decoding fails,
     * which makes onCreate finish.
     */
    public Poller sourceImage;
    /**
     * The box used by cropImage; addCropBoxOnUi sets it only when the first box is added.
     */
    public Logger2 cropBox;
    /**
     * Set once a crop has started so a second confirm tap is ignored.
     */
    public boolean cropping;
    /**
     * Power-of-two factor between preview pixels and source pixels, used to scale the crop
     * rectangle back up.
     */
    public int sampleSize;
    /**
     * Rotation in degrees; cropRegion undoes it to locate the region in the source and then
     * applies it to the result.
     */
    public int rotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowHelper.applyFlags(getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.txy_activity_clip_image);

        clipView = findViewById(R.id.txy_clip_view);
        clipView.host = this;
        ImageRecycler recycler = new ImageRecycler(this);
        clipView.setRecycler(recycler);

        findViewById(R.id.txy_clip_cancel).setOnClickListener(new CancelListener(this));
        findViewById(R.id.txy_clip_ok).setOnClickListener(new ConfirmListener(this));
        findViewById(R.id.txy_clip_rotate).setOnClickListener(new RotateListener(this));

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode returns no bitmap but fills outWidth and outHeight, so the full
            // image is never loaded just to measure it.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            loadBitmap(options);
            // loadBitmap calls showError on a missing or unreadable source, and showError already
            // finishes the activity.
            if (isFinishing()) {
                return;
            }

            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            int max;
            // The query can leave 0 in the array, for example when no GL context is current, so
            // 1024 is used then; otherwise the limit is capped at 2048.
            if (maxSize[0] == 0) {
                max = 1024;
            } else {
                max = Math.min(maxSize[0], 2048);
            }
            // smallest power of two that keeps the decoded image within the texture limit
            int scale = 1;
            // Example: a 5000x3000 image with max 2048 tries scale 1 (5000 too wide), then 2 (2500
            // too wide), then 4 (1250x750 fits), so sampleSize is 4.
            while (true) {
                if (options.outHeight / scale <= max && options.outWidth / scale <= max) {
                    break;
                }
                scale *= 2;
            }
            sampleSize = scale;

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = loadBitmap(decodeOptions);
            if (bitmap != null) {
                sourceImage = new Poller(bitmap, rotation);
                if (DebugConfig.LogSwitchHolder.INSTANCE.logEnabled) {
                    AiLog.error(M.b(59748), M.b(59749));
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            // showError already finishes, and sourceImage stays null, so the check below returns
            // too.
            showError(M.b(59750) + outOfMemoryError.getLocalizedMessage());
        }

        if (sourceImage == null) {
            finish();
            return;
        }

        if (!isFinishing()) {
            if (clipView != null) {
                clipView.setImage(sourceImage, true);
            }

            TaskRunner.Holder.INSTANCE.execute(new LoadImageTask(this));
        }
    }

    /**
     * Decodes the holder's image with the given options from the Uri or the bytes. It returns null
     * after showError when the source is missing or the stream fails, and also returns null for a
     * bounds-only decode.
     */
    public final Bitmap loadBitmap(BitmapFactory.Options options) {
        String message = M.b(59741);
        ClipImageHolder presenter = ClipImageHolder.Holder.INSTANCE;
        if (presenter.fromUri) {
            Uri uri = presenter.imageUri;
            if (uri == null) {
                showError(message);
                return null;
            }
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } catch (Throwable error) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                if (inputStream != null) {
                    inputStream.close();
                    return bitmap;
                }
                return bitmap;
            } catch (Exception e) {
                showError(M.b(59742) + e.getLocalizedMessage());
                showError(M.b(59743));
                return null;
            }
        }
        byte[] imageData = presenter.imageData;
        if (imageData == null) {
            showError(message);
            return null;
        }
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
    }

    /**
     * Posted to the UI thread because the view's box list and invalidate must be used there. Only
     * the first box added becomes cropBox and gets focus.
     */
    public void addCropBoxOnUi() {
        runOnUiThread(() -> {
            if (ClipImageActivity.this.sourceImage != null) {
                clipView.cropBoxes.add(createCropBox());
                clipView.invalidate();
            }

            if (clipView.cropBoxes.size() == 1) {
                ClipImageActivity.this.cropBox = clipView.cropBoxes.get(0);
                ClipImageActivity.this.cropBox.focused = true;
            }
        });
    }

    /**
     * Builds a box in sourceImage coordinates. Example: a 1000x800 preview gives an 850x680 box at
     * left 75, top 60, that is (75,60,925,740).
     */
    public final Logger2 createCropBox() {
        Logger2 box = new Logger2(clipView);
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        // default crop area covers 85% of the image, centered
        int cropWidth = width * 85 / 100;
        int cropHeight = height * 85 / 100;
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        RectF cropRegion = new RectF(left, top, cropWidth + left, cropHeight + top);

        Matrix unrotatedMatrix = clipView.getUnrotatedMatrix();
        box.matrix = new Matrix(unrotatedMatrix);
        box.cropRect = cropRegion;
        box.imageRect = new RectF(imageRect);
        box.maintainAspectRatio = false;
        // With maintainAspectRatio off, the stored ratio is only the starting box's shape.
        box.aspectRatio = box.cropRect.width() / box.cropRect.height();
        box.drawRect = box.computeLayout();
        box.outsidePaint.setARGB(125, 50, 50, 50);
        box.outlinePaint.setStyle(Paint.Style.STROKE);
        box.outlinePaint.setAntiAlias(true);
        // Density scaling makes the outline 2 dp wide and the handles 7 dp in radius.
        box.outlineWidth = box.view.getResources().getDisplayMetrics().density * 2.0f;
        box.handlePaint.setColor(box.handleColor);
        box.handlePaint.setStyle(Paint.Style.FILL);
        box.handlePaint.setAntiAlias(true);
        box.handleRadius = box.view.getResources().getDisplayMetrics().density * 7.0f;
        box.modifyMode = Logger2.ModifyMode.None;
        return box;
    }

    @Override
    public void onInitialized() {
    }

    /**
     * Runs on the task runner. maxWidth and maxHeight arrive as the region's own size, so the
     * result is scaled only when the minimum compress level replaces them.
     */
    private void cropRegion(Rect region, int maxWidth, int maxHeight) {
        String message = M.b(59739);
        Bitmap bitmap = null;
        try {
            BitmapRegionDecoder decoder = null;
            ClipImageHolder presenter = ClipImageHolder.Holder.INSTANCE;
            if (presenter.fromUri) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(presenter.imageUri);
                    try {
                        decoder = BitmapRegionDecoder.newInstance(inputStream, false);
                    } catch (Throwable error) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    showError(message + e.getLocalizedMessage());
                }
            } else {
                byte[] imageData = presenter.imageData;
                decoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, false);
            }

            // A null decoder here follows an IOException that showError has already reported.
            if (decoder == null) {
                return;
            }

            int regionWidth = decoder.getWidth();
            int regionHeight = decoder.getHeight();

            Rect decodeRegion = region;

            // map the crop rectangle back onto the unrotated source image
            if (rotation != 0) {
                // Rotating by -rotation puts the rectangle into negative coordinates, so it is
                // shifted by the source width or height. Example: rotation 90 maps (10,20,110,220)
                // to (20,-110,220,-10), which is then moved down by the source height.
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(-rotation);
                RectF mapped = new RectF();
                rotateMatrix.mapRect(mapped, new RectF(region));
                float dx = 0.0f;
                float dy = 0.0f;
                if (mapped.left < 0.0f) {
                    dx = regionWidth;
                }
                if (mapped.top < 0.0f) {
                    dy = regionHeight;
                }
                mapped.offset(dx, dy);
                decodeRegion = new Rect((int) mapped.left, (int) mapped.top, (int) mapped.right, (int) mapped.bottom);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                bitmap = decoder.decodeRegion(decodeRegion, options);
            } finally {
                // The decoder holds native resources, so it is recycled even when decodeRegion
                // throws.
                decoder.recycle();
            }

            OcrSDKConfig config = OcrSession.Holder.INSTANCE.sdkConfig;
            if (config != null && config.getCompressLevel() == OcrCompressLevel.MINIMUM_LEVEL) {
                Point minCompressSize = config.getMinCompressSize();
                if (minCompressSize == null) {
                    minCompressSize = new Point(516, 380);
                }
                // Portrait regions swap the bounds so the longer bound lies on the longer side.
                // With the default 516x380, a portrait region gets 380 wide by 516 high.
                if (maxWidth < maxHeight) {
                    maxWidth = minCompressSize.y;
                    maxHeight = minCompressSize.x;
                } else {
                    maxWidth = minCompressSize.x;
                    maxHeight = minCompressSize.y;
                }
            }

            if (bitmap != null) {
                // The matrix is applied to the decoded region with filtering, scaling first and
                // then rotating. A region that is within bounds and unrotated is kept as decoded.
                if (region.width() > maxWidth || region.height() > maxHeight || rotation != 0) {
                    Matrix matrix = new Matrix();
                    if (region.width() > maxWidth || region.height() > maxHeight) {
                        // This takes the smaller of the two ratios, so both sides fit their
                        // bounds. Example: a 2000x1000 region with bounds 516x380 scales by 0.258 to
                        // 516x258.
                        float scale = Math.min((float) maxWidth / region.width(), (float) maxHeight / region.height());
                        matrix.postScale(scale, scale);
                    }
                    if (rotation != 0) {
                        matrix.postRotate(rotation);
                    }

                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true);
                }
            }
        } catch (IllegalArgumentException e) {
            showError(message + e.getLocalizedMessage());
        } catch (IOException e) {
            showError(message + e.getLocalizedMessage());
        } catch (OutOfMemoryError e) {
            showError(message + e.getLocalizedMessage());
        }
        // A bitmap decoded before a later error in the try block is still compressed and
        // delivered.
        if (bitmap != null) {
            compressBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then the caller is told the crop was cancelled.
        ClipCallback clipCb = ClipImageHolder.Holder.INSTANCE.callback;
        if (clipCb != null) {
            clipCb.onCancel();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean  hasCapture) {
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Runs on the UI thread. An empty string becomes an error. Without a callback it returns
     * before clearing the view or recycling the bitmap.
     */
    private void onCropResult(String result, Bitmap bitmap) {
        ClipCallback clipCb = ClipImageHolder.Holder.INSTANCE.callback;
        if (clipCb == null) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            clipCb.onError(M.b(59740));
        } else {
            clipCb.onSuccess(result);
        }

        clipView.setImage(new Poller(null, 0), true);
        bitmap.recycle();
    }

    /**
     * Each error path ends here, so reporting an error also closes the activity.
     */
    public final void showError(String msg) {
        ClipCallback clipCb = ClipImageHolder.Holder.INSTANCE.callback;
        if (clipCb != null) {
            clipCb.onError(msg);
        }
        finish();
    }

    public final void compressBitmap(Bitmap bitmap) {
        // The limit is in kilobytes: 1024 by default, or the configured upper limit at the minimum
        // compress level.
        int maxSizeKb = 1024;
        OcrSDKConfig config = OcrSession.Holder.INSTANCE.sdkConfig;
        if (config != null
                && config.getCompressLevel() == OcrCompressLevel.MINIMUM_LEVEL) {
            maxSizeKb = config.getMinCompressUpperLimitKb();
        }
        String bitmapStr;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // lower the JPEG quality in steps of 5 until the size limit is met
            int quality = 95;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            while (outputStream.toByteArray().length / 1024 > maxSizeKb && quality > 5) {
                outputStream.reset();
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            bitmapStr = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            String msg = M.b(59744) + e.getLocalizedMessage();
            if (DebugConfig.LogSwitchHolder.INSTANCE.logEnabled) {
                AiLog.error(M.b(59745), msg);
            }
            bitmapStr = M.b(59746);
        }
        String encoded = bitmapStr;
        // The encoded string and the bitmap are handed to the UI thread, where onCropResult
        // reports the result and recycles the bitmap.
        runOnUiThread(() -> {
            onCropResult(encoded, bitmap);
        });
    }

    /**
     * Notifies the callback only and does not finish the activity.
     */
    public static void notifyCancel(ClipImageActivity activity) {
        ClipCallback callback = ClipImageHolder.Holder.INSTANCE.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Needs a focused box from addCropBoxOnUi; a second call during a crop is ignored.
     */
    public final void cropImage() {
        if (cropBox == null || cropping) {
            return;
        }

        if (clipView != null) {
            // The preview is dropped and recycled before the full-resolution decode so both are
            // never held in memory at once.
            clipView.cropBoxes.clear();
            clipView.setImage(new Poller(null, 0), true);
        }

        if (sourceImage != null && sourceImage.bitmap != null) {
            sourceImage.bitmap.recycle();
            sourceImage.bitmap = null;
        }
        System.gc();
        cropping = true;

        Logger2 cropBox = this.cropBox;
        float sampleSize = this.sampleSize;
        Objects.requireNonNull(cropBox);
        // Preview coordinates times sampleSize give source pixels, truncated by the int casts.
        // Example: (75,60,925,740) with sampleSize 4 becomes (300,240,3700,2960), 3400x2720.
        Rect region = new Rect((int) (cropBox.cropRect.left * sampleSize),
                (int) (cropBox.cropRect.top * sampleSize),
                (int) (cropBox.cropRect.right * sampleSize),
                (int) (cropBox.cropRect.bottom * sampleSize));
        int width = region.width();
        int height = region.height();
        try {
            ClipCallback cb = ClipImageHolder.Holder.INSTANCE.callback;
            if (cb != null) {
                cb.showLoading();
            }
            TaskRunner.Holder.INSTANCE.execute(() -> {
                ClipImageActivity.this.cropRegion(region, width, height);
            });
            // The activity closes at once, while the background task keeps running and reports
            // through the callback.
            finish();
        } catch (IllegalArgumentException e) {
            showError(M.b(59747) + e.getLocalizedMessage());
        }
    }

    public static void confirmCrop(ClipImageActivity activity) {
        activity.cropImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after recycling keeps this step from recycling a bitmap cropImage
        // already released.
        if (sourceImage != null) {
            if (sourceImage.bitmap != null) {
                sourceImage.bitmap.recycle();
                sourceImage.bitmap = null;
            }
        }
    }
}
