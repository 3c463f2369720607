/*
 * Hosts two switchable child tabs, a nearby list and a "my xiaoqu" list, and places calls to the
 * phone numbers they offer. onCreate loads the saved xiaoqu. onActivityCreated then finds the
 * views, detaches any child fragments kept from an earlier view, sets viewReady, starts
 * LoadCallDataTask and binds GJPhoneService. Only after that does switchTab act: it swaps the
 * child fragments and moves the tab indicator. A number is dialed with startActivityForResult, so
 * onActivityResult can measure the time since dialing and, past a threshold, open a comment screen
 * for the current callRecord. The static lastLifeTab carries the "my xiaoqu" selection across view
 * re-creation.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AnimIds;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.lib.ui.BoldTextView;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.Arrays;
import java.util.regex.Pattern;

public class LifeFragment extends BaseFragment {
    /**
     * Request code for dialing; onActivityResult uses its return to judge how long the call
     * lasted.
     */
    private static final int REQUEST_CODE_LVNEARBY_CALL = 100;
    /**
     * Request code for the xiaoqu picker, which opens when the "my xiaoqu" tab is chosen with no
     * saved xiaoqu.
     */
    private static final int REQUEST_CODE_ACTION_ADD_XQ = 200;
    /**
     * These two tags name the tabs passed to switchTab and also tag the child fragments in the
     * child fragment manager.
     */
    private static final String TAB_LVMYXQ = "lvmyxq";
    private static final String TAB_LVNEARBY = "lvnearby";
    GJActivity hostActivity;
    private View rootView;

    private RelativeLayout nearbyTabButton;
    private RelativeLayout myXqTabButton;
    private RelativeLayout nearbyTabBar;
    private RelativeLayout myXqTabBar;

    private BoldTextView nearbyTabText;
    private BoldTextView myXqTabText;

    public LinearLayout listContainer;

    private XiaoquItem xiaoQuInfo;

    /** Tab shown when the view was last destroyed; kept only for the "my xiaoqu" tab. */
    static String lastLifeTab = "";

    /**
     * switchTab compares against this value and slides the indicator only when the tab really
     * changes.
     */
    String currentTab = TAB_LVNEARBY;

    /**
     * Set true at the end of view setup in onActivityCreated and false in onDestroyView; while
     * false, switchTab returns at once and never touches the view fields, which may be null.
     */
    private boolean viewReady = false;

    /**
     * When true, the tab transactions in switchTab get custom enter and exit animations; otherwise
     * the tabs swap instantly.
     */
    boolean tabsAnimated = false;

    public final String noXiaoQuMessage = "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！";
    public final String networkErrorMessage = "当前网络环境不好\n请点击刷新按钮重新获取数据！";
    public final String defaultMessage = "驴小二-生活帮手\n为您提供所需的各类生活服务信息相关电话...";
    public final int typeNone = 0;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;
    public final int typeFour = 4;

    /**
     * Loaded once in onActivityCreated; until then they are null.
     */
    private Drawable firstIcon;
    private Drawable secondIcon;
    private Drawable thirdIcon;
    private Drawable fourthIcon;

    /**
     * Returns the cached drawable for one of the four known ids, and null for any other id or
     * before onActivityCreated has run.
     */
    public final Drawable getIconById(int resId) {
        if (resId == DrawableIds.firstLifeIcon) {
            return firstIcon;
        } else if (resId == DrawableIds.secondLifeIcon) {
            return secondIcon;
        } else if (resId == DrawableIds.thirdLifeIcon) {
            return thirdIcon;
        } else if (resId == DrawableIds.fourthLifeIcon) {
            return fourthIcon;
        }
        return null;
    }

    private Resources resources;

    /**
     * Null until onActivityCreated has run with a live, non-finishing activity.
     */
    public final Resources getCachedResources() {
        return resources;
    }

    public final void switchTab(String tab) {
        if (!viewReady) {
            return;
        }

        final Fragment nearbyTabContent = getChildFragmentManager().findFragmentByTag(TAB_LVNEARBY);
        final Fragment myXqTabContent = getChildFragmentManager().findFragmentByTag(TAB_LVMYXQ);

        TranslateAnimation trans = null;

        // Hides the other tab, then shows this tab's fragment if it still has a view. A fragment
        // found by tag without a view, such as one detached in onActivityCreated, is not
        // reattached; a fresh instance is added under the same tag instead.
        if (TAB_LVNEARBY.equals(tab)) {
            GJApplication.getErrorReporter().recordUserTrace(749);

            FragmentTransaction trans2 = getChildFragmentManager().beginTransaction();
            if (tabsAnimated) {
                trans2.setCustomAnimations(AnimIds.nearbyTabEnter, AnimIds.myXqTabExit);
            }
            if (myXqTabContent != null) {
                trans2.hide(myXqTabContent);
            }
            if (nearbyTabContent != null && nearbyTabContent.getView() != null) {
                trans2.show(nearbyTabContent);
            } else {
                trans2.add(IdIds.tabContent, Fragment.instantiate(hostActivity, NearbyFragment.class.getName()), TAB_LVNEARBY);
            }
            trans2.commit();
        } else if (TAB_LVMYXQ.equals(tab)) {
            // With no saved xiaoqu, the picker opens instead of a switch. Its result returns
            // through REQUEST_CODE_ACTION_ADD_XQ, which calls switchTab again. The indicator code
            // below still runs for this tab.
            if (xiaoQuInfo == null) {
                Intent intent = new Intent(hostActivity, XiaoQuListActivity.class);
                intent.putExtra("extra_open_anim_in", AnimIds.xiaoQuListEnter);
                startActivityForResult(intent, REQUEST_CODE_ACTION_ADD_XQ);
            } else {
                GJApplication.getErrorReporter().recordUserTrace(749);
                FragmentTransaction trans2 = getChildFragmentManager().beginTransaction();
                if (tabsAnimated) {
                    trans2.setCustomAnimations(AnimIds.myXqTabEnter, AnimIds.nearbyTabExit);
                }
                if (nearbyTabContent != null) {
                    trans2.hide(nearbyTabContent);
                }
                if (myXqTabContent != null && myXqTabContent.getView() != null) {
                    trans2.show(myXqTabContent);
                } else {
                    trans2.add(IdIds.tabContent, Fragment.instantiate(hostActivity, MyXqFragment.class.getName()), TAB_LVMYXQ);
                }
                trans2.commit();
            }
        }

        // After the view is re-created with "my xiaoqu" remembered, that bar is shown directly
        // with no animation. Clearing lastLifeTab makes this happen only once. In every other case
        // nearbyTabBar slides between the two button offsets. For example, with the buttons at
        // left 0 and 360, choosing "my xiaoqu" moves it from 0 to 360, and fillAfter keeps it
        // there.
        if (TAB_LVMYXQ.equals(lastLifeTab)) {
            nearbyTabText.setTextColor(Color.GRAY);
            myXqTabText.setTextColor(Color.WHITE);
            myXqTabBar.setVisibility(View.VISIBLE);
            nearbyTabBar.setVisibility(View.INVISIBLE);
            lastLifeTab = "";
        } else {
            myXqTabBar.setVisibility(View.INVISIBLE);
            nearbyTabBar.setVisibility(View.VISIBLE);
            if (TAB_LVNEARBY.equals(tab)) {
                trans = new TranslateAnimation(myXqTabButton.getLeft(), nearbyTabButton.getLeft(), 0, 0);
                nearbyTabText.setTextColor(Color.WHITE);
                myXqTabText.setTextColor(Color.GRAY);
            } else {
                trans = new TranslateAnimation(nearbyTabButton.getLeft(), myXqTabButton.getLeft(), 0, 0);
                nearbyTabText.setTextColor(Color.GRAY);
                myXqTabText.setTextColor(Color.WHITE);
            }
            trans.setFillEnabled(true);
            trans.setFillAfter(true);
            trans.setDuration(200);
            // Repeated taps on the tab already shown do not restart the slide. currentTab is
            // updated even when only the picker was opened.
            if (!currentTab.equals(tab)) {
                nearbyTabBar.startAnimation(trans);
            }
        }

        currentTab = tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means no xiaoqu has been chosen; switchTab then opens the picker for the
        // "my xiaoqu" tab.
        xiaoQuInfo = AppDataUtil.loadXiaoquInfo(ClientApplication.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.lifeFragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing below runs if the activity is gone or finishing. viewReady then stays false, the
        // service is not bound and switchTab does nothing.
        hostActivity = (GJActivity) getActivity();

        if (hostActivity != null && !hostActivity.isFinishing()) {
            listContainer = (LinearLayout) getView().findViewById(IdIds.listContainer);
            nearbyTabText = (BoldTextView) getView().findViewById(IdIds.nearbyTabText);
            myXqTabText = (BoldTextView) getView().findViewById(IdIds.myXqTabText);
            nearbyTabBar = (RelativeLayout) getView().findViewById(IdIds.nearbyTabBar);
            myXqTabBar = (RelativeLayout) getView().findViewById(IdIds.myXqTabBar);
            nearbyTabButton = (RelativeLayout) getView().findViewById(IdIds.nearbyTabButton);
            myXqTabButton = (RelativeLayout) getView().findViewById(IdIds.myXqTabButton);
            nearbyTabButton.setOnClickListener(new NearbyTabClickListener(this));
            myXqTabButton.setOnClickListener(new MyXqTabClickListener(this));

            listContainer.setOnClickListener(new ListContainerClickListener(this));

            resources = hostActivity.getResources();

            firstIcon = resources.getDrawable(com.oblalor.android.DrawableIds.firstLifeIcon);
            secondIcon = resources.getDrawable(com.oblalor.android.DrawableIds.secondLifeIcon);
            thirdIcon = resources.getDrawable(com.oblalor.android.DrawableIds.thirdLifeIcon);
            fourthIcon = resources.getDrawable(com.oblalor.android.DrawableIds.fourthLifeIcon);

            // Child fragments kept by the child fragment manager from an earlier view are
            // detached, so switchTab adds fresh instances for the new view.
            Fragment nearby = getChildFragmentManager().findFragmentByTag(TAB_LVNEARBY);
            if (nearby != null && !nearby.isDetached()) {
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                trans.detach(nearby);
                trans.commit();
            }

            Fragment myxq = getChildFragmentManager().findFragmentByTag(TAB_LVMYXQ);
            if (myxq != null && !myxq.isDetached()) {
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                trans.detach(myxq);
                trans.commit();
            }

            viewReady = true;

            // Restores the remembered "my xiaoqu" tab. lastLifeTab is left set so the first
            // switchTab shows that bar without sliding.
            if (TAB_LVMYXQ.equals(lastLifeTab)) {
                currentTab = lastLifeTab;
            }

            new LoadCallDataTask(this).execute();

            Intent ip = new Intent(hostActivity, GJPhoneService.class);
            hostActivity.bindService(ip, phoneConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public CommentPost callRecord;

    /**
     * openCalledComment reads this record after a long enough call.
     */
    public final void setCallRecord(CommentPost cr) {
        this.callRecord = cr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is attached again on every resume; the null check covers the time before a
        // listener is assigned and after onDestroyView clears it.
        if (callStateListener != null) {
            callStateListener.setHandler(phoneHandler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            viewReady = false;
            // Only the "my xiaoqu" tab is remembered; nearby is stored as "", the default. The
            // catch logs and absorbs failures here, such as unbindService throwing when the
            // service was never bound, or hostActivity being null.
            lastLifeTab = TAB_LVMYXQ.equals(currentTab) ? currentTab : "";
            if (phoneConnection != null) {
                hostActivity.unbindService(phoneConnection);
                callStateListener = null;
            }
        } catch (Exception e) {
            Logger.debug("ganji", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.debug("ganji", e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_LVNEARBY_CALL:
            // markUpdated is called at dial time, so this measures milliseconds since dialing;
            // dividing by 1000 gives whole seconds. For example, 47,500 ms gives 47, and the
            // comment screen opens when CommentPost.maxPageSize is at most 47.
            if (callStateListener != null && !callStateListener.isListening()) {
                long duration = System.currentTimeMillis() - callStateListener.getLastUpdateTime();
                if (duration / 1000 >= CommentPost.maxPageSize) {
                    openCalledComment();
                }
            }
            break;
        case REQUEST_CODE_ACTION_ADD_XQ:
            // The result code is ignored. Whether a xiaoqu was picked is judged only by reloading
            // the saved data, with nearby as the fallback.
            xiaoQuInfo = AppDataUtil.loadXiaoquInfo(ClientApplication.getInstance());
            if (xiaoQuInfo != null) {
                switchTab(TAB_LVMYXQ);
            } else {
                switchTab(TAB_LVNEARBY);
            }
            break;
        }
    }

    /**
     * The extras keys differ from the parameter names: position goes to "listType", item to
     * "searchConditionIndex", whichCity to "cityScriptIndex" and good_company to "com".
     */
    public final void openGoodCompany(String good_company, int position, String boardName, String city, String item, int whichCity, String latLng) {
        Intent intent = new Intent(hostActivity, GoodCompanyActivity.class);
        intent.putExtra("cityScriptIndex", whichCity);
        intent.putExtra("latlng", latLng);
        intent.putExtra("listType", position);
        intent.putExtra("com", good_company);
        intent.putExtra("categoryName", boardName);
        intent.putExtra("cityName", city);
        intent.putExtra("searchConditionIndex", item);
        startActivity(intent);
    }

    PhoneServiceBinder callStateListener;

    private ServiceConnection phoneConnection = new PhoneServiceConnection(this);

    Handler phoneHandler = new PhoneCallHandler(this);

    /**
     * Called from onActivityResult after a call that lasted long enough.
     */
    final void openCalledComment() {
        // An id of -1 marks a record that cannot be commented on. The record reaches the next
        // activity through AppDataUtil under a generated key rather than as an extra.
        if (callRecord == null || callRecord.ownerId == -1) {
            return;
        }
        Intent intent = new Intent(hostActivity, CalledCommentActivity.class);
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, callRecord);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    /**
     * The extension mark is swapped for the dial mark before dialing. Format validation applies
     * only when whichPageFrom is 0 and the number has no extension; every other number is dialed
     * as given.
     */
    void callPhone(String number, int whichPageFrom) {
        String extensionMark = getString(StringRes.phoneExtensionMark);
        boolean hasExtension = number.contains(extensionMark);
        if (hasExtension) {
            number = number.replace(extensionMark, getString(StringRes.phoneExtensionDialMark));
        }
        try {
            // numbers with an extension are dialed without format validation
            if (!hasExtension && whichPageFrom == 0
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                            .matcher(number).matches()) {
                hostActivity.toast(getString(StringRes.invalidPhoneNumber));
                return;
            }
            // ACTION_CALL dials directly. Starting it for a result makes the return land in
            // onActivityResult under REQUEST_CODE_LVNEARBY_CALL. markUpdated records the dial time
            // that the duration check there relies on.
            Uri uri = Uri.parse("tel:" + number);
            startActivityForResult(new Intent("android.intent.action.CALL", uri), REQUEST_CODE_LVNEARBY_CALL);
            if (callStateListener != null) {
                callStateListener.markUpdated();
                callStateListener.setTag(number);
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity can handle the call intent.
            hostActivity.toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
            // the call is silently abandoned
        }
    }

    /**
     * The 20-unit threshold ignores small scroll jitter. A change of more than +20 shows the
     * container and less than -20 hides it. For example, old 100 and current 130 gives +30, which
     * shows it if it is hidden. Checking visibility first means the animation starts only on a
     * real state change.
     */
    public final void onVerticalScroll(float old, float current) {
        if (listContainer != null) {
            if (current - old > 20 && listContainer.getVisibility() == View.INVISIBLE) {
                final Animation animation = AnimationUtils.loadAnimation(hostActivity, AnimIds.containerShow);
                listContainer.setAnimation(animation);
                listContainer.setVisibility(View.VISIBLE);
            } else if (current - old < -20 && listContainer.getVisibility() == View.VISIBLE) {
                final Animation animation = AnimationUtils.loadAnimation(hostActivity, AnimIds.containerHide);
                listContainer.setAnimation(animation);
                listContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Spaces are stripped in place, so the caller's array is changed. More than one number opens a
     * list dialog, and PhoneNumberItemClickListener handles the choice. Exactly one opens a
     * confirm dialog through CallConfirmListener. An empty array only shows a toast, and a null
     * array throws.
     */
    public final void showPhoneChooser(String[] phoneNumbers, final int whichPageFrom) {
        if (phoneNumbers.length > 1) {
            for (int i = 0; i < phoneNumbers.length; i++) {
                phoneNumbers[i] = phoneNumbers[i].replaceAll(" ", "");
            }
            final Dialog dialog = new Dialog(hostActivity);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            dialog.setContentView(LayoutIds.phoneChooserDialog);
            // A width of -1 equals MATCH_PARENT, so the dialog spans the screen width; it is set
            // after setContentView.
            window.getAttributes().width = -1;

            TextView title = (TextView) dialog.findViewById(IdIds.dialogTitle);
            title.setText(getString(StringRes.choosePhoneNumberTitle));

            ListView list = (ListView) dialog.findViewById(IdIds.dialogList);
            list.setAdapter(new TextItemAdapter(hostActivity, Arrays.asList(phoneNumbers)));
            list.setOnItemClickListener(new PhoneNumberItemClickListener(this, dialog, phoneNumbers, whichPageFrom));

            dialog.show();
        } else if (phoneNumbers.length == 1) {
            final String number = phoneNumbers[0].replaceAll(" ", "");
            hostActivity.showConfirmDialog(getString(StringRes.callConfirmTitle), number, new CallConfirmListener(this, number, whichPageFrom), null);
        } else if (phoneNumbers.length == 0) {
            hostActivity.toast("没有留电话号码");
        }
    }
}
