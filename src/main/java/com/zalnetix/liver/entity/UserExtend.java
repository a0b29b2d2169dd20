/*
 * Holds a flat set of per-user measurement and profile values as plain Strings, with no parsing,
 * range check or default, so each one stays null until its setter runs. Every getter and setter
 * only copies a reference. The underscore-style property names, such as age_num and hdl_c, are
 * exposed unchanged through accessors like getAge_num and getHdl_c. Two fields, id and user_id,
 * are kept alongside the measurements, and UserInfo pairs this object with a UserBean.
 */
package com.zalnetix.liver.entity;

public class UserExtend {
	/**
	 * Age is kept as two strings, a count and its unit, and nothing here joins, validates or
	 * converts them.
	 */
	private String age_num;
	private String age_unit;
	private String allergy;
	private String alt;
	private String ast;
	/**
	 * bmi is a String here but a float in WeightInfoBean, so moving a value between the two needs
	 * an explicit parse or format.
	 */
	private String bmi;
	private String body_analysis;
	private String bun;
	private String chol;
	private String crea;
	private String drink;
	private String fat_loss;
	private String fat_rate;
	private String ggt;
	private String glu;
	private String hbv;
	private String hdl_c;
	/**
	 * Height, weight and waistline carry no unit and no numeric check; any text is accepted.
	 */
	private String height;
	/**
	 * id and user_id are separate fields, and nothing in this class ties one to the other.
	 */
	private String id;
	private String labor;
	private String ldl_c;
	private String loadimg;
	private String tbil;
	private String tg;
	private String treat_key;
	private String ua;
	private String user_id;
	private String waistline;
	private String weight;
	public String getAllergy() {
		return allergy;
	}
	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public String getAst() {
		return ast;
	}
	public void setAst(String ast) {
		this.ast = ast;
	}
	public String getBmi() {
		return bmi;
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}
	public String getBody_analysis() {
		return body_analysis;
	}
	public void setBody_analysis(String body_analysis) {
		this.body_analysis = body_analysis;
	}
	public String getBun() {
		return bun;
	}
	public void setBun(String bun) {
		this.bun = bun;
	}
	public String getChol() {
		return chol;
	}
	public void setChol(String chol) {
		this.chol = chol;
	}
	public String getCrea() {
		return crea;
	}
	public void setCrea(String crea) {
		this.crea = crea;
	}
	public String getDrink() {
		return drink;
	}
	public void setDrink(String drink) {
		this.drink = drink;
	}
	public String getFat_loss() {
		return fat_loss;
	}
	public void setFat_loss(String fat_loss) {
		this.fat_loss = fat_loss;
	}
	public String getFat_rate() {
		return fat_rate;
	}
	public void setFat_rate(String fat_rate) {
		this.fat_rate = fat_rate;
	}
	public String getGgt() {
		return ggt;
	}
	public void setGgt(String ggt) {
		this.ggt = ggt;
	}
	public String getGlu() {
		return glu;
	}
	public void setGlu(String glu) {
		this.glu = glu;
	}
	public String getHbv() {
		return hbv;
	}
	public void setHbv(String hbv) {
		this.hbv = hbv;
	}
	public String getHdl_c() {
		return hdl_c;
	}
	public void setHdl_c(String hdl_c) {
		this.hdl_c = hdl_c;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLabor() {
		return labor;
	}
	public void setLabor(String labor) {
		this.labor = labor;
	}
	public String getLdl_c() {
		return ldl_c;
	}
	public void setLdl_c(String ldl_c) {
		this.ldl_c = ldl_c;
	}
	public String getLoadimg() {
		return loadimg;
	}
	public void setLoadimg(String loadimg) {
		this.loadimg = loadimg;
	}
	public String getTbil() {
		return tbil;
	}
	public void setTbil(String tbil) {
		this.tbil = tbil;
	}
	public String getTg() {
		return tg;
	}
	public void setTg(String tg) {
		this.tg = tg;
	}
	public String getTreat_key() {
		return treat_key;
	}
	public void setTreat_key(String treat_key) {
		this.treat_key = treat_key;
	}
	public String getUa() {
		return ua;
	}
	public void setUa(String ua) {
		this.ua = ua;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getWaistline() {
		return waistline;
	}
	public void setWaistline(String waistline) {
		this.waistline = waistline;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getAge_num() {
		return age_num;
	}
	public void setAge_num(String age_num) {
		this.age_num = age_num;
	}
	public String getAge_unit() {
		return age_unit;
	}
	public void setAge_unit(String age_unit) {
		this.age_unit = age_unit;
	}
}
