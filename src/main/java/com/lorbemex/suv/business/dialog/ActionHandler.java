/*
 * Callbacks a login or user panel uses to ask its host to switch panels, report a successful
 * login, change user or sign out.
 */
package com.lorbemex.suv.business.dialog;

public interface ActionHandler
{
	public int showLoginPanel();
	public void setUserName(String uname);
	public void onShow();
	public void onLoginSucceeded();
	public void goBack();
	public void changeUser();
	public void logOff();
}
