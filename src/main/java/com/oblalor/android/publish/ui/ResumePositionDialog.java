/*
 * A full-width dialog for picking a position category from a tree of PublishClass nodes loaded for
 * a category id. setData loads the tree and installs ResumePositionAdapter as both the list
 * adapter and the item click handler; show does nothing until that load has succeeded. Tapping a
 * node with sub-classes swaps the list to those children and switches the title bar from cancel to
 * back, and back resets the list to the top level. Tapping a leaf sends the dialog's key and the
 * node to the pick listener, then dismisses.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.publish.category.PublishCategory;
import com.oblalor.android.publish.category.PublishClass;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.oblalor.android.lib.ui.ContentListAdapter;
import java.util.Vector;

public class ResumePositionDialog extends Dialog {

	PublishCategory config;

	ListView mListView;

	ResumePositionAdapter dAdapter;

	String mKey;

	OnResumePositionPickListener mListener;

	/**
	 * Stays 0 until setData supplies the id that prepareData loads.
	 */
	private int mCategoryId = 0;

	public ResumePositionDialog(Context context) {
		this(context, StyleIds.fourthId);
	}

	public void setOnPickListener(OnResumePositionPickListener listener) {
		mListener = listener;
	}

	private Context mContext;

	private LayoutInflater inflater;

	private View convertView;

	TextView mCancelBtn;

	ImageView mBackBtn;

	public ResumePositionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(LayoutIds.resumePositionDialog, null);
		setContentView(convertView);
		initView();
	}

	private void prepareData() {
		config = AppDataUtil.loadPostCategory(mCategoryId);
		// When loading returns null no adapter is created, so show stays a no-op and the back and
		// item handlers have nothing to work with.
		if (config != null) {
			dAdapter = new ResumePositionAdapter(this, mContext, config.classes);
			mListView.setAdapter(dAdapter);
			mListView.setOnItemClickListener(dAdapter);
		}
	}

	private void initView() {
		mCancelBtn = (TextView) convertView.findViewById(ViewIds.cancelButton);
		convertView.findViewById(ViewIds.titleBarAction).setVisibility(View.GONE);
		mCancelBtn.setText("取消");
		mCancelBtn.setVisibility(View.VISIBLE);
		mBackBtn = (ImageView) convertView.findViewById(ViewIds.backButton);
		// The back icon image is set here only when ClientApplication reports that it is not
		// initialized.
		if (!ClientApplication.initialized) {
			mBackBtn.setImageResource(DrawableIds.backIcon);
		}
		TextView title = (TextView) convertView.findViewById(ViewIds.titleText);
		title.setText("职位类别");
		mCancelBtn.setOnClickListener(new CancelClickListener(this));

		mBackBtn.setOnClickListener(new BackClickListener(this));
		mListView = (ListView) convertView.findViewById(ViewIds.listView);
	}

	@Override
	public void show() {
		if (config != null) {
			// Widening the window attributes before super.show makes the dialog span the screen
			// width.
			getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
			super.show();
		}
	}

	public void setData(int categoryId, String key) {
		this.mCategoryId = categoryId;
		this.mKey = key;
		prepareData();
	}

	static class CancelClickListener implements android.view.View.OnClickListener
	{
	    final ResumePositionDialog dialog;

	    CancelClickListener(ResumePositionDialog resumepositiondialog)
	    {
	        dialog = resumepositiondialog;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        dialog.dismiss();
	    }
	}

	static class BackClickListener implements android.view.View.OnClickListener
	{
	    final ResumePositionDialog dialog;

	    BackClickListener(ResumePositionDialog resumepositiondialog)
	    {
	        dialog = resumepositiondialog;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        // Back always returns to the top-level classes, even from deeper levels, and brings
	        // back the cancel button in place of itself.
	        dialog.dAdapter.setContents(dialog.config.classes);
	        dialog.mListView.setAdapter(dialog.dAdapter);
	        dialog.dAdapter.notifyDataSetChanged();
	        dialog.mCancelBtn.setVisibility(View.VISIBLE);
	        dialog.mBackBtn.setVisibility(View.GONE);
	    }
	}

	public static interface OnResumePositionPickListener {

			public void onPickData(String key, PublishClass obj);

		}

	public static class ResumePositionAdapter extends ContentListAdapter
	    implements android.widget.AdapterView.OnItemClickListener
	{
	    final ResumePositionDialog dialog;

	    public ResumePositionAdapter(ResumePositionDialog resumepositiondialog, Context context, Vector vector)
	    {
	        super(context, vector);
	        dialog = resumepositiondialog;
	    }

	    @Override
	    public View getView(int i, View view, ViewGroup viewgroup)
	    {
	        // Reuses the row view when the list supplies one, and otherwise inflates a new row.
	        if(view == null)
	            view = mInflater.inflate(LayoutIds.resumePositionItem, viewgroup, false);
	        TextView textview = (TextView)view.findViewById(ViewIds.itemText);
	        ImageView imageview = (ImageView)view.findViewById(ViewIds.itemArrow);
	        // Rows whose item is not a PublishClass keep the inflated text and get no new tag.
	        if(textview != null && (mContent.get(i) instanceof PublishClass))
	        {
	            PublishClass iData = (PublishClass)mContent.get(i);
	            // The arrow marks nodes that open a further level.
	            if(iData != null && iData.subClasses != null && iData.subClasses.size() > 0)
	                imageview.setVisibility(View.VISIBLE);
	            else
	                imageview.setVisibility(View.GONE);
	            if(iData != null)
	            {
	                textview.setText(iData.name);
	                view.setTag(iData);
	            }
	        }
	        return view;
	    }

	    @Override
	    public void onItemClick(AdapterView adapterview, View view, int i, long l)
	    {
	        // The node comes from the tag set in getView; a row without a tag does nothing when
	        // tapped.
	        PublishClass cdata = (PublishClass)view.getTag();
	        if(cdata != null)
	            if(cdata != null && cdata.subClasses != null && cdata.subClasses.size() > 0)
	            {
	                // Drilling down passes the children to setContents and swaps cancel for back,
	                // so back can reset the list.
	                setContents(cdata.subClasses);
	                dialog.mCancelBtn.setVisibility(View.GONE);
	                dialog.mBackBtn.setVisibility(View.VISIBLE);
	            } else
	            {
	                // mListener must have been set through setOnPickListener before a leaf is
	                // picked.
	                dialog.mListener.onPickData(dialog.mKey, cdata);
	                dialog.dismiss();
	            }
	    }
	}
}
