/*
 * Runs the launcher's startup work. init stores the application context, sets the image
 * placeholder and then runs postInit. postInit loads app versions, registers a config-change
 * receiver and preloads remote config, then starts hot patching and logging. It goes on to set up
 * H5 services and start background pipelines, initialises IMSSdk and registers through WXUtils.
 * Steps that read context need init to have stored it first. initNetTask is a separate entry point
 * that adds the RPC interceptor and clients; MyApplication calls it before init.
 */
package com.mobile.mbank.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.brivotia.mobile.android.IMSSdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.rpc.IfpCommonClient;
import com.mobile.mbank.common.api.rpcIntercept.ResponseRpcInterceptor;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.ThreadUtils;
import com.mobile.mbank.common.api.utils.WXUtils;
import com.mobile.mbank.common.api.utils.WxParamsUtil;
import com.mobile.mbank.h5service.pipeline.GetAppsParamPipeline;
import com.mobile.mbank.h5service.pipeline.PresetAmrPipeline;
import com.mobile.mbank.launcher.h5nebula.H5NebulaFileProviderImpl;
import com.mobile.mbank.launcher.h5nebula.H5PluginHelper;
import com.mobile.mbank.launcher.presenter.InitAppDataPresenter;
import com.mobile.mbank.launcher.rpc.IfpClient;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.hotpatch.adapter.api.MPHotpatch;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ServiceLoader;

public class ApplicationBase {
	Context context;
	private static ApplicationBase instance;

	public static final String CONFIG_CHANGE_ACTION = null;

	public static ApplicationBase getInstance() {
		if (instance == null) {

			synchronized (ApplicationBase.class) {
				instance = new ApplicationBase();
			}

		}

		return instance;
	}

	public static boolean isApkInDebug(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit. Any exception, including one from a null context,
			// yields false.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public void init() {
		// context must be set before postInit, because initConfig, initLog and the later steps
		// read it.
		context = MPFramework.getApplicationContext();
		initPlaceholder();
		postInit();
	}

	/**
	 * Created on the first initConfig call and reused afterwards.
	 */
	private ConfigChangeBroadcastReceiver configReceiver;

	public void initConfig() {
		MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		ConfigService configService =   (ConfigService)microApplicationContext.findServiceByInterface(ConfigService.class.getName());
		// Without a ConfigService, no receiver is registered and no config is loaded.
		if(configService==null) {
			return;
		}
		if (configReceiver == null) {
			configReceiver = new ConfigChangeBroadcastReceiver();
		}
		//配置发生变化推送时的本地广播
		IntentFilter broadcastFilter = new IntentFilter(StringTable.get(113312));
		// Registered through LocalBroadcastManager, so only broadcasts sent within this process
		// reach it.
		LocalBroadcastManager.getInstance(context).registerReceiver(configReceiver, broadcastFilter);
		//主动预加载全量配置
		String tag = StringTable.get(113313);
		MPLogger.debug(tag, StringTable.get(113314));
		try {
			// A failure is logged and swallowed, so postInit continues with the next step.
			configService.loadConfigImmediately(0);//从远端加载配置
			MPLogger.debug(tag, StringTable.get(113315));
		} catch (Throwable e) {
			MPLogger.error(tag, e);
		}

	}

	public void initLog() {

		String tag = StringTable.get(113316);
		// Debug logging follows the installed app's debuggable flag.
		Logcat.isDebug = isApkInDebug(context);
		MPLogger.enableAutoLog();

		MPLogger.setChannelId(StringTable.get(113317));
		try {
			// The broadcast is explicit: it names a class, sets this package, and uses the package
			// name plus a StringTable suffix as the action. Any failure is only logged as a
			// warning.
			Intent intent = new Intent();
			intent.setClassName(context, StringTable.get(113318));
			intent.setPackage(context.getPackageName());

			intent.setAction(context.getPackageName()+StringTable.get(113319));
			context.sendBroadcast(intent);
		}catch (Throwable e){
			MPLogger.warn(tag,e);
		}
		MPLogger.info(tag, StringTable.get(113320));
	}

	public void initNetTask() {
		RpcService rpcService =   (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());
		// The response interceptor is added only when RpcService is found; both RPC clients are
		// registered either way.
		if(rpcService!=null)
			rpcService.addRpcInterceptor(OperationType.class, new ResponseRpcInterceptor());

		RpcTaskHelper.getInstance().addRpcClient(IfpClient.class);
		RpcTaskHelper.getInstance().addRpcClient(IfpCommonClient.class);
	}

	private class ConfigChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action is handled, and the log line is written from an urgent-priority
			// task, not on the receiving thread.
			if (StringTable.get(23536).equals(action)) {
				ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.URGENT, new Runnable() {

					@Override
					public void run() {
						String message = StringTable.get(27072) + action;
						MPLogger.debug(StringTable.get(27073), message);
					}
				});
			}
		}
	}

    public void postInit() {

        // These steps run in this fixed order on the calling thread. An exception from any of them
        // skips the rest of postInit.
        loadAppsVersion();

        initConfig();

        initHotPatch();
 
        initLog();

        initH5Service2();
 
        startBackgroundPipelines();

        IMSSdk.initialization(context);
        //sdk微信注册
        fetchWxCodeAndRegister();
	}

	private void initH5Service2() {
		ServiceLoader<H5NebulaHeplerService> loader = ServiceLoader.load(H5NebulaHeplerService.class);
		// Uses the first registered implementation. If none is registered, next() throws
		// NoSuchElementException and the remaining steps of postInit do not run.
		H5NebulaHeplerService service = loader.iterator().next();
		service.initH5Service(context);
		H5PluginHelper.addH5Plugins();
		// Installs H5NebulaFileProviderImpl under the H5NebulaFileProvider class name.
		H5Utils.setProvider(H5NebulaFileProvider.class.getName(), new H5NebulaFileProviderImpl());
	}

	//更新APP列表数据
	private void loadAppsVersion() {
		final InitAppDataPresenter presenter = new InitAppDataPresenter();
		presenter.getAppsVersion(context);
	}

	private void initPlaceholder(){
		ImageUtil.setDefaultPlaceholderId(R.color.white);
	}

	/*获取微信code,并注册微信*/
	private void fetchWxCodeAndRegister(){
		//获取
		WxParamsUtil.getWxCode(pair -> registerWx(pair));
	}

	/**
	 * Handles the result from WxParamsUtil. A null pair is ignored; otherwise its first element is
	 * cast to String and passed to WXUtils.registerToWX with the application context.
	 */
	private static void registerWx(Pair pair){
		if(null!=pair){
			WXUtils.registerToWX(MPFramework.getApplicationContext().getApplicationContext(),(String)pair.first);
		}
	}

	private void startBackgroundPipelines() {
		BackgroundExecutor.execute(new PresetAmrPipeline());//预置amr语音
		BackgroundExecutor.execute(new GetAppsParamPipeline());//设置app参数
	}

	public void initHotPatch() {
		MPHotpatch.init();
	}

	static {
		// Loads this class's string table at class initialisation, before any StringTable.get in
		// its methods.
		StringTable.load(ApplicationBase.class, 3832);
	}
}
