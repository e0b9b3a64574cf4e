/*
 * Shows a static tips screen opened from the head image screen's tips link. Its only behaviour is
 * a back arrow that closes it, wired after ButterKnife binds the view. There is no presenter, so
 * createPresenter returns null.
 */
package com.mobile.mbank.launcher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;

public class V3ImageTipsActivity extends BasePresenterActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_image_tips);
        ButterKnife.bind(this);
        init();
    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Must run after ButterKnife.bind in onCreate, since ivBack is null until then.
     */
    private void init(){
        ivBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
               finish();
            }
        });

    }
}
