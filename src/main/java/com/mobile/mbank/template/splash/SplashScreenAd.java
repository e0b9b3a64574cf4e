/*
 * Shows one splash ad image with a skip label that counts down, and pre-downloads ad images to
 * local files. loadViewByData keeps only images whose time window brackets now and picks one at
 * random. It shows that image from a stored local path or else from its URL, then starts a
 * one-second Timer that posts ticks through HandlerUtil. downloadAdImgData fetches images one at a
 * time: each saved file writes its path into the JSON, re-caches the JSON in AppCache and triggers
 * the next download through downloadCallback.
 */
package com.mobile.mbank.template.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenAd extends RelativeLayout implements View.OnClickListener {
    /**
     * Seconds left on the skip label; set by loadViewByData (3 when the wait time is empty) and
     * decremented only inside the posted tick runnable.
     */
    private int countdown;
    private ImageView welcomeImage;
    private TextView timeText;
    /**
     * Created lazily and nulled after cancel, because a cancelled java.util.Timer cannot be
     * scheduled again.
     */
    private Timer countdownTimer;
    private JSONObject adData;

    /**
     * Continues the download chain. The index has already advanced past the saved image, and the
     * next download starts only while the index is still within urls; with 3 urls, the chain stops
     * once the index reaches 3.
     */
    private final IDownloadNext downloadCallback = new IDownloadNext() {
        @Override
        public void onNext(Wapper wapper, JSONObject json) {
            if (wapper.urls.length > wapper.index) {
                downloadImageAndNext(wapper, downloadCallback, StringTable.get(69010), json);
            }
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * Set by showRandomAd and passed to HandlerClick.push when the image is tapped; null until an
     * ad is shown.
     */
    private JSONObject clickAction;
    private JSONObject clickActionContext;
    private AdPlayListener playListener;

    private Context context;

    /**
     * Only the two- and three-argument constructors inflate the layout, set context and bind
     * views; after this one, those stay null.
     */
    public SplashScreenAd(Context context) {
        super(context);
    }

    public SplashScreenAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this view so bindViews can find its children, which is
        // why it comes first.
        LayoutInflater.from(context).inflate(R.layout.template_splash_ad, this, true);
        this.context = context;
        bindViews();
    }

    public SplashScreenAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.template_splash_ad, this, true);
        this.context = context;
        bindViews();
    }

    public void downloadAdImgData(final JSONObject obj) {
        // Only a null or empty images array returns early; a missing outer object throws
        // NullPointerException.
        JSONArray adArray = obj.getJSONObject(StringTable.get(100988)).getJSONArray(DataParser.Parent.images);
        if (adArray == null || adArray.size() == 0) {
            return;
        }
        Wapper wapper = new Wapper();
        String[] urls = new String[adArray.size()];
        for (int n = 0; n < adArray.size(); n++) {
            JSONObject data = adArray.getJSONObject(n);
            String url = data.getString(DataParser.Images.imageUrl);
            urls[n] = ImageUtil.getLastUrl(StringTable.get(100989), url);
        }
        Context context = SplashScreenAd.this.context;
        wapper.index = 0;
        wapper.urls = urls;
        wapper.baseContext = context;
        downloadImageAndNext(wapper, downloadCallback, StringTable.get(100990), obj);
    }

    private void bindViews() {
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome_img);
        timeText = (TextView) findViewById(R.id.tv_welcome_time);
        welcomeImage.setOnClickListener(this);
        timeText.setOnClickListener(this);
    }

    /**
     * When isSplash is false the view is hidden, but an ad is still chosen and the countdown still
     * runs. An empty image list asks the listener, if any, to close the splash and returns.
     */
    public void loadViewByData(JSONObject obj, AdPlayListener listener, boolean isSplash) {
        if (!isSplash) {
            setVisibility(View.GONE);
        }
        this.playListener = listener;
        this.adData = obj;
        JSONObject adInfo = obj.getJSONObject(StringTable.get(100991));
        String timeString = adInfo.getString(DataParser.Parent.waitTime);
        if (!TextUtils.isEmpty(timeString)) {
            // A non-numeric wait time throws NumberFormatException, which is not caught here.
            this.countdown = Integer.parseInt(timeString);
        } else {
            this.countdown = 3;
        }
        JSONArray array = adInfo.getJSONArray(DataParser.Parent.images);
        if (array == null || array.size() == 0) {
            if (listener != null) {
                listener.closeSplashPlay();
            }
            return;
        }
        List<JSONObject> resultArray = new ArrayList<>();
        // An entry is kept only when its start is strictly before now and its end strictly after.
        // A missing or unparseable time throws inside the try, is logged, and drops only that
        // entry.
        for (int k = 0; k < array.size(); k++) {
            try {
                String startTimeString = (array.getJSONObject(k)).getString(DataParser.Images.startTime);
                String endTimeString = (array.getJSONObject(k)).getString(DataParser.Images.endTime);
                SimpleDateFormat format = new SimpleDateFormat(StringTable.get(100992));
                Date startTime = format.parse(startTimeString);
                Date endTime = format.parse(endTimeString);
                Date date = new Date();
                if (startTime.getTime() < date.getTime() && endTime.getTime() > date.getTime()) {
                    resultArray.add(array.getJSONObject(k));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resultArray.size() > 0) {
            showRandomAd(resultArray);
        } else if (listener != null) {
            listener.closeSplashPlay();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A skip tap closes the splash and stops the countdown only when a listener is set;
        // otherwise the tap does nothing.
        if (R.id.tv_welcome_time == id) {
            if (playListener != null) {
                playListener.closeSplashPlay();
                cancelTimer();
            }
        } else if (R.id.iv_welcome_img == id) {
            HandlerClick.push(context, clickAction, clickActionContext);
        }
    }

    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void showRandomAd(List<JSONObject> jsonArr) {
        Random random = new Random();
        // Picks a uniform index from 0 to size-1; callers pass a non-empty list, since nextInt(0)
        // throws IllegalArgumentException.
        int index = random.nextInt(jsonArr.size());
        JSONObject imageInfo = jsonArr.get(index);
        clickAction = imageInfo.getJSONObject(DataParser.Images.action);
        clickActionContext = imageInfo.getJSONObject(DataParser.Images.actionContext);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(context.getString(R.string.jump_over) + StringTable.get(100985) + countdown);
        welcomeImage.setVisibility(View.VISIBLE);
        String cachePath = imageInfo.getString(StringTable.get(100986));
        // A non-empty stored file path is shown directly; otherwise the image URL goes through
        // ImageUtil.getLastUrl and is loaded with Glide.
        if (!TextUtils.isEmpty(cachePath)) {
            welcomeImage.setImageURI(Uri.fromFile(new File(cachePath)));
        } else {
            final String imgUrl = imageInfo.getString(DataParser.Images.imageUrl);
            final String imUrl = ImageUtil.getLastUrl(StringTable.get(100987), imgUrl);
            Glide.with(context).load(imUrl).into(welcomeImage);
        }
        startCountdown();
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // The first tick comes after one second, then one every second, on the Timer's own thread.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onCountdownTick();
            }
        }, 1000, 1000);
    }

    private void onCountdownTick() {
        // Posts each tick through HandlerUtil so the count and the label change on that handler's
        // thread rather than on the Timer thread.
        HandlerUtil.getInstance().post(new Runnable() {
            @Override
            public void run() {
                countdown--;
                // With countdown 3, the label reads 2, then 1. The third tick brings it to 0,
                // shows 1, closes the splash and cancels the timer. A start value of 1 or less
                // closes on the first tick.
                if (countdown < 1) {
                    timeText.setText(context.getString(R.string.jump_over) + StringTable.get(68280) + "1");
                    if (playListener != null) {
                        playListener.closeSplashPlay();
                    }
                    cancelTimer();
                } else {
                    timeText.setText(context.getString(R.string.jump_over) + StringTable.get(68280) + countdown);
                }
            }
        });
    }

    private void downloadImageAndNext(Wapper wapper, IDownloadNext callback, String rootPath, JSONObject json) {
        String url = wapper.urls[wapper.index];
        // The file name is the text after the last table separator; without the separator,
        // lastIndexOf gives -1 and the whole URL is used.
        String fileName = url.substring(url.lastIndexOf(StringTable.get(100982)) + 1);
        // Glide decodes the image as a bitmap and re-encodes it to PNG bytes at quality 100 before
        // delivering them.
        Glide.with(wapper.baseContext).load(url).asBitmap().toBytes(Bitmap.CompressFormat.PNG, 100).into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(final byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                // With no root path or no bytes, nothing is saved, but the index still advances so
                // the chain moves on.
                if (!TextUtils.isEmpty(rootPath) && resource != null) {
                    try {
                        String path = saveImageFile(fileName, resource, rootPath);
                        // Only a non-empty saved path advances the chain; an empty path, or an
                        // exception caught below, stops the downloads at this image.
                        if (!TextUtils.isEmpty(path) && callback != null) {
                            json.getJSONObject(StringTable.get(68980))
                                    .getJSONArray(DataParser.Parent.images).getJSONObject(wapper.index)
                                    .put(StringTable.get(68981), path);
                            // The whole JSON is re-cached after each image, so the cache holds
                            // every path saved so far.
                            AppCache.getInstance().putCache(StringTable.get(68982), json, true);
                            wapper.index++;
                            callback.onNext(wapper, json);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    wapper.index++;
                    if (callback != null) {
                        callback.onNext(wapper, json);
                    }
                }
            }
        });
    }

    /**
     * Builds the path from the files dir, a table folder, rootPath and fileName, creating any
     * missing folders. The finally closes the stream even when the write fails, and any exception
     * returns a table string instead of throwing.
     */
    private String saveImageFile(String fileName, byte[] resource, String rootPath) throws Exception {
        try {
            final String rootDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
            String separator = File.separator;
            String path = rootDir + separator + StringTable.get(100983) + separator + rootPath;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            final String fullPath = path + separator + fileName;
            FileOutputStream fileOutputStream = new FileOutputStream(fullPath);
            try {
                fileOutputStream.write(resource);
            } finally {
                fileOutputStream.close();
            }
            return fullPath;
        } catch (Exception ex) {
            return StringTable.get(100984);
        }
    }

    /**
     * Cursor shared along the download chain: the URL list, the index advanced after each image,
     * and the context Glide loads with.
     */
    private class Wapper {
        public String[] urls;
        public int index;
        public Context baseContext;
        public List<String> jsonDataList;
    }

    public interface IDownloadNext {
        void onNext(Wapper wapper, JSONObject json);

        void onFail();
    }
}
