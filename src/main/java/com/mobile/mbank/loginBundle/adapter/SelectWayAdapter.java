/*
 * Lists login methods in a RecyclerView, one text row per LoginWay, and reports taps by position.
 * setDateList swaps in the list and rebinds every row. onBindViewHolder turns each item's
 * toolStrategy into a label, colours it, sends its click to the registered listener and hides the
 * divider on the last row.
 */
package com.mobile.mbank.loginBundle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.loginBundle.bean.LoginWay;

import app.scanner.StringTable;

import java.util.List;

/**
 * 选择登录方式的适配器
 */
public class SelectWayAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<SelectWayAdapter.WayCellVH> {

  private List<LoginWay> dataList;
  private final Context context;
  private OnRecycleItemClickListener itemClickListener;

  public SelectWayAdapter(Activity act) {
    context = act;
  }

  public void setCurIndex(int index) {
  }

  public void setCurAccount(String acc) {
  }


  @Override
  public int getItemCount() {

    // A null list and an empty list both give 0 rows.
    return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
  }

  public void setDateList(List<LoginWay> list) {
    dataList = list;
    // A full rebind is needed because each row's divider depends on which row is last.
    notifyDataSetChanged();
  }

  @Override
  @SuppressLint("RecyclerView")
  public void onBindViewHolder(WayCellVH minRVH, int position) {

    minRVH.tvLoginType.setText(resolveLoginTypeText(dataList.get(position).toolStrategy));
    minRVH.tvLoginType.setTextColor(context.getResources().getColor(R.color.blue_2F9CEB));
    minRVH.tvLoginType.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps do nothing until a listener is set; the position passed is the one captured at bind
        // time.
        if (itemClickListener != null) {
          itemClickListener.onItemClickListener(position);
        }
      }
    });

    // With 3 items only position 2 hides its divider; INVISIBLE keeps the divider's space so every
    // row stays the same height.
    if (position == dataList.size() - 1) {
      minRVH.line.setVisibility(View.INVISIBLE);
    } else {
      minRVH.line.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public WayCellVH onCreateViewHolder(ViewGroup viewGroup, int i) {
    View render = LayoutInflater.from(this.context).inflate(R.layout.popwindow_loginway, viewGroup, false);
    return new WayCellVH(render);
  }

  public List<LoginWay> getDataList() {
    return dataList;
  }

  public class WayCellVH extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView tvLoginType;
    public View line;

    public WayCellVH(View itemView) {
      super(itemView);
      tvLoginType = itemView.findViewById(R.id.tv_item_login);
      line = itemView.findViewById(R.id.view_underline);
    }
  }

  public void setOnItemClickListener(OnRecycleItemClickListener listener) {
    itemClickListener = listener;
  }

  public interface OnRecycleItemClickListener {
    void onItemClickListener(int postion);
  }

  /**
   * Checks run in order, so a strategy matching both markers gets the first label, and one
   * matching neither gets change_login; toolStrategy must not be null.
   */
  private String resolveLoginTypeText(String toolStrategy) {
    if (toolStrategy.contains(StringTable.get(54102))) {
      return context.getString(R.string.ps_login);
    } else if (toolStrategy.contains(StringTable.get(54103))) {
      return StringTable.get(54104);
    }
    return context.getString(R.string.change_login);
  }
}
