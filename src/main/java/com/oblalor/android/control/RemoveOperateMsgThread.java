/*
 * Background thread that deletes one operate message from storage. It loads all stored messages,
 * keeps each JSON entry whose id differs from the item's, and saves the rest. Any exception is
 * swallowed silently.
 */
package com.oblalor.android.control;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.data.model.OperateMessage;

final class RemoveOperateMsgThread extends Thread
{
  final DeleteConfirmListener listener;
  final OperateMessage item;

  RemoveOperateMsgThread(DeleteConfirmListener listener, OperateMessage item)
  {
    this.listener = listener;
    this.item = item;
  }

  @Override
  public final void run()
  {
    int i = this.item.id;
    try
    {
      ArrayList list = new ArrayList();
      JSONArray messages = OperateMessage.loadAll();
      for (int index = 0; index < messages.length(); index++)
      {
        JSONObject json = messages.optJSONObject(index);
        // Every entry with a matching id is dropped; e.g. stored ids 1, 4, 4, 7 with item id 4
        // leave 1 and 7.
        if (json.optInt("id") == i)
          continue;
        list.add(json);
      }
      JSONArray remaining = new JSONArray(list);
      OperateMessage.saveAll(remaining);
    }
    catch (Exception e)
    {
    }
  }
}
