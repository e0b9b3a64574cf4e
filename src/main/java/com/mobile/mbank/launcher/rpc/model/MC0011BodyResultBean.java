/*
 * Result shape for MC0011: a channel string and nested inner classes leading from floors to card
 * lists, and from page source to background colour and image settings. Card declares no fields, so
 * each card entry holds no data.
 */
package com.mobile.mbank.launcher.rpc.model;

import java.util.List;

public class MC0011BodyResultBean {
	public String bizChannel;
	public Floors data;

	public class Card{

	}

	public class Cards {
		public List<Card> cards;
	}

	public class Floors {
		public String isBusiness;
		public List<Cards> floors;
		public PageSource pageSource;
	}

	public class PageSource {
		public PropertyConfigData propertyConfigData;
	}

	public class PropertyConfigData {
		public String bgcolor;
		public String bgimage;
		public String hasbgimage;//是否有背景图片。
	}
}
