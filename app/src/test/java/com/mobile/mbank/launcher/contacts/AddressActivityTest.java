package com.mobile.mbank.launcher.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.scanner.StringTable;

/**
 * The contacts picker lists the phone's contacts by letter; the picked row comes back under the keys the
 * H5 contact plugin reads, and backing out sends the failure flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressActivityTest {

    public static class Phones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Zoe Wong", "+85291110000"});
            cursor.addRow(new Object[]{"Alan Chan", "+85292220000"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AddressActivity open() {
        Robolectric.buildContentProvider(Phones.class).create(ContactsContract.AUTHORITY);
        AddressActivity activity = Robolectric.setupActivity(AddressActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_address_contacts);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void thePickedContactGoesBack() {
        AddressActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_address_contacts);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_address_confirm).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        JSONObject contact = JSON.parseArray(data.getStringExtra(StringTable.get(126899))).getJSONObject(0);
        assertEquals("Alan Chan", contact.getString(StringTable.get(126903)));
        assertEquals("+85292220000", JSON.parseArray(contact.getString(StringTable.get(126904))).getString(0));
    }

    @Test
    public void backSendsTheFailureFlag() {
        AddressActivity activity = open();
        activity.onBackPressed();
        assertFalse(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra(StringTable.get(126896), true));
    }
}
