/*
 * Contract for storing and returning one ReleasableItem data object.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

public interface IDataLoader {

	public ReleasableItem getData();

	public void setData(ReleasableItem data);
}
