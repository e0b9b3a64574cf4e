/*
 * Carries the outcome of an operation as a result ID, an optional description and optional data,
 * and looks up default descriptions by result ID. The static initializer fills one class-wide
 * ID-to-description map, with every key and value read through StringTable, once when the class is
 * initialized. After that, instances only read the map, through getResultDesc, which prefers a
 * description set on the instance and otherwise uses the map entry for the current ID.
 * ResultParser produces a Result from some input and ResultListener receives one, so the code that
 * makes results and the code that handles them share this single type.
 */
package cn.com.brivotia.mobile.android.result;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @类名 Result
 * @描述 操作结果类
 */
@Keep
public class Result {	
	/** 操作成功 */
	public static final String OPERATION_SUCCEED = null;
	/** 参数错误 */
	public static final String INVALID_PARAMETERS = null;
	/** 没有错误码类型 */
	public static final String NO_ERROR_CODE_TYPE = null;
	/** 网络不可用 */
	public static final String NETWORK_UNAVAILABLE = null;
	/** Json转换错误 */
	public static final String JSON_EXCAPTION = null;
	/** 组织码为空 */
	public static final String ORGANIZATION_CODE_NULL = null;
	/** OTP验证信息为空 */
	public static final String OTP_CODE_NULL = null;
	/** 随机ID为空 */
	public static final String RANDOM_ID_NULL = null;
	/** 用户名为空 */
	public static final String USERNAME_NULL = null;
	/** 种子为空 */
	public static final String SEED_NULL = null;
	/** 旧密码为空 */
	public static final String OLD_PIN_NULL = null;
	/** IMEI为空 */
	public static final String IMEI_NULL = null;
	/** 证书口令错误 */
	public static final String INCORRECT_CERTPIN = null;
	/** 用户不存在 */
	public static final String USER_NOT_EXIST = null;
	/** 请求用户相关信息失败 */
	public static final String REQUEST_USER_FAIL = null;
	/** 当前设备不是指纹设备 */
	public static final String DEVICE_NOT_FINGERPRINT = null;
	/** 不支持指纹功能 */
	public static final String NOT_SUPPORT_FINGERPRINT = null;
	/** 指纹不匹配次数超过上限 */
	public static final String FINGERPRINT_NOT_MATCH_TIMES_OVER_MAX = null;
	/** 指纹与设备指纹不匹配 */
	public static final String FINGERPRINT_NOT_MATCH_DEVICE_FINGERPRINT = null;
	/** 系统指纹错误 */
	public static final String SYSTEM_FINGERPRINT_ERROR = null;

	/** 用户尚未签发 */
	public static final String NOT_SIGNUP_YET = null;
	public static final String NOT_UNDER_SECURITY = null;
	/** 两次输入的口令不一致 */
	public static final String PIN_INCONSISTENT = null;
	/** 新口令为空 */
	public static final String NEW_PIN_NULL = null;
	/** 不存在证书 */
	public static final String NO_CERT_EXIST = null;
	/** 生成P10请求文件失败 */
	public static final String CREATE_P10_FAILED = null;
	/** 修改口令失败 */
	public static final String CHANGE_PIN_FAILED = null;
	/** 导入证书失败 */
	public static final String IMPORT_CERT_FAILED = null;
	/** 导入种子失败 */
	public static final String IMPORT_SEED_FAILED = null;
	/** 种子口令为空 */
	public static final String SEED_PIN_NULL = null;
	/** 验证PIN码参数异常 */
	public static final String VERIFICATION_PIN_PARAMETERS_EXCEPTION = null;
	/** 验证PIN码剩余可错误次数 */
	public static final String VERIFICATION_PIN_REMAINING_ERROR_TIME = null;
	/** 删除用户失败 */
	public static final String DELETE_USER_FAILED = null;
	/** 签名失败 */
	public static final String SIGN_FAILED = null;
	/** 删除证书失败 */
	public static final String DELETE_CERT_FAILED = null;
	/** 种子已存在 */
	public static final String SEED_EXIST = null;
	/** 种子不存在 */
	public static final String SEED_NOT_EXIST = null;
	/** 用户类型错误 */
	public static final String USER_TYPE_ERROR = null;
	/** 用户类型为空 */
	public static final String USER_TYPE_NULL = null;
	/** OTP验证信息长度不匹配 */
	public static final String OTP_CODE_LENGTH_ERROR = null;
	/** 设备ID为空 */
	public static final String DEVICE_ID_NULL = null;
	/** 修改IMEI失败 */
	public static final String IMEI_UPDATE_FAIL = null;
	/** 获取提交参数异常 */
	public static final String GET_PARAMETERS_EXCEPTION = null;
	/** 无效的二维码数据 */
	public static final String BAD_QR_DATA = null;
	/** 生成密码失败 */
	public static final String FAILED_GENERATE_PASSWORD = null;
	/** 修改口令失败 */
	public static final String MODIFY_PIN_FAIL = null;

