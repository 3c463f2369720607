/*
 * Hosts login and registration as two pages of a ViewPager, the login fragment at index 0 and the
 * register fragment at 1, with two tab layouts above them. Tab clicks and page changes go to
 * listener objects that hold this activity. selectTab keeps the tabs' selected state in step and
 * records a user trace. fromSource is public and comes from the extra_from intent value.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.fragment.LoginFragment;
import com.oblalor.android.fragment.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends GJLifeActivity {
  public int fromSource = 0;
  ViewPager viewPager;
  private RelativeLayout loginTab;
  private RelativeLayout registerTab;
  private RegisterPagerAdapter pagerAdapter;
  private List fragments;
  private LoginFragment loginFragment;
  private RegisterFragment registerFragment;
  private int selectedTab = 0;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(LayoutIds.register);
    Intent intent = getIntent();
    // The layout is already set when a null intent finishes the activity.
    if (intent == null) {
      finish();
      return;
    }
    fromSource = intent.getIntExtra("extra_from", 0);
    loginTab = (RelativeLayout) findViewById(ViewIds.firstTab);
    registerTab = (RelativeLayout) findViewById(ViewIds.secondTab);
    viewPager = (ViewPager) findViewById(ViewIds.registerPager);
    loginTab.setOnClickListener(new RegisterFirstTabClickListener(this));
    registerTab.setOnClickListener(new RegisterSecondTabClickListener(this));

    fragments = new ArrayList();
    loginFragment = new LoginFragment();
    registerFragment = new RegisterFragment();
    fragments.add(loginFragment);
    fragments.add(registerFragment);
    pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new RegisterPageChangeListener(this));
    // This marks the first tab and records its trace without moving the pager.
    selectTab(0);
  }

  /**
   * Any value other than 0 counts as the second tab, so 1 or 5 both select the register tab.
   */
  final void selectTab(int tab) {
    selectedTab = tab;

    if (selectedTab == 0) {
      loginTab.setSelected(true);
      registerTab.setSelected(false);
      GJApplication.getErrorReporter().recordUserTrace(867);
    } else {
      loginTab.setSelected(false);
      registerTab.setSelected(true);
      GJApplication.getErrorReporter().recordUserTrace(870);
    }
  }

  @Override
  public void preDismissDialog(int dialogId) {
    super.preDismissDialog(dialogId);
  }
}
