/*
 * Renders the account template as either one banner image or a horizontal list of account cards.
 * getLayoutId inspects the template JSON, picks the layout, and records in showBanner and
 * bannerImageUrl which case applies. initViews then uses that flag to wire either the banner click
 * or the inner RecyclerView with its TemplateAccountBaseAdapter. bindData either loads the banner
 * image or pushes fresh data into that inner adapter. Because the three calls share these fields,
 * getLayoutId must run before initViews, and initViews before bindData, for the same data.
 */
package com.mobile.mbank.template.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.account.util.SpacesItemDecoration;
import com.mobile.mbank.template.account.view.RoundImageView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateAccountAdapter extends FixedTemplateGroupAdapter {

    /**
     * Non-null once initViews has taken the banner branch. bindData tests this field, not
     * showBanner, to decide what to bind.
     */
    private RoundImageView bannerImage;
    /**
     * Banner URL taken from noLogin or noOpenAccount by getLayoutId, then loaded into the banner
     * in bindData.
     */
    private String bannerImageUrl;
    /**
     * Set by getLayoutId and read by initViews to choose its branch. It is true for both the
     * logged-out case and the logged-in-without-accounts case.
     */
    private boolean showBanner;
    private LinearLayout parentLayout;

    public TemplateAccountAdapter(Context context, String dataKey) {
        super(context, dataKey);
    }

    /**
     * 返回层级 所属的模板名字集合
     */
    @Override
    public List<String> getTemplateNames() {
       return null;
    }

    /**
     * 获取相应 layoutId
     * @param data
     * @return
     */
    @Override
    protected int getLayoutId(JSONObject data) {



        //判断登录 账户是否为0
            //用户信息
        JSONObject loginStatus = data.getJSONObject(DataParser.Parent.loginStatus);

            // Requires a loginStatus object in data. Any loginFlag that differs from the
            // StringTable.get(125974) string takes the banner branch.
            if (!TextUtils.equals(loginStatus.getString(DataParser.Child.loginFlag), StringTable.get(125974))){
            //非登录状态
            showBanner = true;

            //取出非登录banner地址
            JSONObject noLogin = data.getJSONObject(DataParser.Parent.noLogin);
            bannerImageUrl = noLogin.getString(DataParser.Child.imageUrl);
            return R.layout.template_account_banner;

        } else {
            // Requires accountList in data. Reaching the else branch means the list is non-empty,
            // so the following check succeeds and the normal layout is returned from inside it.
            if (data.getJSONArray(DataParser.Parent.accountList).size() == 0){
                //未开户
                showBanner = true;
                //取出未开户banner
                JSONObject noLogin = data.getJSONObject(DataParser.Parent.noOpenAccount);
                bannerImageUrl = noLogin.getString(DataParser.Child.imageUrl);

                return R.layout.template_account_banner;

            } else {
                if (data.getJSONArray(DataParser.Parent.accountList) != null && data.getJSONArray(DataParser.Parent.accountList).size() > 0) {

                    showBanner = false;

                    return R.layout.template_account_normal;
                }
            }

        }

        return R.layout.template_account_normal;
    }

    /**
     * 加载相应布局，同时对布局中控件初始化  添加listener
     *
     * @param holder
     * @param data
     */
    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        //获取layout
        parentLayout = (LinearLayout) holder.getView(R.id.template_account_parent);


        // Relies on the showBanner value that getLayoutId set for this same data.
        if (showBanner) {

            bannerImage = (RoundImageView) holder.getView(R.id.account_image_banner);

            // A banner tap pushes the template-level action, but only when data contains one.
            bannerImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (data.containsKey(DataParser.Parent.action)) {
                        HandlerClick.push(context,data.getJSONObject(DataParser.Parent.action));
                    }
                }
            });


        } else {
            //正常的布局的横向recyclerview加载

            RecyclerView rv = (RecyclerView)holder.getView(R.id.rv_template_account_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            // Spacing is given in dp and converted to pixels; for example, 15.4 dp at density 2
            // gives 30.8 + 0.5 = 31.3, which truncates to 31 px.
            SpacesItemDecoration decoration = new SpacesItemDecoration(dip2px(15.4f), dip2px(7.6f));
            rv.addItemDecoration(decoration);
            rv.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能

            TemplateAccountBaseAdapter adapter = createBaseAdapter(data);

            JSONArray array = data.getJSONArray(DataParser.Parent.accountList);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {

                list.add(array.getJSONObject(i));
            }

            // The click listener below indexes the inner adapter's list by position, which bindData
            // refills from each accountList it is given.
            adapter.setDateList(list, true);
            rv.setAdapter(adapter);

            adapter.setItemClickListener(new TemplateAccountBaseAdapter.OnItemClickListener() {
                @Override
                public void onClick(int postion) {
                  // Reads from the inner adapter's current list, so the position maps to the entry
                  // bound most recently. The account's action and actionContext are handed to
                  // HandlerClick together.
                  JSONObject account = (JSONObject) adapter.getData().get(postion);
                  if (account.containsKey(DataParser.Parent.action)) {
                      HandlerClick.push(context,account.getJSONObject(DataParser.Parent.action),account.getJSONObject(DataParser.Child.actionContext));
                  }
                }
            });
        }




    }

    /**
     * 绑定数据
     * @param holder
     */
    @Override
    protected void bindData(CommonViewHolder holder,JSONObject data) {
        // bannerImage is assigned only in initViews' banner branch, so null here means the list
        // layout was built and its RecyclerView already has a TemplateAccountBaseAdapter.
        if (bannerImage != null) {
            ImageUtil.loadImage(bannerImage, StringTable.get(125975),bannerImageUrl);
        } else {
            RecyclerView rv = (RecyclerView)holder.getView(R.id.rv_template_account_list);
            TemplateAccountBaseAdapter adapter = (TemplateAccountBaseAdapter) rv.getAdapter();

            // setData re-reads accountList from data and refreshes every card. templateName is
            // stored by the inner adapter as its dataKey.
            adapter.setData(templateName, data);
        }



    }


    private TemplateAccountBaseAdapter createBaseAdapter(JSONObject data) {
            return new TemplateAccountBaseAdapter(context, R.layout.template_account_normal_item);

    }

    /**
     * 根据手机分辨率从DP转成PX
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 7.6 dp at density
        // 3 gives 22.8 + 0.5 = 23.3, so 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
