/*
 * Holds references to a list row's container and its count, date and title text views.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.TextView;

final class ViewHolder
{
  View container;
  TextView countText;
  TextView dateText;
  TextView titleText;

  private ViewHolder()
  {
  }

  ViewHolder(byte unused)
  {
    this();
  }
}
