/*
 * Shows a series of remote images as levels of one LevelListDrawable. setImageUrlList starts a
 * background ImageLoader that downloads and decodes each URL in order. Back on the UI thread,
 * bitmap i becomes level i+1 and level 1 is shown. For three URLs, setImageLevel with 1, 2 or 3
 * then switches between the first, second and third image.
 */
package com.mobile.mbank.fixedtemplate.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StreamUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class LevelImageView extends ImageView {

    /**
     * Read only inside setImageUrlList; the loader gets the list as its task parameter.
     */
    private List<String> imageUrls = null;

    public LevelImageView(Context context) {
        super(context);
        init();
    }

    /**
     * A null or empty list starts nothing and keeps the current image; any other call starts a new
     * independent task.
     */
    public void setImageUrlList(List<String> list) {
        imageUrls = list;
        if (imageUrls != null && !imageUrls.isEmpty()) {
            ImageLoader task = new ImageLoader();
            task.execute(imageUrls);
        }
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    class ImageLoader extends AsyncTask<List<String>, Void, Bitmap[]> {

        /**
         * Each task builds its own drawable, so a later call replaces the image instead of adding
         * levels to an earlier one.
         */
        private final LevelListDrawable levelDrawable = new LevelListDrawable();

        @Override
        protected Bitmap[] doInBackground(List<String>... params) {
            InputStream in = null;
            Bitmap[] result = null;
            try {
                List<String> urls = params[0];
                result = new Bitmap[urls.size()];
                for (int i = 0; i < urls.size(); i++) {
                    in = new URL(urls.get(i)).openStream();
                    result[i] = BitmapFactory.decodeStream(in);
                    StreamUtils.safeClose(in);
                }
            } catch (Exception e) {
                Logcat.e(e.getMessage());
                result = null;
            } finally {
                StreamUtils.safeClose(in);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap[] result) {
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    BitmapDrawable db = new BitmapDrawable(result[i]);
                    // The range i+1 to i+1 gives each bitmap exactly one level, starting at 1.
                    levelDrawable.addLevel(i + 1, i + 1, db);
                }
                levelDrawable.setLevel(1);
                LevelImageView.this.setImageDrawable(levelDrawable);
                LevelImageView.this.setImageLevel(1);
            }
        }
    }

    private void init() {
    }
}
