/*
 * Binds NewsListBean entries to rows from item_news that show a title and a date, and opens
 * ArticleDetailActivity for the tapped article. Each row keeps its ViewHolder in its tag. The
 * click listener is rebuilt on every bind, so a recycled row always opens the article it currently
 * shows.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.common.ArticleDetailActivity;
import com.zalnetix.liver.entity.NewsListBean;
import com.zalnetix.liver.utils.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * News titles with their dates; a tapped row opens the article.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsListBean> list;
	private LayoutInflater mInflater;

	public NewsListAdapter(Context context, List<NewsListBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one, so the list shows nothing and no exception is thrown.
		if (list == null) {
			list = new ArrayList<NewsListBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsListBean bean = list.get(position);
		holder.artTitle.setText(bean.getTitle());
		// The time value is formatted by DateUtil.getDateToString before display, so the date
		// format is decided there.
		holder.artTime.setText(DateUtil.getDateToString(bean.getTime()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ArticleDetailActivity.class);
				// The article is passed by its id under the key aid. The detail screen always gets
				// the same fixed news-announcement heading as its title, whichever article was
				// tapped.
				intent.putExtra("aid", bean.getId());
				intent.putExtra("title", "新闻公告");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.artTitle) private TextView artTitle;
		@ViewInject(R.id.artTime) private TextView artTime;
	}

}