	/** 结果ID到描述的映射 */
	private static Map<String, String> descMap;
	static {
		// 初始化本类的常量字段
		StringTable.init(Result.class, 25);
		// Built once during class initialization and never changed by any shown code afterwards,
		// so getResultDesc can read it without locking. Because it is a HashMap, a key that
		// repeats replaces the earlier entry, and a null key or value is stored rather than
		// rejected.
		descMap = new HashMap<>();
		// Each entry pairs one table string with the next: the even index is the result-ID key and
		// the odd index after it is the description, so 111780 maps to 111781.
		descMap.put(StringTable.get(111780), StringTable.get(111781));
		descMap.put(StringTable.get(111782), StringTable.get(111783));
		descMap.put(StringTable.get(111784), StringTable.get(111785));
		descMap.put(StringTable.get(111786), StringTable.get(111787));
		descMap.put(StringTable.get(111788), StringTable.get(111789));
		descMap.put(StringTable.get(111790), StringTable.get(111791));
		descMap.put(StringTable.get(111792), StringTable.get(111793));
		descMap.put(StringTable.get(111794), StringTable.get(111795));
		descMap.put(StringTable.get(111796), StringTable.get(111797));
		descMap.put(StringTable.get(111798), StringTable.get(111799));
		descMap.put(StringTable.get(111800), StringTable.get(111801));
		descMap.put(StringTable.get(111802), StringTable.get(111803));
		descMap.put(StringTable.get(111804), StringTable.get(111805));
		descMap.put(StringTable.get(111806), StringTable.get(111807));
		descMap.put(StringTable.get(111808), StringTable.get(111809));
		descMap.put(StringTable.get(111810), StringTable.get(111811));
		descMap.put(StringTable.get(111812), StringTable.get(111813));
		descMap.put(StringTable.get(111814), StringTable.get(111815));
		descMap.put(StringTable.get(111816), StringTable.get(111817));
		descMap.put(StringTable.get(111818), StringTable.get(111819));
		descMap.put(StringTable.get(111820), StringTable.get(111821));
		descMap.put(StringTable.get(111822), StringTable.get(111823));
		descMap.put(StringTable.get(111824), StringTable.get(111825));
		descMap.put(StringTable.get(111826), StringTable.get(111827));
		descMap.put(StringTable.get(111828), StringTable.get(111829));
		descMap.put(StringTable.get(111830), StringTable.get(111831));
		descMap.put(StringTable.get(111832), StringTable.get(111833));
		descMap.put(StringTable.get(111834), StringTable.get(111835));
		descMap.put(StringTable.get(111836), StringTable.get(111837));
		descMap.put(StringTable.get(111838), StringTable.get(111839));
		descMap.put(StringTable.get(111840), StringTable.get(111841));
		descMap.put(StringTable.get(111842), StringTable.get(111843));
		descMap.put(StringTable.get(111844), StringTable.get(111845));
		descMap.put(StringTable.get(111846), StringTable.get(111847));
		// The same even-key, odd-value pattern runs unbroken from 111780 to 111917, which gives 69
		// distinct table lookups for keys in this first run.
		descMap.put(StringTable.get(111848), StringTable.get(111849));
		descMap.put(StringTable.get(111850), StringTable.get(111851));
		descMap.put(StringTable.get(111852), StringTable.get(111853));
		descMap.put(StringTable.get(111854), StringTable.get(111855));
		descMap.put(StringTable.get(111856), StringTable.get(111857));
		descMap.put(StringTable.get(111858), StringTable.get(111859));
		descMap.put(StringTable.get(111860), StringTable.get(111861));
		descMap.put(StringTable.get(111862), StringTable.get(111863));
		descMap.put(StringTable.get(111864), StringTable.get(111865));
		descMap.put(StringTable.get(111866), StringTable.get(111867));
		descMap.put(StringTable.get(111868), StringTable.get(111869));
		descMap.put(StringTable.get(111870), StringTable.get(111871));
		descMap.put(StringTable.get(111872), StringTable.get(111873));
		descMap.put(StringTable.get(111874), StringTable.get(111875));
		descMap.put(StringTable.get(111876), StringTable.get(111877));
		descMap.put(StringTable.get(111878), StringTable.get(111879));
		descMap.put(StringTable.get(111880), StringTable.get(111881));
		descMap.put(StringTable.get(111882), StringTable.get(111883));
		descMap.put(StringTable.get(111884), StringTable.get(111885));
		descMap.put(StringTable.get(111886), StringTable.get(111887));
		descMap.put(StringTable.get(111888), StringTable.get(111889));
		descMap.put(StringTable.get(111890), StringTable.get(111891));
		descMap.put(StringTable.get(111892), StringTable.get(111893));
		descMap.put(StringTable.get(111894), StringTable.get(111895));
		descMap.put(StringTable.get(111896), StringTable.get(111897));
		descMap.put(StringTable.get(111898), StringTable.get(111899));
		descMap.put(StringTable.get(111900), StringTable.get(111901));
		descMap.put(StringTable.get(111902), StringTable.get(111903));
		descMap.put(StringTable.get(111904), StringTable.get(111905));
		descMap.put(StringTable.get(111906), StringTable.get(111907));
		descMap.put(StringTable.get(111908), StringTable.get(111909));
		descMap.put(StringTable.get(111910), StringTable.get(111911));
		descMap.put(StringTable.get(111912), StringTable.get(111913));
		descMap.put(StringTable.get(111914), StringTable.get(111915));
		// Last entry of the first strictly paired run; entries from here on keep some descriptions
		// in local variables so that more than one ID can map to them.
		descMap.put(StringTable.get(111916), StringTable.get(111917));
		// 以下几组描述被多个结果ID共用
		String firstSharedKey = StringTable.get(111918);
		// Kept in a local variable because the key read at 111947 is mapped to this same
		// description, so both IDs resolve to the identical string.
		String firstSharedDesc = StringTable.get(111919);
		descMap.put(firstSharedKey, firstSharedDesc);
		descMap.put(StringTable.get(111920), StringTable.get(111921));
		descMap.put(StringTable.get(111922), StringTable.get(111923));
		descMap.put(StringTable.get(111924), StringTable.get(111925));
		descMap.put(StringTable.get(111926), StringTable.get(111927));
		descMap.put(StringTable.get(111928), StringTable.get(111929));
		descMap.put(StringTable.get(111930), StringTable.get(111931));
		descMap.put(StringTable.get(111932), StringTable.get(111933));
		descMap.put(StringTable.get(111934), StringTable.get(111935));
		descMap.put(StringTable.get(111936), StringTable.get(111937));
		descMap.put(StringTable.get(111938), StringTable.get(111939));
		descMap.put(StringTable.get(111940), StringTable.get(111941));
		descMap.put(StringTable.get(111942), StringTable.get(111943));
		// The second shared description is held so that the key read at 111946 can reuse it.
		String secondSharedKey = StringTable.get(111944);
		String secondSharedDesc = StringTable.get(111945);
		descMap.put(secondSharedKey, secondSharedDesc);
		// Key 111946 takes no description of its own, so the index after it, 111947, is read as
		// another key rather than as a value.
		descMap.put(StringTable.get(111946), secondSharedDesc);
		// Reuses the description from 111919, so looking up this ID or the one read at 111918
		// gives the same text.
		descMap.put(StringTable.get(111947), firstSharedDesc);
		// The even-key, odd-value pairing resumes here with 111948 and 111949.
		descMap.put(StringTable.get(111948), StringTable.get(111949));
		descMap.put(StringTable.get(111950), StringTable.get(111951));
		descMap.put(StringTable.get(111952), StringTable.get(111953));
		// The third shared description, reused by the key read at 111958, which again breaks the
		// pairing so the next pair starts at 111959.
		String thirdSharedKey = StringTable.get(111954);
		String thirdSharedDesc = StringTable.get(111955);
		descMap.put(thirdSharedKey, thirdSharedDesc);
		descMap.put(StringTable.get(111956), StringTable.get(111957));
		descMap.put(StringTable.get(111958), thirdSharedDesc);
		descMap.put(StringTable.get(111959), StringTable.get(111960));
		descMap.put(StringTable.get(111961), StringTable.get(111962));
		descMap.put(StringTable.get(111963), StringTable.get(111964));
		descMap.put(StringTable.get(111965), StringTable.get(111966));
		descMap.put(StringTable.get(111967), StringTable.get(111968));
		descMap.put(StringTable.get(111969), StringTable.get(111970));
		descMap.put(StringTable.get(111971), StringTable.get(111972));
		descMap.put(StringTable.get(111973), StringTable.get(111974));
		descMap.put(StringTable.get(111975), StringTable.get(111976));
		descMap.put(StringTable.get(111977), StringTable.get(111978));
		descMap.put(StringTable.get(111979), StringTable.get(111980));
		descMap.put(StringTable.get(111981), StringTable.get(111982));
		descMap.put(StringTable.get(111983), StringTable.get(111984));
		// The fourth shared description, which the key read at 111987 also maps to; pairs restart
		// at 111988 and 111989.
		String fourthSharedKey = StringTable.get(111985);
		String fourthSharedDesc = StringTable.get(111986);
		descMap.put(fourthSharedKey, fourthSharedDesc);
		descMap.put(StringTable.get(111987), fourthSharedDesc);
		descMap.put(StringTable.get(111988), StringTable.get(111989));
		descMap.put(StringTable.get(111990), StringTable.get(111991));
		descMap.put(StringTable.get(111992), StringTable.get(111993));
		descMap.put(StringTable.get(111994), StringTable.get(111995));
		descMap.put(StringTable.get(111996), StringTable.get(111997));
		descMap.put(StringTable.get(111998), StringTable.get(111999));
		descMap.put(StringTable.get(112000), StringTable.get(112001));
		descMap.put(StringTable.get(112002), StringTable.get(112003));
		descMap.put(StringTable.get(112004), StringTable.get(112005));
		descMap.put(StringTable.get(112006), StringTable.get(112007));
		descMap.put(StringTable.get(112008), StringTable.get(112009));
		descMap.put(StringTable.get(112010), StringTable.get(112011));
		descMap.put(StringTable.get(112012), StringTable.get(112013));
		descMap.put(StringTable.get(112014), StringTable.get(112015));
		descMap.put(StringTable.get(112016), StringTable.get(112017));
		descMap.put(StringTable.get(112018), StringTable.get(112019));
		descMap.put(StringTable.get(112020), StringTable.get(112021));
		descMap.put(StringTable.get(112022), StringTable.get(112023));
		descMap.put(StringTable.get(112024), StringTable.get(112025));
		descMap.put(StringTable.get(112026), StringTable.get(112027));
		descMap.put(StringTable.get(112028), StringTable.get(112029));
		descMap.put(StringTable.get(112030), StringTable.get(112031));
		descMap.put(StringTable.get(112032), StringTable.get(112033));
		descMap.put(StringTable.get(112034), StringTable.get(112035));
		descMap.put(StringTable.get(112036), StringTable.get(112037));
		descMap.put(StringTable.get(112038), StringTable.get(112039));
		descMap.put(StringTable.get(112040), StringTable.get(112041));
		descMap.put(StringTable.get(112042), StringTable.get(112043));
		descMap.put(StringTable.get(112044), StringTable.get(112045));
		// Last map entry; any result ID not added above gives null from descMap.get in
		// getResultDesc.
		descMap.put(StringTable.get(112046), StringTable.get(112047));
	}
	
