/*
 * Two flags from a check of live data: whether color data is present and whether there is no
 * action. Both start false, and toString prints them after table labels.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class LiveDataCheckResult {
    public boolean isHaveColorData = false;
    public boolean isNoAction = false;

    public boolean isHaveColorData() {
        return this.isHaveColorData;
    }

    public boolean isNoAction() {
        return this.isNoAction;
    }

    public void setHaveColorData(boolean haveColorData) {
        this.isHaveColorData = haveColorData;
    }

    public void setNoAction(boolean noAction) {
        this.isNoAction = noAction;
    }

    @Override
    public String toString() {
        return StringTable.get(63495) + this.isHaveColorData + StringTable.get(63496) + this.isNoAction + '}';
    }
}
