/*
 * Holds the description of one resource patch: the resource-table diff name with its old and new
 * MD5, the lists of added, modified and large modified resources, a flag and a patch id. From
 * these it derives where the patched resource APK file lives. Every field starts at a table
 * default and is overwritten by the only constructor.
 */
package com.alipay.instantrun.runtime.resFix;

import android.annotation.TargetApi;
import android.util.Pair;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResPatchInfo {
    public String oldResArscMd5 = StringTable.get(39223);
    public String newResArscMd5 = StringTable.get(39223);
    public String patchName;
    public List<Pair<String, String>> addRes = new ArrayList<Pair<String, String>>();
    public List<Pair<String, String>> modRes = new ArrayList<Pair<String, String>>();
    public List<Pair<String, Pair<String, String>>> largeModRes = new ArrayList<Pair<String, Pair<String, String>>>();
    public String arscDiffName = StringTable.get(39223);
    public boolean resLOA = false;
    public String patchId = StringTable.get(39223);
    public String apkName = StringTable.get(39223);
    public File resApkParentPath = null;
    public File resApk = null;

    @TargetApi(5)
    public ResPatchInfo(String patchName, Pair<String, Pair<String, String>> ARSC, List<Pair<String, String>> addRes,
                        List<Pair<String, String>> modRes, List<Pair<String, Pair<String, String>>> largeModRes,
                        boolean resLOA, String patchId, File instantRunRootPath) {
        this.patchName = patchName;
        // The ARSC pair is read as (diff name, (old MD5, new MD5)); a null pair or a null second
        // element throws a NullPointerException here.
        this.oldResArscMd5 = ARSC.second.first;
        this.newResArscMd5 = ARSC.second.second;
        this.arscDiffName = ARSC.first;
        // The three lists are stored as given, not copied, so later changes by the caller show
        // through in this object.
        this.addRes = addRes;
        this.modRes = modRes;
        this.largeModRes = largeModRes;
        this.resLOA = resLOA;
        this.patchId = patchId;
        // The APK name joins ResFixUtils.RESOURCES, the patch id and a table suffix; a null
        // patchId is appended as the text "null".
        this.apkName = ResFixUtils.RESOURCES + patchId + StringTable.get(39224);
        resApkParentPath = new File(instantRunRootPath, ResFixUtils.RES_APK_FILE);
        // The result is instantRunRootPath / ResFixUtils.RES_APK_FILE / apkName; only the path is
        // built, no file or directory is created.
        resApk = new File(resApkParentPath, apkName);
    }

}
