/*
 * Encodes NV21 frames taken from a queue into an MPEG-4 file with a hardware encoder, then
 * optionally keeps only the last two seconds of that recording. The call order is configure, then
 * start, then stop. configure schedules initEncoder on the task executor, which picks a codec and
 * color format, creates the encoder and muxer, and opens initLatch. start schedules encodeLoop,
 * which waits on that latch, then crops, mirrors, rotates and converts each polled frame before
 * encodeFrame feeds it to the codec. stop schedules stopRecording, which sets the stop flag, waits
 * on lock until encodeLoop has released the codec and muxer, then calls cutVideo and reports the
 * resulting path.
 */
package com.tencent.could.huiyansdk.manager;

import static app.scanner.StringTable.getText;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.callback.RecordCallback;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.utils.BoundedCache;
import com.tencent.could.huiyansdk.utils.CommonUtils;
import com.tencent.could.huiyansdk.utils.DebugFlags;
import com.tencent.could.huiyansdk.utils.FrameBufferCache;
import com.tencent.could.huiyansdk.utils.PoolHolder;
import com.tencent.could.huiyansdk.utils.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;

public class VideoRecorder {
    /**
     * Bounded to 10 frames; nothing in this class adds to it, and encodeLoop only polls from it.
     */
    public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(10);

    /**
     * Created and started in initEncoder; stopped, released and nulled at the end of encodeLoop.
     */
    public MediaCodec encoder;
    public MediaMuxer muxer;
    /**
     * Set by start and used as the zero point for presentation times, so a frame encoded 1.5 s
     * after start gets a time of 1,500,000 µs.
     */
    public long startTimeNs;
    /**
     * Stays -1 until the encoder reports its output format; encodeFrame writes no samples before
     * then.
     */
    public int trackIndex = -1;
    /**
     * Volatile because configure writes the frame size on the caller's thread while encodeLoop
     * reads it, and changes height, on an executor thread.
     */
    public volatile int width;
    public volatile int height;
    public String recordPath;
    public String cutPath;
    /**
     * Set by stopRecording or by an encoding error; it ends the encodeLoop while loop.
     */
    public volatile boolean stopped = false;
    /**
     * When true at shutdown, encodeLoop deletes the raw recording after releasing the muxer.
     */
    public volatile boolean discardOutput = false;
    public int retryCount = 0;
    /**
     * Cleared when no supported color format is found or codec setup throws; isUnavailable then
     * blocks start, stop and cutVideo.
     */
    public volatile boolean codecAvailable = true;
    /**
     * -1 means neither of the two YUV420 layouts was found; otherwise it selects the branch in
     * convertColorFormat.
     */
    public int colorFormat = -1;
    public boolean failed = false;
    /**
     * Comes from the SDK config in loadConfig; when false, initEncoder returns early and every
     * entry point treats the recorder as unavailable.
     */
    public boolean recordEnabled = true;
    /**
     * Chooses between a centred 1280x704 crop and a 640x448 crop in clipFrame.
     */
    public boolean use720p = false;
    /**
     * Defaults to a horizontal mirror, which configure turns off when the config selects the back
     * camera.
     */
    public boolean mirror = true;
    public boolean rotate180 = false;
    /**
     * Full size of incoming frames, used by clipFrame to centre the crop window.
     */
    public int srcWidth = 0;
    public int srcHeight = 0;

    // encodeLoop waits for initEncoder to complete
    public final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Created in initEncoder only when a color format was found; encodeLoop notifies on it after
     * releasing the codec, and stopRecording waits on it.
     */
    public Object lock;

    public VideoRecorder() {
        // Reading the config here means recordEnabled is settled before configure schedules
        // initEncoder.
        loadConfig();
    }

