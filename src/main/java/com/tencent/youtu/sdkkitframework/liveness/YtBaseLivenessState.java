/*
 * Base for liveness states: it keeps tip-repeat throttling state and helpers that pack values into
 * maps for YtFSM.sendFSMEvent. enterFirst, unload and reset each restore beforeTipsKey from M.b,
 * set the repeat limit to 5 and clear the count, so subclasses that override them must call super.
 * sendFSMUITipsEvent sends only after the same key repeats enough times, while
 * sendNoFilterUITipsEvent always sends.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.text.TextUtils;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSMBaseState;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitCommon;

import app.scanner.M;

import java.util.HashMap;

public class YtBaseLivenessState extends YtFSMBaseState {

    public String beforeTipsKey;
    /**
     * The initializer value 2 only holds until a lifecycle method sets it to 5.
     */
    public int sameTipsKeyCountMax = 2;
    public int sameTipsKeyCount;

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void enterFirst() {
        beforeTipsKey = M.b(54655);
        sameTipsKeyCountMax = 2 + 3;
        sameTipsKeyCount = 0;
    }

    @Override
    public void unload() {
        super.unload();
        beforeTipsKey = M.b(54668);
        sameTipsKeyCountMax = 2 + 3;
        sameTipsKeyCount = 0;
    }

    @Override
    public void reset() {
        super.reset();
        beforeTipsKey = M.b(54657);
        sameTipsKeyCountMax = 2 + 3;
        sameTipsKeyCount = 0;
    }

    @Override
    public void update(YTImageData ytImageData, long videoData) {
        super.update(ytImageData, videoData);

    }

    /**
     * Looks up the tracker state by name and casts its stored data to TrackedFace; a different
     * stored type throws ClassCastException.
     */
    public YTFaceTracker.TrackedFace getFaceStatus() {
        return (YTFaceTracker.TrackedFace) YtFSM.getInstance().getStateByName(YtSDKKitCommon.StateNameHelper.classNameOfState(YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE)).getStateDataBy(M.b(54656));
    }

    public void sendFSMUITipsEvent(String status, String tipsKey, String url) {
        // The count is reset by enterFirst, unload and reset, and when a new key replaces
        // beforeTipsKey. With a max of 5 and one key repeated from a
        // fresh count, the sixth call is the first to send, and every call after that sends too.
        if(!TextUtils.isEmpty(beforeTipsKey) && beforeTipsKey.equals(tipsKey))
            sameTipsKeyCount++;
        else {
            beforeTipsKey = tipsKey;
            sameTipsKeyCount = 0;
        }

        if(sameTipsKeyCount >= sameTipsKeyCountMax) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(M.b(54662), status);
            hashMap.put(M.b(54663), tipsKey);
            // An empty or null url is left out of the map rather than sent as a value.
            if(!TextUtils.isEmpty(url))
                hashMap.put(M.b(54664), url);
            YtFSM.getInstance().sendFSMEvent(hashMap);
        }
    }

    public void sendDisChangeScoreFSMEvent(final float far2NearRectChangeScore) {
        // The map is an anonymous HashMap subclass filled in an instance initializer; the score
        // parameter is final so the initializer can capture it.
        HashMap<String, Object> hashMap = new HashMap<String, Object>() {
            {
                put(M.b(110138),far2NearRectChangeScore);
                put(M.b(110139),M.b(110140));
            }
        };
        YtFSM.getInstance().sendFSMEvent(hashMap);
    }

    public void sendDisChangeMaskFSMEvent(float farToNearPro,float nearToFarPro) {
        // Sends both distance-change probabilities together with a fixed type entry in one event.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(M.b(54658),farToNearPro);
        hashMap.put(M.b(54659),nearToFarPro);
        hashMap.put(M.b(54660),M.b(54661));
        YtFSM.getInstance().sendFSMEvent(hashMap);
    }

    public void sendNoFilterUITipsEvent(String originTips, String tipsKey, String url) {
        // Unlike sendFSMUITipsEvent, this ignores the repeat count and sends on every call.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(M.b(54665), originTips);
        hashMap.put(M.b(54666), tipsKey);
        if(!TextUtils.isEmpty(url))
            hashMap.put(M.b(54667), url);
        YtFSM.getInstance().sendFSMEvent(hashMap);
    }


}
