/*
 * Checks a dynamic resource response before it is applied. It returns false for a null or
 * unsuccessful response and for any bizType without a check. HOTPATCH looks only at the first item
 * and may rewrite that item's resId and resVersion to the response version before validating it.
 * BUNDLE and BIRDNEST check each item's content and then its apply or rollback legality in the
 * database; CMD checks content only. checkLegalFromContent holds the shared per-item rules and
 * logs each rejection through DynamicReleaseBehaveLogger with the item's log params.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import app.scanner.M;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckLegal {

    public boolean checkLegal(Context context, DynamicResourceInfo dynamicResourceInfo) {
        TraceLogger.i(M.b(28582), M.b(28581) + dynamicResourceInfo);

        boolean resultOfCheckLegal = false;

        // Once success is true, bizType must be non-null, because name() is called on it before
        // the switch.
        if (dynamicResourceInfo != null && dynamicResourceInfo.success) {
            String bizTypeString = dynamicResourceInfo.bizType.name();
            String localResId = dynamicResourceInfo.version;

            switch (dynamicResourceInfo.bizType) {
                case HOTPATCH:
                    // A hotpatch without a version is rejected unless it is a rollback, because
                    // checkHotpatch copies this version into the item.
                    if (TextUtils.isEmpty(localResId) && !dynamicResourceInfo.rollback) {
                        TraceLogger.w(M.b(28582), M.b(28583) + bizTypeString + M.b(28584)
                                + localResId + M.b(28585));
                        break;
                    }
                    resultOfCheckLegal = checkHotpatch(dynamicResourceInfo, bizTypeString, localResId);
                    break;
                case BUNDLE:
                case BIRDNEST:
                    resultOfCheckLegal = checkBundle(context, dynamicResourceInfo, bizTypeString, localResId);
                    break;
                case CMD:
                    resultOfCheckLegal = checkCmd(dynamicResourceInfo, bizTypeString, localResId);
                    break;
                default:
                    break;
            }
        }
        TraceLogger.i(M.b(28582), M.b(28586) + resultOfCheckLegal);
        return resultOfCheckLegal;
    }

    /**
     * Stops at the first failing item, since the loop ends once result turns false, and an item's
     * database check runs only if its content check passed. A null or empty item list returns
     * false without logging. On failure, the log context's bundle or birdnest version is set to
     * the response version when the two differ.
     */
    private boolean checkBundle(Context context, DynamicResourceInfo dynamicResourceInfo, String bizTypeString, String localResId) {

        boolean result;

        List<DynamicResourceItem> dynamicResourceItemList = dynamicResourceInfo.item;
        result = dynamicResourceItemList != null && !dynamicResourceItemList.isEmpty();

        if (result) {
            Iterator<DynamicResourceItem> iterator = dynamicResourceInfo.item.iterator();
            while (result && iterator.hasNext()) {
                DynamicResourceItem item = iterator.next();
                result = checkLegalFromContent(bizTypeString, item) && checkLegalFromDatabase(context, bizTypeString, item);
            }

            if (!result) {
                LogContext logContext = LoggerFactory.getLogContext();
                if (dynamicResourceInfo.bizType == DynamicResourceBizType.BUNDLE && !StringUtil.equals(localResId, logContext.getBundleVersion())) {
                    logContext.setBundleVersion(localResId);
                } else if (dynamicResourceInfo.bizType == DynamicResourceBizType.BIRDNEST
                        && !StringUtil.equals(localResId, logContext.getBirdNestVersion())) {
                    logContext.setBirdNestVersion(localResId);
                }
            }
        }
        return result;
    }

    /**
     * Uses the same short-circuit loop as checkBundle but with no database check; a null or empty
     * item list is logged as a warning and rejected.
     */
    private boolean checkCmd(DynamicResourceInfo dynamicResourceInfo, String bizTypeString, String localResId) {
        boolean result;

        List<DynamicResourceItem> dynamicResourceItemList = dynamicResourceInfo.item;
        result = dynamicResourceItemList != null && !dynamicResourceItemList.isEmpty();

        if (result) {
            Iterator<DynamicResourceItem> iterator = dynamicResourceInfo.item.iterator();
            while (result && iterator.hasNext()) {
                DynamicResourceItem item = iterator.next();
                result = checkLegalFromContent(bizTypeString, item);
            }
        } else {
            TraceLogger.w(M.b(28561), M.b(28557) + dynamicResourceInfo + M.b(28558)
                    + bizTypeString + M.b(28559) + localResId + M.b(28560));
        }

        return result;
    }

    /**
     * Only the first item is examined and any others are ignored. A rollback with no items is
     * accepted outright, while a non-rollback with no items returns false without logging. The
     * first item must have resStatus 1; any other status is logged and rejected.
     */
    private boolean checkHotpatch(DynamicResourceInfo dynamicResourceInfo, String bizTypeString, String localResId) {

        boolean result = false;

        if (dynamicResourceInfo.rollback) {
            List<DynamicResourceItem> dynamicResourceItemList = dynamicResourceInfo.item;

            if (dynamicResourceItemList == null || dynamicResourceItemList.isEmpty()) {
                result = true;
                return result;
            }

            DynamicResourceItem item = dynamicResourceInfo.item.get(0);
            if (1 == item.resStatus) {

                // A mismatch is overwritten with the response version, so the item passed on
                // carries localResId as both resId and resVersion; for example, resId "a" with
                // version "2" becomes resId "2".
                if (!TextUtils.equals(localResId, item.resId)) {
                    TraceLogger.w(M.b(28565), M.b(28563) + item.resId + M.b(28564) + localResId);

                    item.resId = localResId;
                }

                if (!TextUtils.equals(localResId, item.resVersion)) {
                    TraceLogger.w(M.b(28565), M.b(28562) + item.resVersion + M.b(28564) + localResId);
                    item.resVersion = localResId;
                }
                result = checkLegalFromContent(bizTypeString, item);
            } else {
                // The exception is built only to carry a message into the behaviour log; it is
                // never thrown.
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                        M.b(28566) + item);
                Map<String, String> logParam = item.getLogParams();
                DynamicReleaseBehaveLogger.writeLog(bizTypeString, localResId, localResId, 1,
                        M.b(28567), illegalArgumentException, logParam);
            }
        } else {

            // This branch follows the same rules as the rollback branch above, except that an
            // empty or null item list leaves result false.
            List<DynamicResourceItem> dynamicResourceItemList = dynamicResourceInfo.item;

            if (dynamicResourceItemList != null && !dynamicResourceItemList.isEmpty()) {
                DynamicResourceItem item = dynamicResourceInfo.item.get(0);
                if (1 == item.resStatus) {

                    if (!TextUtils.equals(localResId, item.resId)) {
                        TraceLogger.w(M.b(28565), M.b(28563) + item.resId + M.b(28564) + localResId);

                        item.resId = localResId;
                    }

                    if (!TextUtils.equals(localResId, item.resVersion)) {
                        TraceLogger.w(M.b(28565), M.b(28562) + item.resVersion + M.b(28564) + localResId);
                        item.resVersion = localResId;
                    }
                    result = checkLegalFromContent(bizTypeString, item);
                } else {
                    IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                            M.b(28568) + item);
                    Map<String, String> logParam = item.getLogParams();
                    DynamicReleaseBehaveLogger.writeLog(bizTypeString, localResId, localResId, 1,
                            M.b(28569), illegalArgumentException, logParam);
                }
            }
        }

        return result;

    }

    /**
     * resStatus 0 is checked as a rollback and 1 as an apply against stored records; every other
     * status is illegal.
     */
    private boolean checkLegalFromDatabase(Context context, String bizTypeString, DynamicResourceItem item) {
        switch (item.resStatus) {
            case 0:
                return DynamicReleaseDatabaseHelper.getInstance(context).checkRollbackOperationLegal(context, bizTypeString, item.resId,
                        item.resVersion);
            case 1:
                return DynamicReleaseDatabaseHelper.getInstance(context).checkApplyOperationLegal(context, bizTypeString, item.resId,
                        item.resVersion);
            default:
                return false;
        }
    }


    /**
     * The rules run in order: the item must be non-null, and resId and resVersion must be
     * non-empty, after which status 0 passes. Any other status also needs a fileMD5 and a file
     * given as fileContent or fileUrl. When a diff is present as content or URL, it also needs a
     * diffMD5 unless issueDesc equals the exempt value. Each failure logs its own message and
     * returns false; a null item returns false without logging.
     */
    private boolean checkLegalFromContent(String bizType, DynamicResourceItem item) {

        if (item == null) {
            return false;
        }

        if (TextUtils.isEmpty(item.resId) || TextUtils.isEmpty(item.resVersion)) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(M.b(28578) + item
                    + M.b(28579));
            Map<String, String> logParam = item.getLogParams();
            DynamicReleaseBehaveLogger.writeLog(bizType, item.resId, item.resVersion, item.resStatus, M.b(28580), illegalArgumentException,
                    logParam);
            return false;
        }

        // Status 0, the rollback status in checkLegalFromDatabase, needs no file data once its
        // identifiers are present.
        switch (item.resStatus) {
            case 0:
                return true;
            default:
                if (TextUtils.isEmpty(item.fileMD5)) {
                    IllegalArgumentException illegalArgumentException = new IllegalArgumentException(M.b(28571) + item
                            + M.b(28572));
                    Map<String, String> logParam = item.getLogParams();
                    DynamicReleaseBehaveLogger.writeLog(bizType, item.resId, item.resVersion, item.resStatus, M.b(28573), illegalArgumentException,
                            logParam);
                    return false;
                } else if (TextUtils.isEmpty(item.fileContent) && TextUtils.isEmpty(item.fileUrl)) {
                    IllegalArgumentException illegalArgumentException = new IllegalArgumentException(M.b(28571) + item
                            + M.b(28576));
                    Map<String, String> logParam = item.getLogParams();
                    DynamicReleaseBehaveLogger.writeLog(bizType, item.resId, item.resVersion, item.resStatus, M.b(28577), illegalArgumentException,
                            logParam);
                    return false;
                } else if (!(TextUtils.isEmpty(item.diffContent) && TextUtils.isEmpty(item.diffUrl))) {
                    // a diff needs its own md5 unless the item is exempt
                    if (!M.b(28570).equals(item.issueDesc) && TextUtils.isEmpty(item.diffMD5)) {
                        IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                                M.b(28571) + item + M.b(28574));
                        Map<String, String> logParam = item.getLogParams();
                        DynamicReleaseBehaveLogger.writeLog(bizType, item.resId, item.resVersion, item.resStatus, M.b(28575),
                                illegalArgumentException, logParam);
                        return false;
                    }
                }
                // Reached when no diff is given, or when the diff is exempt or carries its md5.
                return true;
        }
    }

}
