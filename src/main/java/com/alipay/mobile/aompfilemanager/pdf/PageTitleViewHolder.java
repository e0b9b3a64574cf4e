/*
 * Title row of the PDF list. When H5PdfUtils holds a custom title provider under a table key, a
 * fresh provider view replaces the previous one in the container and the default title bar is
 * hidden; otherwise the bar is shown with the given title.
 */
package com.alipay.mobile.aompfilemanager.pdf;

import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.aompfilemanager.R;
import com.alipay.mobile.aompfilemanager.provider.H5PdfUtils;
import com.alipay.mobile.aompfilemanager.provider.PdfTitleProvider;

import app.scanner.StringTable;

public class PageTitleViewHolder extends  BaseHolder {

    private AUTitleBar title_bar;
    private FrameLayout pdf_title_item;
    /**
     * Remembers the last custom view added, so the next bind removes it instead of stacking
     * another.
     */
    private View custom_title_view;


    public PageTitleViewHolder(View itemView) {
        super(itemView);
        pdf_title_item = (FrameLayout) itemView.findViewById(R.id.pdf_title_item);
        title_bar = (AUTitleBar) itemView.findViewById(R.id.title_bar);
    }

    public void bindData(String title,int visibility){
        if(H5PdfUtils.instance() != null && H5PdfUtils.instance().mCustomProviders.get(StringTable.get(79531)) != null){
            PdfTitleProvider provider = (PdfTitleProvider) H5PdfUtils.instance().getProvider(StringTable.get(79531));
            // A null view from the provider leaves the container empty, but the title bar is still
            // hidden.
            View view = provider.createTitleView(pdf_title_item.getContext());
            if(custom_title_view != null)
                pdf_title_item.removeView(custom_title_view);
            custom_title_view = view;
            if(view != null)
                pdf_title_item.addView(view);

            title_bar.setVisibility(View.GONE);
        }else{
            title_bar.setVisibility(View.VISIBLE);
            title_bar.setTitleText(title);
        }

    }

}
