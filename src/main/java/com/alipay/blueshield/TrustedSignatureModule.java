/*
 * Signs the data described by a parameter map and returns a string map that always carries an
 * error code and the type used. getSign validates the map and then dispatches on the sign type.
 * Types 0 and 1 go through a security-guard signing call and may be tagged with a device color
 * label. Type 4 runs a one-time bridge setup and then a keyed signing call, whose JSON reply is
 * split into fields. initialize reads the sign and color switches from global configuration; these
 * supply the default type and turn color tagging on. Failures become numeric codes in the result
 * map instead of exceptions, and sampled calls are reported with timing and input size.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.AppContextHolder;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：ITrustedSignatureModule接口的默认实现类
 */
public class TrustedSignatureModule implements ITrustedSignatureModule{
    
    private Context context;
	/**
	 * The switch strings start from a StringTable default and are replaced in initialize. The int
	 * switches stay 0 until initialize parses them.
	 */
	private int signSwitch = 0;
	private String signSwitchStr = StringTable.get(26514);
    private int colorSwitch = 0;
    private String colorSwitchStr = StringTable.get(26514);
    
    /**
     * Holds the status of the setup that type 4 signing needs. It is volatile so a status stored
     * by one thread is seen by others.
     */
    private volatile int initStatus = 0;
    private static final int OPEN= 0;

    static {
        StringTable.init(TrustedSignatureModule.class, 4126);
    }
    
