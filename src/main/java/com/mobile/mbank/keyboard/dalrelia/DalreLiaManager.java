/*
 * Drives a third-party secure keyboard widget, DalreLiaEdit, for H5 pages. It reads options from a
 * JSON request, configures one shared widget, and reports keystrokes and state back through the
 * H5BridgeContext. A lazily created singleton holds the widget, the latest bridge context, the
 * cipher key, the encryption flag, the maximum length and an optional regex list, so each start
 * call overwrites what the previous one left. There are two flows. The password keyboard is
 * reached through createSafeKeyboardForH5, which dispatches on a method field; it can encrypt and
 * grades input strength. The ID-number keyboard reports the typed text as plain text. In both
 * flows a failed check replies once with an error object and returns before the widget is shown.
 */
package com.mobile.mbank.keyboard.dalrelia;

import android.app.Activity;
import android.text.TextUtils;

import cn.dalrelia.DalreLiaEdit;
import cn.dalrelia.SynKeyboardInput;
import cn.dalrelia.doAction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.keyboard.custom.KeyboardConstants;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

/**
 * 密码键盘管理类
 */
public class DalreLiaManager {

    /**
     * A value of 0, which is what a missing key gives, means setMaxLength is skipped.
     */
    private int maxLength;
    /**
     * Starts true. The password flow sets it false only for an explicit boolean false in the
     * request, and the ID flow always sets it false.
     */
    private boolean encrypt;
    private DalreLiaEdit dalreLiaEdit;
    /**
     * Created on first getInstance and cleared by onDestroy, after which the next getInstance
     * builds a fresh manager.
     */
    private static DalreLiaManager instance;
    /**
     * Bridge of the latest start call. hideAction and the ID callback reply through this field
     * rather than the captured callback.
     */
    private H5BridgeContext bridgeContext;
    private String cipherKey = StringTable.get(88377);
    /**
     * Replaced only when a request carries the regex-list key, so a list from an earlier request
     * stays in effect for later requests that omit it.
     */
    private String[] regexPatterns;

    private DalreLiaManager() {
        encrypt = true;
    }

    public static DalreLiaManager getInstance() {
        if (instance == null) {
            instance = new DalreLiaManager();
        }

        return instance;
    }

