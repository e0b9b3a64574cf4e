/*
 * Hands out Patch objects for patch files and reuses work by content digest. getPatch resolves the
 * file's MD5 through getMd5WithCache, which caches digests in md5Map keyed by file name alone. It
 * then returns a clone of any Patch already held in sPatchMap for that digest, rebound to the
 * given file. Otherwise createPatch builds a new Patch and caches it.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.FileUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PatchFactory {
    private static final String TAG = null;

    static {
        StringTable.register(PatchFactory.class, 3930);
    }

    /**
     * Maps an MD5 to the first Patch built from a file with that content; later callers get clones
     * of it.
     */
    private static final Map<String, Patch> sPatchMap = new ConcurrentHashMap<String, Patch>();

    public static Map<String, String> md5Map = new ConcurrentHashMap<String, String>();

    private static Patch createPatch(File patchFile, String patchFileMD5) {
        Patch patch = new Patch();
        patch.setPatchFile(patchFile);
        patch.init();
        if(TextUtils.isEmpty(patchFileMD5)){
            patchFileMD5 = FileUtil.getMD5(patchFile);
        }
        if(!TextUtils.isEmpty(patchFileMD5)) {
            sPatchMap.put(patchFileMD5, patch);
            Log.i(StringTable.get(76604), StringTable.get(76603) + patchFileMD5);
        }
        return patch;
    }

    public static String getMd5WithCache(File patchFile){
        String patchFileMD5 = null;
        if(patchFile!=null && patchFile.exists()){
            //first get from map
            patchFileMD5 = md5Map.get(patchFile.getName());
            // A cache miss or an empty cached value hashes the file again. The digest is stored
            // only when hashing produced one, so a failed hash is retried on the next call.
            if(TextUtils.isEmpty(patchFileMD5)){
                patchFileMD5 = FileUtil.getMD5(patchFile);
                if(!TextUtils.isEmpty(patchFileMD5)){
                    md5Map.put(patchFile.getName(), patchFileMD5);
                }
            }
        }
        return patchFileMD5;
    }

    public static synchronized Patch getPatch(File patchFile) {
        String patchFileMD5 = getMd5WithCache(patchFile);
        // A missing or unreadable file yields an empty digest, and the caller gets null instead of
        // a Patch.
        if(TextUtils.isEmpty(patchFileMD5)){
            return null;
        }
        Patch mPatch = sPatchMap.get(patchFileMD5);
        if (mPatch != null) {
            Log.i(StringTable.get(76605), StringTable.get(76606) + patchFileMD5);
            Patch mClone = mPatch.clone();
            mClone.setPatchFile(patchFile);
            return mClone;
        }
        return createPatch(patchFile, patchFileMD5);
    }
}
