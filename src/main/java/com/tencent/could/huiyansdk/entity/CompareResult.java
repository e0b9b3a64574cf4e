/*
 * Error code and message of a compare, carried between components through Parcelable.
 * writeToParcel writes the code and then the message, and the Parcel constructor reads them back
 * in the same order, so both sides must change together.
 */
package com.tencent.could.huiyansdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.scanner.StringTable;

public class CompareResult implements Parcelable {
    /**
     * Required by Parcelable; the platform calls it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<CompareResult> CREATOR = new Creator<CompareResult>() {

        @Override // android.os.Parcelable.Creator
        public CompareResult createFromParcel(Parcel in) {
            return new CompareResult(in);
        }

        @Override // android.os.Parcelable.Creator
        public CompareResult[] newArray(int size) {
            return new CompareResult[size];
        }
    };

    public int errorCode;
    public String errorMsg;

    public CompareResult() {
        // -1 until a real code is set.
        this.errorCode = -1;
        this.errorMsg = StringTable.get(78368);
    }

    public CompareResult(Parcel in) {
        this.errorCode = -1;
        this.errorMsg = StringTable.get(78369);
        // Reading replaces the defaults set just above; the read order must match writeToParcel.
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return StringTable.get(78370) + this.errorCode + StringTable.get(78371) + this.errorMsg + '\'' + '}';
    }
}
