// Stand-in for barteksc android-pdf-viewer's PDFView (not served by the registry): the members the app calls,
// rendering every page with the served PdfBox-Android into a vertical list of images.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends LinearLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public class Configurator {
        private final byte[] bytes;
        private int spacing;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** Renders the pages (on the calling thread) and shows them on the view's thread. */
        public void load() {
            final List<Bitmap> pages = new ArrayList<>();
            // the library reads its fonts and character maps from the app's assets
            PDFBoxResourceLoader.init(getContext());
            try (PDDocument document = PDDocument.load(bytes)) {
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    pages.add(renderer.renderImage(i));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            post(() -> {
                removeAllViews();
                for (Bitmap bitmap : pages) {
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = spacing;
                    addView(image, lp);
                }
            });
        }
    }
}
