/*
 * Holds the JSON key names that TemplateMyGridAdapter reads, grouped by nesting level: Parent for
 * the root object, GridDesc for its icon object, GridInfo for the branch details and BtnArray for
 * each entry of the button array. Each class passes itself to StringTable.load in its static
 * block, which the JVM runs before any of its fields is first read.
 */
package com.mobile.mbank.template.custom.mygrid;

import app.scanner.StringTable;

/**
 * Description: 插件数据解析类
 */
public class DataParser {

	public static class Parent {
		public static String gridInfo;    // 网格信息对象
		public static String gridTitle;    // 网格标题
		public static String gridRightTitle;    // 网格右侧标题
		public static String gridDesc;    // 描述信息数据对象
		public static String gridImage;    // 网格图片或颜色
		public static String btnTitleColor;    // 按钮标题颜色
		public static String btnBgColor;    // 按钮背景颜色

		static {
			StringTable.load(Parent.class, 859);
		}
	}

	/**
	 * gridDesc属性配置
	 */

	public static class GridDesc {
		public static String locationIcon;    // 位置图标
		public static String rightArrow;        // 右侧箭头

		static {
			StringTable.load(GridDesc.class, 9);
		}
	}

	/**
	 * gridInfo属性配置
	 */

	public static class GridInfo {
		public static String gridName;    // 网格名称
		public static String distance;    // 距离
		public static String address;    // 地址
		public static String btnArray;        // 网格按钮数组

		static {
			StringTable.load(GridInfo.class, 2652);
		}
	}

	/**
	 * btnArray属性配置
	 */

	public static class BtnArray {
		public static String btnTitle;    // 按钮标题
		public static String action;    // 按钮对应事件

		static {
			StringTable.load(BtnArray.class, 3339);
		}
	}

}