    /**
     * Maps the widget's level array to 1, 2 or 3 and reads both of the first two entries, so the
     * array needs at least two. A first entry of 0 or 1 gives 1. Otherwise a second entry of 1
     * gives 1, a first entry of 2 gives 2, and any other first entry gives 3. For example, {2,0}
     * gives 2, {3,1} gives 1 and {4,0} gives 3.
     */
    private int evaluatePassLevel(int[] levelList) {
        int firstLvl = levelList[0];
        int secondLvl = levelList[1];
        if (firstLvl == 0) {
            return 1;
        } else if (firstLvl == 1) {
            return 1;
        } else if (firstLvl == 2) {
            if (secondLvl == 1) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (secondLvl == 1) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    /**
     * Inserts a table string at index length/2 of a non-empty key; a 10-character key gets it at
     * index 5. An empty or null key is returned unchanged, and an exception returns a different
     * table string instead.
     */
    public String convertPublicKey(String publicKey) {
        try {
            if (!TextUtils.isEmpty(publicKey)) {
                StringBuilder builder = new StringBuilder(publicKey);
                builder.insert(publicKey.length() / 2, StringTable.get(88396));
                publicKey = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return StringTable.get(88397);
        }

        return publicKey;
    }

    /**
     * Configures and shows the password keyboard from the request. It stops early with a mismatch
     * error on the bridge in three cases: the resolved key type is empty, encryption is on with no
     * cipher key, or encryption is on with no public key after conversion.
     */
    private void startSafeKeyboard(Activity activity, JSONObject json, final H5BridgeContext callback) {
        bridgeContext = callback;
        // The license comes from app metadata and is set on the widget class before any widget
        // instance is built in this call.
        final String license = Utils.getMetaData(StringTable.get(88378));
        DalreLiaEdit.setLicense(license);

        String nType;
        String keyTypeStr = StringTable.get(88379);
        if (TextUtils.isEmpty(json.getString(keyTypeStr))) {
            nType = StringTable.get(88380);
        } else {
            nType = json.getString(keyTypeStr);
        }

        maxLength = json.getIntValue(StringTable.get(88381));

        // A missing value or true both give true, because only Boolean.FALSE disables encryption.
        encrypt = !Boolean.FALSE.equals(json.getBoolean(StringTable.get(88382)));

        String cipherKeyStr = StringTable.get(88383);
        if (TextUtils.isEmpty(json.getString(cipherKeyStr))) {
            cipherKey = StringTable.get(88380);
        } else {
            cipherKey = json.getString(cipherKeyStr);
        }

        String errorStr = StringTable.get(88385);
        String mismatchStr = StringTable.get(88386);
        String msgStr = StringTable.get(88387);
        if (TextUtils.isEmpty(nType)) {
            JSONObject mismatchErr = new JSONObject();
            mismatchErr.put(msgStr, mismatchStr);
            mismatchErr.put(errorStr, StringTable.get(88388));
            if (callback != null) {
                callback.sendBridgeResult(mismatchErr);
            }
            return;
        }

        maxLength = json.getIntValue(StringTable.get(88381));
        encrypt = !Boolean.FALSE.equals(json.getBoolean(StringTable.get(88382)));
        if (TextUtils.isEmpty(cipherKey) && encrypt) {
            JSONObject mismatchErr = new JSONObject();
            mismatchErr.put(msgStr, mismatchStr);
            mismatchErr.put(errorStr, StringTable.get(88389));

            if (callback != null) {
                callback.sendBridgeResult(mismatchErr);
            }
            return;
        }

        maxLength = json.getIntValue(StringTable.get(88381));
        encrypt = !Boolean.FALSE.equals(json.getBoolean(StringTable.get(88382)));

        String regexListStr = StringTable.get(88390);
        if(json.containsKey(regexListStr)){
        	JSONArray jarray = json.getJSONArray(regexListStr);
        	regexPatterns = jarray.toArray(new String[0]);
        	
        }

        // With no keyboard showing a new widget is built. With one showing, the old widget is
        // cleared and destroyed and then replaced, so every setter below always targets a widget
        // created in this call.
        if (!isShowSafeKeyboard()) {
            dalreLiaEdit = new DalreLiaEdit(activity,null);
        } else {
            if (dalreLiaEdit != null) {
                dalreLiaEdit.clear();
                dalreLiaEdit.destory();
                dalreLiaEdit = new DalreLiaEdit(activity,null);
            }
        }

        if (!TextUtils.isEmpty(cipherKey)) {
            dalreLiaEdit.setCipherKey(cipherKey);
        }
        String networkKey = StringTable.get(88391);
        // The request key goes through convertPublicKey before the emptiness check and before
        // setEccKey.
        final String publicKey = convertPublicKey(json.getString(networkKey));
        if (StringUtils.emptyString(publicKey) && encrypt) {
            JSONObject mismatchErr = new JSONObject();
            mismatchErr.put(msgStr, mismatchStr);
            mismatchErr.put(errorStr, StringTable.get(88392));

            if (callback != null) {
                callback.sendBridgeResult(mismatchErr);
            }
            return;
        }

        if (!TextUtils.isEmpty(publicKey)) {
            dalreLiaEdit.setEccKey(publicKey);
        }
        // A zero maxLength, from a missing or zero value, skips setMaxLength.
        if (maxLength != 0) {
            dalreLiaEdit.setMaxLength(maxLength);
        }

        dalreLiaEdit.setEncrypt(encrypt);
        dalreLiaEdit.setButtonPress(true);
        dalreLiaEdit.setButtonPressAnim(false);

        // 禁止触摸监测
        dalreLiaEdit.setWatchOutside(false);
        dalreLiaEdit.setRandKey(StringTable.get(88393));
        dalreLiaEdit.requestFocus();
        String numberType = StringTable.get(88394);
        // Any type other than the number-type string gets the full keyboard with getMatchRegex.
        // The number type gets the number pad, an input regex and getNumberPattern.
        if (TextUtils.isEmpty(nType)||!numberType.equals(nType)) {
            dalreLiaEdit.useNumberPad(false);
            dalreLiaEdit.setMatchRegex(getMatchRegex());
        } else if(numberType.equals(nType)){
            dalreLiaEdit.useNumberPad(true);
            dalreLiaEdit.setInputRegex(StringTable.get(88395));
            dalreLiaEdit.setMatchRegex(getNumberPattern());
        }

        //获取是否自动化脚本获取元素
        if (numberType.equals(KeyboardConstants.getIsAutoTest())) {
            DalreLiaEdit.setNO_OFF(true);
            if (encrypt) {
                dalreLiaEdit.setReorder(DalreLiaEdit.KEY_CHAOS_SWITCH_Number);
            } else {
                dalreLiaEdit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
            }
        } else {
            DalreLiaEdit.setNO_OFF(false);
            dalreLiaEdit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        }

        // Language types 1, 2 and 3 select the three localized layouts. Any other value leaves
        // setKeyBoardType uncalled here.
        int idx = MultiLanguageUtil.getInstance().getLanguageType();
        switch (idx) {
            case 1:
                dalreLiaEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_YINGWEN);
                break;
            case 2:
                dalreLiaEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI);
                break;
            case 3:
                dalreLiaEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI);
                break;
        }

        final String finalNType = nType;
		// Runs on each keyboard event. It gathers the widget's outputs, the license, cipher key
		// and public key, and the keyboard height into one JSON object. It then picks a status
		// from the event string, adds a strength level or a match flag, optionally adds four rule
		// results, and sends the object to the page as an event. cipherKey, encrypt and
		// regexPatterns are read from the fields when the event fires, so a later start call
		// changes what an older callback reports.
		dalreLiaEdit.setSynKeyboardInput(new SynKeyboardInput() {
            @Override
            public void synKeyboardInput(String inputValue) {
            	String eventName = StringTable.get(53343);

            	JSONObject dalreLia = new JSONObject();
                Integer eccErrorCode_int = dalreLiaEdit.getOutput3();
                dalreLia.put(StringTable.get(53344), eccErrorCode_int);
                String eccErrorMsg_str = dalreLiaEdit.getOutput2();
                dalreLia.put(StringTable.get(53345), eccErrorMsg_str);

                String securityKey_str = dalreLiaEdit.getDESPlaintext();
                dalreLia.put(StringTable.get(53346), securityKey_str);
                String cipher_str = cipherKey;
                dalreLia.put(StringTable.get(53347), cipher_str);
                String license_str = license;
                dalreLia.put(StringTable.get(53348), license_str);
                String mpk_str = publicKey;
                dalreLia.put(StringTable.get(53349), mpk_str);

                Integer mKeyboardFullHeight = dalreLiaEdit.getKeyboardHeight();
                dalreLia.put(StringTable.get(53350), mKeyboardFullHeight);
                dalreLiaEdit.getOutput0();
                dalreLiaEdit.getOutput1();
                dalreLiaEdit.getOutput2();
                dalreLiaEdit.getOutput3();
                String des;
                // Encrypted mode reports getOutput9, and plain mode reports the visible text.
                if (encrypt) {
                    des = dalreLiaEdit.getOutput9();
                } else {
                    des = dalreLiaEdit.getText().toString();
                }
                dalreLia.put(StringTable.get(53351), des);
                // 获得事件信息
                String event = StringTable.get(53352);
                String confirm = StringTable.get(53353);
                String status = StringTable.get(53354);
                // Any event other than the named event and the three confirm events gets the third
                // status value.
                if (inputValue.equals(event)) {
                    dalreLia.put(status, StringTable.get(53355));
                } else if (StringTable.get(53356).equals(inputValue)
                        || StringTable.get(53357).equals(inputValue)
                        || StringTable.get(53358).equals(inputValue)) {
                    dalreLia.put(status, confirm);
                } else {
                    dalreLia.put(status, StringTable.get(53359));
                }
                boolean result = true;

                // When the type is empty or differs from the string compared here, the level comes
                // from evaluatePassLevel. A level of 2 or 3 is reported as 1 unless isMachReg2 is
                // true, so {2,0} with no match reports 1.
                if (TextUtils.isEmpty(finalNType) || !StringTable.get(53362).equals(finalNType)) {
                    int[] l = dalreLiaEdit.getPassLevel();
                    String levell = StringTable.get(53361);
                    int level = evaluatePassLevel(l);
                    boolean machReg2 = dalreLiaEdit.isMachReg2();
                    if (level < 2 || machReg2) {
                        dalreLia.put(levell, level);
                    } else {
                        dalreLia.put(levell, 1);
                    }

                } else {
                    // For the compared type, the level field instead holds one of two table
                    // strings chosen by isMachReg2, and the flag is also logged.
                    boolean matchReg1 = dalreLiaEdit.isMachReg2();
                    String levell = StringTable.get(53361);
                    dalreLia.put(levell, matchReg1 ? StringTable.get(53360) : StringTable.get(53363));
                    MPLogger.error(StringTable.get(53364), String.valueOf(matchReg1));
                }

                // For that same type, exactly six entered characters set the confirm status
                // whatever the event was.
                if (finalNType.equals(StringTable.get(53362))
                        && dalreLiaEdit.length() == 6) {
                    dalreLia.put(status, confirm);
                }

                if (finalNType.equals(StringTable.get(53360))) {
                    dalreLiaEdit.length();
                }

                // getRegxSMatchS must return at least six flags, since indexes 0 to 5 are read.
                // The four results are: length 8 to 18 inclusive; at least two of flags 0, 1 and 5
                // true; flag 2 false; flags 3 and 4 both false. For example, flags
                // {true,false,true,false,false,true} with 10 characters give
                // {true,true,false,true}.
                if (regexPatterns != null && regexPatterns.length > 0) {
                    boolean[] resultarr = dalreLiaEdit.getRegxSMatchS(regexPatterns);
                    int regxNum = 0;
                    if (resultarr[0]) {
                        regxNum++;
                    }
                    if (resultarr[1]) {
                        regxNum++;
                    }
                    if (result && resultarr[5]) {
                        regxNum++;
                    }
                    boolean[] reulst = new boolean[4];
                    result = true;

                    result = dalreLiaEdit.length() < 19 && dalreLiaEdit.length() > 7;
                    reulst[0] = result;
                    result = regxNum >= 2;
                    reulst[1] = result;
                    result = !resultarr[2];
                    reulst[2] = result;
                    result = !resultarr[3] && !resultarr[4];
                    reulst[3] = result;

                    dalreLia.put(StringTable.get(53365), reulst);
                }

                // Send errors are caught and printed, so a bridge failure does not propagate out
                // of the widget callback.
                if (callback != null) {
                    try {
                        callback.sendToWeb(eventName, Utils.wrapData(dalreLia), null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        // Both flows install the same shared show and hide actions.
        dalreLiaEdit.setKeyBoardShowAction(showAction);
        dalreLiaEdit.setKeyBoardHideAction(hideAction);

        // Calls initDalreLiaKeyBoard only when isShowSafeKeyboard reports nothing showing, then
        // starts the keyboard on every path that reaches here.
        if (!isShowSafeKeyboard()) {
            dalreLiaEdit.initDalreLiaKeyBoard();
        }
        dalreLiaEdit.StartDalreLiaKeyBoard();
    }

    /**
     * Shows the ID-number keyboard with encryption forced off. Because encrypt is false, the
     * cipher-key and public-key checks below pass whatever the request holds, and the callback
     * reports plain text.
     */
    public void createIdKeyboardForH5(Activity activity, JSONObject json, final H5BridgeContext callback) {
        bridgeContext = callback;
        String license = Utils.getMetaData(StringTable.get(88398));
        DalreLiaEdit.setLicense(license);
        maxLength = json.getIntValue(StringTable.get(88399));

        // Writes the shared field that the password keyboard's callback also reads when its events
        // fire.
        encrypt = false;
        String cKey;
        String cipherKeyStr = StringTable.get(88400);
        if (TextUtils.isEmpty(json.getString(cipherKeyStr))) {
            cKey = StringTable.get(88401);
        } else {
            cKey = json.getString(cipherKeyStr);
        }
        cipherKey = cKey;

        String errorStr = StringTable.get(88403);
        String mismatchStr = StringTable.get(88404);
        String msgStr = StringTable.get(88405);
        if (TextUtils.isEmpty(cipherKey) && encrypt) {
            JSONObject mismatchErr = new JSONObject();
            mismatchErr.put(msgStr, mismatchStr);
            mismatchErr.put(errorStr, StringTable.get(88406));

            if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(mismatchErr);
            }
            return;
        }

        // Unlike the password flow, a showing widget here is only cleared and then reused, not
        // destroyed and rebuilt.
        if (!isShowSafeKeyboard()) {
            dalreLiaEdit = new DalreLiaEdit(activity,null);
        } else {
            if (dalreLiaEdit != null) {
                dalreLiaEdit.clear();
            }
        }

        String networkKey = StringTable.get(88407);
        if (!TextUtils.isEmpty(cipherKey)) {
            dalreLiaEdit.setCipherKey(cipherKey);
        }
        String publicKey = convertPublicKey(json.getString(networkKey));
        if (StringUtils.emptyString(publicKey) && encrypt) {
            JSONObject mismatchErr = new JSONObject();
            mismatchErr.put(msgStr, mismatchStr);
            mismatchErr.put(errorStr, StringTable.get(88408));

            if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(mismatchErr);
            }
            return;
        }

        if (!TextUtils.isEmpty(publicKey)) {
            dalreLiaEdit.setEccKey(publicKey);
        }
        // 设置密码长度
        if (maxLength != 0) {
            dalreLiaEdit.setMaxLength(maxLength);
        }

        // 是否要对原始密码进行加密
        dalreLiaEdit.setEncrypt(encrypt);

        // 是否按键有气泡显示
        dalreLiaEdit.setButtonPress(true);
        // 是否显示按键弹起效果
        dalreLiaEdit.setButtonPressAnim(false);

        // 禁止触摸监测
        dalreLiaEdit.setWatchOutside(false);
        dalreLiaEdit.setRandKey(StringTable.get(88409));
        dalreLiaEdit.requestFocus();

        // The change button is shown only when the request value, or a table default when that
        // value is empty, equals the string compared below.
        String idKbIsShowChangeBtn = StringTable.get(88410);
        String showChangeBtnValue;
        if (TextUtils.isEmpty(json.getString(idKbIsShowChangeBtn))) {
            showChangeBtnValue = StringTable.get(88411);
        } else {
            showChangeBtnValue = json.getString(idKbIsShowChangeBtn);
        }
        dalreLiaEdit.setIdKbIsShowChangeBtn(showChangeBtnValue.equals(StringTable.get(88412)));
        dalreLiaEdit.EditTextAlwaysShow(false);

        // Uses the ID number-pad type, with one regex for both input filtering and matching.
        dalreLiaEdit.useNumberPad(true);
        dalreLiaEdit.setNumberPadType(DalreLiaEdit.NUMPAD_TYPE_ID);
        String regex = StringTable.get(88413);
        dalreLiaEdit.setInputRegex(regex);
        dalreLiaEdit.setMatchRegex(regex);

        // Picks a status from the event string: the three confirm events share one value, one
        // event echoes its own string, and anything else gets a fallback. It adds the raw typed
        // text and sends the object to the page through the stored bridge context.
        dalreLiaEdit.setSynKeyboardInput(new SynKeyboardInput() {
            @Override
            public void synKeyboardInput(String inputValue) {
                JSONObject dalreLia = new JSONObject();
                // 获得事件信息
                String event = StringTable.get(53246);
                String status = StringTable.get(53247);
                if (inputValue.equals(event)) {
                    dalreLia.put(status, StringTable.get(53248));
                } else if (StringTable.get(53249).equals(inputValue)
                        || StringTable.get(53250).equals(inputValue)
                        || StringTable.get(53251).equals(inputValue)) {
                    dalreLia.put(status, StringTable.get(53254));

                } else if (inputValue.equals(StringTable.get(53252))) {
                	dalreLia.put(status, StringTable.get(53252));
                } else {
                    dalreLia.put(status, StringTable.get(53253));
                }
                String levell = StringTable.get(53255);
                String inputText = dalreLiaEdit.getText().toString();
                dalreLia.put(levell, inputText);
                if (bridgeContext != null) {
                    try {
					    bridgeContext.sendToWeb(StringTable.get(53256), Utils.wrapData(dalreLia), null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        dalreLiaEdit.setKeyBoardShowAction(showAction);
        dalreLiaEdit.setKeyBoardHideAction(hideAction);

        // Errors from initDalreLiaKeyBoard are caught and logged here, and StartDalreLiaKeyBoard
        // still runs afterwards.
        if (!isShowSafeKeyboard()) {
            try {
                dalreLiaEdit.initDalreLiaKeyBoard();
            } catch (Exception e) {
                e.printStackTrace();
                Logcat.e(e);
            }
        }
        dalreLiaEdit.StartDalreLiaKeyBoard();
    }

    /**
     * Starts the password keyboard only when info's method field equals the expected table string.
     * A null info and any other method value do nothing and send no reply.
     */
    public void createSafeKeyboardForH5(Activity activity, JSONObject info, H5BridgeContext context) {
        if (info != null) {
            String methodStr = StringTable.get(88414);
            String method = info.getString(methodStr);

            if (method.equals(StringTable.get(88415))) {
                startSafeKeyboard(activity, info, context);
            }
        }
    }

    public void hideIdKeyboardForH5() {
        // Acts only when a widget exists and is showing, hiding its cursor before stopping the
        // keyboard.
        if (dalreLiaEdit != null && dalreLiaEdit.isKeyBoardShowing()) {
            dalreLiaEdit.setCursorVisible(false);
            dalreLiaEdit.StopDalreLiaKeyBoard();
        }
    }

    /**
     * Drops both the widget reference and the singleton, so the next getInstance builds a manager
     * with default field values.
     */
    public void onDestroy() {
        dalreLiaEdit = null;
        instance = null;
    }

    /**
     * Installed as the hide action in both flows. When a bridge context is stored, it replies with
     * a fixed four-field result built from table strings.
     */
    doAction hideAction = new doAction() {

        @Override
        public void doActionFunction() {
            if (bridgeContext != null) {
                JSONObject dalreLia = new JSONObject();
                String de = StringTable.get(53284);
                String success = StringTable.get(53285);

                dalreLia.put(de, success);

                String ret_message = StringTable.get(53286);
                String success1 = StringTable.get(53287);
                dalreLia.put(ret_message, success1);

                String ret_code = StringTable.get(53288);
                String success2 = StringTable.get(53289);
                dalreLia.put(ret_code, success2);

                String ret_value = StringTable.get(53290);
                String en = StringTable.get(53291);
                dalreLia.put(ret_value, en);

                bridgeContext.sendBridgeResult(dalreLia);
            }
        }
    };

    doAction showAction = new doAction() {

        @Override
        public void doActionFunction() {
        }
    };

    /**
     * 键盘收起
     */
    public boolean recycleNumKeyboard(boolean needRecycle) {
        // Stops the keyboard only when asked and while a widget is showing. The returned value is
        // false in every case.
        if (needRecycle) {
            if (null != dalreLiaEdit) {
                if (dalreLiaEdit.isKeyBoardShowing()) {
                    dalreLiaEdit.StopDalreLiaKeyBoard();
                }
            }
        }
        boolean isKeyboardShowing = false;
        return isKeyboardShowing;
    }

    public String getNumberPattern() {
        return StringTable.get(88416);
    }

    protected String getMatchRegex() {
        return StringTable.get(88417);
    }

    /**
     * True only while a widget exists and reports that it is showing. Both start flows use it to
     * choose between building and reusing the widget.
     */
    public boolean isShowSafeKeyboard() {
        return dalreLiaEdit != null && dalreLiaEdit.isKeyBoardShowing();
    }
}
