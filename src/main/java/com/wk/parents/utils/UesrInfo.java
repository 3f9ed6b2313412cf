package com.wk.parents.utils;

import android.content.SharedPreferences;

import com.wk.parents.application.ParentsAssistantApplication;

/**
 * 用户信息，保存在应用的 SharedPreferences 中。静态字段先赋值再 save()；读取一律从存储中取，取不到返回""。
 */
public class UesrInfo {
	/** 登录账号类型：助学通号 */
	public static final String EIM = "eim";
	/** 登录账号类型：手机号 */
	public static final String PHONE = "mobile";
	/** 绑定推送时的设备类型 */
	public static String device = "android";
	/** 推送服务绑定的用户id */
	public static String userID = "";

	public static String first, key, account, username, SyStemIcon, userIcon, userphone, usermail, useraddress, userpass;
	public static String id, child_name, province, city, district, child_icon, family_role_name, family_role_customer,
			child_account, child_sex, class_id, class_name, child_school_name, school_id, child_time, child_address;

	/** clearsave() 清除的用户数据（账号列表、首次使用标记、推送和提醒设置保留） */
	private static final String[] USER_KEYS = { "key", "account", "username", "SyStemIcon", "userIcon", "userphone",
			"usermail", "useraddress", "pass", "accounts", "login", "id", "child_name", "province", "city", "district",
			"child_icon", "family_role_name", "family_role_customer", "child_account", "child_sex", "class_id",
			"class_name", "child_school_name", "school_id", "child_time", "child_address", "cname", "cid", "cpo",
			"province_position", "city_position", "county_position" };

	private static SharedPreferences sp() {
		return ParentsAssistantApplication.getUserPreferences();
	}

	private static String get(String name) {
		return sp().getString(name, "");
	}

	private static void put(String name, String value) {
		sp().edit().putString(name, value == null ? "" : value).commit();
	}

	private static String nn(String value) {
		return value == null ? "" : value;
	}

	/** 保存所有静态字段 */
	public static void save() {
		sp().edit().putString("key", nn(key)).putString("account", nn(account)).putString("username", nn(username))
				.putString("SyStemIcon", nn(SyStemIcon)).putString("userIcon", nn(userIcon))
				.putString("userphone", nn(userphone)).putString("usermail", nn(usermail))
				.putString("useraddress", nn(useraddress)).putString("pass", nn(userpass)).putString("id", nn(id))
				.putString("child_name", nn(child_name)).putString("province", nn(province))
				.putString("city", nn(city)).putString("district", nn(district))
				.putString("child_icon", nn(child_icon)).putString("family_role_name", nn(family_role_name))
				.putString("family_role_customer", nn(family_role_customer))
				.putString("child_account", nn(child_account)).putString("child_sex", nn(child_sex))
				.putString("class_id", nn(class_id)).putString("class_name", nn(class_name))
				.putString("child_school_name", nn(child_school_name)).putString("school_id", nn(school_id))
				.putString("child_time", nn(child_time)).putString("child_address", nn(child_address)).commit();
	}

	/** 清除登录用户的数据 */
	public static void clearsave() {
		key = account = username = SyStemIcon = userIcon = userphone = usermail = useraddress = userpass = "";
		id = child_name = province = city = district = child_icon = family_role_name = family_role_customer = "";
		child_account = child_sex = class_id = class_name = child_school_name = school_id = child_time = child_address = "";
		SharedPreferences.Editor editor = sp().edit();
		for (String name : USER_KEYS) {
			editor.remove(name);
		}
		editor.commit();
	}

	/** 保存推送服务绑定的用户id和通道id */
	public static void savePush(String userId, String channelId) {
		sp().edit().putString("userID", userId).putString("channelId", channelId).commit();
	}

	public static void savefirst() {
		put("first", first);
	}

	public static void saveLogin(boolean login) {
		sp().edit().putBoolean("login", login).commit();
	}

	/** 保存登录名和密码 */
	public static void savePass(String accounts, String pass) {
		userpass = pass;
		put("accounts", accounts);
		put("pass", pass);
	}

	public static void save_account1(String accounts) {
		put("account1", accounts);
	}

	public static void save_Pass1(String passes) {
		put("pass1", passes);
	}

