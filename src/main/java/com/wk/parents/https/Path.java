package com.wk.parents.https;

import com.wk.parents.utils.Config;

/**
 * 接口地址。全部由同一个服务器地址拼成：Config.getOpenApi()，
 * 或系统属性 "campus.server" 所给的地址（测试与启动器用它指向本机的服务）。
 */
public class Path {

	public static final String ROOT = System.getProperty("campus.server", Config.getOpenApi());

	public static String guardianAccountLogin = ROOT + "/guardianAccountLogin";
	public static String getuserRegister = ROOT + "/getuserRegister";
	public static String retrieveTeacherPassword = ROOT + "/retrieveTeacherPassword";
	public static String modifyGuardianPassword = ROOT + "/modifyGuardianPassword";
	public static String modifyGuardianInfo = ROOT + "/modifyGuardianInfo";
	public static String modifyStudentInfo = ROOT + "/modifyStudentInfo";
	public static String UploadToken = ROOT + "/UploadToken";
	public static String createAndBindStudent = ROOT + "/createAndBindStudent";
	public static String searchSchool = ROOT + "/searchSchool";
	public static String getStudentAllClassInfo = ROOT + "/getStudentAllClassInfo";
	public static String apply = ROOT + "/apply";
	public static String getGroupMembersByGuardian = ROOT + "/getGroupMembersByGuardian";
	public static String getRelationInfoByClassid = ROOT + "/getRelationInfoByClassid";
	public static String getClassStudentWithStudentInfoByClassId = ROOT + "/getClassStudentWithStudentInfoByClassId";
	public static String guardianSchool = ROOT + "/guardianSchool";
	public static String guardianOthers = ROOT + "/guardianOthers";
	public static String guardianQuery = ROOT + "/guardianQuery";
	public static String guardianQuerys = ROOT + "/guardianQuerys";
	public static String receiverQuery = ROOT + "/receiverQuery";
	public static String queryHistoryAsc = ROOT + "/queryHistoryAsc";
	public static String queryByNotification = ROOT + "/queryByNotification";
	public static String queryBySenderNotification = ROOT + "/queryBySenderNotification";
	public static String query = ROOT + "/query";
	public static String getSchoolInfo = ROOT + "/getSchoolInfo";
	public static String getTeamInfo = ROOT + "/getTeamInfo";
	public static String Teamquery = ROOT + "/Teamquery";
	public static String sendToZhuxuetongTeam = ROOT + "/sendToZhuxuetongTeam";
	public static String getTeacherDetails = ROOT + "/getTeacherDetails";
	public static String getStudentDetail = ROOT + "/getStudentDetail";
	public static String getGuardianInfoChat = ROOT + "/getGuardianInfoChat";
	public static String guardianLatestVersion = ROOT + "/guardianLatestVersion";
	public static String bindAccountFromApp = ROOT + "/bindAccountFromApp";
	/** 获取短信验证码 */
	public static String getVerifyCode = ROOT + "/getVerifyCode";
}
