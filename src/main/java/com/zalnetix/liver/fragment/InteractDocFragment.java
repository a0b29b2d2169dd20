/*
 * Lists doctors from the questions endpoint in pages of ten. Pulling down reloads page 1, and a
 * list footer fetches the next page when tapped. onActivityCreated injects the views and gets the
 * DataInterface instance; initListViews then wires the footer, adapter and refresh header and
 * requests page 1. initData sends userid, page, num and ask_type 2. On result code 1 it stores
 * all_num and either replaces or appends the parsed Doctor rows. The shared list, page and all_num
 * fields tie the footer and refresh paths together.
 */
package com.zalnetix.liver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.InteractDocAdapter;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractDocFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewInject(R.id.interact_lv)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private InteractDocAdapter mInteractDocAdapter;
    private List<Doctor> list = new ArrayList<Doctor>();
    private Context mContext;
    /**
     * The last page requested: the footer pre-increments it, onRefresh resets it to 1 and onFailed
     * rolls it back.
     */
    private int page = 1;
    private int num = 10;
    private View footer;
    /**
     * Total item count reported by the server; it starts at 0, so before the first success the
     * footer reports everything as loaded.
     */
    private int all_num;
    private DataInterface mDataInterface;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_interact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewUtils.inject(this, getView());

        mContext = getActivity();

        mDataInterface = DataInterface.getInstance();

        initListViews();
    }


    /**
     * The page parameter shadows the field, so the callbacks test the page this request asked for
     * rather than whatever the field holds when the reply arrives. refreshView is null for the
     * first load and for footer taps, and is set only for pull-to-refresh.
     */
    private void initData(final int page, int num, final PullToRefreshBase<ListView> refreshView) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", LiverApplication.getSavedUserId());
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("num", String.valueOf(num));
        paramsMap.put("ask_type", String.valueOf(2));

        mDataInterface.viewQuestions(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                int result = JsonUtil.getResultCode(t.toString());
                // Only result code 1 changes the list; any other code leaves the rows alone but
                // still ends the refresh below.
                if (result == 1) {
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    all_num = response.getAll_num();
                    try {
                        List<Doctor> data = JSON.parseArray(response.getInfo().toString(), Doctor.class);
                        if (data != null && data.size() > 0) {
                            footer.setVisibility(View.VISIBLE);
                            // Page 1 replaces the rows and later pages append; with num 10 and
                            // all_num 25, pages 1 to 3 leave 25 rows.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(data);
                            mInteractDocAdapter.notifyDataSetChanged();
                            if (refreshView != null) {
                                ToastUtil.show(mContext, "刷新完成！");
                            }
                        } else {
                            // An empty page hides the footer but keeps the rows already shown.
                            footer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse error empties the list and hides the footer rather than keeping
                        // earlier pages.
                        list.clear();
                        footer.setVisibility(View.GONE);
                        mInteractDocAdapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the result code is not 1, so the pull header stops on every
                // reply.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                ToastUtil.show(mContext, errorMsg);
                // A failed footer load gives its page back, so the next tap asks for it again.
                if (page > 1) InteractDocFragment.this.page = page - 1;
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

        });
    }

    private void initListViews() {
        mListView = mPullToRefreshListView.getRefreshableView();
        footer = LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // page * num is the number of rows already requested. With num 10 and all_num 25,
                // the first tap loads page 2 (10 < 25) and the next loads page 3 (20 < 25); after
                // that, 30 is not below 25, so the toast reports that everything is loaded.
                if (page * num < all_num) {
                    initData(++page, num, null);
                } else {
                    ToastUtil.show(mContext, "已全部加载完毕");
                }
            }
        });

        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(footer);

        mInteractDocAdapter = new InteractDocAdapter(mContext, list);
        mListView.setAdapter(mInteractDocAdapter);

        /*下拉刷新*/
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        mPullToRefreshListView.setOnRefreshListener(this);


        // The first page loads with a null refreshView, so it shows no "refresh done" toast.
        initData(page, num, null);
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only pull-from-start is enabled; this resets paging to page 1 and passes the view along
        // so its header can be completed.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            initData(page, num, refreshView);
        }
    }

}
