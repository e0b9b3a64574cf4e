/*
 * Reads a text file from the app's assets into one string, joining its lines with a separator. Any
 * read or close failure is turned into an unchecked exception.
 */
package com.tencent.ocr.sdk.holder;

import android.content.Context;

import com.tencent.youtu.sdkkitframework.pub.framework.f;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//读取assets文本文件
public class AssetTextReader {
    /**
     * Starts as the framework's unknown state, and nothing in this class changes it afterwards.
     */
    public f.c status;
    public AssetTextReader() {
        status = f.c.YT_FW_UNKNOWN;
    }

    public String readAsset(Context context, String fileName) {
        String errorMessage = StringTable.decode(110862);
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder(StringTable.decode(110863));
        try{
            InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(fileName));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null ) {
                // A separator is added only once the builder differs from its starting content. So
                // it falls between lines and never before the first, and lines that leave the
                // builder unchanged add no separator.
                if(!builder.toString().equals(StringTable.decode(110863))){
                    builder.append(StringTable.decode(110864));
                }
                builder.append(line);
            }
        }catch(IOException e){
            throw new RuntimeException(errorMessage, e);
        }finally{
            try {
                if(br != null) {
                    br.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(errorMessage, e);
            }
        }
        return builder.toString();
    }
}
