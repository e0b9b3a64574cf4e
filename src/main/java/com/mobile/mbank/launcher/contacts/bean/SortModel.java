/*
 * A Contact that adds sortLetters, which the adapter groups by and the comparator orders by, plus
 * a SortToken of spelling data. Equality still comes from Contact, so neither added field affects
 * it.
 */
package com.mobile.mbank.launcher.contacts.bean;

import app.scanner.StringTable;

public class SortModel extends Contact {

    public String sortLetters;  //显示数据拼音的首字母
    public SortToken sortToken = new SortToken();  //数据的拼音信息

    public SortModel(String name, String number, String sortKey) {
        super(name, number, sortKey);
    }

    @Override
    public String toString() {
        // Joins sortLetters and the token's own text between table-string separators.
        return StringTable.get(30527) + sortLetters + StringTable.get(30528) + sortToken.toString() + StringTable.get(30529);
    }

}
