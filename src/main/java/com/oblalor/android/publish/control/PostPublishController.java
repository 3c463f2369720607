/*
 * Gates entry into a post-publishing form. startPublish checks that a post being edited belongs to
 * the current city and resolves the category names. It then either opens the form at once or goes
 * through checkLoginAndProceed, which may first ask for login, a bound phone, a resume-count check
 * or a server authority check. The login and phone screens come back through onActivityResult,
 * which calls startPublish again, while the two request callbacks call openTemplate on success.
 * openTemplate picks the form activity, passes the category and edit data as extras, and sets
 * DebugSwitches.verboseLog, which makes later startPublish calls return at once.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.PhoneCreditActivity;
import com.oblalor.android.request.PubServiceStoreAuthorityRequest;
import com.oblalor.android.response.ApiResponse;

public final class PostPublishController
{
  GJActivity activity;
  private int categoryId = 0;
  private String categoryName;
  private int subCategoryId = 0;
  private String subCategoryName;

  private int fromType = 0;

  private boolean isEnableTop = true;
  private PostData2 editPostData;
  /**
   * This field and jobContentId both use -100 as "not set"; in that case openTemplate calls
   * startActivity instead of startActivityForResult and leaves out the jobContentId extra.
   */
  private int resultRequestCode = -100;
  private int jobContentId = -100;

  public PostPublishController(GJActivity activity, int categoryId, int subCategoryId, int fromType)
  {
    this.activity = activity;
    this.categoryId = categoryId;
    this.subCategoryId = subCategoryId;
    this.fromType = fromType;
  }

  public PostPublishController(GJActivity activity, int categoryId, int subCategoryId, int fromType, PostData2 editPostData, boolean isEnableTop)
  {
    this.activity = activity;
    this.categoryId = categoryId;
    this.subCategoryId = subCategoryId;
    this.fromType = fromType;
    this.editPostData = editPostData;
    this.isEnableTop = isEnableTop;
  }

  /**
   * Runs each precondition in turn and stops at the first one that starts something asynchronous;
   * the form opens directly only when none of them applies.
   */
  private void checkLoginAndProceed()
  {
    // Which login screen opens depends on the app flag checks below; all three use request code
    // 1216, so onActivityResult can resume the flow.
    if (!LoginHelper.isLoggedIn(this.activity))
    {
      if (ClientApplication.initialized)
      {
        Intent loginIntent = new Intent("com.oblalor.android.jobs.action.LoginActivity");
        this.activity.startActivityForResult(loginIntent, 1216);
        return;
      }

      if (ClientApplication.isBrokerApp)
      {
        Intent loginIntent = new Intent("com.oblalor.android.broker.action.LoginActivity");
        this.activity.startActivityForResult(loginIntent, 1216);
        return;
      }

      this.activity.startActivityForResult(new Intent(this.activity, GJLifeLoginActivity.class), 1216);
      return;
    }

    if (this.fromType == 9) {
      this.activity.showProgressDialog("简历个数获取中……", true);

      // The reply arrives in ResumeCountCallback, which opens the form only if the user can still
      // add resumes.
      RequestSender.getInstance().sendUserJobList(this.activity, new ResumeCountCallback(this));
      return;
    }

    // Categories 4 and 5 need a server-side permission check; PublishResultCallback opens the form
    // when the response reports success.
    if ((this.categoryId == 4) || (this.categoryId == 5)) {
      this.activity.showProgressDialog("正在加载");

      CityInfo cityInfo = AppPrefs.getCityInfo(this.activity);
      // combined index of province and city
      int cityIndex = cityInfo.provinceId * 100 + cityInfo.displayOrder;

      PubServiceStoreAuthorityRequest request = new PubServiceStoreAuthorityRequest();
      request.userId = LoginHelper.getLoginId();
      request.categoryId = String.valueOf(this.categoryId);
      request.majorCategoryScriptIndex = String.valueOf(this.subCategoryId);
      request.cityScriptIndex = String.valueOf(cityIndex);

      request.listener = new PublishResultCallback(this, ApiResponse.class);
      RequestQueue.getInstance().enqueue(request);
      return;
    }

    // Category 2 requires a bound phone; the phone screen reports back with request code 1217.
    if ((this.categoryId == 2) && (!hasBoundPhone())) {
      Intent phoneIntent = new Intent(this.activity, PhoneCreditActivity.class);
      phoneIntent.putExtra("extra_from", 2);
      this.activity.startActivityForResult(phoneIntent, 1217);
      return;
    }

    openTemplate();
  }

  private boolean hasBoundPhone()
  {
    // Null, "" and "0" count as no phone; any other value, such as "1", counts as bound.
    String hasPhone = AppDataUtil.getHasPhone(this.activity);
    return !TextUtils.isEmpty(hasPhone) && !hasPhone.equals("0");
  }

  final void openTemplate()
  {
    Intent intent;
    // Categories -5, 11 and 8 use the resume form; otherwise fromType 10 selects the agent form,
    // and everything else gets the general form.
    if ((this.categoryId == -5) || (this.categoryId == 11) || (this.categoryId == 8))
      intent = new Intent(this.activity, PubJianliTemplateActivity.class);
    else if (this.fromType == 10) {
      intent = new Intent(this.activity, PubAgentTemplateActivity.class);
    }
    else {
      intent = new Intent(this.activity, PubTemplateActivity.class);
    }

    // This rewrite changes the fields themselves, so a later call sees category 11 instead of -5.
    if ((ClientApplication.initialized) && (this.categoryId == -5)) {
      this.categoryId = 11;
      this.categoryName = "全职简历";
    }

    intent.putExtra("categoryid", this.categoryId);
    intent.putExtra("categoryname", this.categoryName);

    if (this.subCategoryId > 0) {
      intent.putExtra("subcategoryid", this.subCategoryId);
      intent.putExtra("subcategoryname", this.subCategoryName);
    }

    intent.putExtra("fromType", this.fromType);
    intent.putExtra("is_enable_top", this.isEnableTop);
    if (this.editPostData != null) {
      // The post object is stored in AppDataUtil under a fresh key, and only the key travels in
      // the intent.
      String key = AppDataUtil.nextKey();
      AppDataUtil.put(key, this.editPostData);
      intent.putExtra("extra_editpost_key", key);
    }
    if (this.jobContentId != -100)
      intent.putExtra("jobContentId", this.jobContentId);
    if (this.resultRequestCode != -100)
      this.activity.startActivityForResult(intent, this.resultRequestCode);
    else
      this.activity.startActivity(intent);
    DebugSwitches.verboseLog = true;
  }

  /**
   * Returns false for request codes it does not own, so the hosting activity can handle them
   * itself.
   */
  public final boolean onActivityResult(int requestCode, int resultCode)
  {
    boolean isResultHandled = true;
    switch (requestCode)
    {
    case 1216:
      // The login state is checked again as well.
      if ((resultCode == Activity.RESULT_OK) && (LoginHelper.isLoggedIn(this.activity)))
        startPublish();
      break;
    case 1217:
      // The resultCode is not checked here; the phone state alone decides whether to continue.
      if (hasBoundPhone())
        startPublish();
      break;
    default:
      isResultHandled = false;
    }

    return isResultHandled;
  }

  public final void setJobContentId(int jobContentId)
  {
    this.jobContentId = jobContentId;
  }

  public final void setResultRequestCode(int requestCode)
  {
    this.resultRequestCode = requestCode;
  }

  public final void startPublish()
  {
    // nothing to do once a publish template has been opened
    if (DebugSwitches.verboseLog)
      return;
    boolean isValid = false;
    // Example: a post with city index 1203 can only be edited while the current city's
    // provinceId*100+displayOrder is also 1203; otherwise an alert names the post's city and
    // nothing opens.
    if (this.editPostData != null) {
      CityInfo cityInfo = AppDataUtil.getCityInfo(this.activity);
      int cityIndex = cityInfo.provinceId * 100 + cityInfo.displayOrder;
      if (this.editPostData.getCityIndex() != cityIndex) {
        this.activity.showAlertDialog("该城市下不能修改其他城市(" + this.editPostData.getField("city") + ")帖子");
        return;
      }
    }

    if (this.categoryId == -5) {
      this.categoryName = "全职简历/兼职简历";
      isValid = true;
    } else if (this.categoryId == 11) {
      this.categoryName = "全职简历";
      isValid = true;
    } else if (this.categoryId == 8) {
      this.categoryName = "兼职简历";
      isValid = true;
    } else if ((ClientApplication.isBrokerApp) && (this.fromType == 10)) {
      this.categoryName = "房产板块";
      isValid = true;
    } else {
      // For other categories, the category must exist in the loaded list and be primary. When
      // subCategoryId is above 0, the subcategory must also exist under it and be primary. Any
      // failed lookup leaves isValid false, and the method returns without feedback.
      FilterNode category = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), this.categoryId);
      if ((category != null) && (category.isPrimary())) {
        if (category != null)
          this.categoryName = category.getDisplayName();
        if (this.subCategoryId > 0) {
          FilterNode subCategory = AppDataUtil.findCategoryInList(category.getSubItems(), this.subCategoryId);
          if ((subCategory != null) && (subCategory.isPrimary())) {
            if (subCategory != null)
              this.subCategoryName = subCategory.getDisplayName();
            isValid = true;
          }
        } else {
          isValid = true;
        }
      }
    }
    if (!isValid)
      return;
    // Resume categories reached from fromType 8, 3, 2 or 11 skip every precondition when
    // ClientApplication.ready is set.
    if (((this.categoryId == 11) || (this.categoryId == 8) || (this.categoryId == -5)) && ((this.fromType == 8) || (this.fromType == 3) || (this.fromType == 2) || (this.fromType == 11))) {
      if (ClientApplication.ready) {
        openTemplate();
      }
      else
        checkLoginAndProceed();
    }
    else
      checkLoginAndProceed();
  }
}
