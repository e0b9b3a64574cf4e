/*
 * Shows share targets from a fastjson JSONArray, with each row taking its label and an icon key
 * from a JSONObject entry. Rows are reused through a ViewHolder kept in the view's tag. bindIcon
 * maps the icon key to one of six bundled mipmap images.
 */
package com.mobile.mbank.common.api.popupwindow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray items;

    public ShareAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated only for a new row. Reused rows skip this branch and take their holder from
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.bod_share_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Only JSONObject entries are bound. Any other entry type leaves the row's text and icon
        // as they are.
        Object entity = items.get(position);
        if( entity instanceof JSONObject) {
            JSONObject item = ( JSONObject ) entity;
            // The label is written exactly as read, while the second field is only used to pick
            // the icon through bindIcon.
            String name = item.getString(StringTable.b(3604));
            String url = item.getString(StringTable.b(3605));
            mViewHolder.name.setText(name);
            bindIcon(mViewHolder,url);
        }



        return convertView;
    }


    /**
     * Compares the key with six fixed StringTable keys in order. An empty key, or one that matches
     * none, leaves the icon unchanged.
     */
    private void bindIcon( ViewHolder mViewHolder, String url ) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equals(StringTable.b(3598))) {
                mViewHolder.icon.setImageResource(R.mipmap.icon_whatsapp);
            } else if (url.equals(StringTable.b(3599))) {
                mViewHolder.icon.setImageResource(R.mipmap.icon_email);
            } else if (url.equals(StringTable.b(3600))) {
                mViewHolder.icon.setImageResource(R.mipmap.weichat_life);
            } else if (url.equals(StringTable.b(3601))) {
                mViewHolder.icon.setImageResource(R.mipmap.weichat_frend);
            } else if (url.equals(StringTable.b(3602))) {
                mViewHolder.icon.setImageResource(R.mipmap.icon_facebook);
            } else if (url.equals(StringTable.b(3603))) {
                mViewHolder.icon.setImageResource(R.mipmap.icon_messenger);
            }
        }
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
