/*
 * Creates and destroys engines that run a bundled asset file, and hands each one to callers as a
 * TrustedEngine. initialize runs a one-time bridge setup and caches its code. createEngine refuses
 * with 14 while that cached code is non-zero; otherwise it loads the asset, starts an engine under
 * a fresh random name and wraps it. destroyEngine marks the engine released before tearing it down
 * through the bridge. Each operation reports its duration and result whenever it does work.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.modules.device.AssetBytesReader;
import com.alipay.alipaysecuritysdk.modules.device.SwitchReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：ITrustedEngineModule接口的实现类
 */
public class TrustedEngineModule implements ITrustedEngineModule{

    private static final Object LOCK = new Object();
	private static final int DEFAULT_HEAP = 0;
    /**
     * isInit makes initialize run the setup only once. code keeps that setup's result, which both
     * later initialize calls and createEngine read.
     */
    private boolean isInit = false;
    private int code = 0;
    private static final boolean DEBUG = false;

    static {
        StringTable.init(TrustedEngineModule.class, 3422);
    }

    @Override
    public ITrustedEngine createEngine(Context ctx, String steeName, String entity) throws TrustedException {
        // The default heap is 1048576 bytes, which is 1 MiB.
        return createEngine(ctx, steeName, entity, 1048576);
    }

    /**
     * 创建一个VM，分配heapSize个字节。
     * createEngine、destroyEngine和invoke进行了埋点。
     *
     * @param ctx android.content.Context实例
     * @param heapSize 待分配的内存大小
     * @return ITrustedEngine实例
     *
     * @throws TrustedException 调用失败
     */
	@Override
	public ITrustedEngine createEngine(Context ctx, String name, String entity, int heapSize) throws TrustedException {
		long start = System.currentTimeMillis();
		// result starts at 14, and that value is kept when initialize cached a non-zero code. It
		// becomes 16 when the asset cannot be read. Otherwise it takes the bridge's return value
		// or its error code.
		int result = 14;
		TrustedEngine trustedEngine = null;
		if(code != 0){
			result = 14;
		}else{
			byte[] sdtfileBuffer = AssetBytesReader.read(ctx, StringTable.get(41150));
			if (sdtfileBuffer == null) {
				result = 16;
			} else {
				UUID uuid = UUID.randomUUID();
				// The name is a fixed prefix plus a random UUID. TrustedEngine sends this same
				// name with every call, and destroyEngine uses it for teardown.
				String vmName = new StringBuilder().append(StringTable.get(41151)).append(uuid.toString()).toString();
				try{
					Integer method =  2094307553;
					result = (Integer)EdgeNativeBridge.scpInvokeEvent(method, vmName, sdtfileBuffer, heapSize);
					if(result == 0){
						trustedEngine = new TrustedEngine(vmName);
						
					}
				} catch (EdgeException e){
					result = e.getErrorCode();
				}
				
			}
		}
		// The report is sent before the throw below, so failed creations are counted too.
		Map<String, String> m = new HashMap<String, String>();
        String time = String.valueOf(System.currentTimeMillis() - start);
        m.put(StringTable.get(41152), time);
        String ret = String.valueOf(result);
        m.put(StringTable.get(41153), ret);
        SwitchReporter.report(StringTable.get(41154), StringTable.get(41155), m);
		
		if(result != 0){
			throw new TrustedException(result, StringTable.get(41156));
		}
		return trustedEngine;
	}

	@Override
	public boolean destroyEngine(ITrustedEngine engine) throws TrustedException {
		String evt_action = StringTable.get(41157);
		String evt_category = StringTable.get(41158);
		String ret_tag = StringTable.get(41159);
		String time_tag = StringTable.get(41160);
		long start = System.currentTimeMillis();
		if(engine != null && engine instanceof TrustedEngine){
			TrustedEngine trustedEngine = (TrustedEngine) engine;
			// An engine with an empty name is left alone and yields false, with no report.
			if(TextUtils.isEmpty(trustedEngine.getSteeName())){
				
			}else{
				// The engine is released first, so its invoke is refused from this point even if
				// the teardown below fails.
				trustedEngine.release();
				int result = 0;
				boolean completed = false;
				try {
					Integer method =  985439871;
					result = (Integer)EdgeNativeBridge.scpInvokeEvent(method, trustedEngine.getSteeName());
					completed = true;
				} catch (EdgeException e) {
					e.printStackTrace();
					result = e.getErrorCode();
					completed = true;
				} finally {					
					Map<String, String> m = new HashMap<String, String>();
					long end = System.currentTimeMillis();
					m.put(time_tag, String.valueOf(end - start));
					// an unexpected failure is reported with its own marker instead of a code
					m.put(ret_tag, completed ? String.valueOf(result) : StringTable.get(41161));
					SwitchReporter.report(evt_category, evt_action, m);
				}
				// Returns true only when the teardown returned 0. An EdgeException error code also
				// gives false.
				return result == 0;
			}
		}
		// Ignored engines return false.
		return false;
	}
	
	@Override
	public int initialize(Context context){
		String evt_action = StringTable.get(41162);
		String evt_category = StringTable.get(41163);
		String code_tag = StringTable.get(41164);
		String time_tag = StringTable.get(41165);
		// After the first call, whether it succeeded or failed, the cached code is returned with
		// no bridge call and no report.
		if(isInit){
			return code;
		}
		
		long start = System.currentTimeMillis();
		try {
			Integer method =  738741377;
			code = (Integer) EdgeNativeBridge.scpInvokeEvent(method);
		} catch (EdgeException e) {
			e.printStackTrace();
			code = e.getErrorCode();
		} finally {
			Map<String, String> m = new HashMap<String, String>();
			long end = System.currentTimeMillis();
			m.put(time_tag, String.valueOf(end - start));
			m.put(code_tag, String.valueOf(code));
			SwitchReporter.report(evt_category, evt_action, m);
		}
		isInit = true;
		return code;
	}

	@Override
	public int finitialize() {
		return 0;
	}
}
