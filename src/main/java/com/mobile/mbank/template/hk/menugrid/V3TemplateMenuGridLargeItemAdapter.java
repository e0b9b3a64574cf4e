/*
 * Binds each large menu entry to one cell with an image and a title, and forwards taps on the
 * cell's root to an OnItemClickListener. Entries come from the base class's dataList, which
 * setDateList fills. Each bind copies dataList into itemList, asks the holder to tag the root with
 * the entry at that position, and fills the views through bindItemView.
 */
package com.mobile.mbank.template.hk.menugrid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateMenuGridLargeItemAdapter extends BaseRecyclerViewAdapter {
    private final Context context;
    private final int layoutId;
    private  List<JSONObject> itemList;
    private OnItemClickListener itemClickListener;
    private String textColor;


    public V3TemplateMenuGridLargeItemAdapter(Context context,  int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Either view may be null and is then skipped. A missing or empty image URL or title clears
     * that view.
     */
    protected void bindItemView(ImageView imgView,TextView titleTV,JSONObject jsonObject){
        //图片处理
        if (imgView != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Child.imageUrl))) {
            String imageUrl = jsonObject.getString(DataParser.Child.imageUrl);
            {
                ImageUtil.loadImage(imgView,StringTable.get(64592) ,imageUrl);
            }
        } else if (imgView != null) {
            // Cells are recycled, so without this an entry with no image would keep a picture from
            // an earlier position.
            imgView.setImageDrawable(null);
        }
        //标题处理
        if (titleTV != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Child.title))) {
            titleTV.setText( jsonObject.getString(DataParser.Child.title));
        } else if (titleTV != null) {
            // Reset for the same reason as the image.
            titleTV.setText("");
        }

    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        this.itemList = dataList;
        LinearLayout llRoot = (LinearLayout) holder.getView(R.id.ll_root);
        ImageView imgView = (ImageView) holder.getView(R.id.iv_image);
        TextView titleTV = (TextView) holder.getView(R.id.tv_title);
        // Applied only when textColor is non-empty; the value must be a format Color.parseColor
        // accepts, or binding throws.
        if(!TextUtils.isEmpty(this.textColor)){
            titleTV.setTextColor(Color.parseColor(this.textColor));
        }
        // A null or empty list skips binding. Otherwise position indexes itemList directly.
        if( itemList !=null && itemList.size()>0){
            holder.setTag(llRoot.getId(), itemList.get(position));
            bindItemView(imgView,titleTV,itemList.get(position));

            // Reinstalled on every bind. It sends the root view's tag at tap time and ignores taps
            // while no listener is set.
            llRoot.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Rounds dp times density to the nearest pixel. For example, 48dp at density 3 gives 144 +
     * 0.5, truncated to 144.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
