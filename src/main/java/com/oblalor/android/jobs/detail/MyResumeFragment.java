/*
 * Shows the user's resume list and carries out its row actions. loadResumes sends the list
 * request, and ResumeListCallback fills userId, resumeCountLeft and resumes before it calls
 * showResumes or showEmpty. Messages to the shared ResumeHandler then call toggleResumeStatus,
 * editResume or deleteResume by row position. Each request method looks that position up in
 * resumes, so a list load must have completed first. The callbacks keep a reference to this
 * fragment and use its host activity for dialogs, toasts and the publish controller.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.jobs.ui.MyResumeAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.publish.control.PostPublishController;

import java.util.Vector;

public final class MyResumeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host activity, set in onActivityCreated; ResumeHandler and the request callbacks check its
	 * isFinishing before they touch views.
	 */
	MyResumeActivity activity;

	MyResumeAdapter adapter;

	View headerView;

	/**
	 * Created with the field so that it already exists when onActivityCreated passes it to the
	 * adapter; the callbacks post their messages to it.
	 */
	Handler handler = new ResumeHandler(this);

	LinearLayout largeProgress;

	LinearLayout progressLayout;

	LinearLayout noContentLayout;

	TextView noContentText;

	LinearLayout createResumeLayout;

	private LinearLayout createResumeButton;

	LinearLayout bottomCreateLayout;

	/**
	 * Creations left, taken from the last list load; a value above zero keeps the count text and
	 * the bottom create button visible.
	 */
	int resumeCountLeft;

	ListView resumeList;

	TextView resumeCountView;

	public View rootView;

	/**
	 * Resumes from the last non-empty list load, indexed by the same positions that handler
	 * messages carry; it stays null until such a load succeeds.
	 */
	Vector resumes;

	/**
	 * User id string from the list response; delete requests and the detail screen parse it with a
	 * default of 0, and refresh requests pass it unchanged.
	 */
	String userId;

	private final int requestCode = 900;

	/**
	 * The local status is flipped by ResumeHandler case 32 only after the server accepts the change.
	 */
	final void toggleResumeStatus(int position, int status) {
		ResumeItem item = (ResumeItem) this.resumes.elementAt(position);
		if (item != null) {
			RequestSender sender = RequestSender.getInstance();
			ToggleStatusCallback callback = new ToggleStatusCallback(this, item, position);
			String puid = item.puid;
			// The callback keeps the position so that its reply can post message 32 for this same
			// row.
			sender.sendSetResumeStatus(this.activity, callback, puid, status);
		}
	}

	final void editResume(int position) {
		ResumeDetailCallback callback = new ResumeDetailCallback(this);
		ResumeItem item = (ResumeItem) this.resumes.elementAt(position);
		if (item != null) {
			// Category strings that don't parse become 0, and each call sends a newly generated
			// id.
			int categoryId = BitmapUtil.parseInt(item.category, 0);
			int majorCategoryId = BitmapUtil.parseInt(item.majorCategory, 0);
			RequestSender.getInstance();
			RequestSender.sendPostRequest(this.activity, callback, item.cityCode, categoryId, majorCategoryId, item.id, item.puid, DeviceUtil.generateUuid());
		}
	}

	final void deleteResume(int position) {
		ResumeItem item = (ResumeItem) this.resumes.elementAt(position);
		if (item != null) {
			RequestSender.getInstance();
			DeleteResumeCallback callback = new DeleteResumeCallback(this);
			int categoryId = BitmapUtil.parseInt(item.category, 0);
			int majorCategoryId = BitmapUtil.parseInt(item.majorCategory, 0);
			int userIdValue = BitmapUtil.parseInt(this.userId, 0);
			int postIdValue = BitmapUtil.parseInt(item.id, 0);
			// The post id and user id are parsed to int with 0 as default; the reply goes to
			// DeleteResumeCallback, which reloads the list through message 25.
			RequestSender.deletePost(this.activity, callback, null, item.cityCode, categoryId, majorCategoryId, postIdValue, DeviceUtil.generateUuid(), userIdValue, 0);
		}
	}

	// Fills the list with the loaded resumes and shows the remaining creation count.
	final void showResumes() {
		// With creations left, the count text is updated; with none, the header holding that text
		// is removed from the list and the bottom create button is hidden.
		if (this.resumeCountLeft > 0) {
			this.resumeCountView.setText("您还有" + this.resumeCountLeft + "次创建简历的机会哦！");
			this.bottomCreateLayout.setVisibility(View.VISIBLE);
		} else {
			this.resumeList.removeHeaderView(this.headerView);
			this.bottomCreateLayout.setVisibility(View.GONE);
		}
		int size = this.resumes.size();
		// An empty list leaves the views unchanged; ResumeListCallback calls this only for a
		// non-empty list and calls showEmpty otherwise.
		if (size > 0) {
			Vector entries = new Vector();
			for (int i = 0; i < size; i++) {
				ResumeItem item = (ResumeItem) this.resumes.elementAt(i);
				// Each non-null item is copied into a ResumeEntry, with its category fields parsed
				// to int and defaulting to 0.
				if (item != null) {
					entries.add(new ResumeEntry(this, item.id, item.puid, item.title, item.description, BitmapUtil.parseInt(item.category, 0),
							BitmapUtil.parseInt(item.majorCategory, 0), item.cityCode, item.postTime, item.viewTimes, item.updateTime, item.status, item.listingStatus));
				}
			}
			this.adapter.setContents(entries);
			this.largeProgress.setVisibility(View.GONE);
			this.createResumeLayout.setVisibility(View.GONE);
			this.resumeList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Here views are only looked up and click listeners wired; the header is inflated now but
		// added to the list in onActivityCreated, once the adapter exists.
		this.rootView = inflater.inflate(com.oblalor.android.jobs.R.layout.fragment_my_resume, null);
		this.largeProgress = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.item_progress_large));
		this.progressLayout = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.progressBarLinearLayout));
		this.noContentLayout = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.mNoContentLayout));
		this.noContentText = ((TextView) this.rootView.findViewById(com.oblalor.android.jobs.R.id.textView_only));
		this.createResumeLayout = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.create_new_resume_layout));
		this.createResumeButton = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.create_new_resume));
		this.createResumeButton.setOnClickListener(this);
		this.resumeList = ((ListView) this.rootView.findViewById(com.oblalor.android.jobs.R.id.resume_list));
		this.headerView = inflater.inflate(com.oblalor.android.jobs.R.layout.item_my_resume_header, null);
		this.resumeCountView = ((TextView) this.headerView.findViewById(com.oblalor.android.jobs.R.id.resume_count));
		this.bottomCreateLayout = ((LinearLayout) this.rootView.findViewById(com.oblalor.android.jobs.R.id.bottom_create_new_resume));
		this.bottomCreateLayout.setOnClickListener(this);
		return this.rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = ((MyResumeActivity) getActivity());
		if ((this.activity == null) || (this.activity.isFinishing())) {
			return;
		}
		this.adapter = new MyResumeAdapter(this.activity, this, this.handler);
		// The header is added before setAdapter, which older Android ListView versions require.
		this.resumeList.addHeaderView(this.headerView);
		this.resumeList.setAdapter(this.adapter);
		this.adapter.setListener(new ResumeItemCallback(this));
		loadResumes(true);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made in screens started from here, such as
		// resume detail and publish; on first display this follows the load in onActivityCreated.
		loadResumes(true);
	}

	/**
	 * Shows the create-resume prompt in place of the list and bottom button.
	 */
	public final void showEmpty() {
		this.largeProgress.setVisibility(View.GONE);
		this.createResumeLayout.setVisibility(View.VISIBLE);
		this.resumeList.setVisibility(View.GONE);
		this.bottomCreateLayout.setVisibility(View.GONE);
	}

	public final void loadResumes(boolean showLoading) {
		// Only a visible load hides the list; a silent reload (false, as after a refresh) keeps
		// the current rows and also makes ResumeListCallback skip its error views.
		if (showLoading) {
			this.largeProgress.setVisibility(View.VISIBLE);
			this.progressLayout.setVisibility(View.VISIBLE);
			this.createResumeLayout.setVisibility(View.GONE);
			this.resumeList.setVisibility(View.GONE);
		}
		ResumeListCallback callback = new ResumeListCallback(this, showLoading);
		RequestSender.getInstance().sendUserJobList(this.activity, callback);
	}

	@Override
	public final void onClick(View view) {
		// Both create buttons start the publish flow, but only the bottom one is tracked; the
		// controller is stored on the activity, where ResumeDetailCallback also stores its edit
		// controller.
		if ((view == this.createResumeButton) || (view == this.bottomCreateLayout)) {
			if (view == this.bottomCreateLayout) {
				DisplayUtil.trackEvent("UserCenter_bn_CreateResume");
			}
			this.activity.resumeEditHandler = new PostPublishController(this.activity, 11, 0, 1);
			this.activity.resumeEditHandler.setResultRequestCode(0);
			this.activity.resumeEditHandler.startPublish();
		}
	}

	public final void refreshResume(int position) {
		// The reply goes to RefreshCallback, which toasts the server description and then reloads
		// silently.
		RefreshCallback callback = new RefreshCallback(this);
		ResumeItem item = (ResumeItem) this.resumes.elementAt(position);
		if (item != null) {
			int categoryId = BitmapUtil.parseInt(item.category, 0);
			int majorCategoryId = BitmapUtil.parseInt(item.majorCategory, 0);
			CommentService.getInstance().refreshPost(this.activity, item.id, this.userId, item.cityCode, categoryId, majorCategoryId, callback);
		}
	}

	/**
	 * Hides only the large spinner, not progressLayout.
	 */
	public final void hideProgress() {
		this.largeProgress.setVisibility(View.GONE);
	}
}
