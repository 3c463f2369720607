/*
 * Dispatches a click to a UIItem method named by the item's onclick data, found by reflection once
 * and cached in mHandler for later clicks. The method must take a View and a UIItemData and is
 * called with the item's content view and data.
 */
package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.template.data.UIItemData;

import java.lang.reflect.Method;

class UIItemClickListener
  implements View.OnClickListener
{
  private Method mHandler;
  final UIItem uiItem;
  final UIItemData uiItemData;
  final View contentView;
  
  UIItemClickListener(UIItem item, UIItemData data, View view)
  {
    uiItem = item;
    uiItemData = data;
    contentView = view;
  }
  
  @Override
  public void onClick(View view)
  {
    // The handler is looked up by the name given in the item's onclick attribute
    if (mHandler == null) {
      try
      {
        mHandler = UIItem.class.getDeclaredMethod(uiItemData.mOnclick, new Class[] { View.class, UIItemData.class });
        mHandler.setAccessible(true);
      }
      catch (Exception e)
      {
        // With logging off a missing method is swallowed, so mHandler stays null, the invoke below
        // fails inside its own try, and lookup is retried next click.
        if (Logger.enabled) {
          throw new RuntimeException("could not find method " + uiItemData.mOnclick + " in UIItem class!");
        }
      }
    }
    try
    {
      mHandler.invoke(uiItem, new Object[] { contentView, uiItemData });
    }
    catch (Exception e)
    {
      // Handler errors are rethrown only when logging is enabled; otherwise the click is dropped
      // silently.
      if (Logger.enabled) {
        throw new RuntimeException(e);
      }
    }
  }
}
