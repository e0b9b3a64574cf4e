/*
 * An activity built on BasePresenterActivity that supplies no presenter: createPresenter returns
 * null.
 */
package cn.mivenex.mbank;

import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.presenter.BasePresenter;

public class TaskAffinityActivity extends BasePresenterActivity{

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}
}
