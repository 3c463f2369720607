/*
 * Serializable base for result objects, so every instance starts with a default error message that
 * callers can show.
 */
package com.oblalor.android.myinfo.publish;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long serialVersionUID = 445724812258775997L;

	public String errorMessage = "发生错误，请您稍后重试";

}
