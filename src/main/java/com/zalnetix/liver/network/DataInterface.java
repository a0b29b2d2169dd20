/*
 * Maps server operations onto HTTP POST calls through one shared instance obtained from
 * getInstance. Most methods build their URL by appending a fixed path to the base address, which
 * is read once when that instance is created. Every method hands its URL and arguments unchanged
 * to the single HttpHelper it holds. The outcome reaches the caller only through the
 * OnResponseListener callbacks.
 */
package com.zalnetix.liver.network;

import com.zalnetix.liver.constans.API;

import java.io.File;
import java.util.Map;

/**
 * 网络接口
 */
public class DataInterface {
    /**
     * Built once in the constructor and used by every request method, so all requests share one
     * client and its timeout setting.
     */
    private HttpHelper mHttpHelper;
    /**
     * Stays null until the first getInstance call, which creates it.
     */
    private static DataInterface mDataInterface;
    /**
     * Static, but assigned only in the constructor, so the base address is fixed from the first
     * getInstance call on; a different value returned later by API.getMainName reaches no request.
     */
    private static String MAIN_NAME;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private DataInterface() {
        mHttpHelper = new HttpHelper();
        // Must run before any URL is built, since the methods concatenate onto this value; Java
        // string concatenation turns a null here into the text "null" at the start of each URL.
        MAIN_NAME = API.getMainName();
    }

    /**
     * 获取一个HTTP实例
     * @return
     */
    public static DataInterface getInstance() {
        // The first call builds the instance; later calls skip this branch and return the same
        // object, so its HttpHelper and base address are reused.
        if (mDataInterface == null) {
            mDataInterface = new DataInterface();
        }
        return mDataInterface;
    }

    public  void  register(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // For example, with a base address B the request goes to B/user/regist, and each map entry
        // becomes one POST form field.
        String url= MAIN_NAME+"/user/regist";
        // Does not return a response; onStart, then either onSuccess or onFailed, arrive through
        // onResponseListener.
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    /**
     * 完善用户信息
     * @param paramsMap
     * @param onResponseListener
     */
    public  void  perfectUserInfo(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/suppleData";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void  login(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // paramsMap must not be null: HttpHelper.post loops over its keys and throws
        // NullPointerException before any request is sent.
        String url= MAIN_NAME+"/user/login";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    /**
     * Despite the name, this posts to the forgetPassword path; editPassword below is the one that
     * hits editPassword.
     */
    public  void  setPassword(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/forgetPassword";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void  editPassword(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/editPassword";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void  getCheckCode(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to /user/getPhoneCode; the form fields are whatever the caller put in the map,
        // since no method here adds fields of its own.
        String url= MAIN_NAME+"/user/getPhoneCode";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void  rollAdvertisements(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/rollChart";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getSchoolIntroduceSet(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/office_summary";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void getMsgList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/systemMsgList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void doctorList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/doctorList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void doctorHome(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/doctorIntroduce";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void myAttention(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/my_attention";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getHospitalIntroduceSet(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url = "http://xx.com/api/user/register";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void appointList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // appointList, commitAppoint and cancelAppoint post to /appointment/reserveList,
        // /appointment/submitReserveInfo and /appointment/reserveCancel respectively.
        String url= MAIN_NAME+"/appointment/reserveList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getPatientList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/patientList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void serviceTerms(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/terms_service";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void consultList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to the same path as viewQuestions, so changing one of the two paths leaves the
        // other unchanged.
        String url= MAIN_NAME+"/consult/viewQuestions";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void consultDetail(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/viewQuestionDetail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void newsList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/office_news";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void articleDetail(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/articleDetail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void serviceGuide(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/serviceGuide";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void serviceGuideDetail(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/serviceGuideDetail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void firstFoodList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/show_food_classity";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void secondFoodList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/show_food";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void editPatient(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/patientEdit";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void addPatient(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/patientAdd";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void getVisitList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/follow_list";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getVisitDetail(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // getVisitList, getVisitDetail and submitData all post to /user/follow_* paths, here
        // follow_detail.
        String url= MAIN_NAME+"/user/follow_detail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void submitData(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to /user/follow_submit, not to a path named after the method.
        String url= MAIN_NAME+"/user/follow_submit";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void getHomePageSet(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/health_records";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void viewQuestions(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Same path as consultList.
        String url= MAIN_NAME+"/consult/viewQuestions";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void doctorExpList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/shareList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void doctorExpVote(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/shareVote";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void focusDoctor(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/focus_doctor";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void noFocusDoctor(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/focus_doctor_no";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getServerTime(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Callers that need no fields still pass a map; an empty map sends a POST with no form
        // fields.
        String url= MAIN_NAME+"/health/getServerTime";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void appointImageUploads(File file, OnResponseListener onResponseListener){
        // Goes through HttpHelper.upload, which sends the file as a body part named "case"; no
        // other form fields can be added through this method.
        String url= MAIN_NAME+"/appointment/uploads";
        mHttpHelper.upload(url, file, onResponseListener);
    }

    public  void consultImageUploads(File file, OnResponseListener onResponseListener){
        // Same upload path as appointImageUploads except the endpoint, so the file again goes out
        // under the field name "case".
        String url= MAIN_NAME+"/consult/uploads";
        mHttpHelper.upload(url, file, onResponseListener);
    }


    public  void consultDoctor(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/consultToDoctor";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void consultSeekAsk(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/seekAsk";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void commitAppoint(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/submitReserveInfo";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void consultDoctorList(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to /consult/viewConsultFromDoctor.
        String url= MAIN_NAME+"/consult/viewConsultFromDoctor";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void commitPatientInfo(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/consult/report";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }


    public  void getVersion(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/get_latest_version";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void commentCenter(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to the same /consult/doctorShare path as addDoctorExperence.
        String url= MAIN_NAME+"/consult/doctorShare";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getUserInfo(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/user/get_user_info";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void uploadStep(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Posts to /health/submit_step, which differs from the /health/submit_sport_data path used
        // by submitStep.
        String url= MAIN_NAME+"/health/submit_step";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getDietData(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/show_food_diet";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getStepData(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/show_step";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getInitSuggest(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/sport_suggest";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void getWeightData(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/show_weight";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void cancelAppoint(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/appointment/reserveCancel";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void submitFoodDiet(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/submit_food_diet";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void submitWeight(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/submit_weight";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void aboutUs(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/hospitalZone/about_us";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void searchFood(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        String url= MAIN_NAME+"/health/search_food";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void addDoctorExperence(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Same path as commentCenter.
        String url= MAIN_NAME+"/consult/doctorShare";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    public  void submitStep(Map<String, String>paramsMap, OnResponseListener onResponseListener){
        // Not the same endpoint as uploadStep.
        String url= MAIN_NAME+"/health/submit_sport_data";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
}
