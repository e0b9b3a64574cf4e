/*
 * Holds the JSON key names for one template's data, grouped by nesting level: Parent for the root,
 * Child for each service entry and Action for an entry's action. Each class that has fields passes
 * itself to StringTable.load in its static block, which the JVM runs before the first field read.
 * ActionContext holds no keys.
 */
package com.mobile.mbank.template.custom.moreservice;

import app.scanner.StringTable;

/**
 * Description: 插件数据解析类
 */
public class DataParser {

	public static class Parent {
		public static String  serviceList;    // 表格数据数组

		static {
			StringTable.load(Parent.class, 581);
		}
	}

	/**
	 * ServiceList属性配置
	 */
	public static class Child {
		public static String serviceTitle;    // 服务标题
		public static String serviceDes;    // 服务描述
		public static String serviceIcon;    // 服务图标
		public static String serviceContent;    // 服务介绍
		public static String actionContext;        // 路由url
		public static String action;    // 路由类型

		static {
			StringTable.load(Child.class, 1627);
		}
	}

	/**
	 * Action内属性配置
	 */

	public static class Action {
		public static String linkType;
		public static String linkAddress;
		public static String isLogin;

		static {
			StringTable.load(Action.class, 3064);
		}
	}

	/**
	 * ActionContext内属性配置
	 */

	public static class ActionContext {
	}
}
