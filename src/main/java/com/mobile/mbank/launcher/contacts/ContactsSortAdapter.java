/*
 * A RecyclerView adapter that lists SortModel contacts grouped by sortLetters, shows a letter
 * header on each group's first row, and hides the divider on its last row. Users can tick rows up
 * to maxSelectCount. updateRecyclerView supplies the list. The selection lives in selectedModels,
 * matched by SortModel equality, so it survives rebinding and list replacement. The section
 * methods map between rows and first characters; binding uses them to find group bounds, and a row
 * click goes through toggleChecked.
 */
package com.mobile.mbank.launcher.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.contacts.bean.SortModel;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsSortAdapter extends RecyclerView.Adapter<ContactsSortAdapter.RecyclerViewHolder> implements SectionIndexer {
    public static final int FIRST_STICKY_VIEW = 0;
    public static final int HAS_STICKY_VIEW = 0;
    public static final int NONE_STICKY_VIEW = 0;
    static {
        StringTable.register(ContactsSortAdapter.class, 3478);
    }

    /**
     * Overwritten on every bind, so it holds only the most recently bound holder.
     */
    public RecyclerViewHolder viewholder=null;
    private final Context context;
    /**
     * Null until updateRecyclerView runs. getItemCount copes with null, but getCount and the
     * section lookups need the list set first.
     */
    private List<SortModel> sortModels;
    /**
     * Matched with List.contains, which uses Contact.equals. Entries with the same name, number
     * and sortKey therefore count as one selection.
     */
    private final List<SortModel> selectedModels;
    private final int maxSelectCount;

    public ContactsSortAdapter(Context contactsList, int maxSelectCount) {
        context = contactsList;
        this.maxSelectCount = maxSelectCount;
        selectedModels = new ArrayList<>();
    }

    private void addToSelected(int position) {
        if (!selectedModels.contains(sortModels.get(position))) {
            selectedModels.add(sortModels.get(position));
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first letter, not upper-cased; for "B" this is 66. An
        // empty sortLetters would throw here.
        return sortModels.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose upper-cased first char equals section, or
        // -1. Binding calls it for every row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Uses the same comparison but scans to the end, returning the last matching row or -1.
     */
    public int getPositionForEndSection(int section) {
        int lastPosition = -1;
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                lastPosition = i;
            }
        }
        return lastPosition;
    }

    /**
     * The order of checks matters. An already selected row is always removed, even at the limit.
     * Otherwise a full selection shows a toast, and only then is the row added. For example, with
     * a max of 3 and 3 selected, tapping a ticked row unticks it, while tapping an unticked row
     * only shows the toast. The return value is the row's new checked state.
     */
    public boolean toggleChecked(int position) {
        if (isSelected(sortModels.get(position))) {
            removeFromSelected(position);
            return false;
        } else if (selectedModels.size() >= maxSelectCount) {
            Toast.makeText(context, StringTable.get(13392) + maxSelectCount + StringTable.get(13393), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            addToSelected(position);
            return true;
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateRecyclerView(List<SortModel> list) {
        // A null list becomes an empty one; any other list is stored as given. The selection is
        // not cleared, and notifyDataSetChanged rebinds every row.
        if (list == null) {
            this.sortModels = new ArrayList<>();
        } else {
            this.sortModels = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int i) {
        final int position = holder.getAbsoluteAdapterPosition();
        viewholder = holder;
        final SortModel mContent = sortModels.get(position);
        final int sectionMark = getSectionForPosition(position);
        holder.tvName.setText(sortModels.get(position).name);
        holder.tvNumber.setText(sortModels.get(position).number);
        holder.cbChecked.setChecked(isSelected(mContent));
        // This first pass sets a tag: 1 when the row's group starts at index 0, 2 when sortLetters
        // differs from the previous row's, and 3 otherwise. The header visibility and text set
        // here are overwritten by the block below.
        int firstCharInLetter = getPositionForSection(sectionMark);
        if (firstCharInLetter==0) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.sortLetters.replace(StringTable.get(13388), StringTable.get(13387)));
            holder.itemView.setTag(1);
            MPLogger.info(StringTable.get(13386), StringTable.get(13389));
        } else if (!TextUtils.equals(mContent.sortLetters, sortModels.get(position - 1).sortLetters)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.sortLetters.replace(StringTable.get(13388), StringTable.get(13387)));
            holder.itemView.setTag(2);
            MPLogger.info(StringTable.get(13386), StringTable.get(13390));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
            holder.itemView.setTag(3);
            MPLogger.info(StringTable.get(13386), StringTable.get(13391));
        }
        // The header shows only on the first row of its letter. For example, rows "A", "A", "B"
        // show headers on rows 0 and 2.
        if (position == getPositionForSection(sectionMark)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.sortLetters.replace(StringTable.get(13388), StringTable.get(13387)));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        // The divider view is hidden on the last row of each letter group and shown on every other
        // row.
        int pos = getPositionForEndSection(sectionMark);
        if(position==pos){
            holder.addressView.setVisibility(View.GONE);
        }else{
            holder.addressView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setContentDescription(mContent.sortLetters.replace(StringTable.get(13388), StringTable.get(13387)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reuses the position captured at bind time and sets the checkbox from
                // the result, without rebinding.
                boolean checked = toggleChecked(position);
                holder.cbChecked.setChecked(checked);
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtyoe) {
        View view= LayoutInflater.from(context).inflate(R.layout.address_contacts_list_show_item_layout,viewGroup,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sortModels==null?0:sortModels.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName; // item标题
        public TextView tvNumber; // 号码
        public TextView tvLetter; // 分组首字母
        public CheckBox cbChecked; // 选中框
        public LinearLayout llitem;
        public View addressView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_address_contacts_itme_title); // item标题
            tvNumber = (TextView) itemView.findViewById(R.id.tv_address_contacts_itme_number); // 号码
            tvLetter = (TextView)itemView.findViewById(R.id.tv_address_contacts_sortletter);  // 分组首字母
            cbChecked = (CheckBox) itemView.findViewById(R.id.cb_address_contacts_itme);  // 选中框
            llitem = (LinearLayout) itemView.findViewById(R.id.ll_address_contacts_list_item);
            addressView = itemView.findViewById(R.id.v_address_contacts_item_view);
        }
    }

    /**
     * Equality-based, like addToSelected and removeFromSelected.
     */
    private boolean isSelected(SortModel sortModel) {
        return selectedModels.contains(sortModel);
    }

    private void removeFromSelected(int position) {
        selectedModels.remove(sortModels.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return sortModels.size();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Both getters return the same internal list, not a copy, so callers see later changes.
     */
    public List getSelectList() {
        return selectedModels;
    }

    public List<SortModel> getSelectedList() {
        return selectedModels;
    }

}
