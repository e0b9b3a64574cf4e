/*
 * Serializable body holding one file path string, null until assigned.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class ShieldScanFileBodyBean implements Serializable {
    public String filePath;
}
