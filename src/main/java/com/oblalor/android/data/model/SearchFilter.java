/*
 * Extends CategoryNode and keeps its own copies of text and key from the constructor. minValue and
 * maxValue start null and are filled only by callers.
 */
package com.oblalor.android.data.model;

import com.oblalor.android.data.model2.CategoryNode;

/**
 * A picked search condition: the text shown for it, the value sent under its key, and for a
 * custom range the lower and upper bounds.
 */
public class SearchFilter extends CategoryNode {
    private static final long serialVersionUID = 1L;

    public String text;

    public String key;

    public String minValue;

    public String maxValue;

    /**
     * value is passed only to the superclass, while text and key are both passed up and also kept
     * here.
     */
    public SearchFilter(String text, String value, String key) {
        super(text, value, key);
        this.text = text;
        this.key = key;
    }
}
