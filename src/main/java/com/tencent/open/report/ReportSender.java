/*
 * Batches report Bundles and posts them over HTTP. report() samples each call, adds common device
 * and app fields on workExecutor, and appends a ReportItem to the shared synchronized reports
 * list. It then either flushes at once (forced, or pending count at threshold) or schedules a
 * delayed 1001 message on its own HandlerThread. flushReports serializes every pending item into
 * one JSON parameter, POSTs it with bounded retries, and then clears the list. sendRequest is a
 * separate fire-and-forget GET with retries on timeouts only. The thresholds, rates and delays
 * come from ConfigStore, with defaults when a value reads as 0.
 */
package com.tencent.open.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.open.http.HttpManager2;
import com.tencent.open.http.HttpResponse2;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.AppInfo2;
import com.tencent.open.utils.ConfigStore;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.PhoneInfo;
import com.tencent.open.utils.SdkUtils;
import com.tencent.open.utils.ThreadPools2;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {
	/**
	 * Single shared instance, created by getInstance.
	 */
	protected static ReportSender instance;
	/**
	 * Background looper thread whose handler runs the delayed flushes.
	 */
	protected HandlerThread handlerThread = null;
	protected Handler handler;
	/**
	 * Source for the sampling draws in shouldReport.
	 */
	protected Random random = new SecureRandom();
	/**
	 * Pending ReportItems, filled by report() and emptied after each flush attempt; synchronized
	 * because the worker tasks and the handler thread both touch it.
	 */
	protected List<Serializable> reports = Collections
			.synchronizedList(new ArrayList<Serializable>());
	protected List<Serializable> backupReports = Collections
			.synchronizedList(new ArrayList<Serializable>());
	protected Executor workExecutor = ThreadPools2.createExecutor();
	protected Executor sendExecutor = ThreadPools2.createExecutor();

	public static synchronized ReportSender getInstance() {
		if (instance == null) {
			instance = new ReportSender();
		}
		return instance;
	}

	/**
	 * Starts the handler thread before building the Handler. If the thread is not alive or has no
	 * looper, handler is left unset.
	 */
	private ReportSender() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread(StringTable.get(17323),
					android.os.Process.THREAD_PRIORITY_BACKGROUND);
			handlerThread.start();
		}
		if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
			handler = new Handler(handlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// 1000 is routed to onFlush; 1001 is the delayed flush that report()
					// schedules.
					switch (msg.what) {
					case 1000:
						onFlush();
						break;
					case 1001:
						flushReports();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * Builds the request parameters from the pending reports, or null when
	 * there is nothing to send.
	 */
	protected Map<String, String> buildReportData() {
		// The same key names both the JSON wrapper field and the request parameter, giving {key:
		// "{\"key\":[...]}"}.
		String paramName = StringTable.get(17352);
		List<Serializable> file = ReportStore
				.newSyncList(StringTable.get(17353));
		if (file != null) {
			// Merges any items returned by ReportStore into the pending list before the list is
			// serialized.
			reports.addAll(file);
		}
		SLog.d(StringTable.get(17355), StringTable.get(17354) + reports.size());
		// No pending items means nothing to post; flushReports then returns without a request.
		if (reports.size() == 0) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = reports.iterator(); iterator.hasNext();) {
			Serializable report = (Serializable) iterator.next();
			JSONObject jsonObj = new JSONObject();
			// Each entry must be a ReportItem or the cast throws; report() adds only ReportItems.
			ReportItem reportItem = (ReportItem) report;
			Iterator it = reportItem.params.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				try {
					String value = reportItem.params.get(key);
					// A null value is replaced by a table string so the key still appears in the
					// JSON.
					if (value == null) {
						value = StringTable.get(17357);
					}
					jsonObj.put(key, value);
				} catch (JSONException e) {
					SLog.e(StringTable.get(17355), StringTable.get(17356), e);
				}
			}
			jsonArray.put(jsonObj);
		}
		SLog.v(StringTable.get(17355), StringTable.get(17358)
				+ jsonArray.toString());
		JSONObject jsonMsg = new JSONObject();
		try {
			jsonMsg.put(paramName, jsonArray);
		} catch (JSONException e) {
			SLog.e(StringTable.get(17355), StringTable.get(17356), e);
			// Without the wrapped array there is no payload, so the flush is abandoned.
			return null;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(paramName, jsonMsg.toString());
		return paramMap;
	}

	/**
	 * Sends the pending reports, retrying up to the configured count.
	 */
	protected void flushReports() {

		// With no network the pending reports stay in the list for a later flush.
		if (!SdkUtils.isNetworkAvailable(AppInfo2.getContext())) {
			return;
		}

		// The build and POST run on workExecutor, so the handler thread is never blocked by
		// network I/O.
		workExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String logTag = StringTable.get(47132);
					Map<String, String> paramMap = buildReportData();
					if (paramMap == null)
						return;
					SLog.d(logTag, StringTable.get(47133)
							+ paramMap.toString());
					int retryTime = 0;
					// The attempt limit is this config value, 2 when unset. Example: an
					// IOException on attempt 1 gives retryTime 1 < 2, so it loops; a timeout on
					// attempt 2 gives 2 >= 2, so it stops with success false.
					int maxRetry = SampleConfig.getDefaultSampleRate();
					boolean success;
					long startTime = SystemClock.elapsedRealtime();
					long endTime = 0;
					long rspSize = 0;
					int statusCode = 0;
					while (true) {
						retryTime++;
						rspSize = 0;
						endTime = 0;
						try {
							String url = StringTable.get(47134);
							HttpResponse2 response = HttpManager2
									.getInstance().post(url, paramMap);
							int httpCode = response.getStatusCode();
							SLog.i(logTag, StringTable.get(47135) + httpCode);
							JSONObject jsonObject = SdkUtils.parseJson(response
									.getBody());
							endTime = SystemClock.elapsedRealtime();
							rspSize = response.getContentLength();
							// A non-200 status ends the loop at once with no retry, recording that
							// status.
							if (response.getStatusCode() != 200) {
								statusCode = response.getStatusCode();
								success = false;
								break;
							}
							// The value -4 is kept when the body has no result field.
							int resultCode = -4;
							try {
								resultCode = jsonObject.getInt(StringTable
										.get(47136));
							} catch (JSONException e) {
								// no result code in the response: keeps -4
							}
							// Success needs a result of 0 or a non-zero content length. A 200 with
							// a non-zero result and zero length falls through to the retry check.
							if (resultCode == 0 || rspSize != 0) {
								success = true;
								break;
							}
						} catch (SocketTimeoutException e) {
							// A timeout restarts the timing, so the logged start is the last
							// timeout.
							startTime = SystemClock.elapsedRealtime();
							statusCode = -8;
						} catch (JSONException e) {
							statusCode = -4;
						} catch (IOException e) {
							statusCode = HttpUtils.getErrorCodeFromException(e);
						} catch (Exception e) {
							statusCode = -6;
							// no further attempts
							retryTime = maxRetry;
							endTime = 0;
							rspSize = 0;
						}
						if (retryTime >= maxRetry) {
							success = false;
							break;
						}
					}

					// Only writes a verbose log line; the outcome is not itself reported.
					logDetail(StringTable.get(47137), startTime, endTime,
							rspSize, statusCode, null, false);

					if (success) {
						ReportStore.saveFile(StringTable.get(47138));
					} else {
						// On failure the current pending list is handed to the store before it is
						// cleared.
						ReportStore.saveFileList(StringTable.get(47138),
								reports);
					}
					// Clears the list whether or not the send succeeded.
					reports.clear();

					SLog.i(logTag, StringTable.get(47139) + success
							+ StringTable.get(47140) + statusCode);

				} catch (Exception e) {
					SLog.e(StringTable.get(47132), StringTable.get(47141), e);
				}
			}
		});
	}

	/**
	 * Queues a report with the common device and app fields; sends at once
	 * when forced or when enough reports are pending, else after a delay.
	 */
	public void report(Bundle params, final String category,
			final boolean isForceReport) {

		// A null Bundle is dropped before sampling or any worker task.
		if (params == null) {
			return;
		}
		SLog.v(StringTable.get(17327),
				StringTable.get(17326) + params.toString());

		// The sampling veto applies only to unforced reports; a forced report always proceeds.
		boolean isReport = shouldReport(StringTable.get(17328),
				category);
		if (!isReport && !isForceReport) {
			return;
		}

		final Bundle finalParams = params;
		// Field gathering runs on workExecutor, so the caller's thread does no device or package
		// lookups.
		workExecutor.execute(new Runnable() {
			public void run() {
				try {
					Bundle reportBundle = new Bundle();
					reportBundle.putString(StringTable.get(47059),
							StringTable.get(47060));
					reportBundle.putString(StringTable.get(47061),
							StringTable.get(47062));
					reportBundle.putString(
							StringTable.get(47063),
							android.os.Build.VERSION.RELEASE);
					reportBundle.putString(StringTable.get(47064),
							StringTable.get(47065));
					reportBundle.putString(
							StringTable.get(47066),
							NetworkUtil.getNetworkType(AppInfo2.getContext()));
					reportBundle.putString(StringTable.get(47067),
							DeviceInfo2.getLanguage());
					reportBundle.putString(StringTable.get(47068),
							DeviceInfo2.getScreenSize(AppInfo2.getContext()));
					reportBundle.putString(
							StringTable.get(47069),
							NetworkUtil
									.getExtraNetworkName(AppInfo2.getContext()));
					reportBundle.putString(
							StringTable.get(47070),
							PhoneInfo.getInstance().getDeviceInfo(
									AppInfo2.getContext()));
					reportBundle.putString(StringTable.get(47071),
							TimeZone.getDefault().getID());

					reportBundle.putString(StringTable.get(47072),
							StringTable.get(47073));

					reportBundle
							.putString(
									StringTable.get(47074),
									SdkUtils.getPackageVersion(
											AppInfo2.getContext(),
											StringTable.get(47075)));
					reportBundle.putString(StringTable.get(47076),
							SdkUtils.getPackageProperty(AppInfo2.getContext(),
									StringTable.get(47077)));

					reportBundle.putString(
							StringTable.get(47078),
							SdkUtils.getPackageDetail(AppInfo2.getContext(),
									AppInfo2.getPackageName()));
					reportBundle.putString(StringTable.get(47079),
							AppInfo2.getPackageName());
					reportBundle.putString(
							StringTable.get(47080),
							SdkUtils.getPackageVersion(
									AppInfo2.getContext(),
									AppInfo2.getPackageName()));
					// putAll runs after the common fields, so caller keys with the same name
					// override them.
					if (finalParams != null) {
						reportBundle.putAll(finalParams);
					}

					ReportItem report = new ReportItem(reportBundle);
					reports.add(report);
					// Delay in milliseconds before a batched flush, 10000 when the config reads 0.
					int delays = ConfigStore.getInstance(AppInfo2.getContext(),
							null).getInt(StringTable.get(47081));
					if (delays == 0) {
						delays = 10000;
					}

					// Flushes when the pending count reaches the threshold. With the default 5,
					// the fifth queued report triggers it, and any scheduled 1001 is cancelled
					// because the list was just handed off.
					if (checkFrequency(StringTable.get(47082),
							reports.size())
							|| isForceReport) {
						flushReports();
						handler.removeMessages(1001);
					} else if (!handler.hasMessages(1001)) {
						Message msg = Message.obtain();
						msg.what = 1001;
						handler.sendMessageDelayed(msg, delays);
					}
				} catch (Exception e) {
					SLog.e(StringTable.get(47083),
							StringTable.get(47084), e);
				}
			}
		});
	}

	public void logResult(String category, long startTime, long endTime,
			long rspSize, int statusCode) {
		// Same as logDetail with a fixed table string as the message.
		logDetail(category, startTime, endTime, rspSize, statusCode,
				StringTable.get(17329), false);
	}

	public void logDetail(String category, long startTime, long endTime,
			long rspSize, int statusCode, String msg, boolean reportImmediate) {
		// Joins the fields into one verbose log line; nothing is sent.
		StringBuffer log = new StringBuffer();
		log.append(StringTable.get(17330)).append(category)
				.append(StringTable.get(17331)).append(startTime)
				.append(StringTable.get(17332)).append(endTime)
				.append(StringTable.get(17333)).append(rspSize)
				.append(StringTable.get(17334)).append(statusCode)
				.append(StringTable.get(17335)).append(msg);
		SLog.v(StringTable.get(17336), log.toString());
	}

	/**
	 * Decides by random sampling whether a report is sent.
	 */
	protected boolean shouldReport(String configName, String configValue) {
		SLog.d(StringTable.get(17347),
				StringTable.get(17345) + configName
						+ StringTable.get(17346) + configValue);
		// An empty config name means no sampling, so the report is dropped unless forced.
		if (TextUtils.isEmpty(configName)) {
			return false;
		}

		boolean random = false;
		int rate = 100;

		// One config name treats the value as an integer level passed to getRateConfig; a
		// non-numeric value returns false.
		if (configName.equals(StringTable.get(17348))) {
			int level = 0;
			try {
				level = Integer.parseInt(configValue);
			} catch (Exception e) {
				return false;
			}

			rate = getRateConfig(level);
			// nextInt(100) yields 0 to 99, so rate 10 passes about 10% of draws and any rate of
			// 100 or more always passes.
			if (this.random.nextInt(100) < rate) {
				random = true;
			}
		} else if (configName.equals(StringTable.get(17349))) {
			// The other config name treats the value as an app id; SampleConfig gives 100 when
			// unset, so every such report passes. Any other name leaves the result false.
			rate = SampleConfig.getSampleRate(configValue);
			if (this.random.nextInt(100) < rate) {
				random = true;
			}
		}

		SLog.d(StringTable.get(17347),
				StringTable.get(17350) + random
						+ StringTable.get(17351) + rate);
		return random;
	}

	/**
	 * Returns whether the event count has reached the configured threshold.
	 */
	protected boolean checkFrequency(String configName, int eventCount) {
		// The two known config names read their own threshold, 5 when unset. Any other name sets
		// count 0, which makes the result always true.
		int count = 5;
		if (configName.equals(StringTable.get(17337))) {
			count = ConfigStore.getInstance(AppInfo2.getContext(), null).getInt(
					StringTable.get(17338));
			if (count == 0) {
				count = 5;
			}
		} else if (configName.equals(StringTable.get(17339))) {
			count = ConfigStore.getInstance(AppInfo2.getContext(), null).getInt(
					StringTable.get(17340));
			if (count == 0) {
				count = 5;
			}
		} else {
			count = 0;
		}
		SLog.d(StringTable.get(17344),
				StringTable.get(17341) + configName
						+ StringTable.get(17342) + eventCount
						+ StringTable.get(17343) + count);
		// Example: 3 pending against a threshold of 5 gives false; 5 or more gives true.
		return eventCount >= count;
	}

	protected int getRateConfig(int reportMethod) {
		int rate = 10;
		// Level 0 reads one rate key, 10 when unset; any other level reads a second key, 100 when
		// unset.
		if (reportMethod == 0) {
			rate = ConfigStore.getInstance(AppInfo2.getContext(), null).getInt(
					StringTable.get(17324));
			if (rate == 0) {
				rate = 10;
			}
		} else {
			rate = ConfigStore.getInstance(AppInfo2.getContext(), null).getInt(
					StringTable.get(17325));
			if (rate == 0) {
				rate = 100;
			}
		}
		return rate;
	}

	public void sendRequest(final String url, final Map<String, String> params) {

		if (!SdkUtils.isNetworkAvailable(AppInfo2.getContext())) {
			return;
		}

		// Runs on ThreadPools2's background executor, separate from workExecutor, so it does not
		// wait behind queued reports.
		ThreadPools2.executeInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					final String logTag = StringTable.get(46734);
					// Uses the same config as flushReports (2 when unset), with 3 used if it reads
					// 0.
					int maxRetry = SampleConfig.getDefaultSampleRate();
					if (maxRetry == 0) {
						maxRetry = 3;
					}
					SLog.d(logTag, StringTable.get(46735) + maxRetry);
					int retryTime = 0;
					while (true) {
						retryTime++;
						try {
							HttpResponse2 response = HttpManager2
									.getInstance().get(url, params);
							SLog.i(logTag, StringTable.get(46736)
									+ response.getStatusCode());
							// Any response ends the loop, whatever its status; only a thrown
							// exception can lead to another attempt.
							break;
						} catch (SocketTimeoutException e) {
							SLog.e(logTag, StringTable.get(46738), e);
							// Only timeouts are retried, up to maxRetry attempts in total.
							if (retryTime >= maxRetry) {
								break;
							}
						} catch (Exception e) {
							SLog.e(logTag, StringTable.get(46737), e);
							// Any other failure stops at once without a retry.
							break;
						}
					}
				} catch (Exception e) {
					SLog.e(StringTable.get(46734),
							StringTable.get(46739), e);
				}
			}
		});
	}

	protected void onFlush() {

	}
}
