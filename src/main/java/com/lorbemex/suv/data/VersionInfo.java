package com.lorbemex.suv.data;

/**
 * The update server's description of the latest version.
 */
public final class VersionInfo
{
	/**
	 * Plain holder. version has a setter but no getter, while the other four fields have both.
	 */
	private String versionCode;				//版本号
	private String url;				//安装包地址	
	private String version;				//版本
	private String descriptionCn;					//中文说明
	private String descriptionEn;					//英文说明

	public final String getVersionCode() {
		return this.versionCode;
	}

	public final void setVersion(String aVersion) {
		this.version = aVersion;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setVersionCode(String aVersionCode) {
		this.versionCode = aVersionCode;
	}

	public final String getDescriptionCn() {
		return this.descriptionCn;
	}

	public final void setUrl(String aUrl) {
		this.url = aUrl;
	}

	public final String getDescriptionEn() {
		return this.descriptionEn;
	}

	public final void setDescriptionCn(String aDescriptionCn) {
		this.descriptionCn = aDescriptionCn;
	}

	public final void setDescriptionEn(String aDescriptionEn) {
		this.descriptionEn = aDescriptionEn;
	}
}
