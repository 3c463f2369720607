/*
 * Carousel of action images that always holds three flip pages: the middle page shows the current
 * item and the outer pages the previous and next ones, wrapping around. setItems starts an
 * ImageManager load for each item and calls refreshItems once every item is accounted for;
 * refreshItems keeps only loaded items, rebuilds the pages through initPages, binds them with
 * bindPage and updates the indicator dots. Flip events feed scrollToPage, which moves currentIndex
 * and rebinds only the page coming into reach. Auto-sliding runs on helper threads coordinated
 * through slideLock and loadLock; a touch stops it and lifting the finger schedules it again.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.gif.GifView;
import com.oblalor.android.lib.ui.FlipListener;
import com.oblalor.android.lib.ui.GJFlipImageLayout;

import java.util.Vector;

/**
 * 图片轮播视图
 * 
 */
public class ActionView extends RelativeLayout {

	String categoryId = "";
	String categoryName = "";

	/**
	 * Items currently shown, already filtered to loaded ones by refreshItems; bindPage indexes
	 * into it through each holder's position.
	 */
	Vector items;

	ActionItemSelectListener dataSource;

	GJFlipImageLayout flipLayout;

	Context context;

	private View loadingView;

	private View emptyView;

	private View contentView;

	/**
	 * Items handed to setItems while their images may still be loading; refreshItems consumes it
	 * and resets it to null, so a second refresh without new items does nothing.
	 */
	private Vector pendingItems;

	int state = -1;

	int selectedPos = -1;

	int lastIndex = -1;

	String extra = "";

	int totalCount = 0;

	int loadedCount = 0;

	/**
	 * Index in items shown on the middle page, kept within 0..size-1 by the modulo in
	 * scrollToPage.
	 */
	public int currentIndex = 0;

	private LinearLayout indicatorLayout;

	private boolean autoPlay = false;

	private LayoutInflater inflater;

	private RelativeLayout rootLayout;

	/**
	 * Three reusable holders, one per flip page, created on the first initPages call and kept
	 * afterwards.
	 */
	public ActionItemHolder[] pages = null;

	/**
	 * Opened by stopAutoSlide; opening a ConditionVariable releases any thread blocked in block()
	 * on it.
	 */
	ConditionVariable slideLock;

	/**
	 * Opened by cancelPendingLoad in the same way.
	 */
	ConditionVariable loadLock;

	private ImageLoadCallback dataCallback = new ActionImageCallback(this);

	/**
	 * Bound to the main looper, so its messages are handled on the UI thread whichever thread
	 * sends them.
	 */
	Handler handler = new ActionResultHandler(this, Looper.getMainLooper());

	Runnable autoSlideTask = new AutoScrollRunnable(this);

	Runnable stopTask = new ActionClickRunnable(this);
	public ActionView(Context context) {
		this(context, null);
	}

	public ActionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private FlipListener flipListener = new ActionFlipListener(this);

