/*
 * Base screen for picking a word with live suggestions. Subclasses supply requestSuggestions and
 * deliver results through showSuggestions, which caches them per word and refreshes the list.
 * Typing is observed by a SuggestionTextWatcher, and a SuggestionQueryThread is started in
 * onCreate and interrupted in onDestroy. The picked word, from the confirm button or a tapped
 * suggestion, is returned as the activity result along with the tag the screen was started with.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;
import com.oblalor.android.lib.ui.ItemCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入提示页面
 */
public abstract class SuggestionActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ItemCreator {

    /**
     * 输入提示数据提供接口
     */
    protected abstract void requestSuggestions(String key);

    /**
     * onClick compares against this field by identity to tell the clear button from the confirm
     * button.
     */
    View clearButton;

    private EditText inputField;
    private ListView listView;
    private HeaderFooterAdapter adapter;

    SuggestionQueryThread suggestionThread;

    /**
     * Maps a word to the list most recently passed to showSuggestions for it.
     */
    HashMap resultCache = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity. In that case no views are set
        // up, and onDestroy still copes because suggestionThread stays null.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.activity_suggestion);
        listView = (ListView) findViewById(ViewIds.suggestion_list);
        listView.setOnItemClickListener(this);
        adapter = new HeaderFooterAdapter(this, new ArrayList(), this);
        listView.setAdapter(adapter);

        findViewById(ViewIds.title_bar_default).setVisibility(View.GONE);
        findViewById(ViewIds.title_bar_search).setVisibility(View.VISIBLE);

        // 添加确认控件
        TextView okButton = (TextView) findViewById(ViewIds.title_right_button);
        okButton.setVisibility(View.VISIBLE);// 显示出来
        okButton.setText("确认");
        okButton.setOnClickListener(this);
        clearButton = findViewById(ViewIds.clear_button);
        clearButton.setOnClickListener(this);

        inputField = (EditText) findViewById(ViewIds.search_input);
        String initialWord = getIntent().getStringExtra(
                "extra_initial_word");
        if (!TextUtils.isEmpty(initialWord)) {
            inputField.setText(initialWord);
            // The cursor is placed after the prefilled word so that typing continues at its end.
            inputField.setSelection(initialWord.length());
        }
        String hint = getIntent().getStringExtra("extra_hint");
        if (!TextUtils.isEmpty(hint)) {
            inputField.setHint(hint);
        }
        inputField.addTextChangedListener(new SuggestionTextWatcher(this));

        // The thread is started last, once the list, adapter and input field exist.
        suggestionThread = new SuggestionQueryThread(this, (byte) 0);
        suggestionThread.start();
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            inputField.setText("");
        } else if (v.getId() == ViewIds.title_right_button) {
            // The confirm button returns the input with leading and trailing spaces trimmed; an
            // empty string is returned as it is.
            finishWithWord(inputField.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        finishWithWord(adapter.getItem(position).toString());
    }

    private void finishWithWord(String word) {
        Intent intent = new Intent();
        intent.putExtra("extra_picked_word", word);
        // The extra_tag the screen was started with is passed back unchanged, or null if none was
        // given.
        intent.putExtra("extra_tag", getIntent().getStringExtra(
                "extra_tag"));
        setResult(RESULT_OK, intent);
        // The soft keyboard is hidden before finishing when the input method service is available.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    inputField.getWindowToken(), 0);
        }
        finish();
    }

    /**
     * Refills the list from adapter.getItems in place rather than swapping the adapter, then
     * notifies the adapter so the ListView redraws.
     */
    protected final void showSuggestions(String word, List suggestions) {
        resultCache.put(word, suggestions);
        List adapterRes = adapter.getItems();
        adapterRes.clear();
        adapterRes.addAll(suggestions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateItemView(int position, ViewGroup list,
            LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.item_suggestion, list, false);
        // Each row view stores its holder as its tag. onBindItemView reads it back to set the text
        // without another findViewById.
        SuggestionItemHolder holder = new SuggestionItemHolder((byte) 0);
        holder.textView = (TextView) view.findViewById(ViewIds.suggestion_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onBindItemView(int position, Object data, View view) {
        SuggestionItemHolder holder = (SuggestionItemHolder) view.getTag();
        holder.textView.setText(data.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (suggestionThread != null) {
            suggestionThread.interrupt();
        }
    }
}
