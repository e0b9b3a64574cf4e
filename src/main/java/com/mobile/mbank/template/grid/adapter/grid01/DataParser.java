/*
 * Holds key names for the grid adapter in this package as static strings; each nested class passes
 * itself and a table index to StringTable.initFields when it is loaded.
 */
package com.mobile.mbank.template.grid.adapter.grid01;

import app.scanner.StringTable;

public class DataParser {

	public static class Parent {
		public static String StyleInfoList;

		static {
			StringTable.initFields(Parent.class, 1721);
		}
	}

	public static class Child {
		/**
		 * 应用标签名称
		 */
		public static String menuName;
		/**
		 * 应用图标
		 */
		public static String IconX2;

		static {
			StringTable.initFields(Child.class, 2874);
		}
	}

}
