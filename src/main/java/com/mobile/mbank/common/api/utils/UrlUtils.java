/*
 * Splits URL strings into a page part and a query part and turns the query into a key-value map.
 * It also builds upload URLs stamped with date, device id, time and a random number, and rewrites
 * one kind of URL with a phone number and signature. Each split uses String.split, so the
 * delimiters act as regular expressions, and the split helpers need non-null input.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;

import app.scanner.M;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
	/**
	 * SimpleDateFormat is not thread-safe, which is why getCurrentYearMonthDayStr formats inside a
	 * lock on this instance.
	 */
	private static final SimpleDateFormat dateFormat=new SimpleDateFormat(M.b(109697));
	/**
	 * 将url的参数部分切割成键值对（转为小写）
	 * @param Str
	 * @return Map<String,String>
	 */
	public static Map<String,String> URLRequest(String Str)
	{
		//创建一个空Map用来存放url访问的路径
		Map<String,String> map = new HashMap<String, String>();
		//获取中带的参数
		String params=getLowerCaseTail(Str);
		//先对为null的情况进行处理
		if(params==null)
		{
			// A URL with no query part yields an empty map, never null.
			return map;
		}
		//切割参数
		String[] arrSplit=null;
		arrSplit=params.split(M.b(109698));
		//遍历这个url并拿到参数
		for(String s:arrSplit)
		{
			//再切割，0在左边，1在右边
			String[]overProduceResult=s.split(M.b(109699));
			//先看切割的长度够不够
			if(overProduceResult.length>1)
			{
				//往我的键值对中返回值，然后返回map的类型（数组）
				map.put(overProduceResult[0],overProduceResult[1]);
			}else {
				// A piece with no value separator is stored with this fallback value, unless the
				// piece itself equals it. Only the first two pieces of each split are used, and a
				// repeated key keeps its last value.
				String emptyValue = M.b(109700);
				if(!emptyValue.equals(overProduceResult[0]))
				{
					//如果没有值，那么就填默认值
					map.put(overProduceResult[0], emptyValue);
				}
			}
		}
		return map;
	}

	/**
	 * 将url的参数部分切割成键值对,
	 * 同URLRequest方法但不改变URL的内容
	 * @param Str
	 * @return
	 */
	public static Map<String,String> URLRequestNoChange(String Str)
	{
		//创建一个空Map用来存放url访问的路径
		Map<String,String> map = new HashMap<String, String>();
		//获取中带的参数
		String params=getUrlParams(Str);
		//先对为null的情况进行处理
		if(params==null)
		{
			return map;
		}
		//切割参数
		String[] arrSplit=null;
		arrSplit=params.split(M.b(109701));
		//遍历这个url并拿到参数
		for(String s:arrSplit)
		{
			//再切割，0在左边，1在右边
			String[]overProduceResult=s.split(M.b(109702));
			//先看切割的长度够不够
			if(overProduceResult.length>1)
			{
				//往我的键值对中返回值，然后返回map的类型（数组）
				map.put(overProduceResult[0],overProduceResult[1]);
			}else {
				// Unlike URLRequest, empty pieces are skipped here, and keys and values keep their
				// original case.
				if(!TextUtils.isEmpty(overProduceResult[0]))
				{
					//如果没有值，那么就填默认值
					map.put(overProduceResult[0], M.b(109703));
				}
			}
		}
		return map;
	}


	/**
	 * 切割url（转为小写），取到第一部分返回
	 * @param Str
	 * @return 返回url的第一部分
	 */
	public static String UrlPage(String Str)
	{
		// Trims and lower-cases first; the page is returned only when the delimiter occurs,
		// otherwise null.
		Str = Str.trim().toLowerCase();
		String[] arrSplitUrl = Str.split(M.b(109704));
		String strPage = null;
		if (Str.length() > 0) {
			if (arrSplitUrl.length > 1) {
				if (arrSplitUrl[0] != null) {
					strPage = arrSplitUrl[0];
				}
			}
		}
		return strPage;
	}
	/**
	 * 切割url（转为小写），取到第二部分返回
	 * @param Str
	 * @return 返回url的第二部分
	 */
	private static String getLowerCaseTail(String Str)
	{
		Str = Str.trim().toLowerCase();
		String[] arrSplitUrl = Str.split(M.b(109705));
		String strPage = null;
		// Needs more than one character after trimming and at least two pieces, else it returns
		// null. Only the second piece is returned, so text after a second delimiter is dropped.
		if (Str.length() > 1) {
			if (arrSplitUrl.length > 1) {
				if (arrSplitUrl[1] != null) {
					strPage = arrSplitUrl[1];
				}
			}
		}
		return strPage;
	}


	/**
	 * 获取年月日字符串
	 * @return String
	 */
	public static String getCurrentYearMonthDayStr(){
		Date dt=new Date(System.currentTimeMillis());
		synchronized (dateFormat) {
			return 	dateFormat.format(dt);
		}
	}
    /**
     * 获取一个PutUrl
     * @param activity 当前Activity
     * @param host 上传 host
     * @param apiKey 请求标识
     * @return putUrl
     */
	public static String getPutUrl(Activity activity, String host, String apiKey){
        // The tail is epoch seconds followed by six random digits, since nextInt(900000) + 100000
        // lies in 100000..999999; 12345 seconds and a draw of 554321 append 12345654321.
        return host + apiKey + M.b(109706) + getCurrentYearMonthDayStr() + M.b(109707) +
                DeviceUtil.getUtdid(activity).replace(M.b(109708), M.b(109709))+(System.currentTimeMillis()/1000+""+(new SecureRandom().nextInt(900000) + 100000));
	}

	/**
	 * 切割url，取到第二部分（即url的参数）返回
	 * @param url
	 * @return
	 */
	public static String getUrlParams(String url)
	{
		String[] arrSplitUrl = url.split(M.b(109710));
		String params = null;
		if (url.length() > 1) {
			if (arrSplitUrl.length > 1) {
				if (arrSplitUrl[1] != null) {
					params = arrSplitUrl[1];
				}
			}
		}
		return params;
	}

	public static String parseAndContactGameUrl(String url) {
		String newUrl;
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		Uri uri = Uri.parse(url);
		String queryParameter = uri.getQueryParameter(M.b(109711));
		// Only URLs whose query parameter equals the fixed value are rewritten; the rest come back
		// unchanged.
		if (TextUtils.equals(M.b(109712), queryParameter)) {
			String phone;
			BaseResponseBean baseResponseBean = AppCache.getInstance().getUserBean();
			if (baseResponseBean != null && baseResponseBean.body != null) {
				// The cast requires the cached user body to be a UserBodyBean; without a cached
				// user, a fallback phone string is signed instead.
				phone = ((UserBodyBean)baseResponseBean.body).mobileNo;
			} else {
				phone = M.b(109713);
			}
			String prefix = M.b(109714);
			String sign = MD5Util.generateSign((prefix + uri.getQueryParameter(M.b(109715)) + phone + M.b(109716)).getBytes());
			String content = String.format(M.b(109717), prefix,phone,sign);
			// Keeps everything before the first delimiter match, or the whole URL if there is
			// none, and appends the formatted prefix, phone and sign.
			newUrl = url.split(M.b(109718))[0] + M.b(109719) + content;
		} else {
			newUrl = url;
		}
		return newUrl;
	}
}
