package com.mpaas.nebula.adapter.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.config.H5EmbedViewConfig;
import com.alipay.mobile.nebula.view.MPEmbedViewUcConfig;
import com.alipay.mobile.nebulaconfig.util.H5EmbedViewConfigList;

import app.scanner.StringTable;

/**
 * Embed view helper class
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-adapter-mpaasnebulaadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public final class MPEmbedViewHelper {
	
	/**
	 * Register embedded view
	 * @param actionName plugin action
	 * @param viewName plugin name
	 */
	public static final void registerEmbedView(final String actionName, final String viewName) {
		// Uses a fixed default view type, and always turns hold and hybrid mode on.
		registerEmbedView(StringTable.getString(0xA53C), actionName, viewName, true, true);
	}
	/**
	 * Register embedded view
	 * @param viewType H5 web page component type
	 * @param actionName plugin action
	 * @param viewName plugin name
	 */
	@Deprecated
	public static final void registerEmbedView(final String viewType, final String actionName, final String viewName) {
		registerEmbedView(viewType, actionName, viewName, true, true);
	}
	
	/**
	 * Writes to three shared static collections, and nothing here checks for an earlier
	 * registration of the same names.
	 */
	private static final void registerEmbedView(final String viewType, final String actionName, final String viewName, final boolean holdMode, final boolean hybridMode) {
		H5EmbedViewConfigList.embedViewList.add(new H5EmbedViewConfig(viewType, actionName, viewName));
		if (holdMode) {
			MPEmbedViewUcConfig.holdModeEmbedViewConfig.add(viewName);
		}
		if (hybridMode) {
			MPEmbedViewUcConfig.hybridEmbedViewConfig.add(viewName);
		}
	}
	
	/**
	 * Only static helpers, so it is never instantiated.
	 */
	private MPEmbedViewHelper() {
		
	}
	
}
