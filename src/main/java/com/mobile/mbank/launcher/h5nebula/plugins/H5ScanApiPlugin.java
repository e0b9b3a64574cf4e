/*
 * Exposes a barcode scan action to H5 pages. The plugin registers one event with the page filter.
 * On that event it reads an array from the call parameters, starts the first ScanService found by
 * ServiceLoader, and sorts the scanned text into one of three types. A recognised code goes back
 * to the page through the bridge context with its numeric type (1, 2 or 3) only when the array
 * holds that type's entry; other codes and failures show a tips dialog. getConfig describes this
 * same class for registration.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.model.ATMFPSBean;
import com.mobile.mbank.common.api.model.ATMFPSBeanUtil;
import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class H5ScanApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {

	/**
	 * Events this instance accepts. The instance initializer fills it at construction, so it is
	 * ready before onPrepare passes it to the event filter.
	 */
	private final List<String> supportedEvents = new ArrayList<String>();
	{

		supportedEvents.add(StringTable.get(113983));
	}

	/**
	 * Builds the registration record that names this class together with its bundle, scope and
	 * event list.
	 */
	public static H5PluginConfig getConfig() {
		H5PluginConfig confByPlugin = new H5PluginConfig();

		confByPlugin.bundleName = StringTable.get(113984);

		confByPlugin.className = H5ScanApiPlugin.class.getName();

		confByPlugin.scope = StringTable.get(113985);

		confByPlugin.setEvents(StringTable.get(113986));

		return confByPlugin;
	}

	/**
	 * 
	 * 事件处理<br>
	 * 
	 */
	@Override
	public boolean handleEvent(final H5Event event,
			final H5BridgeContext bridgeContext) {
		// The cast assumes the hosting activity is a BaseFragmentActivity. Every scan callback
		// below captures this reference and uses it to show its dialogs.
		final BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) event
				.getActivity();

		// Only this action starts a scan; any other action falls through to the final return true.
		if (event.getAction().equals(StringTable.get(113987))) {

			JSONObject param = event.getParam();

			JSONArray support = null;
			// A missing or unreadable parameter leaves support null, and it then becomes an empty
			// array. Every later contains check then fails, so each recognised code ends in the
			// not-supported dialog.
			try {
				if (param != null) {
					support = param.getJSONArray(StringTable.get(113988));
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			if (support == null) {
				support = new JSONArray();
			}

			final JSONArray eventArray = support;

			// Only the first ScanService provider returned by the loader is used; any later ones
			// are ignored.
			ServiceLoader<ScanService> servicelist = ServiceLoader
					.load(ScanService.class);
			Iterator<ScanService> iterator = servicelist.iterator();

			ScanService service = iterator.next();
			if (service != null) {
				service.scanStart(fragmentActivity, new ScanService.ScanResultBackListener() {
							
							@Override
							public void onSuccess(String code) {
								JSONObject jsonObject = null;
								boolean isSupported = false;
								
								// A code with neither marker substring is rejected at once through
								// the dialog in the outer else.
								if (code.contains(StringTable.get(89996))|| code.contains(StringTable.get(89998))) {
									jsonObject = new JSONObject();
									// The order of these checks sets precedence: a code with this
									// marker is type 2 even if it would also pass isUnionPay or
									// the currency test.
									if (code
											.contains(StringTable.get(89999))) {
										jsonObject.put(StringTable.get(90001), 2);
										jsonObject
												.put(StringTable.get(90000), code);
										isSupported = eventArray
												.contains(StringTable.get(90002));
									} else if(ATMFPSBeanUtil.isUnionPay(code)){
										jsonObject.put(StringTable.get(90001),
												3);
										jsonObject
												.put(StringTable.get(90000), code);
										isSupported = eventArray
												.contains(StringTable.get(90003));
									
									} else {
										// Remaining codes are parsed into a bean. If parsing
										// throws, the trace is printed and the bean is checked as
										// it stands.
										ATMFPSBean bean = new ATMFPSBean();
										try {
											ATMFPSBeanUtil.getCode(code, bean);
										} catch (Exception e) {
											
											e.printStackTrace();
										}
										// Only the two listed currencies map to type 1. Any other
										// currency shows the dialog and returns early, skipping
										// the allow-list check below.
										if (StringTable.get(90004).equals(
												bean.TransactionCurrency)
												|| StringTable.get(90005).equals(
														bean.TransactionCurrency)) {
											jsonObject.put(
													StringTable.get(90001),
													1);
											jsonObject.put(
													StringTable.get(90000),
													code);
											isSupported = eventArray
													.contains(StringTable.get(90006));
										} else {
											
											CommenOnActivityResult
													.showDialog(
															fragmentActivity,
															StringUtils
																	.getStringByLocale(
																			fragmentActivity,
																			R.string.title_tips),
															StringTable.get(89997),
															StringUtils
																	.getStringByLocale(
																			fragmentActivity,
																			R.string.the_qr_code_you_scan_is_not_supported),
															StringUtils
																	.getStringByLocale(
																			fragmentActivity,
																			R.string.ok));
											return;
										}
									} 
									
									// For example, a type 3 code is sent as the type 3 and the
									// code only if the caller's array contains the type 3 entry.
									// Otherwise the user sees the dialog and the page gets no
									// result from this scan.
									if (isSupported) {
										bridgeContext.sendBridgeResult(jsonObject);
									} else {
										CommenOnActivityResult
												.showDialog(
														fragmentActivity,
														StringUtils
																.getStringByLocale(
																		fragmentActivity,
																		R.string.title_tips),
														StringTable.get(89997),
														StringUtils
																.getStringByLocale(
																		fragmentActivity,
																		R.string.the_qr_code_you_scan_is_not_supported),
														StringUtils
																.getStringByLocale(
																		fragmentActivity,
																		R.string.ok));
									}
									
								} else {
									CommenOnActivityResult
											.showDialog(
													fragmentActivity,
													StringUtils
															.getStringByLocale(
																	fragmentActivity,
																	R.string.title_tips),
													StringTable.get(89997),
													StringUtils
															.getStringByLocale(
																	fragmentActivity,
																	R.string.the_qr_code_you_scan_is_not_supported),
													StringUtils
															.getStringByLocale(
																	fragmentActivity,
																	R.string.ok));
								}
							}
							
							@Override
							public void onFail(String code, Context context) {
								
								// On failure, the localised texts are looked up through the
								// context the listener passes in, while the dialog is still shown
								// on the plugin's activity. Nothing is sent back to the page.
								CommenOnActivityResult
										.showDialog(
												fragmentActivity,
												StringUtils
														.getStringByLocale(
																context,
																R.string.title_tips),
												StringTable.get(89995),
												StringUtils
														.getStringByLocale(
																context,
																R.string.the_qr_code_you_scan_is_not_supported),
												StringUtils
														.getStringByLocale(
																context,
																R.string.ok));
							}
							
							@Override
							public void onCancel() {
								BaseFragmentActivity context = fragmentActivity;
								String title = StringUtils.getStringByLocale(
										context, R.string.title_tips);
								String scanCancelText = StringUtils.getStringByLocale(
										context, R.string.scan_cancel);
								String cancel = StringUtils.getStringByLocale(
										fragmentActivity, R.string.confirm);

								// The same message string is shown in the dialog and placed in the
								// bridge result, so the page learns of the cancel at the same time
								// as the user.
								String message = StringTable.get(89989);
								CommenOnActivityResult.showDialog(context, title,
										message, scanCancelText, cancel);
								JSONObject jsonObject = new JSONObject();
								jsonObject.put(StringTable.get(89990), message);
								jsonObject.put(StringTable.get(89991),
										StringTable.get(89992));
								jsonObject.put(StringTable.get(89993),
										StringTable.get(89994));
								bridgeContext.sendBridgeResult(jsonObject);
							
								
								
							}

							@Override
							public boolean preHandler(String result, Activity activity) {
								return false;
							}
						});

			}

		}

		// Returns true on every path, including unmatched actions. Scan outcomes arrive later
		// through the listener, after this method has returned.
		return true;
	}

	@Override
	public void onInitialize(H5CoreNode node) {
		super.onInitialize(node);
		// Registers this instance with the activity result manager so that results can reach
		// onGetResult.
		H5ActivityResultManager.getInstance().put(this);

	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		super.onPrepare(filter);

		// Limits the events delivered to handleEvent to the list built in the initializer.
		filter.setEventsList(supportedEvents);
	}

	@Override
	public boolean interceptEvent(final H5Event event,
			H5BridgeContext bridgeContext) {

		return super.interceptEvent(event, bridgeContext);
	}

	@Override
	public void onGetResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onRelease() {
		super.onRelease();
	}

}
