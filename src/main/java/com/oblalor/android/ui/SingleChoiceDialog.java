/*
 * A dialog that holds a title, a single-choice list, and confirm and cancel buttons. The
 * constructor inflates the layout and finds the views. bind then sets the texts and installs a
 * ChoiceAdapter over the given items, so it must run before show for the list to have content.
 * selectedIndex is shared with ChoiceAdapter and ChoiceClickListener, and show widens the window
 * to full width before displaying it.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;

import java.util.Vector;

/**
 * 带标题、单选列表和两个按钮的对话框。
 */
public final class SingleChoiceDialog extends Dialog {
	/**
	 * -1 means nothing has been chosen yet, in which case ChoiceAdapter shows row 0 as checked.
	 * bind does not reset this value, so a rebind keeps the previous index.
	 */
	int selectedIndex = -1;
	private String title;
	private String confirmText;
	private String cancelText;
	private Vector items;
	/**
	 * Read by ChoiceAdapter to report the checked ResumeItem when this activity is a
	 * JobsPostDetailActivity.
	 */
	Activity activity;
	private View contentView;
	private LayoutInflater inflater;
	public ListView listView;
	public Button confirmButton;
	public Button cancelButton;
	private TextView titleView;

	private SingleChoiceDialog(Context context, int themeResId) {
		super(context, themeResId);
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(LayoutIds.single_choice_dialog, null);
		setContentView(contentView);
		titleView = (TextView) contentView.findViewById(ViewIds.single_choice_title);
		listView = (ListView) contentView.findViewById(ViewIds.single_choice_list);
		confirmButton = (Button) contentView.findViewById(ViewIds.single_choice_confirm);
		cancelButton = (Button) contentView.findViewById(ViewIds.single_choice_cancel);
	}

	public SingleChoiceDialog(Context context) {
		this(context, StyleIds.fourthId);
	}

	public final void bind(Activity activity, String title, String confirmText, String cancelText, Vector items) {
		this.activity = activity;
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.items = items;
		titleView.setText(this.title);
		confirmButton.setText(this.confirmText);
		cancelButton.setText(this.cancelText);
		ChoiceAdapter adapter = new ChoiceAdapter(this, this.activity, this.items);
		listView.setAdapter(adapter);
	}

	@Override
	public final void show() {
		// The dialog window spans the full screen width. It is set just
		// before showing so it takes effect on this show.
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		super.show();
	}
}
