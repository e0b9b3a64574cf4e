/*
 * Shows channel names in a grid popup plus one extra text button, both reporting through
 * ClickChannelListener. A grid tap reports the tapped channel string; the button reports a fixed
 * StringTable value. The constructor copies the given list into channels before initContent, so
 * later changes to the caller's list are not seen.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.popupwindow.adapter.MyShareAdapter;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class SharedPadPopupWindow extends BasePopupwindow implements View.OnClickListener {

  /**
   * A null list in the constructor leaves this empty, so the grid shows no items.
   */
  private final List<String> channels = new ArrayList<>();
  private TextView btnText;
  private GridView gridView;
  private ClickChannelListener channelListener;
  private View contentLayout;

  public SharedPadPopupWindow(Activity mActivity, List<String> shareAppList) {
    if (shareAppList != null) {
      channels.clear();
      channels.addAll(shareAppList);
    }

    initContent(mActivity);
  }

  @Override
  protected void initContent(Activity activity) {
    super.initContent(activity);

    View contentView = ((LayoutInflater) activity.getSystemService(StringTable.get( 59822)))
        .inflate(R.layout.pop_share_pad, null);

    contentLayout = contentView.findViewById(R.id.content_layout);

    btnText = (TextView) contentView.findViewById(R.id.tv_btnText);
    btnText.setOnClickListener(this);

    gridView = (GridView) contentView.findViewById(R.id.gridView);

    setContentView(contentView);

    gridView.setAdapter(new MyShareAdapter(activity.getApplicationContext(), channels));
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps do nothing without a listener. With one, the listener runs before dismiss.
        if(channelListener != null) {
          channelListener.clickWhichChannel(channels.get(position));
          dismiss();
        }
      }
    });
  }

  @Override
  public void onClick(View btn) {
    // The button dismisses first and then reports, so it closes the popup even when no listener is
    // set.
    dismiss();
    if (channelListener == null) return;
    channelListener.clickWhichChannel(StringTable.get( 59823));
  }

  public void setOnClickChannelListener(ClickChannelListener channelListener) {
    this.channelListener = channelListener;
  }

  public interface ClickChannelListener {
    void clickWhichChannel(String type);
  }
}
