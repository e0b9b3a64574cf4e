/*
 * Forwards method calls to one engine, identified by the name given at construction, through
 * EdgeNativeBridge. Every call that reaches the bridge is timed and reported, whether it succeeds
 * or fails. After release, each further invoke is refused.
 */
package com.alipay.blueshield;

import com.alipay.alipaysecuritysdk.modules.device.SwitchReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：ITrustedEngine接口实现类
 */
public class TrustedEngine implements ITrustedEngineModule.ITrustedEngine{
	private static final int BASE_ARGC = 0;
	
	/**
	 * steeName 由TrustedEngineModule 创建
	 */
	private String mVmName;
	
	boolean isRelease;

    static {
        StringTable.init(TrustedEngine.class, 3303);
    }
    
    public TrustedEngine(String vmName){
    	mVmName = vmName;
    	isRelease = false;
    }

	@Override
	public <T> T invoke(String methodName,final Class returnType,final Object... args) throws TrustedException{
		// A released engine fails at once with code 15, before any timing or report is made.
		if (isRelease) {
			throw new TrustedException(15, StringTable.get(92193));
		}
		long start = System.currentTimeMillis();
		int code = 0;
		boolean succeeded = false;
		String evt_category = StringTable.get(92187);
		String evt_action = StringTable.get(92188);
		String extra_info = StringTable.get(92189);
		String code_tag = StringTable.get(92190);
		String time_tag = StringTable.get(92191);
	    try {
			Object[] sdkArgs = null;
			int sdkArgsLength;
			// Slots 0 to 2 hold the engine name, the method name and the return type's class name,
			// and the caller's arguments follow. For example, invoke("f", String.class, 1, 2)
			// builds [name, "f", "java.lang.String", 1, 2], which is five slots.
			if (args != null && args.length != 0) {
				sdkArgsLength = args.length + 3;
				sdkArgs = new Object[sdkArgsLength];
				System.arraycopy(args, 0, sdkArgs, 3, args.length);
			}else {
				sdkArgsLength = 3;
				sdkArgs = new Object[sdkArgsLength];
			}
			sdkArgs[0] = mVmName;
			sdkArgs[1] = methodName;
			sdkArgs[2] = returnType.getName();
			Object resultObject = EdgeNativeBridge.scpInvokeEvent(1064552515, sdkArgs);
			succeeded = true;
			return (T)resultObject;
		} catch (EdgeException e) {
			e.printStackTrace();
			code = e.getErrorCode();
			throw new TrustedException(e.getErrorCode(), e.getMessage());
		} finally {
			Map<String, String> m = new HashMap<String, String>();
			long end = System.currentTimeMillis();
			m.put(time_tag, String.valueOf(end - start));
			m.put(code_tag, succeeded ? StringTable.get(92192) : String.valueOf(code));
			m.put(extra_info, methodName);
			SwitchReporter.report(evt_action, evt_category, m);
		}
	}

	public String getSteeName() {
		return mVmName;
	}

	public void release() {
		isRelease = true;
	}
	
}
