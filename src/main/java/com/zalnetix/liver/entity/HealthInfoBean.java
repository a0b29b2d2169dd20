/*
 * Groups the home-page health data into one object: intake and recommended intake, step and weight
 * summaries with their history lists, suggestion and tip texts, a diet recommendation and a result
 * code. Each field has a plain getter and setter, and toString joins every field into one line.
 * The getters return the stored references, so callers share the nested objects and lists with
 * this bean. Unlike the nested beans shown, this class does not implement Serializable.
 */
package com.zalnetix.liver.entity;

import java.util.List;

public class HealthInfoBean {
    private IntakeInfoBean intake_info;
    private DietBean recommend;
    private RecommendIntakeBean recommend_intake;
    private Step_Info step_info;
    private List<StepListBean> step_list;
    private SuggestInfoBean suggest_info;
    private TipInfo tip_info;
    private WeightInfoBean weight_info;
    private List<WeightListBean> weight_list;
    /**
     * result is an int and reads 0 when unset. Nested objects and lists read null when the data
     * lacked them, so callers must check before use.
     */
    private int result;

    public TipInfo getTip_info() {
        return tip_info;
    }

    public void setTip_info(TipInfo tip_info) {
        this.tip_info = tip_info;
    }

    public IntakeInfoBean getIntake_info() {
        return intake_info;
    }

    public void setIntake_info(IntakeInfoBean intake_info) {
        this.intake_info = intake_info;
    }

    public DietBean getRecommend() {
        return recommend;
    }

    public void setRecommend(DietBean recommend) {
        this.recommend = recommend;
    }

    public RecommendIntakeBean getRecommend_intake() {
        return recommend_intake;
    }

    public void setRecommend_intake(RecommendIntakeBean recommend_intake) {
        this.recommend_intake = recommend_intake;
    }

    public List<StepListBean> getStep_list() {
        return step_list;
    }

    public void setStep_list(List<StepListBean> step_list) {
        this.step_list = step_list;
    }

    public WeightInfoBean getWeight_info() {
        return weight_info;
    }

    public void setWeight_info(WeightInfoBean weight_info) {
        this.weight_info = weight_info;
    }

    public List<WeightListBean> getWeight_list() {
        return weight_list;
    }

    public void setWeight_list(List<WeightListBean> weight_list) {
        this.weight_list = weight_list;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public SuggestInfoBean getSuggest_info() {
        return suggest_info;
    }

    public void setSuggest_info(SuggestInfoBean suggest_info) {
        this.suggest_info = suggest_info;
    }

    public Step_Info getStep_info() {
        return step_info;
    }

    public void setStep_info(Step_Info step_info) {
        this.step_info = step_info;
    }

    @Override
    public String toString() {
        // Each field is converted with its own toString, and null prints as null. Of the nested
        // types shown, only TipInfo overrides toString. IntakeInfoBean, RecommendIntakeBean,
        // Step_Info and SuggestInfoBean print as class name and hash code, while the lists print
        // their elements in brackets.
        return "HealthInfoBean [intake_info=" + intake_info + ", recommend="
                + recommend + ", recommend_intake=" + recommend_intake
                + ", step_info=" + step_info + ", step_list=" + step_list
                + ", suggest_info=" + suggest_info + ", tip_info=" + tip_info
                + ", weight_info=" + weight_info + ", weight_list="
                + weight_list + ", result=" + result + "]";
    }

}
