/*
 * Takes all of its behaviour from DefaultWXEntryActivity and adds nothing.
 */
package cn.mivenex.mbank.test.wxapi;

import com.alipay.android.shareassist.DefaultWXEntryActivity;

public class WXEntryActivity extends DefaultWXEntryActivity {

}
