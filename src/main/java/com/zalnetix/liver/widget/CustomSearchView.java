/*
 * Provides a search bar compound view. It inflates its layout into itself, binds its children by
 * id through xUtils, and reports back, search and autocomplete requests to one SearchViewListener.
 * The tips list under the input swaps between a hint adapter, used while the text is empty, and an
 * autocomplete adapter, used while text is present. A search starts from the keyboard's search
 * action or from the start_search view, and both paths then hide the soft keyboard.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustomSearchView extends LinearLayout implements View.OnClickListener {
	@ViewInject(R.id.search_btn_back)
	private Button btnBack;
	@ViewInject(R.id.search_et_input)
	public EditText etInput;
	@ViewInject(R.id.searchBox)
	private FrameLayout searchBox;
	@ViewInject(R.id.start_search)
	private TextView start_search;
	@ViewInject(R.id.search_iv_delete)
	private ImageView ivDelete;
	@ViewInject(R.id.search_lv_tips)
	private ListView lvTips;
	private ArrayAdapter<String> mHintAdapter;
	private ArrayAdapter<String> mAutoCompleteAdapter;
	private Context mContext;
	private SearchViewListener mListener;

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.search_layout,
				this);
		// Injection must happen before initViews, which dereferences the injected fields.
		ViewUtils.inject(this, view);
		initViews();
	}

	private void initViews() {
		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String text = lvTips.getAdapter().getItem(position).toString();
				etInput.setText(text);
				etInput.setSelection(text.length());
				// The list is hidden only after setText, because setText fires the text watcher.
				// The watcher shows the list again and asks the listener to refresh suggestions
				// for the picked text.
				lvTips.setVisibility(View.GONE);
			}
		});
		searchBox.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		start_search.setOnClickListener(this);
		etInput.addTextChangedListener(new EditChangedListener());
		etInput.setOnClickListener(this);
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					lvTips.setVisibility(View.GONE);
					notifyStartSearching();
				}
				// Returning true consumes every editor action, not only the search action.
				return true;
			}
		});
	}

	private void notifyStartSearching() {
		// The listener is optional; without one, a search only hides the keyboard.
		if (mListener != null) {
			mListener.onSearch(etInput.getText().toString());
		}
		hideIME();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_back:
			if (mListener != null) {
				mListener.onBack();
			}
			break;
		case R.id.start_search:
			notifyStartSearching();
			break;
		case R.id.searchBox:
			lvTips.setVisibility(View.VISIBLE);
			break;
		case R.id.search_iv_delete:
			// Clearing the text also runs the watcher's empty branch, which switches the list back
			// to the hint adapter and hides it.
			etInput.setText("");
			ivDelete.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
		this.mHintAdapter = adapter;
		// A hint adapter given while another adapter is attached is not shown at once; the watcher
		// installs it the next time the input becomes empty.
		if (lvTips.getAdapter() == null) {
			lvTips.setAdapter(mHintAdapter);
		}
	}

	public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
		this.mAutoCompleteAdapter = adapter;
	}

	private void hideIME() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
	}

	public interface SearchViewListener {
		void onBack();
		void onSearch(String keyword);
		void onRefreshAutoComplete(String text);
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			// Each non-empty change, including a programmatic setText, shows the list and switches
			// it to the autocomplete adapter if one is set. It then asks the listener to refresh
			// suggestions for the full current text.
			if (!"".equals(charSequence.toString())) {
				ivDelete.setVisibility(View.VISIBLE);
				lvTips.setVisibility(View.VISIBLE);
				if (mAutoCompleteAdapter != null && lvTips.getAdapter() != mAutoCompleteAdapter) {
					lvTips.setAdapter(mAutoCompleteAdapter);
				}
				if (mListener != null) {
					mListener.onRefreshAutoComplete(charSequence + "");
				}
			} else {
				ivDelete.setVisibility(View.GONE);

				// With no hint adapter, the previous adapter stays attached but the list is
				// hidden.
				if (mHintAdapter != null) {
					lvTips.setAdapter(mHintAdapter);
				}
				lvTips.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {}

	}
}
