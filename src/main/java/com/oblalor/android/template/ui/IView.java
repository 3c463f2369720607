/*
 * Contract for a releasable UI part that holds a View and can load it with a ReleasableItem.
 */
package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.data.model.Releasable;
import com.oblalor.android.data.model.ReleasableItem;

public interface IView extends Releasable {

	public void setView(View view);

	public View getView();

	public void loadView(View view, ReleasableItem releasableItem);

}
