package com.telrodor.integration;

/**
 * What the game shares: built by the game and handed to Pay.telrodorShare.
 */
public class ShareInfo {
	/**
	 * All fields stay null, and landScape false, until the game sets them. toString prints unset
	 * ones as "null".
	 */
	private String title;
	private String desc;
	private String uibg;
	private String picture;
	private String icon;
	private boolean landScape;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUibg() {
		return uibg;
	}

	public void setUibg(String uibg) {
		this.uibg = uibg;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isLandScape() {
		return landScape;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	@Override
	public String toString() {
		return "ShareInfo[title=" + title + ", desc=" + desc + ", uibg=" + uibg + ", picture=" + picture + ", icon=" + icon + ", landScape=" + landScape + "]";
	}
}
