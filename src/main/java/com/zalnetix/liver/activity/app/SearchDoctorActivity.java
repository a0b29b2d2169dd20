/*
 * Shows a search box whose listener callbacks feed a short auto-complete list and return the
 * chosen search word to the calling screen. onCreate builds the data lists and the auto-complete
 * adapter first, then hands that adapter to the injected search view, so the view gets an adapter
 * that already exists. Typing refreshes the suggestions in place. Submitting sets RESULT_OK with
 * the word and finishes, while going back sets RESULT_CANCELED.
 */
package com.zalnetix.liver.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.zalnetix.liver.R;
import com.zalnetix.liver.utils.StatusBarUtil;
import com.zalnetix.liver.widget.CustomSearchView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorActivity extends FragmentActivity implements
        CustomSearchView.SearchViewListener {
    @ViewInject(R.id.reg_searchView)
    private CustomSearchView reg_searchView;
    // 热搜版数据
    private List<String> hintData;
    private Context mContext;
    // 提示框数据
    private List<String> autoCompleteData;
    // 填充数据
    private List<String> allData;
    private ArrayAdapter<String> autoCompleteAdapter;
    private ArrayAdapter<String> hintAdapter;
    // 热搜榜与提示版最多显示5条数据
    private static int hintSize = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarResource(this, R.color.main_bg);
        ViewUtils.inject(this);
        mContext = this;
        initData();
        initViews();
    }

    private void initData() {
        initHintData();
        initAllData();
        // Called with null only to create the empty suggestion list and its adapter; the text is
        // not read on this first call because the list is still null.
        getAutoCompleteData(null);
    }

    private void initViews() {
        reg_searchView.setSearchViewListener(this);
        reg_searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * 初始化热搜版数据及其适配器
     */
    private void initHintData() {
        hintData = new ArrayList<String>();
        hintAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 初始化填充数据
     */
    private void initAllData() {
        allData = new ArrayList<String>();
    }

    /**
     * 获取自动补全data
     *
     */
    private void getAutoCompleteData(String text) {
        // The first call only allocates the list; each later call clears and refills the same list
        // object that the adapter wraps, so the adapter never needs replacing. Example: with
        // allData ["ab", "abc", "x"] and text " a ", the trimmed "a" keeps "ab" and "abc" in their
        // original order.
        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<String>(hintSize);
        } else {
            // 非空之后清空数据，重新添加
            autoCompleteData.clear();
            int length=0;
            for (int i = 0; i < allData.size() && length < hintSize; i++) {
                if (allData.get(i).contains(text.trim())) {
                    autoCompleteData.add(allData.get(i));
                    length++;
                }
            }
        }
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            // The adapter already holds autoCompleteData, so a notify is enough for the view to
            // show the refilled list.
            autoCompleteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新补全框
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {
        // 更新result数据
        getResult(text);
    }

    /**
     * 回传搜索词并关闭页面
     */
    private void getResult(String text) {
        // Reuses the launching intent as the result, so the caller reads the word from its
        // "search_word" extra.
        Intent intent = getIntent();
        intent.putExtra("search_word", text);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBack() {
        Intent intent = getIntent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

}
