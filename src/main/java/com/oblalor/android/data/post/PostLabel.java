/*
 * Names the three XML tags PostTemplateParser handles, looked up by tag name.
 */
package com.oblalor.android.data.post;

enum PostLabel {
	LABEL_TEMPLATE,

	LABEL_ITEM,

	LABEL_VALUES
}
