/*
 * A tab item view built from an MC1014TabBean; only the constructor that takes a bean and a key
 * inflates the layout, so the other three leave the icon, title, root and bean null. initView
 * fills the icon and title from the bean, choosing a default picture when a picture is missing,
 * and puts on the root a click handler that passes one of two flag strings, the position and the
 * bean to the registered OnTabClickListener. setSelect switches the icon and title colour between
 * the normal and high states and records the state, which isSelected returns.
 */
package com.mobile.mbank.launcher.widget.MyTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.launcher.rpc.model.MC1014TabBean;

import app.scanner.M;

public class TabButton extends LinearLayout {


    private OnTabClickListener tabClickListener;
    /**
     * The constructors set this to a fixed value; initView replaces it with the bean's login flag,
     * or a default when that flag is empty, and the click handler compares it to pick its branch.
     */
    private String loginFlag;
    private String normalPic;
    private String highPic;
    /**
     * Only the bean constructor sets this, from its key; the other constructors leave it at 0.
     * Every click callback passes it back, so the parent can find the tab by index.
     */
    private int position;
    private ImageView tabIcon;
    private TextView tabTitle;
    private LinearLayout rootLayout;
    private final Context context;
    /**
     * Written by setSelect, and by a click in the login branch when AppCache reports a login; read
     * by isSelected.
     */
    private boolean selected;
    private final String normalTag;
    private final String highTag;
    /**
     * Set only in initView and null until then; setSelect reads it only after its guard confirms
     * that initView has run.
     */
    MC1014TabBean bean;

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTag = M.b(52356);
        highTag = M.b(52357);
        loginFlag = M.b(52358);
        this.context = context;
        // A null bean makes initViewIfAttached skip inflation, so this view stays empty until
        // initView is called.
        initViewIfAttached(context, null);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        normalTag = M.b(52359);
        highTag = M.b(52360);
        loginFlag = M.b(52361);
        this.context = context;
        initViewIfAttached(context, null);
    }

    public TabButton(Context context) {
        super(context);
        normalTag = M.b(52353);
        highTag = M.b(52354);
        loginFlag = M.b(52355);
        this.context = context;
        initViewIfAttached(context, null);
    }

    /**
     * This is the constructor the layout view calls, with the tab's index in the list as key.
     */
    public TabButton(Context context,MC1014TabBean api,int key) {
        super(context);
        normalTag = M.b(52362);
        highTag = M.b(52363);
        loginFlag = M.b(52364);
        this.context = context;
        this.position = key;
        initViewIfAttached(context, api);
    }

    /**
     * The view is inflated only when a context and a bean are given.
     */
    private void initViewIfAttached(Context context,MC1014TabBean api){
        if (context!=null && api!=null) {
            initView(context, api);
        }
    }

    public void initView(Context context, MC1014TabBean api) {
        bean=api;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER|Gravity.BOTTOM);

        LayoutInflater.from(context).inflate(R.layout.item_default_tab, this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        tabIcon= (ImageView) findViewById(R.id.im_tab);
        tabTitle= (TextView) findViewById(R.id.tv_tab);

        loginFlag =  TextUtils.isEmpty(api.getLoginFlag())?M.b(52365):api.getLoginFlag();
        boolean normalPicEmpty = TextUtils.isEmpty(api.getNormalPic());
        // The same default picture is the placeholder passed to ImageUtil.loadImage and the
        // fallback for an empty normal or high picture, so both pictures are non-empty after this.
        String defaultPic = M.b(52366);
        normalPic=normalPicEmpty?defaultPic:api.getNormalPic();
        highPic=TextUtils.isEmpty(api.getHighPic())?defaultPic:api.getHighPic();
        // The tab starts in its normal look; the high picture appears only when setSelect(true) is
        // called.
        ImageUtil.loadImage(tabIcon,defaultPic,normalPic);
        tabTitle.setText(api.getNavName());
        tabTitle.setTextColor(Color.parseColor(M.b(52367)));
        tabIcon.setContentDescription((!TextUtils.isEmpty(api.getNavName())?api.getNavName() : M.b(52368)) +(selected ? M.b(52369): M.b(52370)));
        // The content description that stays set is the nav name, or a fixed fallback when the
        // name is empty.
        tabIcon.setContentDescription(!TextUtils.isEmpty(api.getNavName()) ? api.getNavName() : M.b(52368));

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the login branch the click is reported, and the tab marks itself selected
                // only if AppCache reports a login, so a tap while logged out leaves it
                // unselected.
                if (loginFlag.equals(M.b(25405))){
                    if (tabClickListener != null) {
                        tabClickListener.clickTab(M.b(25405), position, api);
                    }
                    if (AppCache.getInstance().isLogin()){
                        selected=true;
                    }

                }else {
                    // Both branches send the same flag, so the listener cannot tell a tap on the
                    // current tab from a switch to another tab.
                    if(!selected){
                        //切换到非当前tab的按钮
                        if (tabClickListener != null) {
                            tabClickListener.clickTab(M.b(25406), position, api);
                        }
                    }else{
                        //点击当前选中tab
                        if (tabClickListener != null) {
                            tabClickListener.clickTab(M.b(25406), position, api);
                        }
                    }
                }
            }
        });


    }

    /**
     * 触发当前点击
     */
    public void performTabClick(){
        // Does nothing before initView, because rootLayout is still null.
        if (rootLayout!=null)
            rootLayout.performClick();
    }

    /**
     * 切换tab选中/非选中状态
     * @param isSelect 是否选中
     */
    public void setSelect(final boolean isSelect) {
        // tabIcon is non-null only after initView, and initView always leaves both pictures
        // non-empty, so in practice this only checks that the view has been built.
        if(tabIcon!=null && !TextUtils.isEmpty(highPic) && !TextUtils.isEmpty(normalPic)) {
            if (isSelect) {
                selected=true;
                ImageUtil.loadImage(tabIcon, M.b(52371), highPic);
                tabTitle.setTextColor(Color.parseColor(M.b(52372)));

            } else {
                selected=false;
                ImageUtil.loadImage(tabIcon,M.b(52371),normalPic);
                tabTitle.setTextColor(Color.parseColor(M.b(52373)));

            }
            // The description is a state prefix followed by the nav name, or by a fallback when
            // the name is empty.
            tabIcon.setContentDescription((selected ? M.b(52374) : M.b(52375)) + (!TextUtils.isEmpty(bean.getNavName()) ? bean.getNavName() : M.b(52376)));
        }
    }

    /**
     * 返回原实体，获取原数据
     */
    public MC1014TabBean getBean() {
        return bean;
    }

    @Override
    public boolean isSelected(){
        return selected;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * selectFlag is one of the two fixed flag strings chosen in the click handler.
     */
    public interface OnTabClickListener {
        void clickTab(String selectFlag,int position, MC1014TabBean bean);
    }



}
