/*
 * Shows a labelled spinner built from one option map and a toggle row whose value comes from a
 * second map, and collects both choices for posting and saving. initOwnData must run first: it
 * splits key into keys, fills the spinner and installs its selection listener, and both the
 * toggle's click handler and ininRecoveryData index keys. The spinner listener and the toggle
 * write into the shared content map, which keyValue holds under each field name that has been set.
 * They also write into mSavekeyValue, which mUserPostDataSaveVector holds under keys[1].
 * loadUserPostData and loadUserSavePostData copy these maps out.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/*
 * 几个下拉框类型操作的控件和复选框操作数据  
 */
public class Pub1SpinnerOptionButton extends PubBaseView implements IPubView {
	
	private Activity mActivity;
	private CustomSpinner mCustomSpinner;
	// 自己的上下文
	private Context mContext;
	private LinearLayout mGroupLv;
	private ReadableSpinnerAdapter wrapperAdapter;
	/**
	 * Option maps keyed by field name: keys[0] looks up the spinner's options and keys[1] the
	 * toggle's, and both are cast to LinkedHashMap.
	 */
	HashMap mFilterCharVector;  
    String[] keys;
	String toggleValue;
	/**
	 * Post data, where each set field name maps to the same content map, so with keys {a, b},
	 * spinner key 3 and the toggle on, posting gives {a={a=3, b=v}, b={a=3, b=v}}, v being the
	 * toggle's option value.
	 */
	HashMap keyValue=new HashMap();
	LinkedHashMap content =new LinkedHashMap();
	/**
	 * Save data, where only keys[1] is ever written and it always points at mSavekeyValue, so
	 * removals from mSavekeyValue also show up here.
	 */
	HashMap mUserPostDataSaveVector=new HashMap();
    private View convertView;
	
	public Pub1SpinnerOptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		convertView = inflater.inflate(LayoutIds.pub_spinner_option_button, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		this.addView(convertView);
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdIds.error_tip);
		mCustomSpinner = (CustomSpinner) convertView.findViewById(IdIds.spinner);
		mGroupLv = (LinearLayout) convertView.findViewById(IdIds.group_layout);

		TextView lb = (TextView) convertView.findViewById(IdIds.label);
		lb.setText(lable);
		