	public static void saveChildAddress(String address) {
		child_address = address;
		put("child_address", address);
	}

	/** 绑定孩子后保存关系和孩子账号 */
	public static void saveChild() {
		put("family_role_name", family_role_name);
		put("child_account", child_account);
	}

	public static void saveclass(String schoolName, String className) {
		child_school_name = schoolName;
		class_name = className;
		put("child_school_name", schoolName);
		put("class_name", className);
	}

	public static void saveShool(String schoolId, String classId) {
		school_id = schoolId;
		class_id = classId;
		put("school_id", schoolId);
		put("class_id", classId);
	}

	public static void savechild_time(String time) {
		child_time = time;
		put("child_time", time);
	}

	public static void savechildIcon(String icon) {
		child_icon = icon;
		put("child_icon", icon);
	}

	public static void saveIcon(String icon) {
		userIcon = icon;
		put("userIcon", icon);
	}

	/** 地区选择框中选中的位置 */
	public static void saveProvince(int position) {
		put("province_position", String.valueOf(position));
	}

	public static void saveCity(int position) {
		put("city_position", String.valueOf(position));
	}

	public static void saveCounty(int position) {
		put("county_position", String.valueOf(position));
	}

	/** 地区id */
	public static void saveprovince(String id) {
		province = id;
		put("province", id);
	}

	public static void saveCity(String id) {
		city = id;
		put("city", id);
	}

	public static void savedistrict(String id) {
		district = id;
		put("district", id);
	}

	/** 申请加入的班级 */
	public static void savecname(String name) {
		put("cname", name);
	}

	public static void savecid(String id) {
		put("cid", id);
	}

	public static void savecpo(String position) {
		put("cpo", position);
	}

	/** 免打扰群组，逗号分隔 */
	public static void saveAllNodisturbGroup(String groups) {
		put("nodisturb", groups);
	}

	public static void saveItemNodisturbGroup(String group) {
		put("nodisturb", getNodisturbGroup() + group + ",");
	}

	/** 通知声音：1 开 */
	public static void Savevoice(int voice) {
		sp().edit().putInt("voice", voice).commit();
	}

	/** 通知振动：2 开 */
	public static void Savevoices(int voices) {
		sp().edit().putInt("voices", voices).commit();
	}

	public static int getvoices() {
		return sp().getInt("voice", 0);
	}

	public static int getvoicess() {
		return sp().getInt("voices", 0);
	}

	public static String getfirst() {
		return get("first");
	}

	public static String getKey() {
		return get("key");
	}

	public static String getAccount() {
		return get("account");
	}

	public static String getaccounts() {
		return get("accounts");
	}

	public static String getPass() {
		return get("pass");
	}

	public static String getName() {
		return get("username");
	}

	public static String getIcon() {
		return get("userIcon");
	}

	public static String getPhone() {
		return get("userphone");
	}

	public static String getUserId() {
		return get("userID");
	}

	public static String getChannelId() {
		return get("channelId");
	}

	public static String getchildID() {
		return get("id");
	}

	public static String getChild_account() {
		return get("child_account");
	}

	public static String getChild_name() {
		return get("child_name");
	}

	public static String getChild_icon() {
		return get("child_icon");
	}

	public static String getChildAddress() {
		return get("child_address");
	}

	public static String getChildSex() {
		return get("child_sex");
	}

	public static String getChildtime() {
		return get("child_time");
	}

	public static String getClassName() {
		return get("class_name");
	}

	public static String getShoolName() {
		return get("child_school_name");
	}

	public static String getclassId() {
		return get("class_id");
	}

	public static String getschool_id() {
		return get("school_id");
	}

	public static String getprovince() {
		return get("province");
	}

	public static String getcity() {
		return get("city");
	}

	public static String getdistrict() {
		return get("district");
	}

	public static String getfamily() {
		return get("family_role_name");
	}

	public static String getfamily_role_customer() {
		return get("family_role_customer");
	}

	public static String getcname() {
		return get("cname");
	}

	public static String getaccount1() {
		return get("account1");
	}

	public static String getpass1() {
		return get("pass1");
	}

	public static String getNodisturbGroup() {
		return get("nodisturb");
	}
}
