/*
 * Data holder used as the element type of MC1014BodyResultBean's navSources list. Twelve private
 * string fields cover ids, names, URLs, a login flag, an interaction style, two timestamps and two
 * picture variants with their sizes. Each field has a plain getter and setter with no checks.
 * toString joins StringTable label strings with the field values.
 */
package com.mobile.mbank.launcher.rpc.model;

import app.scanner.StringTable;

public class MC1014TabBean {

	private String modifiedTime;
	private String createTime;
	private String urlType;
	private String navId;
	private String navName;
	private String loginFlag;
	private String interactionStyle;
	private String navUrl;

	/**
	 * Pictures come in high and normal variants, each with a URL and a size, all held as strings.
	 */
	private String highPicSize;
	private String highPic;
	private String normalPicSize;
	private String normalPic;

	public String getCreateTime() {
		return createTime;
	}

	public String getHighPic() {
		return highPic;
	}

	public String getHighPicSize() {
		return highPicSize;
	}

	public String getInteractionStyle() {
		return interactionStyle;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public String getNavId() {
		return navId;
	}

	public String getNavName() {
		return navName;
	}

	public String getNavUrl() {
		return navUrl;
	}

	public String getNormalPic() {
		return normalPic;
	}

	public String getNormalPicSize() {
		return normalPicSize;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHighPic(String highPic) {
		this.highPic = highPic;
	}

	public void setHighPicSize(String highPicSize) {
		this.highPicSize = highPicSize;
	}

	public void setInteractionStyle(String interactionStyle) {
		this.interactionStyle = interactionStyle;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setNavId(String navId) {
		this.navId = navId;
	}

	public void setNavName(String navName) {
		this.navName = navName;
	}

	public void setNavUrl(String navUrl) {
		this.navUrl = navUrl;
	}

	public void setNormalPic(String normalPic) {
		this.normalPic = normalPic;
	}

	public void setNormalPicSize(String normalPicSize) {
		this.normalPicSize = normalPicSize;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	@Override
	public String toString() {
		// Fields are appended in an order different from their declaration, each between a
		// StringTable label and a single quote, and a closing brace ends the text. A null field
		// prints as null: for example, a null navId yields its label, then null, then a quote.
		return StringTable.get(124842) + this.modifiedTime + '\'' + StringTable.get(124843) + this.createTime + '\'' + StringTable.get(124844) + this.urlType + '\''
				+ StringTable.get(124845) + this.navId + '\'' + StringTable.get(124846) + this.highPic + '\'' + StringTable.get(124847) + this.navName + '\''
				+ StringTable.get(124848) + this.loginFlag + '\'' + StringTable.get(124849) + this.normalPic + '\'' + StringTable.get(124850) + this.navUrl + '\''
				+ StringTable.get(124851) + this.interactionStyle + '\'' + StringTable.get(124852) + this.normalPicSize + '\'' + StringTable.get(124853)
				+ this.highPicSize + '\'' + '}';
	}
}
