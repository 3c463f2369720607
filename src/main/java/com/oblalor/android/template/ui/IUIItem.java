package com.oblalor.android.template.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.IDataChecker;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IRadioChecker;
import com.oblalor.android.template.data.IUIItemType;
import com.oblalor.android.template.data.IUserPostDataHelper;

/**
 * 用户交互UI组件接口
 */
public interface IUIItem extends TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, IUserAgent,
		IDataChecker, IDataLoader, IPostDataChecker, IRadioChecker, IUIItemType, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener, IUserPostDataHelper, IView {

	/**
	 * 设置数据校验器
	 * 
	 * @param checker
	 *            数据校验器
	 */
	public void setDataChecker(IChecker checker);

	/**
	 * 获取界面组件
	 * 
	 * @return View
	 */
	public View getUIComponent();

	/**
	 * UI的类型，例如文本编辑框，Spinner，day picker, time picker, gallery等
	 * 
	 * @return
	 */
	public int getType();
}
