/*
 * Shows a paged doctor list for the configured hospital and office. setResultListView requests one
 * page; on success, page 1 replaces the list contents and later pages are appended. The footer
 * loads the next page while page * num is below all_num. A pull from the top reloads page 1 of the
 * full list, and a word returned by the search screen reloads page 1 filtered by that name. The
 * page, all_num and searchName fields carry the paging state between these paths.
 */
package com.zalnetix.liver.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.SearchDoctorActivity;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.DoctorListAdapter;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家列表
 *
 */
public class DoctorListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    @ViewInject(R.id.doctor_titleBar)
    private MyTitleBar titleBar;

    @ViewInject(R.id.doctor_results_lv)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Wraps the same list instance that the callback mutates, so each change is followed by
     * notifyDataSetChanged.
     */
    private DoctorListAdapter mDoctorListAdapter;
    private Context mContext;

    private View footer;

    private List<Doctor> list = new ArrayList<Doctor>();
    private int num = 10; // 每页数量
    private int page = 1; // 当前页数
    /**
     * Total doctor count from the last successful reply; the footer compares it with page * num.
     */
    private int all_num;
    /**
     * The search word of the list shown (null for the full list); footer loads send it again.
     */
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        ViewUtils.inject(this);
        mContext = this;
        initView();
    }

    private void initView() {

        titleBar.setTitle("专家介绍");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The footer goes on the inner ListView of the pull-to-refresh wrapper, not on the wrapper
        // itself.
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        footer = LayoutInflater.from(mContext).inflate(
                R.layout.list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: num 10, all_num 25. At page 2, 20 < 25, so ++page raises the field to 3
                // before the request. At page 3, 30 ≥ 25, so only the toast appears.
                if (page * num < all_num) {

                    setResultListView(++page, num, searchName, null);
                } else {
                    ToastUtil.show(mContext, "已全部加载完毕");
                }
            }
        });
        // Added before setAdapter, because older ListView versions accept footers only before an
        // adapter is set.
        mListView.addFooterView(footer);

        mDoctorListAdapter = new DoctorListAdapter(mContext, list);
        mListView.setAdapter(mDoctorListAdapter);

        // Only the top pull is enabled; further pages are loaded through the footer tap.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("放开以刷新");
        mPullToRefreshListView.setOnRefreshListener(this);
        // First load: page 1 with no name filter, and no refresh view, so onStart shows the
        // loading dialog.
        setResultListView(page, num, null, null);
    }

    // 搜索
    @OnClick(R.id.search_btn)
    private void searchDoctor(View v) {
        Intent intent = new Intent(mContext, SearchDoctorActivity.class);
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty or missing search word leaves the list and the paging state unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String search_word = data.getStringExtra("search_word");
            if (!TextUtils.isEmpty(search_word)) {
                page = 1;
                searchName = search_word;
                // Footer paging sends the same name; a pull-to-refresh sends null and goes back to
                // the full list.
                setResultListView(page, num, searchName, null);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // A pull resets both page and searchName, dropping any active search filter.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            searchName = null;
            setResultListView(page, num, null, refreshView);

        }
    }

    /**
     * The page parameter shadows the field, and the callback tests this captured value, so a reply
     * clears the list only if it was requested for page 1.
     */
    private void setResultListView(final int page, int num, String name,
                                   final PullToRefreshBase<ListView> refreshView) {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("hid", Config.HOSPITAL_ID);// 医院id
        paramsMap.put("office", Config.OFFICE_ID); // 科室id
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("num", String.valueOf(num));
        paramsMap.put("name", name);

        Log.e("doctorList", paramsMap.toString());
        mDataInterface.doctorList(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object body) {

                mLoadingDialog.dismiss();
                int result = JsonUtil.getResultCode(body.toString());
                if (result == 1) {
                    Response response = JSON.parseObject(body.toString(),
                            Response.class);
                    // Updated on every successful reply, including empty pages, so the footer
                    // limit follows the last query.
                    all_num = response.getAll_num();
                    List<Doctor> data = JSON.parseArray(response.getInfo()
                            .toString(), Doctor.class);

                    if (data != null && data.size() > 0) {

                        footer.setVisibility(View.VISIBLE);
                        // Page 1 replaces the contents, which is how a refresh or a new search
                        // discards the earlier rows.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        mDoctorListAdapter.notifyDataSetChanged();
                        if (refreshView != null) {
                            ToastUtil.show(mContext, "刷新完成！");
                        }
                    } else {
                        // The footer is hidden when a page comes back empty or the request fails,
                        // and shown again by the next non-empty page.
                        footer.setVisibility(View.GONE);
                        // An empty page 1 (a search that matches no doctor) empties the list.
                        if (page == 1) list.clear();
                        mDoctorListAdapter.notifyDataSetChanged();
                        ToastUtil.show(mContext, "很抱歉，未能找到相关医生");

                    }
                } else {
                    footer.setVisibility(View.GONE);
                    ToastUtil.show(mContext, "数据获取出错");

                }
                // Ends the pull animation after every successful reply, whichever branch ran
                // above.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }

            }

            @Override
            public void onStart() {
                // The dialog is used only for loads not started by a pull, since a pull shows its
                // own header indicator; the isShowing check avoids showing it twice.
                if (refreshView == null) {
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                // A failed request keeps the current rows, hides the footer and ends any pull
                // animation.
                mLoadingDialog.dismiss();
                footer.setVisibility(View.GONE);
                ToastUtil.show(mContext, errorMsg);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }
}
