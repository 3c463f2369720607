/*
 * Shows a menu of house-listing actions and allows publishing only when the user holds the right
 * privilege. onActivityCreated binds the host activity and looks up category 7, then either closes
 * the activity or requests privileges. Each of the three publish rows requests privileges again
 * with its own callback. A callback such as PostTypeCallback stores the result in houseData and
 * then calls checkPrivilegeAndPost, which either starts a PostPublishController or shows a denial
 * alert. The two list rows open HouseAgentPostListActivity with a type extra.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.publish.control.PostPublishController;

public final class HousePostFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Host activity, cast to GJActivity in onActivityCreated and null until then, so clicks and
     * the privilege check depend on that step having run.
     */
    GJActivity activity;

    UserPrivilege houseData;

    /**
     * Category with id 7, found in onActivityCreated. Its cid is what gets published against, and
     * null here blocks publishing.
     */
    FilterNode selectedHouse;

    View rootView;

    // Starts publishing if the user holds the given privilege, otherwise explains why not
    static void checkPrivilegeAndPost(HousePostFragment fragment, int privilege) {
        String msg = "";
        // -1 means no post type was chosen, and it stays -1 for any privilege other than 1, 3 or
        // 5.
        int postType = -1;
        // A missing premierPrivilege or postTypes list is treated the same as lacking the
        // privilege, so it takes the alert branch.
        if (fragment.houseData.premierPrivilege != null
                && fragment.houseData.premierPrivilege.postTypes != null
                && fragment.houseData.premierPrivilege.postTypes.contains(privilege)) {
            // Privileges 1, 3 and 5 map to the same post type. Any other privilege found in the
            // list leaves -1, so neither a publish nor an alert follows.
            switch (privilege) {
                case 1:
                    postType = 1;
                    break;
                case 3:
                    postType = 3;
                    break;
                case 5:
                    postType = 5;
                    break;
                default:
                    break;
            }
            if (postType != -1 && fragment.selectedHouse != null) {
                // The controller gets the category cid, the post type and a fixed 10, and
                // publishing begins at once.
                PostPublishController publishController = new PostPublishController(fragment.activity,
                        fragment.selectedHouse.getCid(), postType, 10);
                publishController.startPublish();
            }
        } else {
            // Each of 1, 3 and 5 has its own denial text, and any other privilege gets a general
            // one.
            if (privilege == 1) {
                msg = "您当前没有发布出租房的权限！";
            } else if (privilege == 3) {
                msg = "您当前没有发布合租房的权限！";
            } else if (privilege == 5) {
                msg = "您当前没有发布二手的权限！";
            } else {
                msg = "您当前没有权限发布该类房源";
            }
            fragment.activity.showAlertDialog(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_house_post,
                container, false);
        // All five rows use this fragment as their click listener and are told apart by id in
        // onClick. Each row's item_title child gets its label.
        View header = rootView.findViewById(ViewIds.lease_post_item);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(ViewIds.item_title))
                .setText("整租房发布");
        header = rootView.findViewById(ViewIds.share_post_item);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(ViewIds.item_title))
                .setText("合租房发布");
        header = rootView.findViewById(ViewIds.second_hand_post_item);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(ViewIds.item_title))
                .setText("二手房发布");
        header = rootView.findViewById(ViewIds.promoted_posts_item);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(ViewIds.item_title))
                .setText("推广中的房源");
        header = rootView.findViewById(ViewIds.unpromoted_posts_item);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(ViewIds.item_title))
                .setText("未推广的房源");
        TextView textLink = (TextView) rootView.findViewById(ViewIds.link_text);
        // LinkMovementMethod makes the link spans in these two texts respond to taps.
        textLink.setMovementMethod(LinkMovementMethod.getInstance());
        textLink = (TextView) rootView.findViewById(ViewIds.extra_link_text);
        textLink.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (GJActivity) getActivity();
        GJApplication.getErrorReporter().recordUserTrace(766);
        // Without category 7 there is nothing to publish into, so the host activity is closed.
        selectedHouse = AppDataUtil.findCategoryById(AppDataUtil.getCategories(), 7);
        if (selectedHouse == null) {
            activity.finish();
        } else {
            UserPrivilege.requestPrivilege(activity,
                    new PremiumRoomCheckCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Each publish click requests privileges anew, so houseData is refreshed before the check
        // runs.
        if (view.getId() == ViewIds.lease_post_item) {
            // 整租房发布
            GJApplication.getErrorReporter().recordUserTrace(767);
            UserPrivilege.requestPrivilege(activity,
                    new PostTypeCallback(this));
        } else if (view.getId() == ViewIds.share_post_item) {
            // 合租房发布
            GJApplication.getErrorReporter().recordUserTrace(768);
            UserPrivilege.requestPrivilege(activity,
                    new FirstLoadCallback(this));
        } else if (view.getId() == ViewIds.second_hand_post_item) {
            // 二手房发布
            GJApplication.getErrorReporter().recordUserTrace(769);
            UserPrivilege.requestPrivilege(activity,
                    new SecondLoadCallback(this));
        } else if (view.getId() == ViewIds.promoted_posts_item) {
            GJApplication.getErrorReporter().recordUserTrace(770);
            // Both list rows start the same activity and differ only in extra_type: 1 for
            // promoted_posts_item and 2 for unpromoted_posts_item.
            Intent intent = new Intent(activity,
                    HouseAgentPostListActivity.class);
            intent.putExtra("extra_type", 1);
            startActivity(intent);
        } else if (view.getId() == ViewIds.unpromoted_posts_item) {
            GJApplication.getErrorReporter().recordUserTrace(771);
            Intent intent = new Intent(activity,
                    HouseAgentPostListActivity.class);
            intent.putExtra("extra_type", 2);
            startActivity(intent);
        }
    }
}
