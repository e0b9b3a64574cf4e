/*
 * Turns Cube performance reports into NebulaX tracking events. For each report it resolves the
 * node from the report's app and page instance IDs. It then maps the report type to a track ID and
 * a matching cost attribute, logging the time cost as it goes. After the switch, a single stub is
 * recorded at the report's last timestamp, with the cost attached under the chosen attribute.
 * First-element and first-screen reports also stamp an engine milestone before that shared step.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.common.CKPerformance;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;

import app.scanner.StringTable;

import java.util.Map;

/**
 * 性能统计回调处理<br/>
 *
 */
public class CubePerformanceHandler implements ICKPerformanceHandler {
    @Override
    public void commit(PerformanceType type, CKPerformance performance, Map<String, String> param)
    {
        // Looked up through NXProxy on every commit and shared by all the stubs below.
        EventTracker eventTracker = NXProxy.get(EventTracker.class);
        // Resolves the node of the app and page that produced the report. Every stub in this
        // method is attached to it.
        Node node = CubeEngineUtils.resolveNode(performance.getAppInstanceId(), performance.getPageInstanceId());
        String TAG = StringTable.get(105758);

        // Read once for the log lines. The final attribute calls getTimeCost again, not this
        // local.
        long timeCost = performance.getTimeCost();
        TrackId trackId = null;
        EventAttr key = null;
        switch (type) {

            // Each case only logs the cost and picks a track ID with its cost key. The pair must
            // match, because the shared call after the switch uses both.
            case CKAnalyzerSDKInitExecuteTime: {
                NXLogger.d(TAG, StringTable.get(105777) + timeCost);

                trackId = TrackId.ck_sdk_init;
                key = EventAttr.Key_ck_sdk_init_cost;
            }
            break;
            case CKAnalyzerJSFMInitTime: {
                NXLogger.d(TAG, StringTable.get(105776) + timeCost);

                trackId = TrackId.ck_jsfm_init;
                key = EventAttr.Key_ck_jsfm_init_cost;
            }
            break;
            case CKAnalyzerAppCreateTime: {
                NXLogger.d(TAG, StringTable.get(105775) + timeCost);

                trackId = TrackId.ck_app_crt;
                key = EventAttr.Key_ck_app_crt_cost;
            }
            break;
            case CKAnalyzerJSNodeCreateTime: {
                NXLogger.d(TAG, StringTable.get(105774) + timeCost);

                trackId = TrackId.ck_jsnode_crt;
                key = EventAttr.Key_ck_jsnode_crt_cost;
            }
            break;
            // First-element rendering also records the engine first-element milestone at the same
            // timestamp. For example, one report yields two stubs: Stub_Engine_FirstElement here
            // and ck_fst_elem after the switch.
            case CKAnalyzerPageRenderFirstElementTime: {
                NXLogger.d(TAG, StringTable.get(105773) + timeCost);

                trackId = TrackId.ck_fst_elem;
                key = EventAttr.Key_ck_fst_elem_cost;

                // 首个元素渲染打点
                eventTracker.stub(node, TrackId.Stub_Engine_FirstElement, performance.getLastTimeMillion());
            }
            break;
            // First-screen reports likewise add the engine first-screen milestone, so this type
            // also produces two stubs at the same timestamp.
            case CKAnalyzerPageRenderFirstScreenTime: {
                NXLogger.d(TAG, StringTable.get(105772) + timeCost);

                trackId = TrackId.ck_fst_scr;
                key = EventAttr.Key_ck_fst_scr_cost;

                // 首屏完成打点
                eventTracker.stub(node, TrackId.Stub_Engine_FirstScreen, performance.getLastTimeMillion());
            }
            break;
            // Bridge-ready time goes to its own track ID, separate from the later bridge library
            // load and bridge init block entries.
            case CKAnalyzerBridgeReadyTime: {
                NXLogger.d(TAG, StringTable.get(105771) + timeCost);

                trackId = TrackId.ck_br_ready;
                key = EventAttr.Key_ck_br_ready_cost;
            }
            break;
            case CKAnalyzerLibInitTime: {
                NXLogger.d(TAG, StringTable.get(105770) + timeCost);

                trackId = TrackId.ck_lib_init;
                key = EventAttr.Key_ck_lib_init_cost;
            }
            break;
            // The load cases for the C++ library, native bitmap, platform, core and bridge each
            // give the load time a distinct track ID and cost key.
            case CKAnalyzerLoadCPlus: {
                NXLogger.d(TAG, StringTable.get(105769) + timeCost);

                trackId = TrackId.ck_lib_c_plus;
                key = EventAttr.Key_ck_lib_c_plus_cost;
            }
            break;
            case CKAnalyzerLoadNativeBitmap: {
                NXLogger.d(TAG, StringTable.get(105768) + timeCost);

                trackId = TrackId.ck_lib_native_bitmap;
                key = EventAttr.Key_ck_lib_native_bitmap_cost;
            }
            break;
            case CKAnalyzerLoadPlatform: {
                NXLogger.d(TAG, StringTable.get(105767) + timeCost);

                trackId = TrackId.ck_lib_native_platform;
                key = EventAttr.Key_ck_lib_native_platform_cost;
            }
            break;
            case CKAnalyzerLoadCore: {
                NXLogger.d(TAG, StringTable.get(105766) + timeCost);

                trackId = TrackId.ck_lib_native_core;
                key = EventAttr.Key_ck_lib_native_core_cost;
            }
            break;
            case CKAnalyzerLoadBridge: {
                NXLogger.d(TAG, StringTable.get(105765) + timeCost);

                trackId = TrackId.ck_lib_native_bridge;
                key = EventAttr.Key_ck_lib_native_bridge_cost;
            }
            break;
            // The block cases below (platform, core, bridge, app create and page create) each
            // record time under a track ID separate from the matching load or create time above.
            case CKAnalyzerInitPlatformBlock: {
                NXLogger.d(TAG, StringTable.get(105764) + timeCost);

                trackId = TrackId.ck_platform_block;
                key = EventAttr.Key_ck_platform_block_cost;
            }
            break;
            case CKAnalyzerInitCoreBlock: {
                NXLogger.d(TAG, StringTable.get(105763) + timeCost);

                trackId = TrackId.ck_core_block;
                key = EventAttr.Key_ck_core_block_cost;
            }
            break;
            case CKAnalyzerInitBridgeBlock: {
                NXLogger.d(TAG, StringTable.get(105762) + timeCost);

                trackId = TrackId.ck_bridge_block;
                key = EventAttr.Key_ck_bridge_block_cost;
            }
            break;
            case CKAnalyzerSDKInitBlock: {
                NXLogger.d(TAG, StringTable.get(105761) + timeCost);

                trackId = TrackId.ck_sdk_init;
                key = EventAttr.Key_ck_sdk_init_cost;
            }
            break;
            case CKAnalyzerAppCreateBlock: {
                NXLogger.d(TAG, StringTable.get(105760) + timeCost);

                trackId = TrackId.ck_app_create_block;
                key = EventAttr.Key_ck_app_create_block_cost;
            }
            break;
            case CKAnalyzerPageCreateBlock: {
                NXLogger.d(TAG, StringTable.get(105759) + timeCost);

                trackId = TrackId.ck_page_create_block;
                key = EventAttr.Key_ck_page_create_block_cost;
            }
            // After the switch, the chosen trackId is stubbed on the node at getLastTimeMillion,
            // and getTimeCost is attached under the chosen key.
            break;
        }
        // 补充trackId、cost
        eventTracker.stub(node, trackId, performance.getLastTimeMillion()).putAttr(key, performance.getTimeCost());
    }
}
