/*
 * Upload settings: an enabled switch that starts true, an optional uploader, and a text whose
 * first value is also kept as defaultText.
 */
package com.tencent.could.huiyansdk.operate;

import app.scanner.StringTable;

public class OperateConfig {

    public boolean enabled;
    public OperateUploader uploader;
    public String text;
    public String defaultText;


    public OperateConfig() {
        // default setting
        this.text = StringTable.get(90237);
        this.defaultText = this.text;
        this.enabled = true;
    }
}