		// 切换复选框的选中状态
		mGroupLv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting stores the first value, in insertion order, of the keys[1] option map
				// as the toggle's value; if that map is missing, the row turns selected but
				// nothing is stored.
				if(!v.isSelected()){
					v.setSelected(true);
					Object object = mFilterCharVector.get(keys[1]);
					if(object!=null){
						LinkedHashMap map = (LinkedHashMap)object;
						Collection values = map.values();
						if(values!=null){
							CharSequence [] tmpArray  = new CharSequence[values.size()];
							values.toArray(tmpArray);
							toggleValue = String.valueOf(tmpArray[0]);
							content.put(keys[1], toggleValue);
							keyValue.put(keys[1], content);
							mSavekeyValue.put(keys[1], toggleValue);
							mUserPostDataSaveVector .put(keys[1], mSavekeyValue);
						}
					}
				}else{
					v.setSelected(false);
					// Deselecting resets toggleValue and removes the keys[1] entries from content,
					// keyValue and the save map.
					toggleValue = String.valueOf(0);
					content.remove(keys[1]);
					keyValue.remove(keys[1]);
					mSavekeyValue.remove(keys[1]);
				}
			}
		});
	}

	@Override
	public boolean checkData() {
		// Only the spinner choice decides validity, since tag is set by the spinner listener and
		// the toggle never touches it.
		canBePost = !TextUtils.isEmpty(tag);
		// 根据是否可提交显示错误提示
		if (canBePost) {
			mErrorView.setVisibility(View.GONE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
		}

		return canBePost;
	}

	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		if (canBePost) {
			// Spinner and toggle values are added to the post data only when the field is
			// valid.
			hashMap.putAll(keyValue);
		}
		return hashMap;
	}
	
	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		hashMap.putAll(mUserPostDataSaveVector);
		return hashMap;
	}
	
	@Override
	public void ininRecoveryData(HashMap hashMap) {
		// keys must already be set by initOwnData. After the parent call, value is compared with
		// each item's key and the first match is selected; getView gets the previous row as its
		// convertView, so one view is reused across the scan.
		super.ininRecoveryDataByV(hashMap,keys[0]);
		Adapter adapter = mCustomSpinner.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			View itemView = null;
			for (int i = 0; i < count; ++i) {
				itemView = adapter.getView(i, itemView, null);
				if(itemView instanceof TextView && ( (TextView)itemView).getTag() instanceof ReleasableEntry ){
					ReleasableEntry itemTemp = (ReleasableEntry) itemView.getTag();
					if(itemTemp != null && TextUtils.equals(value, itemTemp.getKey())){
						mCustomSpinner.setSelection(i);
						break;
					}
				}
			}
		}

		// 恢复复选框的选中状态
		value = (String) hashMap.get(keys[1]);
		if(TextUtils.equals("1", value)){
			mGroupLv.setSelected(true);
			content.put(keys[1], value);
			keyValue.put(keys[1], content);
			mSavekeyValue.put(keys[1], value);
			mUserPostDataSaveVector .put(keys[1], mSavekeyValue);
		}
		
		
	}
	

	public void initOwnData(HashMap mFilterCharVector, Activity mActivity) {
		
		this.mActivity=mActivity;
		this.mFilterCharVector = mFilterCharVector;
		if (mFilterCharVector != null) {
			// key is split with mDivision as a regular expression and must contain it, so that
			// keys has the two elements the toggle code indexes.
			keys=key.split(mDivision);
			// The keys[0] map must exist, because its key set is read right away.
			final LinkedHashMap moreMapItem = (LinkedHashMap) mFilterCharVector.get(keys[0]);
			Vector<ReleasableEntry> spinnerItem = new Vector<ReleasableEntry>();
			Set<CharSequence> set = moreMapItem.keySet();
			Iterator<CharSequence> iterator = set.iterator();
			CharSequence temp;
			while (iterator.hasNext()) {
				temp = iterator.next();
				// LinkedHashMap iteration keeps the spinner items in insertion order. Map keys
				// become ReleasableEntry values and map values become display text.
				spinnerItem.add(new ReleasableEntry((String) temp, (String) moreMapItem.get(temp)));
			}

			// 创建自定义适配器
			wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, spinnerItem);
			// 给下拉控件制定适配器
			mCustomSpinner.setAdapter(wrapperAdapter);

			// 响应下拉框被选中时
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The tag set by ReadableSpinnerAdapter.getView carries the ReleasableEntry.
					ReleasableEntry item = (ReleasableEntry) view.getTag();
					if (item != null) {
						// tag becomes the chosen item's key, which checkData needs to be
						// non-empty; the label, not the key, is what gets saved.
						tag = item.getKey();
						textValue=item.getLabel();
						content.put(keys[0], tag);
						keyValue.put(keys[0], content);
						mSavekeyValue.put(keys[0], textValue);
						// The save entry is filed under keys[1] here too, so the spinner label and
						// the toggle value both reach loadUserSavePostData through the one
						// mSavekeyValue entry.
						mUserPostDataSaveVector.put(keys[1], mSavekeyValue);
					}
					checkData();
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// The prompt is the label with outer whitespace trimmed and every space removed, so "
			// Pet type " becomes "Pettype".
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ",""));
			mCustomSpinner.setSelection(0);

		}
	}

	/**
	 * Spinner adapter that shows ReleasableEntry text and tags each row with its ReleasableEntry, so callers
	 * can read the item back from the view.
	 */
	public static class ReadableSpinnerAdapter extends ContentListAdapter {
		final Pub1SpinnerOptionButton owner;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param content
		 */
		public ReadableSpinnerAdapter(Pub1SpinnerOptionButton owner, Context context, Vector content) {
			super(context, content);
			this.owner = owner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 如果当前View是空,创建新的View
			if (convertView == null) {
				// ininRecoveryData calls this with a null parent and feeds the returned view back
				// in as convertView on the next call.
				convertView = mInflater.inflate(LayoutIds.spinner_item, parent, false);
			}
			// 如果当前View是TextView
			if (convertView instanceof TextView) {
				TextView tv = (TextView) convertView;
				if (tv != null && mContent.get(position) instanceof ReleasableEntry) {
					ReleasableEntry item = (ReleasableEntry) mContent.get(position);
					if (item != null) {
						tv.setText(item.getLabel());
						// The tag is how onItemSelected and ininRecoveryData get the entry back.
						// Duplicating the parent state makes the row draw with the spinner's
						// pressed and selected states.
						convertView.setTag(item);
						tv.setDuplicateParentStateEnabled(true);
					}
				}
			}
			return convertView;
		}
	}
}