	/**
	 * Turns an input of type T into a Result, so callers can convert different response formats
	 * into this single result type.
	 */
	@Keep
	public interface ResultParser<T,E extends Exception>{
		Result parseResult(T input);
	}
	
	@Keep
	public interface ResultListener{
		/**
		 * Callback that receives a finished Result, for code that reports outcomes through a
		 * listener instead of a return value.
		 */
		void handleResult(Result result);	
	}
	
	/** 操作结果ID */
	private String resultID;
	/** 操作结果描述 */
	private String resultDesc;

	/** 操作结果数据 */
	private String resultData;

	/**
	 * Returns the instance description when it is neither null nor empty, as tested by
	 * TextUtils.isEmpty; otherwise it looks up the current resultID in descMap. For example, new
	 * Result(id, "") returns the map entry for id, and it returns null if the map has no such key.
	 */
	public String getResultDesc() {
		if (TextUtils.isEmpty(resultDesc)) {
			return descMap.get(resultID);
		} else {
			return resultDesc;
		}
	}

	/**
	 * Stores StringTable.get(112048) as the description, so getResultDesc uses the map fallback
	 * for this constructor only if that value is null or empty.
	 */
	public Result(String resultID) {
		this(resultID, StringTable.get(112048));
	}

	public Result(String resultID, String resultDesc) {
		this.resultID = resultID;
		this.resultDesc = resultDesc;
	}

	/**
	 * This is the only constructor that sets resultData; the others leave it null until
	 * setResultData is called.
	 */
	public Result(String resultID, String resultDesc, String resultData) {
		super();
		this.resultID = resultID;
		this.resultDesc = resultDesc;
		this.resultData = resultData;
	}

	/**
	 * Uses e.toString() as the description, so the text is the exception class name plus its
	 * message; a null e throws NullPointerException here, before any field is usable.
	 */
	public Result(String resultID,Exception e){
		this.resultID = resultID;
		this.resultDesc = e.toString();
	}

	public String getResultData() {
		return resultData;
	}

	public String getResultID() {
		return resultID;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}

	/**
	 * Setting null or an empty string turns the descMap fallback back on in getResultDesc.
	 */
	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	/**
	 * Changing the ID also changes which descMap entry getResultDesc falls back to when no
	 * description is set.
	 */
	public void setResultID(String resultID) {
		this.resultID = resultID;
	}

}
