/*
 * Pairs a UserBean with its UserExtend in one object; both start null and neither setter checks
 * them.
 */
package com.zalnetix.liver.entity;

public class UserInfo {
	private UserBean user;
	private UserExtend user_extend;
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public UserExtend getUser_extend() {
		return user_extend;
	}
	public void setUser_extend(UserExtend user_extend) {
		this.user_extend = user_extend;
	}
}