	private OnClickListener clickListener = new ActionViewClickListener(this);
	public ActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		slideLock = new ConditionVariable(false);
		loadLock = new ConditionVariable(false);
	}

	/**
	 * Inflates a fresh root layout and three fresh item views on every call but reuses existing
	 * holders, repointing their fields at the new views; refreshItems removes all child views
	 * first, so old pages are not stacked.
	 */
	private void initPages() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (RelativeLayout) inflater.inflate(LayoutIds.action_view, null);
		flipLayout = (GJFlipImageLayout) rootLayout.findViewById(ViewIds.flip_layout);
		if (pages == null) {
			pages = new ActionItemHolder[3];
		}
		for (int i = 0; i < 3; i++) {
			View itemView = inflater.inflate(LayoutIds.action_item, null);
			ActionItemHolder holder = null;
			if (pages[i] == null) {// 如果数组里面没有视图Holder则创建,并加入
				holder = new ActionItemHolder(this);
				pages[i] = holder;
			} else {// 已经有视图Holder了,则停止GifView的播放
				// The old GifView must be stopped here, before the holder's field is overwritten
				// with the newly inflated view and the old one can no longer be reached.
				pages[i].gifView.stop();
				holder = pages[i];
			}
			pages[i].layout = (LinearLayout) itemView.findViewById(ViewIds.item_layout);

			pages[i].imageView = (ImageView) itemView.findViewById(ViewIds.item_image);
			pages[i].imageView.setVisibility(LinearLayout.GONE);

			pages[i].gifView = (GifView) itemView.findViewById(ViewIds.item_gif);
			pages[i].gifView.setVisibility(LinearLayout.GONE);

			pages[i].webView = (WebView) itemView.findViewById(ViewIds.item_webview);
			pages[i].webView.setVisibility(LinearLayout.GONE);

			itemView.setTag(holder);
			flipLayout.addView(itemView);
		}
		flipLayout.setFlipListener(flipListener);
		flipLayout.setOnClickListener(clickListener);
		indicatorLayout = (LinearLayout) rootLayout.findViewById(ViewIds.indicator_layout);
		addView(rootLayout);
	}

	/**
	 * Only records the data source, category and extra values and resets state, selectedPos and
	 * lastIndex.
	 */
	public final void setData(ActionItemSelectListener dataSource, String newCategoryId, String newCategoryName, int width, int height,
			int itemCount, String extra) {
		this.dataSource = dataSource;
		this.categoryId = newCategoryId;
		this.categoryName = newCategoryName;
		state = 1;
		selectedPos = -1;
		lastIndex = -1;
		this.extra = extra;
	}

	public final void setLoadingView(View view) {
		loadingView = view;
	}

	public final void setEmptyView(View view) {
		emptyView = view;
	}

	public final void setItems(View parent, Vector newItems, boolean animation) {
		contentView = parent;
		// A null or empty list hides the carousel only when a parent view was given.
		if (newItems == null || newItems.size() <= 0) {
			if (contentView != null) {
				stopAutoSlide();
				cancelPendingLoad();
				this.removeAllViews();
				contentView.setVisibility(GONE);
			}
		} else {
			// 初始化图片列表,填入要加载的参数
			pendingItems = newItems;
			// loadedCount counts items that need no further loading: cached bitmaps, items without
			// an image URL and null entries. E.g. three items with two cached and one requested
			// give 2 of 3, so refreshItems is not called here.
			loadedCount = 0;
			// With autoPlay false, refreshItems does not call startAutoSlide, but updateIndicator
			// still schedules auto-sliding when there are at least two items.
			autoPlay = false;
			// 加载图片,更新显示
			if (pendingItems != null) {
				totalCount = pendingItems.size();
				if (totalCount != 0) {
					for (int i = 0; i < totalCount; i++) {
						ActionItem item = (ActionItem) pendingItems.get(i);
						if (item != null) {
							ImageTask task = new ImageTask();
							task.subDir = "actionImage";
							if (item.imageUrl != null && item.imageUrl.length() > 0) {
								task.imageUrl = item.imageUrl;
								task.tag = item;
								task.callback = dataCallback;
								// The file path and task are kept on the item so bindPage can
								// reload the bitmap later without building a new task.
								item.filePath = task.getFilePath();
								item.imageTask = task;// 将task保存起来,以后滑动时直接从这里读取
								Bitmap bitmap = ImageManager.getInstance().loadBitmap(task);
								if (bitmap != null) {
									item.loaded = true;
									loadedCount++;
								} else {
									ImageManager.getInstance().request(task);
								}
							} else {
								// Such an item counts as done but its loaded flag is not set here,
								// so refreshItems keeps it only if loaded is already true.
								loadedCount++;
							}
						} else {
							loadedCount++;
						}
					}
					if (loadedCount >= totalCount) {
						refreshItems();
					}
				}
			}
		}
	}

	/**
	 * Builds the displayed list from pendingItems, keeping only non-null items with loaded set,
	 * then stops sliding and loading before removing all child views and rebuilding them.
	 */
	final void refreshItems() {
		if (pendingItems != null) {
			int size = pendingItems.size();
			Vector actionItems = new Vector(3);
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					ActionItem item = (ActionItem) pendingItems.elementAt(i);
					if (item != null && item.loaded) {
						actionItems.add(item);
					}
				}
			}
			pendingItems = null;

			// 停止自动滑动
			stopAutoSlide();

			// 停止加载，清除数据
			cancelPendingLoad();

			// 刷新
			this.removeAllViews();
			items = actionItems;
			currentIndex = 0;

			int count = items.size();
			// With no loaded items the empty view replaces both the content and the loading view.
			if (count == 0) {
				// 无任何数据，取消显示
				if (contentView != null) {
					contentView.setVisibility(GONE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(GONE);
				}
				if (emptyView != null) {
					emptyView.setVisibility(VISIBLE);
				}
			} else {
				// 初始化
				initPages();
				// 绑定数据
				if (count > 0) {
					// A single item goes on the middle page with blank pages on both sides, so
					// there is nothing to wrap to.
					if (count == 1) {
						bindPage(flipLayout.getChildAt(0), -1);
						bindPage(flipLayout.getChildAt(1), 0);
						bindPage(flipLayout.getChildAt(2), -1);
					} else {
						// Neighbours wrap around: with four items and currentIndex 0 the three
						// pages get items 3, 0 and 1.
						bindPage(flipLayout.getChildAt(0), (currentIndex - 1 + count) % count);
						bindPage(flipLayout.getChildAt(1), currentIndex);
						bindPage(flipLayout.getChildAt(2), (currentIndex + 1) % count);
					}
					flipLayout.resetPages();
				}
				// 指示器
				updateIndicator(currentIndex, count);
				// 刷新视图，开始自动滑动
				if (loadingView != null) {
					loadingView.setVisibility(GONE);
				}
				if (emptyView != null) {
					emptyView.setVisibility(GONE);
				}
				if (contentView != null) {
					contentView.setVisibility(VISIBLE);
				}

				if (autoPlay) {
					startAutoSlide();
				}
			}
		}
	}

	/**
	 * Static, so it reaches the item list through holder.actionView; index -1 hides the page's
	 * layout, any other index must lie within items.
	 */
	private static void bindPage(View v, int index) {
		if (v != null) {
			ActionItemHolder holder = (ActionItemHolder) v.getTag();
			if (holder != null) {
				if (index == -1) {// -1 表示空白页
					holder.layout.setVisibility(GONE);
				} else {
					holder.position = index;
					if (holder.actionView.items != null && holder.actionView.items.size() > 0) {

						ActionItem item = (ActionItem) holder.actionView.items.get(holder.position);
						// Nothing changes for an item without a loaded file, so the page keeps
						// whatever it showed before.
						if (item != null && item.loaded && item.filePath != null) {
							// 按扩展名选择显示方式: png/jpg 用ImageView, gif 用GifView, 其它用WebView
							String imageUrl = item.imageUrl.toLowerCase();// 转小写
							if (imageUrl.endsWith(".png") || imageUrl.endsWith(".jpg")) {
								// 静态
								holder.gifView.setVisibility(GONE);
								holder.webView.setVisibility(GONE);
								if (item.imageTask != null) {
									Bitmap bm = ImageManager.getInstance().loadBitmap(item.imageTask);
									// 判断该bitmap是否有效
									if (bm != null) {
										holder.imageView.setImageBitmap(bm);
										holder.imageView.setVisibility(VISIBLE);
									} else {
										holder.imageView.setVisibility(GONE);
									}
								} else {
									holder.imageView.setVisibility(GONE);
								}

							} else if (imageUrl.endsWith(".gif")) {
								// 动态
								holder.imageView.setVisibility(GONE);
								holder.webView.setVisibility(GONE);
								holder.gifView.setGifPath(item.filePath);
								holder.gifView.setVisibility(VISIBLE);

								if (!holder.gifView.isPlaying()) {// 如果已经暂停了，则打开定时器开始播放
									holder.gifView.start2();
								}
							} else {
								// 其它格式
								holder.imageView.setVisibility(GONE);
								holder.gifView.setVisibility(GONE);
								// Other formats are opened from the locally cached file.
								holder.webView.loadUrl("file:///" + item.filePath);
								holder.webView.setVisibility(VISIBLE);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * 更新指示层
	 * 
	 * @param pos
	 *            图片索引index
	 * @param total
	 *            图片集合总数
	 */
	private void updateIndicator(int pos, int total) {
		// One dot per item, rebuilt from scratch on every call; a single item or none shows no
		// dots.
		if (total > 1) {
			indicatorLayout.setVisibility(VISIBLE);
			indicatorLayout.removeAllViews();
			for (int i = 0; i < total; i++) {
				ImageView view = new ImageView(context);
				view.setPadding(2, 5, 2, 5);
				if (i == pos) {// 当前选中页
					view.setImageResource(DrawableIds.indicator_selected);
				} else {// 其它页
					view.setImageResource(DrawableIds.indicator_normal);
				}
				indicatorLayout.addView(view, i);
			}
		} else {
			indicatorLayout.removeAllViews();
			indicatorLayout.setVisibility(GONE);
		}
		// Every indicator update also restarts the auto-slide timer, so each refresh and each page
		// change resets the delay.
		scheduleAutoSlide();
	}

	/**
	 * 开始自动滑动
	 */
	private void scheduleAutoSlide() {
		// Stopping first releases any thread already waiting on slideLock before a new one starts;
		// with fewer than two items no thread is started.
		stopAutoSlide();
		if (items != null && items.size() > 1) {
			// 启动线程
			new TopTimeoutThread(this).start();
		}
	}

	/**
	 * 停止自动滑动
	 */
	private void stopAutoSlide() {
		// Also removes autoSlideTask from this view's message queue in case it was already posted.
		if (slideLock != null) {
			slideLock.open();
			this.removeCallbacks(autoSlideTask);
		}
	}

	/**
	 * 开始滑动
	 */
	public final void startAutoSlide() {
		// 停止加载数据
		cancelPendingLoad();
		// 启动线程
		if (items != null && items.size() > 0) {
			// Unlike scheduleAutoSlide, this starts a thread for a single item too.
			new BottomTimeoutThread(this).start();
		}
	}

	/**
	 * 停止加载数据
	 */
	private void cancelPendingLoad() {
		if (loadLock != null) {
			loadLock.open();
			this.removeCallbacks(stopTask);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass result is returned, so touches are only observed here and still reach the
		// children.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopAutoSlide();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scheduleAutoSlide();
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected final void scrollToPage(boolean next) {
		if (items != null && items.size() > 0) {
			// Counts loaded items; since refreshItems keeps only loaded ones, this normally equals
			// items.size().
			int count = 0;
			for (int i = 0; i < items.size(); i++) {
				ActionItem item = (ActionItem) items.get(i);
				if (item != null && item.loaded) {
					count++;
				}
			}
			if (count > 1) {
				if (next) {
					// Forward: currentIndex 3 of 4 becomes 0 and the right page is rebound to item
					// 1 for the next flip; the middle page is not rebound here.
					currentIndex++;
					currentIndex = currentIndex % count;
					bindPage(flipLayout.getChildAt(2), (currentIndex + 1) % count);
				} else {
					// Backward: currentIndex 0 of 4 becomes -1, then (-1 + 4) % 4 = 3, and the
					// left page is rebound to item 2.
					currentIndex--;

					currentIndex = (currentIndex + count) % count;
					bindPage(flipLayout.getChildAt(0), (currentIndex - 1 + count) % count);
				}

				// 滑动后更新指示器
				updateIndicator(currentIndex, count);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void finalize() {
		inflater = null;
		rootLayout = null;
	}
}
