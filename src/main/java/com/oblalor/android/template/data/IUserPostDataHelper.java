/*
 * Contract that takes a post-data HashMap and returns a HashMap of user post data.
 */
package com.oblalor.android.template.data;

import java.util.HashMap;

public interface IUserPostDataHelper {

	public HashMap loadUserPostData(HashMap posdData);
}