    /**
     * Runs on the task executor when the config asks for the cache to be deleted; it picks
     * external or internal files storage on the same permission flag as getCachePath.
     */
    private void clearCacheDir() {
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        if (context == null) {
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50057),
                    getText(50058), true);
            return;
        }
        String dirPath;
        String dirName = getText(50059);
        String relativePath = getText(50060);
        if (HuiYanBaseApi.InstanceHolder.INSTANCE.hasPermission) {
            dirPath = context.getExternalFilesDir(null) + File.separator + relativePath + File.separator + dirName;
        } else {
            dirPath = context.getFilesDir() + File.separator + relativePath + File.separator + dirName;
        }
        File file = new File(dirPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An empty or unreadable directory returns here, so the directory itself is left in
            // place in that case.
            if (files == null || files.length == 0) {
                return;
            }
            // File.delete does not remove a non-empty subdirectory, so only plain files and empty
            // subdirectories are removed by this loop.
            for (File child : files) {
                child.delete();
            }
        }
        // The directory is removed only after its entries have been deleted.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs on the executor thread and opens initLatch on each of its return paths, so encodeLoop
     * is never left waiting on a disabled or failed setup.
     */
    private void initEncoder() {
        LogManager.InstanceHolder.INSTANCE.log(1, getText(50061), getText(50062), true);
        if (!recordEnabled) {
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50061), getText(50063), true);
            initLatch.countDown();
            return;
        }
        retryCount = 0;
        // select an encoder supporting the MIME type
        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        String MIME_TYPE = getText(50064);
        int colorFormat = -1;
        // Takes the first encoder whose supported types contain the MIME string; the loop
        // condition stops as soon as one is found.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecinfo.isEncoder()) {
                continue;
            }
            String[] types = codecinfo.getSupportedTypes();
            if (types == null) {
                // an encoder without supported types ends the search
                break;
            }
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equals(MIME_TYPE)) {
                    found = true;
                }
            }
            if (!found) {
                continue;
            }
            codecInfo = codecinfo;
        }
        if (codecInfo != null) {
            MediaCodecInfo.CodecCapabilities capabilities =
                    codecInfo.getCapabilitiesForType(MIME_TYPE);
            // Semi-planar is preferred; planar is the fallback; any other layout leaves
            // colorFormat at -1.
            if (containsInt(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    capabilities.colorFormats)) {
                colorFormat =
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            } else if (containsInt(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                    capabilities.colorFormats)) {
                colorFormat =
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
            }
        }
        this.colorFormat = colorFormat;
        if (colorFormat == -1) {
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50061), getText(50065), true);
            codecAvailable = false;
        } else {
            lock = new Object();
            codecAvailable = true;
            MediaFormat format =
                    MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            format.setInteger(getText(50066), colorFormat);
            format.setInteger(getText(50067), 20);
            format.setInteger(getText(50068), 500000);
            format.setInteger(getText(50069), 1);
            format.setInteger(getText(50070), width);
            format.setInteger(getText(50071), height);
            format.setInteger(getText(50072), 2);
            try {
                encoder = MediaCodec.createEncoderByType(MIME_TYPE);
                encoder.configure(format, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                // getCachePath deletes any file already at the path, so each session's muxer
                // starts with a fresh file; cutPath gets a timestamp so clips from earlier
                // sessions are not overwritten.
                recordPath = getCachePath(getText(50073));
                cutPath = getCachePath(getText(50074)
                        + System.currentTimeMillis() + getText(50075));
                muxer = new MediaMuxer(recordPath,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                muxer.setOrientationHint(getOrientationHint());
            } catch (Exception e) {
                LogManager.InstanceHolder.INSTANCE.log(2, getText(50061),
                        getText(50076) + e.getMessage(), true);
                failed = true;
                codecAvailable = false;
            }
        }
        // Opened last, so encodeLoop sees encoder, muxer and lock fully assigned before it uses
        // them.
        initLatch.countDown();
    }

    /**
     * Runs on the task executor from start and owns the encoder and muxer until it releases them
     * at the end.
     */
    private void encodeLoop() {
        try {
            // An interrupt is only logged, and the loop proceeds even though setup may not have
            // finished.
            initLatch.await();
        } catch (InterruptedException e) {
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50078),
                    getText(50077) + e.getLocalizedMessage(), true);
        }
        while (!stopped) {
            long nowTimeNs = startTimeNs;
            // The queue is checked without blocking, so an empty queue makes the loop check again
            // at once.
            if (frameQueue.size() > 0) {
                byte[] nv21Full = frameQueue.poll();
                byte[] clipped = nv21Full;
                byte[] encData = null;
                try {
                    // If cropping throws, clipped still refers to the queued frame, so the finally
                    // block releases that buffer instead.
                    byte[] cropped = clipFrame(nv21Full);
                    // The full-size frame goes back to its own cache as soon as the crop copy
                    // exists.
                    FrameBufferCache.Holder.INSTANCE.recycle(nv21Full);
                    clipped = cropped;
                    // Pins the height to the crop height when the width matches one of the two
                    // crop widths, e.g. width 1280 gives height 704.
                    if (width == 640) {
                        height = 448;
                    } else if (width == 1280) {
                        height = 704;
                    }
                    if (mirror) {
                        flipNv21(clipped, width, height);
                    }
                    if (rotate180) {
                        // rotateNv21 returns a new buffer and releases the old one, so clipped
                        // must be reassigned.
                        clipped = rotateNv21(clipped, width, height);
                    }
                    encData = convertColorFormat(clipped, width, height);
                    if (encData == null) {
                        releaseBuffer(clipped);
                        continue;
                    }
                    encodeFrame(encData, nowTimeNs);
                } catch (Exception e) {
                    LogManager.InstanceHolder.INSTANCE.log(2, getText(50079),
                            getText(50080) + e.getLocalizedMessage(), true);
                    // An encoding error ends recording; the code after the loop still finalizes
                    // the muxer.
                    stopped = true;
                } finally {
                    if (encData != null) {
                        BoundedCache<byte[]> pool = PoolHolder.Holder.INSTANCE.pool;
                        if (pool != null) {
                            pool.release(encData);
                        }
                    }
                    releaseBuffer(clipped);
                }
            }
        }
        // Shutdown runs under lock so that stopRecording, which waits on lock, resumes only after
        // the file is closed.
        synchronized (lock) {
            try {
                if (muxer != null) {
                    try {
                        // stop throws IllegalStateException when the muxer never started, for
                        // example when no output format arrived; it is logged and release still
                        // runs.
                        muxer.stop();
                    } catch (IllegalStateException e) {
                        LogManager.InstanceHolder.INSTANCE.log(2, getText(50081),
                                getText(50082) + e.getLocalizedMessage(), true);
                    }
                    muxer.release();
                    muxer = null;
                }
                if (encoder != null) {
                    encoder.stop();
                    encoder.release();
                    encoder = null;
                }
            } catch (RuntimeException e) {
                LogManager.InstanceHolder.INSTANCE.log(2, getText(50083),
                        getText(50084) + e.getLocalizedMessage(), true);
            } finally {
                // notifyAll runs even if releasing throws, so a waiting stopRecording is always
                // woken from here.
                lock.notifyAll();
            }
            if (discardOutput) {
                Log.d(getText(50085), getText(50086));
                CommonUtils.deleteFileByPath(recordPath);
            }
        }
    }

    /**
     * Returns the error text from the string table if unavailable, recordPath when no cut is
     * needed or possible, cutPath after a cut, or null after an IOException, in which case the
     * callback has already been called and the recording deleted.
     */
    public final String cutVideo(RecordCallback callback) {
        String bufferSizeKey = getText(50089);
        String widthKey = getText(50088);
        String heightKey = getText(50087);
        if (isUnavailable()) {
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50091),
                    getText(50092), true);
            return getText(50090);
        }
        if (!HuiYanSdkImp.getInstance().isNeedCutRecordVideo()) {
            return recordPath;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            String absolutPath = recordPath;
            extractor.setDataSource(absolutPath);
            int trackCount = extractor.getTrackCount();
            int selectedTrack = 0;
            // Picks the first track whose MIME string starts with the prefix from the string
            // table, falling back to track 0.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(getText(50093));
                if (mime.startsWith(getText(50094))) {
                    selectedTrack = i;
                    break;
                }
            }
            MediaFormat format;
            try {
                format = extractor.getTrackFormat(selectedTrack);
            } catch (IllegalArgumentException e) {
                extractor.release();
                if (DebugFlags.DebugLoggerHolder.INSTANCE.enabled) {
                    AiLog.error(getText(50091), getText(50100));
                }
                return recordPath;
            }
            extractor.selectTrack(selectedTrack);
            long duration = format.getLong(getText(50095));
            // Keeps the last two seconds: a 7,000,000 µs recording seeks to 5,000,000, while
            // anything shorter than 2,000,000 µs is returned uncut.
            long newDuration = duration - 2000000;
            if (newDuration < 0) {
                extractor.release();
                LogManager.InstanceHolder.INSTANCE.log(2,
                        getText(50091), getText(50096), true);
                return recordPath;
            } else {
                // Mode 0 seeks to the sync sample at or before the target, so the clip starts on a
                // key frame and may run slightly longer than two seconds.
                extractor.seekTo(newDuration, 0);
                // When the format lacks a buffer-size value, one is estimated from the frame size
                // rounded up to 16-pixel blocks.
                if (!format.containsKey(bufferSizeKey)) {
                    int videoWidth = format.getInteger(getText(50097));
                    if (format.containsKey(widthKey)) {
                        videoWidth = Math.max(videoWidth,
                                format.getInteger(widthKey));
                    }
                    int videoHeight = format.getInteger(getText(50098));
                    if (format.containsKey(heightKey)) {
                        videoHeight = Math.max(videoHeight,
                                format.getInteger(heightKey));
                    }
                    videoHeight = ((videoHeight + 15) / 16);
                    videoWidth = ((videoWidth + 15) / 16);
                    // For 640x448: 40 by 28 blocks is 1120, times 256 is 286,720 pixels, times 3/4
                    // gives 215,040 bytes.
                    int maxlen = (videoHeight * videoWidth * 16) * 16 * 3 / 4;
                    format.setInteger(bufferSizeKey, maxlen);
                }
                int inputLen = format.getInteger(bufferSizeKey);
                ByteBuffer buffer = ByteBuffer.allocate(inputLen);
                MediaCodec.BufferInfo bufferInfo =
                        new MediaCodec.BufferInfo();
                MediaMuxer cutMuxer = new MediaMuxer(cutPath,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The source track's own format is reused, so samples are copied as they are
                // without re-encoding.
                int trackIndex = cutMuxer.addTrack(format);
                cutMuxer.setOrientationHint(getOrientationHint());
                cutMuxer.start();
                while (true) {
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    if (sampleSize < 0) {
                        break;
                    }
                    int flag = extractor.getSampleFlags();
                    bufferInfo.offset = 0;
                    bufferInfo.size = sampleSize;
                    bufferInfo.flags = flag;
                    // Original timestamps are kept, so the clip's samples keep their positions in
                    // the source timeline.
                    bufferInfo.presentationTimeUs =
                            extractor.getSampleTime();
                    cutMuxer.writeSampleData(trackIndex, buffer, bufferInfo);
                    extractor.advance();
                }
                extractor.unselectTrack(selectedTrack);
                try {
                    cutMuxer.stop();
                } catch (IllegalStateException e) {
                    LogManager.InstanceHolder.INSTANCE.log(2,
                            getText(50091), getText(50099)
                                    + e.getLocalizedMessage(), true);
                }
                cutMuxer.release();
                extractor.release();
                return cutPath;
            }
        } catch (IOException e) {
            extractor.release();
            LogManager.InstanceHolder.INSTANCE.log(2, getText(50091),
                    getText(50101) + e.getLocalizedMessage(), true);
            if (callback != null) {
                callback.onResult(true, getText(50090));
            }
            CommonUtils.deleteFileByPath(recordPath);
            return null;
        }
    }

    /**
     * Builds the path under external files storage when the permission flag is set and under
     * internal files otherwise, creates missing parent directories, and removes any existing file;
     * it returns null when there is no context.
     */
    public final String getCachePath(String fileName) {
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        String TAG = getText(50102);
        if (context == null) {
            LogManager.InstanceHolder.INSTANCE.log(2, TAG,
                    getText(50103), true);
            return null;
        }
        String toPath = getText(50104) + File.separator +
                getText(50105) + File.separator + fileName;
        String path;
        if (HuiYanBaseApi.InstanceHolder.INSTANCE.hasPermission) {
            path = context.getExternalFilesDir(null) + File.separator + toPath;
        } else {
            path = context.getFilesDir() + File.separator + toPath;
        }
        File file = new File(path);
        // A failed mkdirs is only logged; the path is returned anyway.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            LogManager.InstanceHolder.INSTANCE.log(2, TAG,
                    getText(50106), true);
        }
        if (file.exists() && !file.delete()) {
            LogManager.InstanceHolder.INSTANCE.log(2, TAG,
                    getText(50107), true);
        }
        return path;
    }

    public final void releaseBuffer(byte[] buffer) {
        BoundedCache<byte[]> pool = PoolHolder.Holder.INSTANCE.pool;
        if (pool != null) {
            pool.release(buffer);
        }
    }

    /**
     * Uses zero timeouts for both queues, so a frame is dropped when no input buffer is free,
     * while output is still drained.
     */
    public final void encodeFrame(byte[] input, long time) {
        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        int inputBufferIndex = encoder.dequeueInputBuffer(0);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(input);
            // The time is measured when the frame is queued, not when it was captured.
            long presentationTimeUs = (System.nanoTime() - time) / 1000;
            encoder.queueInputBuffer(inputBufferIndex, 0, input.length,
                    presentationTimeUs, 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
        // The format-changed signal is a negative index, so this call writes nothing; the
        // following calls drain samples once the track exists.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            trackIndex = muxer.addTrack(encoder.getOutputFormat());
            if (trackIndex >= 0) {
                muxer.start();
                LogManager.InstanceHolder.INSTANCE.log(1, getText(50108), getText(50109), true);
            }
        }
        // Drains every output buffer that is ready, writing it only after the muxer has a track,
        // then hands each buffer back to the codec.
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            if (trackIndex >= 0) {
                muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
            }
            encoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * Returns a pooled or newly allocated buffer of width*height*3/2 bytes (430,080 for 640x448),
     * or null for null input or an unknown color format.
     */
    public final byte[] convertColorFormat(byte[] srcBytes, int width, int height) {
        int i;
        int j;

        if (srcBytes == null) {
            return null;
        }
        int yLength = width * height;
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                byte[] NV21Data = PoolHolder.Holder.INSTANCE.acquire();
                if (NV21Data == null) {
                    NV21Data = new byte[width * height * 3 / 2];
                }
                for (i = 0; i < yLength; i++) {
                    NV21Data[i] = srcBytes[i];
                }
                // This loop and the next swap each chroma byte pair, so interleaved V,U becomes
                // U,V for the semi-planar encoder.
                for (i = 0; i < yLength / 2; i += 2) {
                    NV21Data[i + yLength] = srcBytes[i + yLength + 1];
                }
                for (j = 0; j < yLength / 2; j += 2) {
                    NV21Data[yLength + j + 1] = srcBytes[yLength + j];
                }
                return NV21Data;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                NV21Data = PoolHolder.Holder.INSTANCE.acquire();
                if (NV21Data == null) {
                    NV21Data = new byte[width * height * 3 / 2];
                }
                // Three windows over one array give the planar layout: Y at 0, U at yLength, V at
                // yLength plus a quarter of it.
                ByteBuffer yBuffer = ByteBuffer.wrap(NV21Data, 0, yLength);
                ByteBuffer uBuffer =
                        ByteBuffer.wrap(NV21Data, yLength, yLength / 4);
                ByteBuffer vBuffer =
                        ByteBuffer.wrap(NV21Data, yLength + yLength / 4, yLength / 4);
                yBuffer.put(srcBytes, 0, yLength);
                // Splits each interleaved pair, putting the first byte into the V plane and the
                // second into the U plane.
                for (j = yLength; j < srcBytes.length; j += 2) {
                    vBuffer.put(srcBytes[j]);
                    uBuffer.put(srcBytes[j + 1]);
                }
                return NV21Data;
        }
        return null;
    }

    public final boolean isUnavailable() {
        if (!recordEnabled) {
            return true;
        }
        if (!codecAvailable) {
            return true;
        }
        if (failed) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty array, and is used to test whether the codec lists a color
     * format.
     */
    public final boolean containsInt(int i, int[] colorFormats) {
        for (int j : colorFormats) {
            if (j == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Width is kept as given while height becomes the crop height; qualityMod 5 turns on the 180°
     * rotation; then encoder setup is queued.
     */
    public void configure(int w, int h, int qualityMod) {
        use720p = false;
        width = w;
        height = h;
        if (HuiYanSdkImp.getInstance().isUsing720p()) {
            use720p = true;
            height = 704;
        } else {
            height = 448;
        }
        if (5 == qualityMod) {
            rotate180 = true;
        }
        HuiYanSdkConfig config = HuiYanSdkImp.getInstance().getSdkConfig();
        if (config != null && config.isUseBackCamera()) {
            mirror = false;
        }
        srcWidth = w;
        srcHeight = h;
        TaskExecutor.InstanceHolder.INSTANCE.execute(this::initEncoder);
    }

    /**
     * Mirrors in place: each Y row is reversed byte by byte, and each chroma row is reversed two
     * bytes at a time so every V,U pair keeps its order.
     */
    public final void flipNv21(byte[] yuv, int width, int height) {
        // flip Y plane
        for (int y = 0; y < height; y++) {
            int left = y * width;
            int right = (y + 1) * width - 1;
            while (left < right) {
                byte temp = yuv[left];
                yuv[left] = yuv[right];
                yuv[right] = temp;
                left++;
                right--;
            }
        }
        // flip UV plane (interleaved: V U V U ...)
        int uvOffset = width * height;
        for (int y = 0; y < height / 2; y++) {
            int left = y * width;
            // Index of the last pair's first byte, so the swap moves whole pairs.
            int right = (y + 1) * width - 2;
            while (left < right) {
                byte temp = yuv[uvOffset + left];
                yuv[uvOffset + left] = yuv[uvOffset + right];
                yuv[uvOffset + right] = temp;
                temp = yuv[uvOffset + left + 1];
                yuv[uvOffset + left + 1] = yuv[uvOffset + right + 1];
                yuv[uvOffset + right + 1] = temp;
                left += 2;
                right -= 2;
            }
        }
    }

    // rotates an NV21 frame by 180 degrees and releases the source buffer
    public final byte[] rotateNv21(byte[] yuv, int width, int height) {
        byte[] rotated = PoolHolder.Holder.INSTANCE.acquire();
        if (rotated == null) {
            rotated = new byte[width * height * 3 / 2];
        }
        int i = 0;
        int yLength = width * height;
        for (int pos = yLength - 1; pos >= 0; pos--) {
            rotated[i] = yuv[pos];
            i++;
        }
        for (int pos = yLength * 3 / 2 - 1; pos >= yLength; pos -= 2) {
            rotated[i] = yuv[pos - 1];
            i++;
            rotated[i] = yuv[pos];
            i++;
        }
        releaseBuffer(yuv);
        return rotated;
    }

    /**
     * Cuts a centred window: a 1920x1080 source with use720p starts the 1280x704 crop at (320,
     * 188), and a 1280x720 source without it starts 640x448 at (320, 136).
     */
    public final byte[] clipFrame(byte[] nv21) {
        if (use720p) {
            return CommonUtils.clipNV21(nv21, srcWidth, srcHeight,
                    (srcWidth - 1280) / 2, (srcHeight - 704) / 2,
                    1280, 704);
        } else {
            return CommonUtils.clipNV21(nv21, srcWidth, srcHeight,
                    (srcWidth - 640) / 2, (srcHeight - 448) / 2,
                    640, 448);
        }
    }

    /**
     * Without a config, recordEnabled keeps its default of true and the cache is not cleared.
     */
    public final void loadConfig() {
        HuiYanSdkConfig sdkConfig =
                HuiYanSdkImp.getInstance().getSdkConfig();
        if (null == sdkConfig) {
            return;
        }
        recordEnabled = sdkConfig.isRecordVideo();
        if (sdkConfig.isDeleteVideoCache()) {
            TaskExecutor.InstanceHolder.INSTANCE.execute(this::clearCacheDir);
        }
    }

    public void start() {
        if (isUnavailable()) {
            LogManager.InstanceHolder.INSTANCE.log(2,
                    getText(50111), getText(50112), true);
            return;
        }
        // Set before encodeLoop is scheduled, so frame times count from this call.
        startTimeNs = System.nanoTime();
        TaskExecutor.InstanceHolder.INSTANCE.execute(this::encodeLoop);
    }

    /**
     * Returns 0 only when a config exists and is in land mode; otherwise the file is tagged with a
     * 90° rotation.
     */
    public final int getOrientationHint() {
        HuiYanSdkConfig config = HuiYanSdkImp.getInstance().getSdkConfig();
        if (config == null) {
            return 90;
        }
        if (!config.isLandMode()) {
            return 90;
        }
        return 0;
    }

    /**
     * Holds lock while waiting; wait gives up the monitor so encodeLoop can finish shutdown and
     * call notifyAll.
     */
    private void stopRecording(RecordCallback callback) {
        synchronized (lock) {
            try {
                stopped = true;
                lock.wait();
            } catch (InterruptedException e) {
                LogManager.InstanceHolder.INSTANCE.log(2,
                        getText(50055), getText(50056), true);
            }
            String resultPath = cutVideo(callback);
            // When cutVideo returned the raw path, the file is copied to cutPath so the caller
            // receives cutPath, as with a real cut.
            if (!TextUtils.isEmpty(resultPath)
                    && recordPath.equals(resultPath)) {
                if (CommonUtils.copyFile(recordPath, cutPath)) {
                    resultPath = cutPath;
                }
            }
            if (callback != null && resultPath != null) {
                callback.onResult(true, resultPath);
            }
            // The raw recording is deleted in every case once the result has been reported.
            CommonUtils.deleteFileByPath(recordPath);
        }
    }

    /**
     * Reports false with the string-table message if the recorder is unavailable or already
     * stopped; otherwise stopping runs on the task executor and the callback is called from there.
     */
    public void stop(RecordCallback callback) {
        if (isUnavailable()) {
            if (callback != null) {
                callback.onResult(false, getText(50110));
            }
            return;
        }
        if (stopped) {
            if (callback != null) {
                callback.onResult(false, getText(50110));
            }
            return;
        }
        TaskExecutor.InstanceHolder.INSTANCE.execute(() -> stopRecording(callback));
    }
}
