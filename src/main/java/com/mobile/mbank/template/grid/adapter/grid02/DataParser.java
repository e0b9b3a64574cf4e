/*
 * Holds the JSON key names read by the adapters in this package. Parent keys apply to the whole
 * template, and Child keys apply to one grid item, including its corner tag and that tag's date
 * window. Each nested class passes itself and a table index to StringTable.initFields when it is
 * loaded.
 */
package com.mobile.mbank.template.grid.adapter.grid02;

import app.scanner.StringTable;

public class DataParser {

	public static class Parent {

		public static String StyleInfoList;

		/** 上边距 */
		public static String topMargin;

		/** 下边距 */
		public static String bottomMargin;

		/** 是否渐变阴影效果 */
		public static String shadow;

		static {
			StringTable.initFields(Parent.class, 2460);
		}

	}

	public static class Child {

		/** 子项图标 */
		public static String IconX2;

		/** 名称 */
		public static String menuName;

		/**
		 * 新功能标识
		 */
		public static String newFlag;

		/**
		 * 角标内容文本
		 */
		public static String rightFlag;

		/**
		 * 开始时间
		 */
		public static String beginDate;

		/**
		 * 结束时间
		 */
		public static String endDate;

		static {
			StringTable.initFields(Child.class, 1414);
		}

	}

}
