/*
 * Serializable holder for a user's account fields, all null or zero until set; each Device holds
 * one.
 */
package com.lorbemex.suv.data;

import java.io.Serializable;

/**
 * 用户信息
 */
public final class OWSPListener 
	implements Serializable {
	public String email = null;
	public String phone = null;
	public int status = 0;
	public int userId = 0;
	public String username = null;
	public int level = 0;
	public byte[] avatar = null;
	public byte[] key = null;
}
