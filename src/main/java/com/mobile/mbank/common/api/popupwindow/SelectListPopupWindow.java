/*
 * Shows a list of strings in a RecyclerView inside a popup, with an optional title and a cancel
 * button. The constructor keeps the list and calls initContent. initContent builds the adapter,
 * sizes the list to at most five rows, and wires item clicks to dismiss(true) followed by the
 * select listener from BasePopupwindow. The setters forward selection state to SelectListAdapter
 * after construction.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.adapter.RecyclerItemClickListener;
import com.mobile.mbank.common.api.popupwindow.listener.SelectListAdapter;

import app.scanner.StringTable;

import java.util.List;

public class SelectListPopupWindow extends BasePopupwindow {

    private RecyclerView recyclerView;
    private TextView cancelText;

    private SelectListAdapter adapter;
    /**
     * Assigned before initContent, because the adapter setup and the height calculation both read
     * it.
     */
    private final List<String> items;
    private TextView titleText;
    private RelativeLayout titleLayout;

    public SelectListPopupWindow(@NonNull Activity mActivity, @NonNull List<String> datas) {
        items = datas;
        initContent(mActivity);
    }

    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);

        View contentView = ((LayoutInflater) activity.getSystemService(StringTable.get( 83995)))
                .inflate(R.layout.popupwindow_select_list_layout, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.ll_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The title row starts hidden; setTitle shows it only for a non-empty title.
        titleLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        if (adapter == null) {
            adapter = new SelectListAdapter(activity);
            adapter.setDateList(items);
        }
        recyclerView.setAdapter(adapter);

        // Height is one row height per item, up to five rows. For example, 3 items at 48px give
        // 144px, while 8 items are capped at 240px and the list scrolls with its scrollbar kept
        // visible. An empty list gives height 0.
        int popupwindowHeight = activity.getResources().getDimensionPixelSize(R.dimen.popupwindow_select_item_height);
        int height;
        if (items.size() <= 5) {
            height = items.size() * popupwindowHeight;
        } else {
            height = popupwindowHeight * 5;
            recyclerView.setScrollbarFadingEnabled(false);
        }
        ViewGroup.LayoutParams rlp = recyclerView.getLayoutParams();
        rlp.height = height;
        recyclerView.setLayoutParams(rlp);
        setContentView(contentView);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses before reporting the position, so the listener runs after the popup
                // has started closing.
                dismiss(true);
                if(getOnSelectListener() != null) {
                    getOnSelectListener().onListener(view,position);
                }
            }
        });

    }

    /**
     * A null or empty title is still written, but it does not hide a title row that is already
     * shown.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the next two setters are ignored while adapter is null; initContent assigns it
     * during construction.
     */
    public void setCurAccount(String account) {
        if (null != adapter) {
            adapter.setCurAccount(account);
        }

    }


    public void setPhoneOrIdcard(boolean phoneOridcard) {

        if (null != adapter) {
            adapter.setPhoneOridcard(phoneOridcard);
        }
    }

    public void setCurIndex(int curIndex) {
        if (null != adapter) {
            adapter.setCurIndex(curIndex);
        }
    }

}
