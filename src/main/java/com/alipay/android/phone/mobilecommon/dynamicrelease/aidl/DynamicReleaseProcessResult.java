package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of applying or rolling back released resources, passed between processes.
 */
public enum DynamicReleaseProcessResult implements Parcelable {
    SUCCESS, SUCCESS_NEED_RESTART, FAILED, NOT_PROCESSED, EXCEPTION;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<DynamicReleaseProcessResult> CREATOR = new Creator<DynamicReleaseProcessResult>() {
        @Override
        public DynamicReleaseProcessResult createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public DynamicReleaseProcessResult[] newArray(int size) {
            return new DynamicReleaseProcessResult[size];
        }
    };
}
