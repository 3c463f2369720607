/*
 * Contract every publish form item follows: build its views, validate, add its values to the post
 * map, and restore saved values.
 */
package com.oblalor.android.publish.ui;

import java.util.HashMap;

/**
 * 发布表单项：初始化、校验、取出提交数据、恢复原值
 */
public interface IPubView {

	void initView();

	boolean checkData(boolean isInContainer);

	@SuppressWarnings("rawtypes")
	HashMap loadUserPostData(HashMap data);

	@SuppressWarnings("rawtypes")
	HashMap loadUserSavePostData(HashMap data);

	@SuppressWarnings("rawtypes")
	void ininRecoveryData(HashMap data);

	void specialConvertValue(int flag);
}
