package com.lorbemex.suv.data;

/**
 * 服务器登录信息
 */
public final class VersionInfo
{
	/**
	 * Plain holder. serverHost has a setter but no getter, while the other four fields have both.
	 */
	private String userName;				//用户名
	private String password;				//用户密码	
	private String serverHost;				//服务器地址
	private String token;					//令牌
	private String secret;					//密匙

	public final String getUserName() {
		return this.userName;
	}

	public final void setServerHost(String aServerHost) {
		this.serverHost = aServerHost;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setUserName(String aUserName) {
		this.userName = aUserName;
	}

	public final String getToken() {
		return this.token;
	}

	public final void setPassword(String aPassword) {
		this.password = aPassword;
	}

	public final String getSecret() {
		return this.secret;
	}

	public final void setToken(String aToken) {
		this.token = aToken;
	}

	public final void setSecret(String aSecret) {
		this.secret = aSecret;
	}
}
