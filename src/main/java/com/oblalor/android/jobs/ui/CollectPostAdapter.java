/*
 * Shows saved posts as list rows and lets the user delete them one at a time. getView fills a
 * PostViewHolder from each PostData2 row. Rows whose favourite status is 1 are shown as expired,
 * with fixed text. In edit mode each row shows a remove area whose tag holds the row position.
 * Tapping that area sends the position to CollectActivity.deleteItemAt. setItems replaces the list
 * and addItems appends to it; both ignore null or empty input and redraw the list. removeItem
 * drops the first post equal to the given one.
 */
package com.oblalor.android.jobs.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.CollectActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostOption;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class CollectPostAdapter extends ContentListAdapter implements
		View.OnClickListener {
	private CollectActivity collectActivity;

	public CollectPostAdapter(CollectActivity collectActivity) {
		super(collectActivity);
		this.collectActivity = collectActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;

		// A recycled view is reused only when its id is the root id of the post row layout. Any
		// other view gets a new row and a new holder.
		if (item == null
				|| item.getId() != R.id.item_list_collect_post) {
			item = mInflater.inflate(R.layout.item_list_collect_post, parent,
					false);
			PostViewHolder holder = new PostViewHolder(this);
			holder.thumb = (ImageView) item.findViewById(R.id.thumb);
			holder.titleIcon = (ImageView) item.findViewById(R.id.title_icon);

			// The slots are filled out of id order. Slot 1 is TextView011 and slot 2 is
			// TextView02, so each slot index matches the info item index that the loop below
			// reads.
			holder.textViews[0] = (TextView) item.findViewById(R.id.TextView01);
			holder.textViews[2] = (TextView) item.findViewById(R.id.TextView02);
			holder.textViews[3] = (TextView) item.findViewById(R.id.TextView03);
			holder.textViews[1] = (TextView) item.findViewById(R.id.TextView011);

			holder.removeLayout = (LinearLayout) item
					.findViewById(R.id.RemoveLinearLayout);
			holder.divider = item.findViewById(R.id.divider);

			item.setTag(holder);
		}
		PostViewHolder holder = (PostViewHolder) item.getTag();

		// An element that is not a PostData2 leaves the view unbound, and the view is returned as
		// it is.
		if (mContent.get(position) instanceof PostData2) {
			PostData2 post = (PostData2) mContent.elementAt(position);

			if (post != null) {
				PostOption[] opts = post.getInfoItems();
				try {
					if (post.getFavoriteStatus() == 1) {// 过期贴
						String title = post.getField("title");

						// In the expired case the title goes to slot 0 in the gray-turn-white
						// colour list. The fixed expired notice goes to slot 2, and slots 1 and 3
						// are blanked so a recycled row shows no old values.
						if (holder.textViews != null) {
							Resources res = mContext.getResources();
							ColorStateList authorTextColor = res
									.getColorStateList(R.color.text_color_gray_turn_white);

							holder.textViews[0].setText(title);
							holder.textViews[0]
									.setTextColor(authorTextColor);
							holder.textViews[2].setText("该帖子已过期");
							holder.textViews[1].setText("");
							holder.textViews[3].setText("");
						}
					} else {
						// Slots 0 to 3 take opts[i].text, except slot 2, which shows the post's
						// PostAtText field. A slot whose view or option is null is left untouched,
						// and opts is read at indices 0 to 3.
						for (int i = 0; i < 4; i++) {
							if (holder.textViews[i] != null
									&& opts[i] != null) {

								if (i == 2) {
									String postAt = post
											.getField("PostAtText");

									holder.textViews[i].setText(postAt);
								} else {

									holder.textViews[i]
											.setText(opts[i].text);
								}

							}

						}
						// An info item 3 with sortType 1 turns the fourth text orange.
						if (opts[3] != null && opts[3].sortType == 1) {

							holder.textViews[3].setTextColor(mContext
									.getResources().getColor(
											R.color.g_orange));
						}
					}
					
					/** 事件*/
					holder.removeLayout.setOnClickListener(this);
					// The position is stored as a String on each bind, so a recycled remove area
					// always carries the index of the row it now shows.
					holder.removeLayout.setTag("" + position);

				} catch (Exception e) {
				}

				// This runs outside the try, so the remove area follows mIsEditable even when
				// filling the texts failed.
				if (mIsEditable) {
					holder.removeLayout.setVisibility(View.VISIBLE);
				} else {
					holder.removeLayout.setVisibility(View.GONE);
				}

				// Only a premier_status of exactly "102" shows the protected icon. Every other
				// value, null included, hides it.
				if ("102".equals(post.getField("premier_status"))) {
					holder.titleIcon
							.setImageResource(R.drawable.ic_protected);
					holder.titleIcon.setVisibility(View.VISIBLE);
				} else {
					holder.titleIcon.setVisibility(View.GONE);
				}

				holder.thumb.setVisibility(View.GONE);

			} else {
				holder.textViews[0].setText("");
			}
		}

		return item;
	}

	@Override
	public boolean isEditable() {
		return this.mIsEditable;
	}

	@Override
	public void onClick(View v) {
		// The tag written in getView is turned back into an int, with 0 passed as the second
		// argument to BitmapUtil.parseInt. The index is the adapter position at the row's last
		// bind.
		int currentIndex = BitmapUtil.parseInt(((String) v.getTag()), 0);
		collectActivity.deleteItemAt(currentIndex);
	}

	@Override
	public void setEditable(boolean isEditable) {
		// Redrawing makes every visible row rebind, which shows or hides its remove area.
		mIsEditable = isEditable;
		this.notifyDataSetChanged();
	}

	/**
	 * Equality comes from PostData2.equals. The method returns right after the first removal, so
	 * the iterator is never advanced after the vector changes, and later equal entries stay.
	 */
	public final void removeItem(PostData2 post) {
		if (null == post) {
			return;
		}

		if (null == mContent || 0 == mContent.size()) {
			return;
		}

		Iterator it = mContent.iterator();
		PostData2 entry = null;
		while (it.hasNext()) {
			Object element = it.next();
			if (null != element && element instanceof PostData2) {
				entry = (PostData2) element;
				if (post.equals(entry)) {
					mContent.remove(entry);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public final void setItems(Vector items) {
		if (items == null || items.isEmpty()) {
			return;
		}

		if (mContent != null) {
			mContent.clear();
			mContent = null;
		}

		mContent = new Vector<PostData2>(0);
		Iterator it = ((Vector<PostData2>) items).iterator();
		while (it.hasNext()) {
			PostData2 postData2 = (PostData2) it.next();
			mContent.add(postData2);
		}

		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public final void addItems(Vector items) {
		if (items == null || items.isEmpty()) {
			return;
		}

		if (mContent == null) {
			mContent = new Vector<PostData2>(0);

		}

		Iterator it = ((Vector<PostData2>) items).iterator();
		while (it.hasNext()) {
			PostData2 postData2 = (PostData2) it.next();
			mContent.add(postData2);
		}

		notifyDataSetChanged();
	}

	/**
	 * Returns a new vector holding only the non-null PostData2 entries. Changing it does not
	 * change the adapter.
	 */
	public final Vector getItems() {
		Vector posts = new Vector(0);

		if (mContent != null) {
			@SuppressWarnings("rawtypes")
			Iterator it = mContent.iterator();
			PostData2 entry = null;
			Object element = null;
			while (it.hasNext()) {
				element = it.next();
				if (null != element && element instanceof PostData2) {
					entry = (PostData2) element;
					posts.add(entry);
				}
			}
		}

		return posts;
	}

	@Override
	public boolean isEmpty() {
		int count = getCount();

		switch (count) {
		case 0:
			return true;

		case 1: {
			if (mContent.get(0) instanceof PostData2) {
				return false;
			} else {
				return true;
			}
		}

		default:
			return false;
		}
	}
}
