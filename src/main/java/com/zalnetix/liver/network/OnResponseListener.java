package com.zalnetix.liver.network;

/**
 * 响应结果
 */
public interface OnResponseListener {
	/**
	 * 开始请求
	 */
	public void onStart();

	/**
	 * 请求成功
	 */
	public void onSuccess(Object object);

	/**
	 * 请求异常
	 */
	public void onFailed(int code, String error);
}
