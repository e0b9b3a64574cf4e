/*
 * Turns a list of DisplayItemInfo entries into RecyclerView rows, each built in code without XML
 * layouts. An item's kind picks its row shape: a single TextView, or a horizontal pair of name and
 * value TextViews filled from the item's PerformanceItemInfo. The factory methods mark the
 * TextViews with ids generated once per class load, and the holders look them up by those ids when
 * created, so binding needs no further searches. The list is held by reference and replaced whole,
 * either through setItems, which does not refresh, or through updateItems, which does.
 * SpaceItemDecoration adds the gaps between rows.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.List;
import java.util.Objects;

import test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean.DisplayItemInfo;
import test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean.PerformanceItemInfo;
import test.tinyapp.alipay.com.testlibrary.util.ScreenUtil;

/**
 * 用于性能面板内容的视图适配器。
 */
@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public class PerformanceViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * Null until setItems or updateItems is called; the reference is stored as given, so later
     * changes by the caller show up on the next count or bind.
     */
    private List<DisplayItemInfo> items;

    /**
     * Generated once when the class loads and shared by every adapter instance; the view factories
     * set these ids and the holders find their TextViews by them.
     */
    private static final int textItemViewId = View.generateViewId();
    private static final int pairNameViewId = View.generateViewId();
    private static final int pairValueViewId = View.generateViewId();

    public PerformanceViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view types or bindings before
        // items are set.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's kind doubles as the view type, so the same number picks the layout in
        // onCreateViewHolder and the cast in onBindViewHolder.
        return items.get(position).getKind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // 1: single text row, 2: name/value row
        switch (viewType) {
            case 1:
                vh = new SingleTextHolder(createTextItemView(context));
                break;
            case 2:
                vh = new PairTextHolder(createPairItemView(context));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Throws a NullPointerException with a message from StringTable if no list is set at bind
        // time.
        Objects.requireNonNull(this.items, StringTable.get(67795));
        DisplayItemInfo display = this.items.get(position);
        // RecyclerView only hands over a holder whose type matches getItemViewType at this
        // position, so the cast below agrees with the item's kind.
        switch (holder.getItemViewType()) {
            case 1: {
                SingleTextHolder vh = (SingleTextHolder) holder;
                // Color.parseColor throws IllegalArgumentException if the table string is not a
                // valid color; size 13 is in sp, the TextView default unit.
                vh.textView.setTextColor(Color.parseColor(StringTable.get(67797)));
                vh.textView.setTextSize(13);
                vh.textView.setText(display.getText());
                break;
            }
            case 2: {
                PairTextHolder vh = (PairTextHolder) holder;
                // Kind 2 entries need a non-null PerformanceItemInfo, since its name and value are
                // read directly.
                PerformanceItemInfo item = display.getItem();
                vh.nameView.setTextColor(Color.parseColor(StringTable.get(67796)));
                vh.nameView.setTextSize(13);
                vh.nameView.setText(item.getName());
                vh.valueView.setTextColor(Color.parseColor(StringTable.get(67796)));
                vh.valueView.setTextSize(13);
                vh.valueView.setText(item.getValue());
                break;
            }
        }
    }

    public final PerformanceViewAdapter setItems(List<DisplayItemInfo> items) {
        // Replaces the list without notifying observers, so an attached RecyclerView is not
        // redrawn until something else triggers a layout; returns this for chaining.
        this.items = items;
        return this;
    }

    public final void updateItems(List<DisplayItemInfo> items) {
        this.items = items;
        // Full refresh: every visible row is rebound and no per-item change animations run.
        notifyDataSetChanged();
    }

    private static View createTextItemView(Context context) {
        // The RelativeLayout wrapper spans the parent's width and wraps its height, holding one
        // full-width TextView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(context);
        textView.setId(textItemViewId);
        textView.setLayoutParams(textParams);

        layout.addView(textView);

        return layout;
    }

    private static View createPairItemView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView nameView = new TextView(context);
        nameView.setLayoutParams(nameViewParams);
        nameView.setId(pairNameViewId);

        LinearLayout.LayoutParams valueViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts 2dp between name and value; both wrap their content, so a longer name pushes the
        // value further right.
        valueViewParams.setMargins(ScreenUtil.dpToPx(2), 0, 0, 0);
        TextView valueView = new TextView(context);
        valueView.setLayoutParams(valueViewParams);
        valueView.setId(pairValueViewId);

        layout.addView(nameView);
        layout.addView(valueView);

        return layout;
    }

    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
    private static final class SingleTextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SingleTextHolder(View itemView) {
            super(itemView);
            // Resolves the TextView once per holder, so rebinding a recycled row does no lookup.
            this.textView = itemView.findViewById(textItemViewId);
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
    private static final class PairTextHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;

        PairTextHolder(View itemView) {
            super(itemView);
            // Both lookups depend on createPairItemView having set these ids; a row built any
            // other way would leave the fields null.
            this.nameView = itemView.findViewById(pairNameViewId);
            this.valueView = itemView.findViewById(pairValueViewId);
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels, applied the same way to every row.
         */
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row gets right and bottom spacing, and only position 0 also gets top spacing,
            // so neighbouring rows are one spacing apart, not two.
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Top spacing only for the first item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }
}
