/*
 * Parcelable description of one upgrade download: source URL, display title and description, file
 * names, notification, install and progress flags, and a start time. Callers fill it through
 * setters, and the object is put into intents whole, so its fields are rebuilt on the other side
 * by CREATOR through the private Parcel constructor. That constructor must read fields in exactly
 * the order writeToParcel writes them. By default, showDefaultNotification and needProgress are
 * true and targetFileName comes from the string table. The other flags default to false, the other
 * strings to null and the start time to 0.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Parcel;
import android.os.Parcelable;

import app.scanner.StringTable;

public class UpgradeDownloadRequest implements Parcelable {
    private static final String TAG = null;
    private String appId;
    private boolean autoInstall;
    private boolean autoLaunch;
    private String description;
    private long downloadStartTime;
    private String downloadUrl;
    private String fileName;
    /**
     * Checked by UpgradeExternalDownloadCallback.onProgressUpdate; when false, progress callbacks
     * produce no broadcast or notification update.
     */
    private boolean needProgress;
    /**
     * Must be true together with showRunningNotification for the download callback to build a
     * notification at all.
     */
    private boolean showDefaultNotification;
    /**
     * Besides gating the notification, this lowers the callback's progress throttle from more than
     * 30 points to any increase.
     */
    private boolean showRunningNotification;
    /**
     * When non-empty, the download callback moves the finished file to this name in the same
     * directory as the download path; when empty, the file stays where it was downloaded.
     */
    private String targetFileName;
    private String title;

    static {
        StringTable.init(UpgradeDownloadRequest.class, 3719);
    }

    /**
     * Sets the defaults that the setters may later override.
     */
    public UpgradeDownloadRequest() {
        this.targetFileName = StringTable.get(98624);
        this.showDefaultNotification = true;
        this.needProgress = true;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetFileName() {
        return this.targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }

    public long getDownloadStartTime() {
        return this.downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoLaunch() {
        return this.autoLaunch;
    }

    public void setAutoLaunch(boolean autoLaunch) {
        this.autoLaunch = autoLaunch;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowRunningNotification() {
        return this.showRunningNotification;
    }

    public void setShowRunningNotification(boolean showRunningNotification) {
        this.showRunningNotification = showRunningNotification;
    }

    public boolean isShowDefaultNotification() {
        return this.showDefaultNotification;
    }

    public void setShowDefaultNotification(boolean showDefaultNotification) {
        this.showDefaultNotification = showDefaultNotification;
    }

    public boolean isNeedProgress() {
        return this.needProgress;
    }

    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
    }

    /**
     * Starts from the same defaults as the public constructor, but every field is then overwritten
     * from the parcel, so those defaults never survive a read.
     */
    private UpgradeDownloadRequest(Parcel parcel) {
        this.targetFileName = StringTable.get(98625);
        this.showDefaultNotification = true;
        this.needProgress = true;
        boolean value;
        // Read order: URL, title, description, two notification flags, appId, fileName,
        // targetFileName, autoInstall, needProgress, autoLaunch, start time; any reordering here
        // or in writeToParcel shifts every later field.
        this.downloadUrl = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        // Booleans travel as ints: any nonzero value reads back as true.
        if (parcel.readInt() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.showRunningNotification = value;
        if (parcel.readInt() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.showDefaultNotification = value;
        this.appId = parcel.readString();
        this.fileName = parcel.readString();
        // Can become null here if a null string was written, replacing the table default.
        this.targetFileName = parcel.readString();
        if (parcel.readInt() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.autoInstall = value;
        if (parcel.readInt() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.needProgress = value;
        if (parcel.readInt() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.autoLaunch = value;
        // The only long, read last to match writeToParcel.
        this.downloadStartTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int showRunningValue;
        int showDefaultValue;
        int autoInstallValue;
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        if (this.showRunningNotification) {
            // Written as 1 or 0, which the Parcel constructor turns back into true or false with
            // its nonzero test.
            showRunningValue = 1;
        } else {
            showRunningValue = 0;
        }
        parcel.writeInt(showRunningValue);
        if (this.showDefaultNotification) {
            showDefaultValue = 1;
        } else {
            showDefaultValue = 0;
        }
        parcel.writeInt(showDefaultValue);
        parcel.writeString(this.appId);
        parcel.writeString(this.fileName);
        parcel.writeString(this.targetFileName);
        if (this.autoInstall) {
            autoInstallValue = 1;
        } else {
            autoInstallValue = 0;
        }
        parcel.writeInt(autoInstallValue);
        parcel.writeInt(this.needProgress ? 1 : 0);
        parcel.writeInt(this.autoLaunch ? 1 : 0);
        // Written last; the Parcel constructor reads it with readLong as its final step.
        parcel.writeLong(this.downloadStartTime);
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; the platform uses
     * it to rebuild requests taken from intents and bundles.
     */
    public static final Creator<UpgradeDownloadRequest> CREATOR = new Creator<UpgradeDownloadRequest>() {
        @Override
        public final UpgradeDownloadRequest createFromParcel(Parcel source) {
            return new UpgradeDownloadRequest(source);
        }

        @Override
        public final UpgradeDownloadRequest[] newArray(int size) {
            // Returns an array filled with nulls of the requested size.
            return new UpgradeDownloadRequest[size];
        }
    };
}
