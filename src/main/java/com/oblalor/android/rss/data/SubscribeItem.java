/*
 * Holds one subscribable entry: its action and identifier, row fields, status flags and an
 * attached PostData2 callback.
 */
package com.oblalor.android.rss.data;

import com.oblalor.android.data.post.PostData2;

/**
 * 可订阅条目
 */
public final class SubscribeItem
{
  public int     id;
  public String  key;
  public String  action;
  public String  identifier;
  public Long    addTime;
  public Long    accessTime;

  public int     status;

  public boolean subscribed = false;
  public boolean read       = false;
  public boolean enabled    = false;

  private PostData2   callback;

  public SubscribeItem(String action, String identifier) {
    this.action = action;
    this.identifier = identifier;

    // The key is computed once here, e.g. action "a" and identifier "b" give "a|=|b", so later
    // changes to either field leave key as it was.
    this.key = action + "|=|" + identifier;
  }

  public final PostData2 getCallback() {
    return callback;
  }

  public final void setCallback(PostData2 callback) {
    this.callback = callback;
  }
}
