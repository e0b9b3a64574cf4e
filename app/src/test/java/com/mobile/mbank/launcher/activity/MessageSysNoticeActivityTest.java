package com.mobile.mbank.launcher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.rpc.model.QueryMsgBodyResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/**
 * The system notice screen with a notice handed in (no id: nothing is fetched). Its template
 * parameter, HTML-escaped JSON, wins over the plain title and content; the JSON keys are hidden
 * strings, so the notice carries them as their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSysNoticeActivityTest {

    @Test
    public void showsTheHandedInNoticeTheTemplateFirst() {
        QueryMsgBodyResultBean.QueryMsgItem notice = new QueryMsgBodyResultBean.QueryMsgItem();
        notice.title = "Maintenance";
        notice.content = "<p>Sunday <b>02:00</b></p>";
        notice.gmtCreate = "2026-12-01";
        MessageSysNoticeActivity plain = open(notice);
        assertEquals("Maintenance", text(plain, R.id.tv_title));
        assertEquals("Sunday 02:00", text(plain, R.id.tv_content).trim());
        assertEquals("2026-12-01", text(plain, R.id.tv_time));

        notice.templateParam = "{&quot;" + StringTable.get(50780) + "&quot;:&quot;New rates&quot;,&quot;"
                + StringTable.get(50781) + "&quot;:&quot;From &lt;b&gt;Monday&lt;/b&gt;&quot;}";
        MessageSysNoticeActivity template = open(notice);
        assertEquals("New rates", text(template, R.id.tv_title));
        assertEquals("From Monday", text(template, R.id.tv_content));
        assertEquals("2026-12-01", text(template, R.id.tv_time));
    }

    private static MessageSysNoticeActivity open(QueryMsgBodyResultBean.QueryMsgItem notice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSysNoticeActivity.class)
                .putExtra(StringTable.get(50782), notice);
        return Robolectric.buildActivity(MessageSysNoticeActivity.class, intent).setup().get();
    }

    private static String text(MessageSysNoticeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
