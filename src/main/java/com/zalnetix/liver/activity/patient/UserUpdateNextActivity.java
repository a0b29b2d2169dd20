/*
 * Collects a patient's lab values, a body-constitution choice and uploaded health pictures, then
 * submits them together with the stored profile to complete the user's information. On creation it
 * fetches the saved user's profile, so that user and user_extend can be merged into the submission
 * later. Each picture is uploaded as soon as it is picked. Its returned URL goes into imgUrls and
 * its local path into imagePaths, so the grid shows local files while the request sends URLs.
 * Tapping save reads every field and checks them in a fixed order before updateUserData is called.
 * On success, updateUserData records the case status, opens MainActivity and closes this screen.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.UserBean;
import com.zalnetix.liver.entity.UserExtend;
import com.zalnetix.liver.entity.UserInfo;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.NoScrollGridView;
import com.zalnetix.liver.widget.ScrollerNumberPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserUpdateNextActivity extends BaseActivity {

    /**
     * Set in onCreate and used by all callbacks and listeners for toasts, dialogs and intents.
     */
    private Context mContext;

    @ViewInject(R.id.consult_imgs)
    private NoScrollGridView user_imgs;//健康图片
    /**
     * Built over imagePaths in initAddPicView. Every change to imagePaths is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private GridPictureAdapter adapter;
    /**
     * Server URLs of uploaded pictures, kept parallel to imagePaths. Both lists are appended
     * together in imageUpload and removed at the same index in onActivityResult, so one index
     * always names one picture in both.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    /**
     * Local file paths that the grid displays and that ImagePagerActivity receives. They are never
     * sent to the server.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * alt, ast, ggt, tbil and bun, like crea and ua through fat_rate, are overwritten from their
     * EditTexts on each save tap. They are sent as trimmed strings and never parsed as numbers.
     */
    private String alt;//转氨酶数量
    private String ast;//AST
    private String ggt;//r-谷氨酰转移酶数量
    private String tbil;//TBIL
    private String bun;//BUN
    private String crea;//C肌酐
    private String phone;//手机号
    private String age;//年龄
    private String sex;//性别
    private String strArea;//地区
    private String code_id;//身份证
    private String height;//身高
    private String weight;//体重
    private String waistline;//腰围
    private String drink_code;//饮酒情况
    private String allergy_code;//过敏情况
    private String labour_code;//劳动情况

    private String name;//姓名
    private String ua;//C尿酸
    private String glu;//C葡萄糖
    private String chol;//C总胆固醇
    private String tg;//T甘油三酯
    private String hdl_c;//高密度脂蛋白胆固醇
    private String ldl_c;//低密度脂蛋白胆固醇
    private String hbv;//肝硬度
    private String fatloss;//脂肪衰减
    private String fat_rate;//体脂百分比

    @ViewInject(R.id.body_analysis)
    private TextView body_analysis;//中医四诊体质
    /**
     * Text of the body_analysis label as read at save time. It is set by the wheel dialog in
     * showDialog.
     */
    private String body;
    /**
     * Code sent as body_analysis. It starts at "1" and is reassigned only when the label text
     * equals one of the nine options. Any other text keeps the previous value.
     */
    private String body_flag = "1";

    @ViewInject(R.id.alt_num)
    private EditText alt_num;
    @ViewInject(R.id.ast_num)
    private EditText ast_num;
    @ViewInject(R.id.ggt_num)
    private EditText ggt_num;
    @ViewInject(R.id.tbil_num)
    private EditText tbil_num;
    @ViewInject(R.id.bun_num)
    private EditText bun_num;
    @ViewInject(R.id.crea_num)
    private EditText crea_num;
    @ViewInject(R.id.ua_num)
    private EditText ua_num;
    @ViewInject(R.id.glu_num)
    private EditText glu_num;
    @ViewInject(R.id.chol_num)
    private EditText chol_num;
    @ViewInject(R.id.tg_num)
    private EditText tg_num;
    @ViewInject(R.id.hdl_c_num)
    private EditText hdl_c_num;
    @ViewInject(R.id.ldl_c_num)
    private EditText ldl_c_num;
    @ViewInject(R.id.hbv_num)
    private EditText hbv_num;
    @ViewInject(R.id.fat_loss)
    private EditText fat_loss;
    @ViewInject(R.id.fat_rate_num)
    private EditText fat_rate_num;


    /**
     * Replaced on each showDialog call. The confirm button reads this field, which at that moment
     * holds the picker of the dialog just opened.
     */
    private ScrollerNumberPicker wheelView;//滚动条
    private String treat_key;

    /**
     * Base profile from getUserInfo. Its fields are copied unchanged into the submit request.
     */
    private UserBean user;

    /**
     * Assigned only when the response also has a user, because of the nested check in initData.
     */
    private UserExtend user_extend;

    /**
     * Created anew in the onStart of each upload and dismissed in its onSuccess or onFailed.
     */
    private LoadingDialog uploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_next);
        ViewUtils.inject(this);
        mContext = this;
        // initData only starts an asynchronous request. user and user_extend stay null until it
        // succeeds, and updateUserData reads both, so saveUserInfo sends nothing before then.
        initData();
        initView();
    }



    private void initView() {
        initAddPicView();
    }

    /**
     * 初始化健康图片
     */
    private void initAddPicView() {
        adapter = new GridPictureAdapter(mContext, imagePaths, 0);
        user_imgs.setAdapter(adapter);//适配器
        // Tapping a picture opens the pager at that index with request code 516. A result code of
        // 517 from it deletes that picture in onActivityResult.
        user_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.putExtra("image_paths", imagePaths);
                intent.putExtra("image_index", position);
                startActivityForResult(intent, 516);
            }
        });
    }

    @OnClick({R.id.next_save_info})
    private void saveUserInfo(View v) {

        // Trimming means a field holding only spaces counts as empty in the checks below.
        alt = alt_num.getEditableText().toString().trim();
        ast = ast_num.getEditableText().toString().trim();
        ggt = ggt_num.getEditableText().toString().trim();
        tbil = tbil_num.getEditableText().toString().trim();
        bun = bun_num.getEditableText().toString().trim();
        crea = crea_num.getEditableText().toString().trim();
        ua = ua_num.getEditableText().toString().trim();
        glu = glu_num.getEditableText().toString().trim();
        chol = chol_num.getEditableText().toString().trim();
        tg = tg_num.getEditableText().toString().trim();
        hdl_c = hdl_c_num.getEditableText().toString().trim();
        ldl_c = ldl_c_num.getEditableText().toString().trim();
        hbv = hbv_num.getEditableText().toString().trim();
        fatloss = fat_loss.getEditableText().toString().trim();
        fat_rate = fat_rate_num.getEditableText().toString().trim();

        body = body_analysis.getText().toString().trim();
        // Maps the label to "1" through "9" in the same order selectorBody lists the options. For
        // example, the third option, 阴虚质, gives "3".
        if(body.equals("平和质")){
            body_flag = "1";
        }else if(body.equals("阳虚质")){
            body_flag = "2";
        }else if(body.equals("阴虚质")){
            body_flag = "3";
        }else if(body.equals("气虚质")){
            body_flag = "4";
        }else if(body.equals("痰湿质")){
            body_flag = "5";
        }else if(body.equals("湿热质")){
            body_flag = "6";
        }else if(body.equals("血淤质")){
            body_flag = "7";
        }else if(body.equals("气郁质")){
            body_flag = "8";
        }else if(body.equals("特禀质")){
            body_flag = "9";
        }



        // Only the first empty field is reported, so one toast appears per tap. The request is
        // sent only when every field is filled and the profile has loaded. The body check comes
        // after the fields because the label may still hold its layout text.
        if(TextUtils.isEmpty(alt)) {
            ToastUtil.show(mContext, "请输入ALT数量！");
        }else if(TextUtils.isEmpty(ast)) {
            ToastUtil.show(mContext, "请输入AST数量！");
        }else if(TextUtils.isEmpty(ggt)) {
            ToastUtil.show(mContext, "请输入r-谷氨酰转移酶数量数量！");
        }else if(TextUtils.isEmpty(tbil)) {
            ToastUtil.show(mContext, "请输入TBIL数量！");
        }else if(TextUtils.isEmpty(bun)) {
            ToastUtil.show(mContext, "请输入BUN数量！");
        }else if(TextUtils.isEmpty(crea)) {
            ToastUtil.show(mContext, "请输入CREA数量！");
        }else if(TextUtils.isEmpty(ua)) {
            ToastUtil.show(mContext, "请输入UA数量！");
        }else if(TextUtils.isEmpty(glu)) {
            ToastUtil.show(mContext, "请输入GLU数量！");
        }else if(TextUtils.isEmpty(chol)) {
            ToastUtil.show(mContext, "请输入CHOL数量！");
        }else if(TextUtils.isEmpty(tg)) {
            ToastUtil.show(mContext, "请输入TG数量！");
        }else if(TextUtils.isEmpty(hdl_c)) {
            ToastUtil.show(mContext, "请输入高密度脂蛋白胆固醇数量！");
        }else if(TextUtils.isEmpty(ldl_c)) {
            ToastUtil.show(mContext, "请输入低密度脂蛋白胆固醇数量！");
        }else if(TextUtils.isEmpty(hbv)) {
            ToastUtil.show(mContext, "请输入肝硬度！");
        }else if(TextUtils.isEmpty(fatloss)) {
            ToastUtil.show(mContext, "请输入脂肪衰减！");
        }else if(TextUtils.isEmpty(fat_rate)) {
            ToastUtil.show(mContext, "请输入体脂百分比！");
        }else if(TextUtils.isEmpty(body)) {
            ToastUtil.show(mContext, "请选择中医四诊体质！");
        }else if(user == null || user_extend == null) {
            ToastUtil.show(mContext, "不好意思，资料完善失败...");
        }else {
            updateUserData();
        }
    }

    /**
     * 完善用户信息
     */
    private void updateUserData() {
        // Profile fields come from the loaded user and user_extend, not from this screen. The
        // request therefore resubmits what the server returned, alongside the new lab values.
        Map<String,String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid",LiverApplication.getSavedUserId());
        // The case status is always sent as 1. The same value is stored locally through
        // saveUserTreat when the request succeeds.
        paramsMap.put("treat_key", String.valueOf(1));//病例状态
        paramsMap.put("user_name", user.getUser_name());
        paramsMap.put("phone",user.getPhone());
        paramsMap.put("sex",user.getSex());//性别
        // The age key is filled with the profile's birth value as it stands.
        paramsMap.put("age",user.getBirth());//年龄
        paramsMap.put("last_login_province",user.getLast_login_province());//省份
        paramsMap.put("last_login_city",user.getLast_login_city());//城市
        paramsMap.put("code_id",user.getCode_id());//身份证
        paramsMap.put("height",user_extend.getHeight());//身高
        paramsMap.put("weight",user_extend.getWeight());//体重
        paramsMap.put("waistline",user_extend.getWaistline());//腰围
        paramsMap.put("drink",user_extend.getDrink());//饮酒
        paramsMap.put("allergy",user_extend.getAllergy());//过敏
        paramsMap.put("labor",user_extend.getLabor());//劳动


        paramsMap.put("alt",alt);//转氨酶数量
        paramsMap.put("ast",ast);//AST
        paramsMap.put("ggt",ggt);//r-谷氨酰转移酶数量
        paramsMap.put("tbil",tbil);//TBIL
        paramsMap.put("bun",bun);//BUN
        paramsMap.put("crea",crea);//C肌酐
        paramsMap.put("ua",ua);//C尿酸
        paramsMap.put("glu",glu);//C葡萄糖
        paramsMap.put("chol",chol);//C总胆固醇
        paramsMap.put("tg",tg);//T甘油三酯
        paramsMap.put("hdl_c",hdl_c);//高密度脂蛋白胆固醇
        paramsMap.put("ldl_c",ldl_c);//低密度脂蛋白胆固醇
        paramsMap.put("hbv",hbv);//肝硬度
        paramsMap.put("fat_loss",fatloss);//脂肪衰减
        paramsMap.put("fat_rate",fat_rate);//体脂百分比
        paramsMap.put("body_analysis",body_flag);//中医四诊体质
        // Only the server URLs in imgUrls are sent, joined through ListUtils with "|" as the
        // separator argument.
        paramsMap.put("loadimg", ListUtils.listToString(imgUrls, "|"));//健康图片

        // onStart shows mLoadingDialog, and both onSuccess and onFailed dismiss it, so the dialog
        // is hidden whatever the outcome.
        mDataInterface.perfectUserInfo(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                int result = JsonUtil.getResultCode(t.toString());
                // A result code of 1 means success. Any other code shows the failure toast and
                // leaves the form open, so the user can tap save again.
                if (result == 1) {
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    // Stores the same case status "1" locally that the request sent as treat_key.
                    LiverApplication.saveUserTreat("1");
                    ToastUtil.show(mContext, "恭喜您，完善信息成功！");
                    // Closing this screen before starting MainActivity keeps the form out of the
                    // back stack.
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show(mContext, "不好意思，资料完善失败...");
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

    @OnClick({R.id.body_analysis_layout})
    private void selectorBody(View v) {
        // The order here must match the if chain in saveUserInfo that turns a label into codes 1
        // to 9. Reordering or adding an option needs the same change there.
        ArrayList<String> data = new ArrayList<String>();
        data.add("平和质");
        data.add("阳虚质");
        data.add("阴虚质");
        data.add("气虚质");
        data.add("痰湿质");
        data.add("湿热质");
        data.add("血淤质");
        data.add("气郁质");
        data.add("特禀质");
        // The chosen option is written into body_analysis, where saveUserInfo reads it.
        showDialog(data, body_analysis);
    }

    @OnClick({R.id.user_img_add})
    private void addUserImg(View v){
        Intent intent = new Intent(mContext,AddPictureActivity.class);//添加图片
        // Request code 2 routes the result to the picture branch of onActivityResult.
        startActivityForResult(intent, 2);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //打开相册添加图片
        if (requestCode == 2 && data != null) {
            String imagePath=null;
            // The camera result, RESULT_OK, carries a file path in "pic_path", while
            // the gallery result carries a content Uri that is resolved to a path.
            if (resultCode == RESULT_OK){//拍照
                imagePath = data.getStringExtra("pic_path");
            }else if(resultCode == 201){//相册
                Uri uri = data.getData();
                imagePath = PictureUtil.getRealPathFromURI(mContext,uri);
            }
            // imagePath stays null for any other result code or a Uri with no file path, and then
            // nothing is uploaded.
            if (imagePath != null) {
                File file = new File(imagePath);
                //上传服务器
                imageUpload(file,imagePath);
            }
        }

        // The pager returns 517 with img_position when a picture is deleted. That index is removed
        // from both lists so imgUrls and imagePaths stay aligned.
        if (requestCode == 516 && resultCode == 517 && data != null) {
            int position = data.getIntExtra("img_position", -1);
            imgUrls.remove(position);
            imagePaths.remove(position);
            adapter.notifyDataSetChanged();
        }
        // Called after local handling, so the base class still sees every result, including ones
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片上传至服务器
     */
    private void imageUpload(File file,final String imagePath) {
        // Each picture is uploaded alone right after it is picked, before save. It enters the
        // lists only when the server returns result 1, so a failed upload leaves the grid
        // unchanged.
        mDataInterface.consultImageUploads(file, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                uploadDialog.dismiss();
                int result = JsonUtil.getResultCode(t.toString());
                if (result == 1) {
                    ToastUtil.show(mContext, "图片上传成功！");
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    // The response's info value is taken, as a string, as the uploaded picture's
                    // URL.
                    String imgUrl = response.getInfo().toString();
                    Log.e("imgUrl", imgUrl);
                    imgUrls.add(imgUrl);
                    // imagePath is final so this anonymous callback can read it. It is added
                    // together with the URL to keep the two lists in step.
                    imagePaths.add(imagePath);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
                }
            }

            @Override
            public void onStart() {
                // The upload shows its own dialog with an upload message; the shared
                // mLoadingDialog of the other requests keeps its own message.
                LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
                builder.setLoadMessage("图片上传中，请稍候...");
                uploadDialog = builder.create();
                uploadDialog.show();
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                uploadDialog.dismiss();
                ToastUtil.show(mContext, "图片上传失败！");
            }
        });
    }

    /*
   *
   *添加的弹出框
   * */
    private void showDialog(ArrayList<String> data, final TextView tv) {
        // Inflated without a parent, because the view is handed to MyDialog as its content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wheel_doctor_list, null);
        wheelView = (ScrollerNumberPicker) view.findViewById(R.id.wheel_doctor_list);
        wheelView.setData(data);
        // Preselects the first option, so confirming without scrolling picks 平和质.
        wheelView.setDefault(0);
        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.setContentView(view);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the picker stored in wheelView, which this call has just assigned.
                        String text = wheelView.getSelectedText();
                        tv.setText(text);
                        dialog.dismiss();
                    }
                });
        // Cancel only closes the dialog, so the label keeps its earlier text.
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 初始化间接查询用户资料
     */
    private void initData() {
        Map<String,String> paramsMap = new HashMap<String, String>();
        // This request keys the id as "user_id", while the submit in updateUserData uses "userid".
        // Each key matches its own call.
        paramsMap.put("user_id", LiverApplication.getSavedUserId());
        Log.e("user_id",paramsMap.toString());
        mDataInterface.getUserInfo(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                int result = JsonUtil.getResultCode(t.toString());
                if (result == 1) {
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    // A null info and an empty-string info both count as no data. In either case
                    // user stays null, and saving is refused until a later load succeeds.
                    if (response.getInfo() == null) {
                        ToastUtil.show(mContext, "暂无数据");
                    } else {
                        if (response.getInfo().toString().equals("")) {
                            ToastUtil.show(mContext, "暂无数据");
                        } else {
                            // The info string is parsed again as UserInfo, which holds the user
                            // and user_extend parts used by updateUserData.
                            UserInfo userInfo = JSON.parseObject(response.getInfo().toString(), UserInfo.class);
                            if(userInfo.getUser()!=null){
                                user = userInfo.getUser();
                                if(userInfo.getUser_extend()!=null){
                                    user_extend=userInfo.getUser_extend();
                                }
                            }

                        }
                    }
                } else {
                    // Any result code other than 1 leaves user and user_extend unset, so
                    // saveUserInfo reports failure instead of sending.
                    ToastUtil.show(mContext, "数据请求失败");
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
