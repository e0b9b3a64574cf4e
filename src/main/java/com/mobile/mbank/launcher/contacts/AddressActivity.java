package com.mobile.mbank.launcher.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.contacts.bean.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.scanner.StringTable;

/**
 * The contacts picker H5ContactApiPlugin opens (request 1080): the phone's contacts sorted by letter, one
 * picked row. The result carries the picked contacts as a JSON array of {name, phone array}, under the keys
 * the plugin reads; backing out sends the failure flag.
 */
public class AddressActivity extends Activity {
    private static JSONArray usedContactList;
    private ContactsSortAdapter adapter;
    private RecyclerView recyclerView;

    /** The contacts the page has used before, handed in before the picker starts. */
    public static void setUsedContactList(JSONArray list) {
        usedContactList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_contacts);
        recyclerView = findViewById(R.id.rv_address_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsSortAdapter(this, 1);
        List<SortModel> list = loadContacts();
        Collections.sort(list, new PinyinComparator());
        adapter.updateRecyclerView(list);
        recyclerView.setAdapter(adapter);
        ContactsSideBar sideBar = findViewById(R.id.sb_address_contacts);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        });
        findViewById(R.id.tv_address_confirm).setOnClickListener(v -> confirm());
    }

    private List<SortModel> loadContacts() {
        List<SortModel> list = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                SortModel model = new SortModel(name, cursor.getString(1), name);
                String first = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
                model.sortLetters = first.matches("[A-Z]") ? first : "#";
                list.add(model);
            }
        }
        return list;
    }

    private void confirm() {
        JSONArray picked = new JSONArray();
        for (SortModel model : adapter.getSelectedList()) {
            JSONObject contact = new JSONObject();
            contact.put(StringTable.get(126903), model.name);
            JSONArray phones = new JSONArray();
            phones.add(model.number);
            contact.put(StringTable.get(126904), phones.toJSONString());
            picked.add(contact);
        }
        if (picked.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(StringTable.get(126896), true).putExtra(StringTable.get(126899), picked.toJSONString()));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(StringTable.get(126896), false));
        finish();
    }
}
