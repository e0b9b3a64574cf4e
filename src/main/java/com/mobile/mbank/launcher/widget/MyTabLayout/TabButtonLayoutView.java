/*
 * A tab bar that builds one TabButton per nav source in MC1014BodyResultBean and keeps them in a
 * list that matches the content row's children. Each button's click goes to the layout-level
 * OnTabLayoutClickListener together with the clicked button. Clicks do not change selection
 * themselves; the caller applies it through changeTabStatusBySelectedPos or setSelect. setData
 * must run after inflation, and a second call replaces every tab.
 */
package com.mobile.mbank.launcher.widget.MyTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.rpc.model.MC1014BodyResultBean;
import com.mobile.mbank.launcher.rpc.model.MC1014TabBean;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class TabButtonLayoutView extends RelativeLayout{



    private TextView backgroundText;
    private LinearLayout contentLayout;
    /**
     * Index i holds the button created for navSources.get(i), so a list index equals the position
     * that button reports.
     */
    private final List<TabButton> tabButtons = new ArrayList<>();
    private final Context context;

    public TabButtonLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context, attrs);
    }

    public TabButtonLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout(context, attrs);
    }

    public TabButtonLayoutView(Context context) {
        super(context);
        this.context = context;
        initLayout(context, null);
    }

    private void initLayout(Context context, AttributeSet attrs) {
        // Sets contentLayout and backgroundText, which setData uses; every constructor runs this
        // first.
        LayoutInflater.from(context).inflate(R.layout.item_default_tab_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        backgroundText = (TextView) findViewById(R.id.tv_background);
    }

    /**
     * Returns the list field itself, so later setData calls change what a caller holds.
     */
    public List<TabButton> getTabButtonList() {
        return tabButtons;
    }

    /* *
     * @Description 更改tab显示由外部控制点击事件
     *  @param selectedPos 当前点击tab
     **/
    public void changeTabStatusBySelectedPos(int selectedPos) {
        // A position at or past the size is ignored. A negative one passes this check and selects
        // nothing; with -1, every i differs, so all tabs get setSelect(false).
        if (tabButtons == null || tabButtons.size() <= 0 || selectedPos >= tabButtons.size()) {
            return;
        }
        for (int i = 0; i < tabButtons.size(); i++) {
            // At most one tab ends up selected, because only the index equal to selectedPos gets
            // true.
            tabButtons.get(i).setSelect(i==selectedPos);
        }
    }

    /**
     * 获取当前选中项
     * @param position 选中position
     */
    public boolean isSelected(int position) {
        // Positions at or past the list size report false.
        if (position<tabButtons.size()) {
            return tabButtons.get(position).isSelected();
        }else{
            return false;
        }
    }

    public void setData(MC1014BodyResultBean bodyResultBean,OnTabLayoutClickListener tabClickListener) {
        // Replaces any listener set earlier through setOnTabLayoutClickListener.
        this.tabClickListener=tabClickListener;
        // Clearing the list and the row together keeps the two in the same order when setData is
        // called again.
        tabButtons.clear();
        contentLayout.removeAllViews();
        // The colour is applied only when the string is non-empty, contains the M.b(17711) value
        // and is 7 or 9 characters long; otherwise the background stays as it was.
        if (!TextUtils.isEmpty(bodyResultBean.backgroudColor) && bodyResultBean.backgroudColor.contains(M.b(17711)) && (bodyResultBean.backgroudColor.length() == 7 || bodyResultBean.backgroudColor.length() == 9)) {
            backgroundText.setBackgroundColor(Color.parseColor(bodyResultBean.backgroudColor));
        }
        // navSources is iterated directly, so it must not be null.
        List<MC1014TabBean> tabBeanList = bodyResultBean.navSources;
        for (int i = 0; i < tabBeanList.size(); i++) {
            TabButton button=new TabButton(context,tabBeanList.get(i),i);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Every button gets weight 1, so the LinearLayout splits its spare space equally among
            // them.
            params.weight=1;
            button.setLayoutParams(params);
            button.setOnTabClickListener(new TabButton.OnTabClickListener() {
                @Override
                public void clickTab(String selectFlag,int position, MC1014TabBean bean) {
                    // The flag comes from the bean's own login flag, not from the selectFlag that
                    // TabButton passed. The button is captured so the outer listener can act on
                    // it.
                    if (!TextUtils.isEmpty(bean.getLoginFlag()) && bean.getLoginFlag().equals(M.b(102907))) {
                        if (TabButtonLayoutView.this.tabClickListener != null) {
                            TabButtonLayoutView.this.tabClickListener.clickTab(M.b(102907), position,bean,button);
                        }
                    }else{
                        if (TabButtonLayoutView.this.tabClickListener != null) {
                            TabButtonLayoutView.this.tabClickListener.clickTab(M.b(102908), position,bean, button);
                        }
                    }
                }
            });
            // Adding to the row and to the list in the same step keeps their indices matching.
            contentLayout.addView(button);
            tabButtons.add(button);
        }
    }

    /* *
     * @Description 更改tab显示
     *  @param position tab index
     *  @param isSelect select/not select
     **/
    public void setSelect(int position, boolean isSelect){
        // Uses the same bound as isSelected; a position at or past the size does nothing.
        if (position<tabButtons.size()) {
            tabButtons.get(position).setSelect(isSelect);
        }
    }


    private OnTabLayoutClickListener tabClickListener;

    public void setOnTabLayoutClickListener(OnTabLayoutClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabLayoutClickListener {
        void clickTab(String selectFlag,int position, MC1014TabBean bean,TabButton button);
    }

}
