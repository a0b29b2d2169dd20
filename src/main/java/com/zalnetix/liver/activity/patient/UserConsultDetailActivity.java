/*
 * Shows one consultation, with the question in a list header and the replies as list rows, and
 * lets the user send a follow-up question with images. initData fetches the detail for the "id"
 * extra; showQuestion fills the header, and the answers list is refilled in place for the adapter.
 * Follow-up images come back from AddPictureActivity, are uploaded, and are kept in the parallel
 * imagePaths and imgUrls lists, which the viewer's delete keeps aligned. seekAsk posts the text
 * and joined image paths. On success it clears the input and images and calls initData again, so
 * the thread is reloaded.
 */
package com.zalnetix.liver.activity.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.adapter.ConsultAnswerListAdapter;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.entity.AnswerInfo;
import com.zalnetix.liver.entity.ConsultDetail;
import com.zalnetix.liver.entity.QuestionInfo;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会诊详情：按"id"加载问题和回复，可以带图片继续追问。
 */
@SuppressLint("InflateParams")
public class UserConsultDetailActivity extends BaseActivity {
	@ViewInject(R.id.consultDetailTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.userConsultAnswerList)
	private ListView answerList;
	@ViewInject(R.id.moreQuestionEdt)
	private EditText moreQuestionEdt;
	@ViewInject(R.id.moreQuestionImgs)
	private NoScrollGridView moreQuestionImgs;
	/**
	 * Inflated once and reused. Each reload rewrites its views instead of adding another header.
	 */
	private View header;
	private Context mContext;
	/**
	 * The consultation id, sent both when loading and with every follow-up.
	 */
	private String id;
	private List<AnswerInfo> answers = new ArrayList<AnswerInfo>();
	private ConsultAnswerListAdapter adapter;
	// 追问图片：本地路径用于显示，上传后的路径随追问提交，两者一一对应
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Server paths for the follow-up, in the same order as imagePaths and joined with "|" when
	 * sent.
	 */
	private List<String> imgUrls = new ArrayList<String>();
	private GridPictureAdapter imgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_consult_detail);
		ViewUtils.inject(this);
		mContext = this;
		id = getIntent().getStringExtra("id");
		titleBar.setTitle("会诊详情");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Inflated with no parent because the ListView supplies its own layout params when adding
		// the header. The class-level SuppressLint covers this inflate call.
		header = LayoutInflater.from(mContext).inflate(R.layout.consult_detail_main, null);
		// The header is not selectable and carries no data object.
		answerList.addHeaderView(header, null, false);
		adapter = new ConsultAnswerListAdapter(mContext, answers);
		answerList.setAdapter(adapter);
		imgAdapter = new GridPictureAdapter(mContext, imagePaths, 0);
		moreQuestionImgs.setAdapter(imgAdapter);
		moreQuestionImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_paths", imagePaths);
				intent.putExtra("image_index", position);
				startActivityForResult(intent, Constant.PHOTO_VIEW);
			}
		});
		initData();
	}

	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		mDataInterface.consultDetail(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					ConsultDetail detail = JSON.parseObject(response.getInfo().toString(), ConsultDetail.class);
					showQuestion(detail.getQuestion_info());
					// Answers are replaced in place so the adapter, which shows this same list,
					// sees the new rows. A null answer list leaves it empty.
					answers.clear();
					if (detail.getAnswer_list() != null) {
						answers.addAll(detail.getAnswer_list());
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "数据获取出错");
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	private void showQuestion(QuestionInfo question) {
		((TextView) header.findViewById(R.id.user_consult_title)).setText(question.getTitle());
		((TextView) header.findViewById(R.id.user_consult_time)).setText(DateUtil.getDateToString(question.getAddtime()));
		((TextView) header.findViewById(R.id.user_consult_question)).setText("病情描述：" + question.getProblemDescription());
		((TextView) header.findViewById(R.id.user_consult_wants_help)).setText("希望得到的帮助：" + question.getBangzhu());
		LinearLayout imgs = (LinearLayout) header.findViewById(R.id.consultDetailImgs);
		// Cleared first because showQuestion runs again after each follow-up. Without this, images
		// would be added a second time.
		imgs.removeAllViews();
		if (!TextUtils.isEmpty(question.getLoadimg())) {
			// loadimg holds server paths separated by "|", so "a.jpg|b.jpg" gives two image rows.
			// The separator is written as "\\|", the escaped form a regular-expression split needs
			// for a literal bar.
			for (String url : ListUtils.stringToList(question.getLoadimg(), "\\|")) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.consult_imgs_item, null);
				// Each relative path is prefixed with API.getMainName() to form the full image
				// address.
				ImageLoader.getInstance().displayImage(API.getMainName() + url,
						(ImageView) view.findViewById(R.id.user_consult_img));
				imgs.addView(view);
			}
		}
		// The hint shows only when no image row was added, which includes an empty loadimg.
		header.findViewById(R.id.consultImgsHint).setVisibility(imgs.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.addImgBtn)
	private void addImg(View v) {
		startActivityForResult(new Intent(mContext, AddPictureActivity.class), Constant.ADD_IMAGE);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK carries the camera file path and PHOTO_PICK carries a Uri that is turned into
		// a path. A cancel has no data and is skipped.
		if (requestCode == Constant.ADD_IMAGE && data != null) {
			String imagePath = null;
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("pic_path");
			} else if (resultCode == Constant.PHOTO_PICK) {
				imagePath = PictureUtil.getRealPathFromURI(mContext, data.getData());
			}
			if (imagePath != null) {
				imageUpload(imagePath);
			}
		}
		if (requestCode == Constant.PHOTO_VIEW && resultCode == Constant.PHOTO_DELETE && data != null) {
			int position = data.getIntExtra("img_position", 0);
			// The same index is removed from both lists so they stay paired. For example, deleting
			// image 0 of two leaves the former index 1 at index 0 in each list.
			imgUrls.remove(position);
			imagePaths.remove(position);
			imgAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void imageUpload(final String imagePath) {
		mDataInterface.consultImageUploads(new File(imagePath), new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					// Both lists grow only after a successful upload, so a failed upload adds to
					// neither.
					imgUrls.add(response.getInfo().toString());
					imagePaths.add(imagePath);
					imgAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@OnClick(R.id.sendMoreQuestionBtn)
	private void seekAsk(View v) {
		String content = moreQuestionEdt.getText().toString().trim();
		// Only the text is required; images are optional.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(mContext, "请输入追问内容");
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("content", content);
		// Uses the same "|" format that showQuestion splits, for example "a|b" for two uploads.
		paramsMap.put("loadimg", ListUtils.listToString(imgUrls, "|"));
		mDataInterface.consultSeekAsk(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					ToastUtil.show(mContext, "追问成功");
					moreQuestionEdt.setText("");
					// The text and images are cleared only on success, so a failed send keeps them
					// for another try.
					imgUrls.clear();
					imagePaths.clear();
					imgAdapter.notifyDataSetChanged();
					// The reload brings back the updated thread and rebuilds the header images
					// through showQuestion.
					initData();
				} else {
					ToastUtil.show(mContext, "追问失败");
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
}
