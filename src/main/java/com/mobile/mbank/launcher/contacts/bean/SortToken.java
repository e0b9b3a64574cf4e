/*
 * Holds three public spelling fields, all starting as the same table string. toString joins them
 * between table-string separators.
 */
package com.mobile.mbank.launcher.contacts.bean;

import app.scanner.StringTable;

public class SortToken {

    public String simpleSpell;

    public String wholeSpell;

    public String chName;

    /**
     * All three fields share one initial value, so none starts null.
     */
    public SortToken() {
        String initial = StringTable.get(12504);
        simpleSpell = initial;
        wholeSpell = initial;
        chName = initial;
    }

    @Override
    public String toString() {
        return StringTable.get(12505) + simpleSpell + StringTable.get(12506) + wholeSpell + StringTable.get(12507) + chName + StringTable.get(12508);
    }

}
