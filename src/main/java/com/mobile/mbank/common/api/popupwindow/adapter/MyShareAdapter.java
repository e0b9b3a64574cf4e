/*
 * Lists share targets in an AdapterView, turning each string key in the list into a row with an
 * icon and a label. getView inflates share_item only for a new row view, caches its ImageView and
 * TextView in a ViewHolder stored as the view's tag, and reads them back from the tag when a row
 * view is reused. Each key is then matched in turn against fixed keys from StringTable, and the
 * first match picks a drawable and a label text, also taken from StringTable.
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

import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

import java.util.List;

public class MyShareAdapter extends BaseAdapter {
    /**
     * Used only to inflate rows and to load drawables from resources.
     */
    private final Context context;
    /**
     * Kept as passed in, so getCount and getView read the caller's list directly on every call.
     */
    private final List<String> shareItems;

    public MyShareAdapter(Context context, List<String> shareItems) {
        this.context = context;
        this.shareItems = shareItems;
    }

    @Override
    public int getCount() {
        return shareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so an id only stays tied to the same key while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, and only when there is no view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder is stored as the view's tag, and the else branch depends on every reused
            // view having been set up here first.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty or null key skips binding, which leaves the row's icon and label as they
        // already are.
        if (!TextUtils.isEmpty(shareItems.get(position))) {
            // Ten keys are tried in order, and only the first equal one binds. A key that matches
            // none also leaves the row unchanged. Each label comes from the string table entry
            // right after its key, so key 90638 pairs with label 90639.
            if ((shareItems.get(position)).equals(StringTable.b(90638))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_wechat));
                mViewHolder.name.setText(StringTable.b(90639));
            } else if ((shareItems.get(position)).equals(StringTable.b(90640))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_friend));
                mViewHolder.name.setText(StringTable.b(90641));
            } else if ((shareItems.get(position)).equals(StringTable.b(90642))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_msg));
                mViewHolder.name.setText(StringTable.b(90643));
            } else if ((shareItems.get(position)).equals(StringTable.b(90644))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_copy));
                mViewHolder.name.setText(StringTable.b(90645));
            } else if ((shareItems.get(position)).equals(StringTable.b(90646))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_browser));
                mViewHolder.name.setText(StringTable.b(90647));
            } else if ((shareItems.get(position)).equals(StringTable.b(90648))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_alipay));
                mViewHolder.name.setText(StringTable.b(90649));
            } else if ((shareItems.get(position)).equals(StringTable.b(90650))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_living));
                mViewHolder.name.setText(StringTable.b(90651));
            } else if ((shareItems.get(position)).equals(StringTable.b(90652))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_qq));
                mViewHolder.name.setText(StringTable.b(90653));
            } else if ((shareItems.get(position)).equals(StringTable.b(90654))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_qqzone));
                mViewHolder.name.setText(StringTable.b(90655));
            } else if ((shareItems.get(position)).equals(StringTable.b(90656))) {
                mViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable
                        .home_ic_ding));
                mViewHolder.name.setText(StringTable.b(90657));
            }
        }
        return convertView;
    }

    /**
     * Caches the two child views of a row, so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
