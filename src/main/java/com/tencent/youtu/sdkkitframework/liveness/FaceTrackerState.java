/*
 * Runs per-frame face tracking for the liveness flow: loadStateWith computes screen-to-camera
 * scale ratios, builds the YTFaceTracker and calls reset, then each update call tracks the frame
 * and grades the single face's position and size into a status code. That code, the tracked face
 * stored in stateData, and the chosen next state are how results leave this class. The status is
 * written to the static FaceDetectHelper.faceDetectStatus, which is shared with other classes, and
 * unload destroys the tracker and restores those statics. enterFirst sets the next state back to
 * this tracker state, so frames loop here until a face is found.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.content.res.AssetManager;
import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.ErrorCode;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitCommon;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessDataPrepare;

import app.scanner.M;

import java.util.HashMap;

public class FaceTrackerState extends YtBaseLivenessState
{
	public static final String TAG = null;

	public LivenessDataPrepare livenessDataPrepare;

	/**
	 * Ratio of the on-screen preview rect size to the camera preview size, set in loadStateWith;
	 * for example, a 720 wide rect over a 480 wide preview gives 1.5.
	 */
	public float maskWidthRatio;
	public float maskHeightRatio;
	public YTFaceTracker ytFaceTracker = null;

	/**
	 * Read by moveToNextState; it stays TRACKER_STATE until update sees at least one face, then
	 * becomes a quality state.
	 */
	public YtSDKKitCommon.StateNameHelper.StateClassName nextStateName;

	/**
	 * Counts single-face frames since the last reset, capped at 3, so only the first three such
	 * frames send the event in update.
	 */
	public int stableFaceCount = 0;

	static
	{
		M.a(FaceTrackerState.class, 4013);
	}

	/**
	 * 通过检测框和人脸框的位置关系判断人脸位置
	 *
	 * @param rectAfterZoom 人脸框
	 * @param detectRect    检测框
	 */
	private int faceLocationDetect(Rect rectAfterZoom, Rect detectRect)
	{
		// 9 is returned when the face rect lies fully inside the detect rect, and touching edges
		// still count as inside.
		int state = 9;
		if (rectAfterZoom.left < detectRect.left || rectAfterZoom.right > detectRect.right || rectAfterZoom.top < detectRect.top || rectAfterZoom.bottom > detectRect.bottom)
		{
			//辅助定位
			int offsetXFromCenter = (rectAfterZoom.left + rectAfterZoom.right) / 2 - (detectRect.left + detectRect.right) / 2;
			int offsetYFromCenter = (rectAfterZoom.top + rectAfterZoom.bottom) / 2 - (detectRect.top + detectRect.bottom) / 2;
			// Across all four branches, a dominant X offset gives 10 if positive and 11 if
			// negative, and otherwise 13 if dy is positive and 12 if negative; equal magnitudes
			// take the Y result. If either offset is exactly 0, no branch matches and 9 is kept.
			if (offsetXFromCenter < 0 && offsetYFromCenter > 0)
			{
				if (Math.abs(offsetXFromCenter) > Math.abs(offsetYFromCenter))
				{
					state = 11;
				}
				else
				{
					state = 13;
				}
			}
			else if (offsetXFromCenter > 0 && offsetYFromCenter < 0)
			{
				if (Math.abs(offsetXFromCenter) > Math.abs(offsetYFromCenter))
				{
					state = 10;
				}
				else
				{
					state = 12;
				}
			}
			else if (offsetXFromCenter > 0 && offsetYFromCenter > 0)
			{
				if (Math.abs(offsetXFromCenter) > Math.abs(offsetYFromCenter))
				{
					state = 10;
				}
				else
				{
					state = 13;
				}
			}
			else if (offsetXFromCenter < 0 && offsetYFromCenter < 0)
			{
				if (Math.abs(offsetXFromCenter) > Math.abs(offsetYFromCenter))
				{
					state = 11;
				}
				else
				{
					state = 12;
				}
			}
		}

		return state;
	}

	/**
	 * 预览窗口人脸信息反馈
	 *
	 * @param detectRect    检测框
	 * @param rectAfterZoom 人脸框
	 * @param trackedFace   检测到的人脸
	 * @return 状态码
	 */
	private int getFacePreviewAdvise(Rect detectRect, Rect rectAfterZoom, YTFaceTracker.TrackedFace trackedFace)
	{
		Rect faceRect = new Rect(0, 0, 0, 0);

		YtLogger.d(TAG, M.b(61352) + FaceDetectHelper.previewWidth + M.b(61353) + FaceDetectHelper.previewHeight + M.b(61354) + maskWidthRatio + M.b(61353) + maskHeightRatio);
		YtLogger.d(TAG, M.b(61355) + detectRect.left + M.b(61356) + detectRect.top + M.b(61356) + detectRect.right + M.b(61356) + detectRect.bottom);
		// When not in far-to-near mode and a target size is set, the caller's detect rect is
		// replaced by a rect of that size centred in a 480 by 640 area, e.g. 360x480 gives left
		// 60, top 80.
		if (!FaceDetectHelper.isCurrFar2NearActionType() &&
				FaceDetectHelper.changeDesPreviewWidth != 0
				&& FaceDetectHelper.changeDesPreviewHeight != 0)
		{
			//截取中间部分进行的计算
			int left = (480 - FaceDetectHelper.changeDesPreviewWidth) / 2;
			int top = (640 - FaceDetectHelper.changeDesPreviewHeight) / 2;
			detectRect = new Rect(left, top, left + FaceDetectHelper.changeDesPreviewWidth, top + FaceDetectHelper.changeDesPreviewHeight);
		}
		// The face rect is scaled into the same screen coordinates as the detect rect, so both are
		// compared in one space.
		faceRect.left = (int) (rectAfterZoom.left * maskWidthRatio);
		faceRect.right = (int) (rectAfterZoom.right * maskWidthRatio);
		faceRect.top = (int) (rectAfterZoom.top * maskHeightRatio);
		faceRect.bottom = (int) (rectAfterZoom.bottom * maskHeightRatio);

		// 判断人脸各点是否都在预览内
		int nOutPreviewPoints = 0;
		// faceShape holds flat x,y pairs; a point counts once even when both coordinates are
		// outside, and values equal to the preview size still count as inside.
		for (int j = 0; j < trackedFace.faceShape.length / 2; j++)
		{
			if (trackedFace.faceShape[j * 2 + 0] > FaceDetectHelper.previewWidth
					|| trackedFace.faceShape[j * 2 + 0] < 0)
			{
				nOutPreviewPoints++;
			}
			else if (trackedFace.faceShape[j * 2 + 1] < 0
					|| trackedFace.faceShape[j * 2 + 1] > FaceDetectHelper.previewHeight)
			{
				nOutPreviewPoints++;
			}
		}

		// 根据人脸框在检测框内的比例及人脸大小给出提示
		{
			Rect rectIntersect = FaceDetectHelper.getIntersectionRect(detectRect, faceRect);
			// This is the fraction of the face area that falls inside the detect rect, from 0 to
			// 1; a face with zero width or height makes it NaN or infinite.
			float inRectScale = Math.abs((float) rectIntersect.width() * rectIntersect.height() / faceRect.width() / faceRect.height());
			YtLogger.d(TAG, M.b(61357) + faceRect.left + M.b(61356) + faceRect.top + M.b(61356) + faceRect.right + M.b(61356) + faceRect.bottom + M.b(61358) + inRectScale);
			// This uses the unscaled face width over the camera preview width, e.g. 240 of 480
			// gives 0.5.
			float bigFaceThreshold = Math.abs((rectAfterZoom.right - rectAfterZoom.left) / (FaceDetectHelper.previewWidth * 1.0F));
			YtLogger.d(TAG, M.b(61359) + bigFaceThreshold);

			if (!FaceDetectHelper.isCurrFar2NearActionType())
			{
				int faceLocationDetectState = faceLocationDetect(faceRect, detectRect);
				// With direction detection on and the face outside the rect, an oversized face
				// returns 3 before any direction code; otherwise the checks below run in priority
				// order 8, 4, 3, 2, then 0.
				if (faceDetectConfig.needFaceDirectionDetect && faceLocationDetectState != 9)
				{
					if (bigFaceThreshold > faceDetectConfig.bigfaceThreshold)
					{
						//太大时提前检测
						return 3;
					}
					return faceLocationDetectState;
				}
				else
				{
					if (nOutPreviewPoints >= 3)
					{
						YtLogger.w(TAG, M.b(61360) + nOutPreviewPoints, null);
						return 8;
					}
					else if (inRectScale < faceDetectConfig.inRectThreshold)
					{
						YtLogger.w(TAG, M.b(61361) + inRectScale, null);
						return 4;
					}
					else if (bigFaceThreshold > faceDetectConfig.bigfaceThreshold)
					{
						YtLogger.w(TAG, M.b(61362) + bigFaceThreshold, null);
						return 3;
					}
					else if (bigFaceThreshold < faceDetectConfig.smallfaceThreshold)
					{
						YtLogger.w(TAG, M.b(61363) + bigFaceThreshold, null);
						return 2;
					}

					return 0;
				}
			}
			else
			{
				return 0;
			}
		}

	}

	/**
	 * If the constructor throws, an error event is sent and the method returns before any Param is
	 * applied, leaving ytFaceTracker with its earlier value.
	 */
	private void initTrackerInstance()
	{
		YtLogger.o(TAG, M.b(61364));
		//init the tracker instance
		try
		{
			if (commonConfig.isLoadResourceOnline)
			{
				YtLogger.i(TAG, M.b(61367) + commonConfig.resourceDownloadPath);
				ytFaceTracker = new YTFaceTracker(commonConfig.resourceDownloadPath, faceDetectConfig.configIniName);
			}
			else
			{
				YtLogger.i(TAG, M.b(61365));
				AssetManager assetManager = YtFSM.getInstance().getContext().currentAppContext.getAssets();
				ytFaceTracker = new YTFaceTracker(assetManager, M.b(61366), faceDetectConfig.configIniName);
			}
		}
		catch (Exception e)
		{
			YtLogger.e(TAG, M.b(61370), e);
			YtFSM.getInstance().sendErrorEvent(ErrorCode.YT_SDK_FACETRACE_INIT_FAILED(), M.b(61371), M.b(61372));
			return;
		}

		YTFaceTracker.Param param = ytFaceTracker.getParam();
		YtLogger.i(TAG, M.b(61368) + faceDetectConfig.needBigFaceMode);
		param.biggerFaceMode = faceDetectConfig.needBigFaceMode ? 1 : 0;
		// One fifth of the shorter preview side, never below 40: 480x640 gives 96, 160x120 gives
		// 40.
		param.minFaceSize = Math.max(Math.min(FaceDetectHelper.previewWidth, FaceDetectHelper.previewHeight) / 5, 40);
		param.detInterval = faceDetectConfig.detectIntervalCount;
		param.nofaceDetInterval = faceDetectConfig.noFaceDetectInterval;
		ytFaceTracker.setParam(param);

		YtLogger.o(TAG, M.b(61369) + YTFaceTracker.getVersion());
	}

	/**
	 * Packs the state name, code and message into one map for sendFSMEvent.
	 */
	private void sendFSMFailEvent(String stateClassName, int statusCode, String statusMessage)
	{
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(M.b(61373), stateClassName);
		hashMap.put(M.b(61374), statusCode);
		hashMap.put(M.b(61375), statusMessage);
		YtFSM.getInstance().sendFSMEvent(hashMap);
	}
	//////////////////////////////////////////////////////////////////////////////// FSM extern func

	@Override
	public void enterFirst()
	{
		YtLogger.o(TAG, M.b(61376));
		CommonUtils.benchMarkBegin(M.b(61377));
		// Exposes the tracker to other states through stateData and restarts the loop in this
		// tracker state.
		stateData.put(M.b(61378), ytFaceTracker);
		nextStateName = YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE;
	}

	@Override
	public void loadStateWith(String outerContextString, YtSdkConfig ytSdkConfig, LivenessDataPrepare dataPrepare)
	{
		super.loadStateWith(outerContextString, ytSdkConfig, dataPrepare);
		YtLogger.o(TAG, M.b(61379));

		livenessDataPrepare = dataPrepare;

		// FaceDetectHelper.previewWidth and previewHeight must already be set here; a zero value
		// makes the ratio infinite.
		maskWidthRatio = (float) YtSDKKitFramework.getInstance().getPreviewRect().width() / FaceDetectHelper.previewWidth;
		maskHeightRatio = (float) YtSDKKitFramework.getInstance().getPreviewRect().height() / FaceDetectHelper.previewHeight;

		// The tracker is built before reset so that reset stores the new instance in stateData.
		initTrackerInstance();
		reset();
	}

	@Override
	public void moveToNextState()
	{
		super.moveToNextState();
		// Staying in this state goes through transitNextRound, while switching to a quality state
		// uses transitNow.
		if (nextStateName == YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE)
		{
			YtFSM.getInstance().transitNextRound(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
		}
		else
		{
			YtFSM.getInstance().transitNow(YtSDKKitCommon.StateNameHelper.classNameOfState(nextStateName));
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		YtLogger.o(TAG, M.b(61380));
		stateData.put(M.b(61381), ytFaceTracker);
		stableFaceCount = 0;
	}

	@Override
	public void unload()
	{
		super.unload();
		YtLogger.o(TAG, M.b(61382));
		if (ytFaceTracker != null)
		{
			ytFaceTracker.destroy();
		}
		ytFaceTracker = null;
		// Restores the shared helper statics so later readers don't see this session's status.
		FaceDetectHelper.faceDetectStatus = -1;
		FaceDetectHelper.faceQualityStatus = 0;
		FaceDetectHelper.isFaceShaking = false;
	}

	@Override
	public void enter()
	{
		super.enter();
	}

	@Override
	public void exit()
	{
		super.exit();
	}

	@Override
	public void update(YTImageData ytImageData, long timeStamp)
	{
		super.update(ytImageData, timeStamp);

		int i = ytImageData.width;
		// While paused, each frame only sends an event and sleeps 30 ms, with no tracking and no
		// state change.
		if (isPause.get())
		{
			//sleep while paused
			YtFSM.getInstance().sendFSMEvent(new HashMap<String, Object>()
			{{
				put(M.b(119209), YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE);
				put(M.b(119210), M.b(119211));
			}});
			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
				YtLogger.e(TAG, M.b(61383), e);
			}
			return;
		}

		YTFaceTracker.TrackedFace[] trackedFaces = null;

		// Missing pixels skip tracking but still call moveToNextState with nextStateName
		// unchanged.
		if (ytImageData.imgData == null)
		{
			YtLogger.e(TAG, M.b(61384), null);
			moveToNextState();
			return;
		}

		try
		{
			// An exception here is only logged; trackedFaces stays null and the frame takes the
			// no-face branch.
			trackedFaces = ytFaceTracker.track(0, ytImageData.imgData, ytImageData.width, ytImageData.height, FaceDetectHelper.cameraRotateState);
		}
		catch (Exception e)
		{
			YtLogger.e(TAG, M.b(61385), e);
		}
		String key = M.b(61386);
		// No face gives status 1 and clears the stored face; the UI tip is sent only while the
		// next state is still this tracker state.
		if (trackedFaces == null || trackedFaces.length == 0)
		{
			FaceDetectHelper.faceDetectStatus = 1;
			stateData.put(key, null);

			if (nextStateName == YtSDKKitCommon.StateNameHelper.StateClassName.TRACKER_STATE)
			{
				sendNoFilterUITipsEvent(M.b(61392), M.b(61393), null);
			}
		}
		else if (trackedFaces.length > 1)
		{
			FaceDetectHelper.faceDetectStatus = 7;
			stateData.put(key, null);

			nextStateName = faceQualityConfig.needFaceQuality ? YtSDKKitCommon.StateNameHelper.StateClassName.QUALITY_BEST_IMAGE_STATE : YtSDKKitCommon.StateNameHelper.StateClassName.QUALITY_LIVENESS_FLOW_STATE;
		}
		else
		{
			if (stableFaceCount < 3)
			{
				stableFaceCount++;
				HashMap<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put(M.b(61387), M.b(61388));
				eventMap.put(M.b(61389), M.b(61390));
				YtFSM.getInstance().sendFSMEvent(eventMap);
			}

			YtLogger.i(TAG, M.b(61391) + trackedFaces.length);
			// Only the first face is graded after conversion and optimization, and it is stored
			// with its status code.
			trackedFaces = FaceDetectHelper.convert130To90(trackedFaces);
			FaceDetectHelper.optimizationFace(trackedFaces);

			YTFaceTracker.TrackedFace trackedFace = trackedFaces[0];
			Rect detectRect = YtSDKKitFramework.getInstance().getDetectRect();

			int facePreviewAdvise = getFacePreviewAdvise(detectRect, FaceDetectHelper.getFaceRect(trackedFace), trackedFace);
			FaceDetectHelper.faceDetectStatus = facePreviewAdvise;
			stateData.put(key, trackedFace);

			nextStateName = faceQualityConfig.needFaceQuality ? YtSDKKitCommon.StateNameHelper.StateClassName.QUALITY_BEST_IMAGE_STATE : YtSDKKitCommon.StateNameHelper.StateClassName.QUALITY_LIVENESS_FLOW_STATE;
		}

		// Every non-paused frame with image data reaches this point, logs the faces with their
		// status, and transitions.
		YtLogger.o(TAG, FaceDetectHelper.trackedFacesToJson(trackedFaces, FaceDetectHelper.faceDetectStatus));
		moveToNextState();
	}

}
