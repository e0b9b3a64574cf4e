/*
 * Row holder for a PDF page list. Each row is fixed to the screen width and to a height of width
 * times PdfViewer.ratio, then a page bitmap and a one-based page label are bound to it.
 */
package com.alipay.mobile.aompfilemanager.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.aompfilemanager.R;

import app.scanner.StringTable;

public class PageImageHolder extends BaseHolder {

    private TextView textView;
    private ImageView imageView;
    private int pageHeight;

    public PageImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.page);
        textView = (TextView) itemView.findViewById(R.id.page_index);
        WindowManager windowManager = (WindowManager)itemView.getContext().getSystemService(StringTable.get(124940));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // With a 1080 px screen and a ratio of 1.4 the row is 1512 px tall; the cast truncates any
        // fraction.
        pageHeight = (int)(width * PdfViewer.ratio);
        // The item view must already have layout params; they are changed in place.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        params.height = pageHeight;
    }


    public void bindData(Bitmap bitmap,int pageIndex,int count){
        // The image leaves 16 dp of the row for the label. At density 3 that is 48 px, so a 1512
        // px row gets a 1464 px image.
        imageView.getLayoutParams().height=pageHeight - dp2px(itemView.getContext(), (float) 16);;
        imageView.setImageBitmap(bitmap);
        // pageIndex is zero-based; shown one-based with the total.
        textView.setText(String.format(StringTable.get(124941),pageIndex+1, count));
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * which becomes 28.
     */
    public static int dp2px(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5F);
    }


}