    private void appendDeviceColor(HashMap<String, String> hashMap) {
        // Tagging happens only when the color switch is exactly 1. Any failure while fetching or
        // encoding the label is printed, and the map is left as it was.
        if (1 == colorSwitch) {
            try {
                String color = AppContextHolder.getInstance().colorProvider.getColorLabel(0, AppContextHolder.getInstance().appId, null);
                JSONObject colorObject = new JSONObject();
                colorObject.put(StringTable.get(26515), color);
                hashMap.put(StringTable.get(26516), colorObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }        
    }
    
    /**
     * 通过原生接口生成签名
     * @param signType —— 签名类型
     * @param alogType —— 签名密钥算法类型
     * @param keyId —— 签名密钥ID
     * @param appId —— 应用ID
     * @param bizComment —— 业务备注信息
     * @param payload —— 待签名数据
     * @return 签名数据
     * @throws EdgeException 签名错误
     */
    private HashMap<String, String> computeTrustedSign(int signType, int alogType, String keyId, String appId, String bizComment, String payload) throws EdgeException{
        HashMap<String, String> signData = new HashMap<String,String>();
        byte[] signBytes = null;
        String resultStr = null;
        try {
            // The payload is encoded with a charset named through StringTable. An unsupported
            // charset ends as TrustedException 401.
            signBytes = payload.getBytes(StringTable.get(26521));
        } catch (UnsupportedEncodingException e1) {
            throw new TrustedException(401);
        }
        
        try{
            Integer method =  -1278760675;
            // A bridge failure is rethrown as a TrustedException carrying the same error code.
            resultStr = (String)EdgeNativeBridge.scpInvokeEvent(method, signType, alogType, keyId, appId, bizComment, signBytes);
        } catch(EdgeException e){
            throw new TrustedException(e.getErrorCode());
        }
        try{
            // The first two fields are required, so a reply missing either one throws
            // JSONException and ends as code 403. The third field falls back to a default string.
            JSONObject object = new JSONObject(resultStr);
            String secString = StringTable.get(26520);
            String msgString = StringTable.get(26519);
            signData.put(secString, object.getString(secString));
            signData.put(msgString, object.getString(msgString));
            String anString = StringTable.get(26518);
            signData.put(anString, object.optString(anString, StringTable.get(26522)));
            String detKey = StringTable.get(26517);
            // When the reply has the detection field, that field is reported. Any error from
            // reporting is swallowed so the signature is still returned.
            if(object.has(detKey))
            {
                try {
                    MdapReporter.reportEdgeDjyDetecting(StringTable.get(26523), keyId, object.getString(detKey), 6001, null);
                }catch(Throwable e)
                {
                    e.toString();
                }
            }
        }catch(JSONException e){
            throw new TrustedException(403);
        }
        return signData;
    }
	
    /**
     * 调用安全渠道接口生成签名
     * @param type 签名类型
     * @param appKey 应用标识
     * @param enc 原始数据的编码方式
     * @param msg 待签名数据
     * @return 签名数据
     * @throws EdgeException 调用失败
     */
    private HashMap<String, String> doTrustedSecurityGuardSign(int type, String appKey, String enc, String msg) throws EdgeException{

        HashMap<String, String> signData = new HashMap<String,String>();
        byte[] msgBuffer = null;
        String resultStr = null;
        try {
            msgBuffer = msg.getBytes(StringTable.get(26524));
        } catch (UnsupportedEncodingException e1) {
            throw new TrustedException(401);
        }
        try{
            Integer method =  719963126;
            resultStr = (String)EdgeNativeBridge.scpInvokeEvent(method, type, appKey, enc, msgBuffer);
        } catch(EdgeException e){
            throw new TrustedException(e.getErrorCode());
        }
        // The bridge result is stored whole under one key, with no parsing.
        signData.put(StringTable.get(26525), resultStr);
        return signData;
    }
	
    /**
     * @param params 签名参数集合，内部是一组键值对
     * @return 签名数据
     */
	@Override
    public HashMap<String, String> getSign(HashMap<String, Object> params) {
        HashMap<String, String> signData = null;
        String sec_tag = StringTable.get(26526);
		int errorCode = 0;
    	long startTime = SystemClock.elapsedRealtime();
    	// These starting values are what the final report shows when validation stops early:
    	// sign_type -1, type -1 and data length 0.
    	int sign_type = -1;
    	int sign_key_algo_type = 0;
    	String sign_key_id = null;
    	String app_id = null;
    	String data = null;
    	int dataLength = 0;
    	int type = -1;
        if(params!=null){
        	Object signTypeObj = params.get(StringTable.get(26527));
        	Object appIdObj = params.get(StringTable.get(26528));
        	Object dataObj = params.get(StringTable.get(26529));
        	Object originDataObj = params.get(StringTable.get(26530));
        	Object typeObj = params.get(StringTable.get(26531));
        	// Sign type, app id and data are all required. If any one is missing, the code is 401
        	// and type stays -1.
        	if(signTypeObj!=null && appIdObj!=null && dataObj!=null ){
        		String originData = null;
                try{
                	sign_type = (Integer) signTypeObj;
                	app_id = (String) appIdObj;
                	data = (String) dataObj;
                	dataLength = data.length();
                	
                	// A type given in the map overrides the configured sign switch.
                	if (typeObj != null) {
                		type = (Integer) typeObj;
            		}
                	else {
                		type = signSwitch;
                	}
                	
                	originData = StringTable.get(26532);
                	if (originDataObj != null) {
                		originData = (String) originDataObj;
            		}
                }catch(Throwable e){
                    errorCode = 401;
                }
                
                if (errorCode == 0) {
                	if (sign_type == 0 || sign_type == 1) {
        				try {
        					// Color is added only after the security-guard sign returns without an
        					// EdgeException.
        					signData = compatSecurityGuardSign(sign_type, app_id, originData, data, type);
        					appendDeviceColor(signData);
        				}catch(EdgeException e){
        		            errorCode = e.getErrorCode();
        		        }
        			} else if (sign_type == 4){
        				long calTsc1 = SystemClock.elapsedRealtime();
        				boolean initFailed = false;
        				try{
        					// The setup runs only while initStatus is 0, so any stored non-zero
        					// status skips it. A setup that throws leaves initStatus unchanged and
        					// logs its code and elapsed time.
        					if (initStatus == 0) {
        						initStatus = (Integer) EdgeNativeBridge.scpInvokeEvent(-2024760659);
        					}
        				}catch(EdgeException e){
        					errorCode = e.getErrorCode();
        					LogHelper2.reportError(sec_tag, new StringBuilder(StringTable.get(26535)).append(errorCode).append(StringTable.get(26536)).append(SystemClock.elapsedRealtime() - calTsc1).toString());
        					initFailed = true;
        		        }
        				if (!initFailed) {
        					Object keyAlgoTypeObj = params.get(StringTable.get(26533));
                        	Object keyIdObj = params.get(StringTable.get(26534));
                        	// Type 4 also needs a key id. The key algorithm type is optional and
                        	// stays 0 when it is absent.
                        	if (keyIdObj != null) {
        						try{
        							if (keyAlgoTypeObj != null) {
                                		sign_key_algo_type = (Integer) keyAlgoTypeObj;
        							}
                                	sign_key_id = (String) keyIdObj;
        						}catch(Throwable e){
        							errorCode = 401;
        						}
        						if (errorCode == 0) {
        							try{
        	                			signData = computeTrustedSign(sign_type, sign_key_algo_type, sign_key_id, app_id, originData, data);
        	                		}catch(EdgeException e){
        	                			errorCode = e.getErrorCode();
        	                		}
        						}
        					}else{
        						errorCode = 401;
        					}
        				}
                	} else {
                		// Any sign type other than 0, 1 or 4 is rejected with 402.
                		errorCode = 402;
                	}
                }
        	}else{
        		errorCode = 401;
        	}
        }else{
        	errorCode = 401;
        }
        
        if(errorCode != 0){
        	String msg = new StringBuilder(StringTable.get(26537)).append(errorCode).toString();
        	LogHelper2.reportError(sec_tag, msg);
        }
        
        // The caller never receives null. On failure, an empty map is created so the code and the
        // type can still be added.
        if(signData == null)
        	signData = new HashMap<String, String>();
        
        String msg = String.valueOf(errorCode);
        signData.put(StringTable.get(26538), msg);
        String typeString = String.valueOf(type);
        signData.put(StringTable.get(26539), typeString);
        
        // SystemClock.elapsedRealtime keeps counting across wall-clock changes, so the measured
        // cost is not skewed by them.
        long costTime = SystemClock.elapsedRealtime() - startTime;
        // The error code decides whether to report. The report carries the sign type, the data
        // length in chars, the cost, the code, the type, and two values read back from the result
        // map, which are null when signing failed.
        if(TrustedTerminalUtils.shouldSample(errorCode)) {
            String staus = String.valueOf(initStatus);
	        String codeStr = String.valueOf(errorCode);
	        HashMap<String, String> subMap = new HashMap<String, String>();
	        String signTypeString = String.valueOf(sign_type);
	        subMap.put(StringTable.get(26540), signTypeString);
	        String dataString = String.valueOf(dataLength);
	        subMap.put(StringTable.get(26541), dataString);
	        String costString = String.valueOf(costTime);
	        subMap.put(StringTable.get(26542), costString);
	        subMap.put(StringTable.get(26543), codeStr);
	        String switchStr = String.valueOf(type);
			subMap.put(StringTable.get(26544), switchStr);
	        String signMsg = signData.get(StringTable.get(26545));
	        subMap.put(StringTable.get(26546), signMsg);
	        String kidMsg = signData.get(StringTable.get(26547));
	        subMap.put(StringTable.get(26548), kidMsg);
	        MdapReporter.reportTtmInfo(StringTable.get(26549), StringTable.get(26550), staus, subMap);
        }

        return signData;
    }

	@Override
	public int initialize(Context context){
	    this.context = context;
		// Both switches are read again on every call. A value that parseInt rejects, null
		// included, gives 0, which turns color tagging off and makes 0 the default type.
		signSwitchStr = GlobalConfig.getGlobalSwitch(StringTable.get(26551));
        colorSwitchStr = GlobalConfig.getGlobalSwitch(StringTable.get(26552));

		try {
			signSwitch = Integer.parseInt(signSwitchStr);
		} catch(Throwable e) {
			signSwitch = 0;
		}

        try {
            colorSwitch = Integer.parseInt(colorSwitchStr);
        } catch(Throwable e) {
            colorSwitch = 0;
        }

		return 0;
	}
	
	@Override
	public int finitialize(){
		return 0;
	}
	
	private HashMap<String, String> compatSecurityGuardSign(int sign_type, String app_id, String origin_data, String data, int type) throws EdgeException{
        HashMap<String, String> signData = null;
        signData = doTrustedSecurityGuardSign(sign_type, app_id, origin_data, data);
		return signData;
	}
}
