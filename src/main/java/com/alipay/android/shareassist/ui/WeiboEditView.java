/*
 * Builds the share editing layout: a title bar whose button hands the typed text to an
 * OnShareListener, a text box with a remaining-character counter, an image preview and an
 * at-friend link. setShareData sets the character budget, prefills the text with USER_CONTENT_GAP
 * ahead of the content and caps input with a length filter. A TextWatcher recomputes the counter
 * on each change and disables the share button once the budget is exceeded. insertText lets the
 * host splice text at the cursor.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.shareassist.ui.widget.APTitleBar;
import com.alipay.android.shareassist.utils.ImageLoader;
import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

public class WeiboEditView extends LinearLayout {

    private APTitleBar   titleBar;
    private TextView     notifyTextView;
    private ImageView    shareImg;
    private EditText     editText;
    private OnShareListener shareListener;
    private TextView atFrindTextView;

    /**
     * Stays 0 until setShareData runs, so before that any typed text shows a negative count and
     * disables sharing.
     */
    private int          availableLength = 0 ;
    /**
     * These three are set from the string table in the static block below.
     */
    private static int EXPECT_URL_LENGTH;
    private static int WEIBO_MAX_LENGTH;
    private static String USER_CONTENT_GAP;

    // 静态字段由字符串表初始化
    static {
        StringTable.init(WeiboEditView.class, 646);
    }

    /**
     * 分享接口
     */
    public interface OnShareListener {
        /**
         * 分享回调
         * 
         * @param content 分享内容
         */
        void onShare(String content);
        void onAtFrind();
    }

    public WeiboEditView(Context context) {
        super(context);
        // 获取视图布局
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ap_layout_weibo_edit, this, true);

        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        notifyTextView = (TextView) findViewById(R.id.edit_text_box_notify_view);
        shareImg = (ImageView) findViewById(R.id.share_img);
        editText = (EditText) findViewById(R.id.share_content);
        atFrindTextView = (TextView) findViewById(R.id.at_frind_view);

        titleBar.setGenericButtonListener(new OnClickListener() {

            public void onClick(View view) {
                if (shareListener != null) {
                    String content = editText.getText().toString();
                    // Strips the gap prefix that setShareData put ahead of the content, so the
                    // listener gets only the user's text. If the user edited part of the prefix
                    // away, the text is sent as is.
                    if (content != null && content.startsWith(USER_CONTENT_GAP)) {
                        content = content.substring(USER_CONTENT_GAP.length());
                    }
                    shareListener.onShare(content);
                }
            }
        });

        // 设置输入监听变化
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                // s is the whole text after the change, so the count includes the gap prefix.
                int length = s.length();
                setNotifyText(length);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
        
        atFrindTextView.setOnClickListener(new OnClickListener(){

            public void onClick(View v) {
                if(shareListener != null){
                    shareListener.onAtFrind();
                }
            }});

    }
    
    private void setNotifyText(int len){
        // For example, with availableLength 100 and 103 characters the counter shows -3 in the
        // first color and the share button is disabled. The length filter normally stops this, but
        // text set before the filter is installed can still exceed the budget.
        if(availableLength - len < 0){
            notifyTextView.setTextColor(Color.parseColor(StringTable.get(32292)));
            titleBar.getGenericButton().setEnabled(false);
        }else{
            notifyTextView.setTextColor(Color.parseColor(StringTable.get(32293)));
            titleBar.getGenericButton().setEnabled(true);
        } 
        notifyTextView.setText(String.valueOf(availableLength - len));
    }
    
    public void insertText(String text){
        // getSelectionStart and getSelectionEnd return -1 when there is no cursor; clamping to 0
        // inserts at the start instead of failing.
        int selectionStart = Math.max(editText.getSelectionStart(), 0);
        int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
        Editable editable = editText.getText();
        
        // A selection dragged backwards has start after end; ordering them keeps replace valid and
        // replaces the selected range.
        int startPosition = Math.min(selectionStart, selectionEnd);
        int endPosition = Math.max(selectionStart, selectionEnd);
        editable.replace(startPosition, endPosition, text, 0, text.length());
    }

    /**
     * 绑定分享数据
     * 
     * @param url 分享链接
     * @param imgUrl 图片信息
     */
    public void setShareData(String content, String url, String imgUrl, byte[] image) {
        
        // A shared URL reserves EXPECT_URL_LENGTH characters of the budget, whatever the URL's
        // real length.
        int len1 = 0;
        if(url != null){
            len1 = EXPECT_URL_LENGTH;
        }
        
        availableLength = WEIBO_MAX_LENGTH - len1;
        
        // setText fires the TextWatcher, which updates the counter; with no content the counter is
        // set directly for an empty box.
        if (content != null) {
            editText.setText(USER_CONTENT_GAP + content);
        }else{
            setNotifyText(0);
        }

        // A non-empty image URL wins over the byte array; the bytes are only decoded when no URL
        // is given.
        if (!TextUtils.isEmpty(imgUrl)) {
            shareImg.setVisibility(View.VISIBLE);
            new ImageLoader(imgUrl, shareImg, shareImg.getWidth(), shareImg.getHeight())
            .loadImage();
        }else if(image != null){
            shareImg.setVisibility(View.VISIBLE);
            shareImg.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }

        // Installed after the prefill, so the prefilled text is not truncated; only later edits
        // are capped at availableLength.
        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(availableLength) };
        editText.setFilters(filters);
    }

    /**
     * 设置分享监听接口
     */
    public void setOnShareListener(OnShareListener shareListener){
        this.shareListener = shareListener;
    }

}
