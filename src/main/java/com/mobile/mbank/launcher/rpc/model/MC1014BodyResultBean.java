/*
 * Result body with a background colour string and a list of navigation tab beans.
 */
package com.mobile.mbank.launcher.rpc.model;

import java.util.List;

/**
 * MC1014BodyResultBean
 */
public class MC1014BodyResultBean {

	public String backgroudColor;
	public List<MC1014TabBean> navSources;
}
