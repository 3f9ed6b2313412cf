/*
 * Turns server JSON responses into a CommonalityModel, choosing how to read the "data" member by
 * an integer response-type code. getInstance hands out one shared instance, and toJsonParse is its
 * only parsing entry point. toJsonParse keeps no state between calls, so each call builds a fresh
 * result. Every handled code first records the top-level "status" string, then fills typed fields
 * or lists on the result. It does this either by reading keys one by one or by passing element
 * JSON text to JsonUtilComm.jsonToBean. Unknown codes and any JSONException yield null, so callers
 * must cast the returned Object and check it for null.
 */
package com.wk.parents.parse;

import com.wk.parents.model.AddClassModel;
import com.wk.parents.model.ChatGuardianInfoModel;
import com.wk.parents.model.ChatStudentInfoModel;
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MassageModel;
import com.wk.parents.model.MyMessage;
import com.wk.parents.model.MyStudentModle;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.ParticularsModel;
import com.wk.parents.model.PersonalModel;
import com.wk.parents.model.SercherModel;
import com.wk.parents.model.ShoolDeilModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.model.ShoolTeacherModel;
import com.wk.parents.model.StudentClassModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.model.StudentTileModel;
import com.wk.parents.model.TeacherModel;
import com.wk.parents.model.TeamModel;
import com.wk.parents.model.WatchListModel;
import com.wk.parents.utils.JsonUtilComm;
import com.wk.parents.utils.StaticConst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * Created lazily by getInstance. The class has no other fields, so this instance carries no
	 * parse state from one call to the next.
	 */
	private static JsonParse jsonParse = null;

	/**
	 * synchronized makes the null check and the construction one atomic step, so concurrent first
	 * callers all receive the same instance.
	 */
	public synchronized static JsonParse getInstance() {
		if (jsonParse == null) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	/**
	 * Returns a CommonalityModel for every type code handled below, and null for any other code or
	 * when a JSONException is thrown inside the try. jsonObj is dereferenced at once, so it must
	 * not be null.
	 */
	public Object toJsonParse (JSONObject jsonObj, int type) {

		CommonalityModel commonality;
		try {
			// A new model is made per call. status is read with optString, so a missing key gives
			// an empty string rather than an exception.
			commonality = new CommonalityModel();
			commonality.setStatus(jsonObj.optString("status"));

			// 聊天记录
			if (type == 20001) {
				// The guard skips parsing when "data" is absent (opt returns null) or is the empty
				// string; only status is then set. Most branches below repeat this same test.
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<TeamModel> teamModels = new ArrayList<TeamModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");

					// Each element becomes one TeamModel copied key by key with optString. Absent
					// keys become empty strings, and the list keeps the array order.
					for (int i = 0; i < jsonArrayItem.length(); i++) {
						TeamModel teamModel = new TeamModel();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						teamModel.setId(item.optString("id"));
						teamModel.setSender(item.optString("sender"));
						teamModel.setSender_name(item.optString("sender_name"));
						teamModel.setReceiver(item.optString("receiver"));
						teamModel.setReceiver_name(item.optString("receiver_name"));
						teamModel.setAccount_type(item.optString("account_type"));
						teamModel.setContent(item.optString("content"));
						teamModel.setRead(item.optString("read"));
						teamModel.setRead_time(item.optString("read_time"));
						teamModel.setAction(item.optString("action"));
						teamModel.setPushed(item.optString("pushed"));
						teamModel.setPush_time(item.optString("push_time"));
						teamModel.setPushed_error_message(item.optString("pushed_error_message"));
						teamModel.setIs_deleted(item.optString("is_deleted"));
						teamModel.setCreate_time(item.optString("create_time"));
						teamModel.setUpdate_time(item.optString("update_time"));
						teamModel.setAttachments(item.optString("attachments"));
						teamModels.add(teamModel);
					}
					commonality.setTeamModels(teamModels);
				}
				return commonality;
			}else if (type == 20023) { //年级
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<AddClassModel> addClassModels = new ArrayList<AddClassModel>();
					// Here "data" is an object whose "list" array holds the entries, unlike 20001
					// where "data" is the array itself.
					JSONObject object = jsonObj.optJSONObject("data");
					JSONArray jsonArrayItem = object.optJSONArray("list");
					for (int i = 0; i < jsonArrayItem.length(); i++) {
						AddClassModel addClassModel = new AddClassModel();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						addClassModel.setClassstr(item.optString("class"));
						addClassModel.setName(item.optString("name"));
						addClassModels.add(addClassModel);
					}
					commonality.setAddClassModels(addClassModels);
				}
				return commonality;
			}else if (type == 20024){
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONObject itemObject = jsonObj.optJSONObject("data");
					// obligate is shared by several codes: other branches store "key",
					// "session_key", "version", "user_id", "url" and "student_id" in it. What it
					// holds therefore depends on the type code.
					commonality.setObligate(itemObject.optString("desc"));
				}
				return commonality;
			}
			else if (type == 20003) { // 上传token
				// There is no empty-string guard here. optJSONObject returns null unless "data" is
				// a JSON object, and that null check alone decides whether anything is read.
				JSONObject itemObject = jsonObj.optJSONObject("data");
				if (itemObject != null) {
					// The caller reads the storage key from obligate and the upload token from
					// msg.
					commonality.setObligate(itemObject.optString("key"));
					commonality.setMsg(itemObject.optString("upload_token"));
				}
				return commonality;
			}else if (type == 20004 || type == 20005 || type == 20002) {
				// Only the status string is needed for these codes.
				return commonality;
			}else if (type == 20006) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					// The whole "data" value is rendered back to JSON text and bound to a
					// ShoolDeilModel by JsonUtilComm.jsonToBean.
					ShoolDeilModel shoolDeilModel = (ShoolDeilModel) JsonUtilComm.jsonToBean(jsonObj.opt("data").toString(), ShoolDeilModel.class);
					commonality.setDeilModel(shoolDeilModel);
				}
				return commonality;
			}else if (type == 20007) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					// This is the same parse as 20006, but the result is stored through
					// setShoolDeilModel instead of setDeilModel.
					ShoolDeilModel shoolDeilModel = (ShoolDeilModel) JsonUtilComm.jsonToBean(jsonObj.opt("data").toString(), ShoolDeilModel.class);
					commonality.setShoolDeilModel(shoolDeilModel);
				}
				return commonality;
			}else if (type == 20018) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					// setParticularsModel runs once per element and overwrites the previous call,
					// so the model ends up as the final array element. With [a, b, c] it holds c;
					// with an empty array it stays unset.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						ParticularsModel particularsModel = (ParticularsModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), ParticularsModel.class);
						commonality.setParticularsModel(particularsModel);
					}
				}
				return commonality;
			}else if (type == 20026) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					// This is the same single-model parse as 20018: only the last element is kept.
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						ParticularsModel particularsModel = (ParticularsModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), ParticularsModel.class);
						commonality.setParticularsModel(particularsModel);
					}
				}
				return commonality;
			}else if (type == 20022) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					List<SercherModel> sercherModels = new ArrayList<SercherModel>();
					// The list is passed to setSercherModels inside the loop, so the setter runs
					// only when the array has at least one element. An empty array leaves the
					// field unset rather than set to an empty list.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						SercherModel sercherModel = (SercherModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), SercherModel.class);
						sercherModels.add(sercherModel);
						commonality.setSercherModels(sercherModels);
					}
				}
				return commonality;
			}else if (type == 20008) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					// Elements are bound in server order, and the list is set even when the array
					// is empty.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						ShoolModel shoolModel = new ShoolModel();
						shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(jsonArrayItem.getJSONObject(i).toString(), ShoolModel.class);
						shoolModels.add(shoolModel);
					}
					commonality.setShoolModels(shoolModels);
				}
				return commonality;
			}else if (type == 20025) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					// The loop walks from the last index down, so the stored list is reversed
					// against server order: [A, B, C] becomes [C, B, A]. Apart from this it
					// matches 20008.
					for(int i = jsonArrayItem.length()-1; i >= 0; i--){
						ShoolModel shoolModel = new ShoolModel();
						shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(jsonArrayItem.getJSONObject(i).toString(), ShoolModel.class);
						shoolModels.add(shoolModel);
					}
					commonality.setShoolModels(shoolModels);
				}
				return commonality;
			}else if (type == 20009){
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONObject jsonItem = jsonObj.optJSONObject("data");
					// session_key is stored in obligate before the student and guardian objects
					// are bound.
					commonality.setObligate(jsonItem.optString("session_key"));
					if (jsonItem != null) {
						StudentModel studentModel;
						GuardianModel guardianModel;
						// isNull is true both for a missing key and for a JSON null, so a response
						// without a student leaves the student model unset. guardian is bound
						// without such a check.
						if (!jsonItem.isNull("student")) {
							studentModel = (StudentModel) JsonUtilComm.jsonToBean(jsonItem.opt("student").toString(), StudentModel.class);
							commonality.setStudentModel(studentModel);
						}
						guardianModel = (GuardianModel) JsonUtilComm.jsonToBean(jsonItem.opt("guardian").toString(), GuardianModel.class);
						commonality.setGuardianModel(guardianModel);
					}
				}
				return commonality;
			}else if (type == 20040){
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONObject jsonItem = jsonObj.optJSONObject("data");
					// This branch is identical to 20009, and both codes fill the same three
					// fields.
					commonality.setObligate(jsonItem.optString("session_key"));
					if (jsonItem != null) {
						StudentModel studentModel;
						GuardianModel guardianModel;
						if (!jsonItem.isNull("student")) {
							studentModel = (StudentModel) JsonUtilComm.jsonToBean(jsonItem.opt("student").toString(), StudentModel.class);
							commonality.setStudentModel(studentModel);
						}
						guardianModel = (GuardianModel) JsonUtilComm.jsonToBean(jsonItem.opt("guardian").toString(), GuardianModel.class);
						commonality.setGuardianModel(guardianModel);
					}
				}
				return commonality;
			}else if (type == 30001) { // 获取群组
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONObject jsonObjectDate = jsonObj.optJSONObject("data");
					JSONArray jsonArrayItem;
					// The group-list version string goes to obligate; the groups themselves are
					// under "list".
					commonality.setObligate(jsonObjectDate.optString("version"));
					List<GroupListBean> groupListBeans = new ArrayList<GroupListBean>();
					jsonArrayItem = jsonObjectDate.optJSONArray("list");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						GroupListBean groupListBean = new GroupListBean();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						groupListBean.setClass_id(item.optString("class_id"));
						groupListBean.setClass_name(item.optString("class_name"));
						groupListBean.setHuanxin_group_id(item.optString("huanxin_group_id"));
						JSONArray jsonArrayGuardian;
						JSONArray jsonArrayTeacher;
						// optString yields an empty string when "guardians" is absent, so the
						// nested guardian list is built and attached only when the key is present.
						if (!item.optString("guardians").equals("")) {
							List<GuardiansGroupModel> guardiansGroupModels = new ArrayList<GuardiansGroupModel>();
							jsonArrayGuardian = item.optJSONArray("guardians");
							// Each guardian entry carries its student's id and name alongside the
							// guardian's own contact data and family role.
							for(int m = 0; m < jsonArrayGuardian.length(); m++){
								GuardiansGroupModel guardiansGroupModel = new GuardiansGroupModel();
								JSONObject itemGuardian = jsonArrayGuardian.getJSONObject(m);
								guardiansGroupModel.setStudent_id(itemGuardian.optString("student_id"));
								guardiansGroupModel.setStudent_name(itemGuardian.optString("student_name"));
								guardiansGroupModel.setGuardian_name(itemGuardian.optString("guardian_name"));
								guardiansGroupModel.setGuardian_id(itemGuardian.optString("guardian_id"));
								guardiansGroupModel.setGuardian_avatar(itemGuardian.optString("guardian_avatar"));
								guardiansGroupModel.setGuardian_mobile(itemGuardian.optString("guardian_mobile"));
								guardiansGroupModel.setGuardian_address(itemGuardian.optString("guardian_address"));
								guardiansGroupModel.setFamily_role_name(itemGuardian.optString("family_role_name"));
								guardiansGroupModel.setFamily_role_customer(itemGuardian.optString("family_role_customer"));
								guardiansGroupModels.add(guardiansGroupModel);
							}
							groupListBean.setGuardiansGroupModels(guardiansGroupModels);
						}
						// The same presence check applies to "teachers". Each entry is copied into
						// a MyTeacherModel key by key rather than through jsonToBean.
						if (!item.optString("teachers").equals("")) {
							List<MyTeacherModel> teachersModels = new ArrayList<MyTeacherModel>();
							jsonArrayTeacher = item.optJSONArray("teachers");
							for(int n = 0; n < jsonArrayTeacher.length(); n++){
								MyTeacherModel teachersModel = new MyTeacherModel();
								JSONObject itemTeacher = jsonArrayTeacher.getJSONObject(n);
								teachersModel.setUser_id(itemTeacher.optString("user_id"));
								teachersModel.setUser_name(itemTeacher.optString("user_name"));
								teachersModel.setUser_avatar(itemTeacher.optString("user_avatar"));
								teachersModel.setUser_defined_avatar(itemTeacher.optString("user_defined_avatar"));
								teachersModel.setMobile(itemTeacher.optString("mobile"));
								teachersModel.setPosition(itemTeacher.optString("position"));
								teachersModel.setPosition_lang(itemTeacher.optString("position_lang"));
								teachersModel.setCourse_id(itemTeacher.optString("course_id"));
								teachersModel.setCourse_name(itemTeacher.optString("course_name"));
								teachersModels.add(teachersModel);
							}
							groupListBean.setTeachersModels(teachersModels);
						}
						// Each group is added after both nested lists are attached, giving one
						// GroupListBean per array element in server order.
						groupListBeans.add(groupListBean);
					}
					commonality.setGroupListBeans(groupListBeans);
				}
				return commonality;
			}else if (type == 30002) { //  单聊
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					JSONObject object = jsonObj.optJSONObject("data");
					JSONObject jsonItemGuardian = object.optJSONObject("guardian");
					JSONObject jsonItemStudent = object.optJSONObject("student");
					// Both info models are created and stored even when the matching JSON object
					// is missing. Callers then get non-null models whose fields were never set.
					ChatGuardianInfoModel chatGuardianInfoModel = new ChatGuardianInfoModel();
					ChatStudentInfoModel chatStudentInfoModel = new ChatStudentInfoModel();
					if (jsonItemGuardian != null) {
						chatGuardianInfoModel.setUser_id(jsonItemGuardian.optString("user_id"));
						chatGuardianInfoModel.setUser_name(jsonItemGuardian.optString("user_name"));
						chatGuardianInfoModel.setMobile(jsonItemGuardian.optString("mobile"));
						chatGuardianInfoModel.setAddress(jsonItemGuardian.optString("address"));
						chatGuardianInfoModel.setUser_defined_avatar(jsonItemGuardian.optString("user_defined_avatar"));
					}
					if (jsonItemStudent != null) {
						chatStudentInfoModel.setBirthday(jsonItemStudent.optString("birthday"));
						chatStudentInfoModel.setSchool_name(jsonItemStudent.optString("school_name"));
						chatStudentInfoModel.setFamily_role_name(jsonItemStudent.optString("family_role_name"));
						chatStudentInfoModel.setStudent_id(jsonItemStudent.optString("student_id"));
						chatStudentInfoModel.setClass_name(jsonItemStudent.optString("class_name"));
						chatStudentInfoModel.setSchool_id(jsonItemStudent.optString("school_id"));
						chatStudentInfoModel.setCity(jsonItemStudent.optString("city"));
						chatStudentInfoModel.setId(jsonItemStudent.optString("id"));
						chatStudentInfoModel.setUser_name(jsonItemStudent.optString("user_name"));
						chatStudentInfoModel.setClass_id(jsonItemStudent.optString("class_id"));
						chatStudentInfoModel.setAddress(jsonItemStudent.optString("address"));
						chatStudentInfoModel.setProvince(jsonItemStudent.optString("province"));
						chatStudentInfoModel.setUser_defined_avatar(jsonItemStudent.optString("user_defined_avatar"));
						chatStudentInfoModel.setUser_sex(jsonItemStudent.optString("user_sex"));
						chatStudentInfoModel.setDistrict(jsonItemStudent.optString("district"));
						chatStudentInfoModel.setUser_avatar(jsonItemStudent.optString("user_avatar"));
						chatStudentInfoModel.setFamily_role_customer(jsonItemStudent.optString("family_role_customer"));
					}
					commonality.setChatGuardianInfoModel(chatGuardianInfoModel);
					commonality.setChatStudentInfoModel(chatStudentInfoModel);
				}
				return commonality;
			}else if (type == 20010) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					// user_id is stored only when "data" is a JSON object.
					JSONObject itemObject = jsonObj.optJSONObject("data");
					if (itemObject != null) {
						commonality.setObligate(itemObject.optString("user_id"));
					}
				}
				return commonality;
			}else if ( type == 20011 || type == 20002 || type == 20016 || type == 20017 || type == 20012) {
				return commonality;
			}else if ( type == 20019) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<MassageModel> massageModels = new ArrayList<MassageModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					// As with 20022, setMassageModels runs per element, so an empty array leaves
					// the field unset.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						MassageModel massageModel = (MassageModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), MassageModel.class);
						massageModels.add(massageModel);
						commonality.setMassageModels(massageModels);
					}
				}
				return commonality;
			}else if ( type == 20020) {
				// "data" has no guard here. optJSONArray returns null for a missing or non-array
				// value, and the loop condition then stops at once, so shoolModels stays unset.
				List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
				JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
				for(int i = 0; jsonArrayItem != null && i < jsonArrayItem.length(); i++){
					ShoolModel shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), ShoolModel.class);
					shoolModels.add(shoolModel);
					commonality.setShoolModels(shoolModels);
				}
				return commonality;
			}else if ( type == 20021) {
				List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
				JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
				// This is the same parse as 20020, including the null check in the loop condition.
				for(int i = 0; jsonArrayItem != null && i < jsonArrayItem.length(); i++){
					ShoolModel shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(jsonArrayItem.getString(i), ShoolModel.class);
					shoolModels.add(shoolModel);
					commonality.setShoolModels(shoolModels);
				}
				return commonality;
			}else if (type == 20013) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<TeacherModel> teacherModels = new ArrayList<TeacherModel>();
					JSONObject jsonItem = jsonObj.optJSONObject("data");
					PersonalModel personalModel;
					JSONArray jsonArray;
					List<ShoolTeacherModel> shoolTeacherModels;
					JSONArray jsonArray2;
					int i;
					TeacherModel teacherModel;
					ShoolTeacherModel shoolTeacherModel;
					// The three sections teach, personal and school are each optional. isNull
					// skips one that is missing or JSON null while the others still parse.
					if (!jsonItem.isNull("teach")) {
						// getJSONArray throws JSONException if "teach" is present but not an
						// array, and that makes the whole call return null.
						jsonArray = jsonItem.getJSONArray("teach");
						for (i = 0; i < jsonArray.length(); i++) {
							teacherModel = new TeacherModel();
							teacherModel = (TeacherModel) JsonUtilComm.jsonToBean(jsonArray.optString(i).toString(), TeacherModel.class);
							teacherModels.add(teacherModel);
							commonality.setTeacherModels(teacherModels);
						}
					}
					if (!jsonItem.isNull("personal")) {
						JSONObject jsonObject = jsonItem.getJSONObject("personal");
						personalModel = (PersonalModel) JsonUtilComm.jsonToBean(jsonObject.toString(), PersonalModel.class);
						commonality.setPersonalModel(personalModel);
					}
					if (!jsonItem.isNull("school")) {
						jsonArray2 = jsonItem.getJSONArray("school");
						shoolTeacherModels = new ArrayList<ShoolTeacherModel>();
						// The counter i is shared with the teach loop and is reset to 0 here.
						for (i = 0; i < jsonArray2.length(); i++) {
							shoolTeacherModel = new ShoolTeacherModel();
							shoolTeacherModel = (ShoolTeacherModel) JsonUtilComm.jsonToBean(jsonArray2.getString(i).toString(), ShoolTeacherModel.class);
							shoolTeacherModels.add(shoolTeacherModel);
							// As in the teach loop, the list is set per element, so an empty
							// "school" array leaves it unset.
							commonality.setShoolTeacherModels(shoolTeacherModels);
						}
					}
				}
				return commonality;
			}else if (type == 20014) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<StudentClassModel> StudentClassModels = new ArrayList<StudentClassModel>();
					int i;
					JSONObject jsonItem = jsonObj.optJSONObject("data");
					// Unlike 20013, the "guardian" and "class" arrays are required. getJSONArray
					// throws JSONException when either is missing, and the method then returns
					// null instead of a partly filled model.
					JSONArray jsonArray = jsonItem.getJSONArray("guardian");
					StudentClassModel studentClassModel;
					for (i = 0; i < jsonArray.length(); i++) {
						studentClassModel = new StudentClassModel();
						studentClassModel = (StudentClassModel) JsonUtilComm.jsonToBean(jsonArray.optString(i).toString(), StudentClassModel.class);
						StudentClassModels.add(studentClassModel);
						commonality.setStudentClassModels(StudentClassModels);
					}

					JSONArray array = jsonItem.getJSONArray("class");
					List<ClassModel> classModels = new ArrayList<ClassModel>();
					ClassModel classModel;
					for (i = 0; i < array.length(); i++) {
						classModel = new ClassModel();
						classModel = (ClassModel) JsonUtilComm.jsonToBean(array.optString(i).toString(), ClassModel.class);
						classModels.add(classModel);
						commonality.setClassModels(classModels);
					}

					// The "personal" object is bound to a StudentTileModel from its JSON text.
					StudentTileModel studentTileModel = (StudentTileModel) JsonUtilComm.jsonToBean(jsonItem.opt("personal").toString(), StudentTileModel.class);
					commonality.setStudentTileModel(studentTileModel);
				}
				return commonality;
			}else if (type == 10001 || type == 10002) {
				return commonality;
			}else if (type == 10003) {
				// Presence is tested here with isNull instead of the empty-string guard. version
				// goes to msg and url to obligate.
				if (!jsonObj.isNull("data")) {
					JSONObject itemObject = jsonObj.optJSONObject("data");
					if (itemObject != null) {
						commonality.setMsg(itemObject.optString("version"));
						commonality.setObligate(itemObject.optString("url"));
					}
				}
				return commonality;
			}else if (type == 10004) {
				// family_role_name is returned in msg and student_id in obligate. When "data" is
				// not an object, both stay unset.
				JSONObject itemObject = jsonObj.optJSONObject("data");
				if (itemObject != null) {
					commonality.setMsg(itemObject.optString("family_role_name"));
					commonality.setObligate(itemObject.optString("student_id"));
				}
				return commonality;
			}else if (type == 10005) { //  我的老师
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<MyTeacherModel> myTeacherModels = new ArrayList<MyTeacherModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					// Each element is bound whole by jsonToBean, and the list is set even when the
					// array is empty.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						MyTeacherModel myTeacherModel = new MyTeacherModel();
						myTeacherModel = (MyTeacherModel) JsonUtilComm.jsonToBean(jsonArrayItem.getJSONObject(i).toString(), MyTeacherModel.class);
						myTeacherModels.add(myTeacherModel);
					}
					commonality.setMyTeacherModels(myTeacherModels);
				}
				return commonality;
			}else if (type == 10006) { //  我的孩子
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<MyStudentModle> myStudentModles = new ArrayList<MyStudentModle>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						MyStudentModle myStudentModle = new MyStudentModle();
						myStudentModle = (MyStudentModle) JsonUtilComm.jsonToBean(jsonArrayItem.getJSONObject(i).toString(), MyStudentModle.class);
						myStudentModles.add(myStudentModle);
					}
					commonality.setMyStudentModles(myStudentModles);
				}
				return commonality;
			}else if (type == 10008) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<MyMessage> messages = new ArrayList<MyMessage>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						MyMessage message = new MyMessage();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						message.setType(item.optString("type"));
						message.setLast_notification_abbr(item.optString("last_notification_abbr"));
						// last_notification_send_time is read with optLong, which gives 0 when it
						// is absent, and is converted by StaticConst.myGetTime before being
						// stored. unread_num likewise defaults to 0.
						message.setLast_notification_send_time(StaticConst.myGetTime(item.optLong("last_notification_send_time")));
						message.setUnread_num(item.optInt("unread_num"));
						messages.add(message);
					}
					// 10008 stores this list as school messages; 10009 uses the same item parse
					// but stores its list as other messages.
					commonality.setSchoolMessages(messages);
				}
				return commonality;
			}else if (type == 10009) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<MyMessage> messages = new ArrayList<MyMessage>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						MyMessage message = new MyMessage();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						message.setType(item.optString("type"));
						message.setLast_notification_abbr(item.optString("last_notification_abbr"));
						message.setLast_notification_send_time(StaticConst.myGetTime(item.optLong("last_notification_send_time")));
						message.setUnread_num(item.optInt("unread_num"));
						messages.add(message);
					}
					// Same item format as 10008, but the list goes to the other-messages field.
					commonality.setOtherMessages(messages);
				}
				return commonality;
			}else if (type == 10010) {
				if (!"".equals(jsonObj.opt("data")) && jsonObj.opt("data") != null) {
					List<WatchListModel> watchListModels = new ArrayList<WatchListModel>();
					JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						WatchListModel watchListModel = new WatchListModel();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						// Each watch entry is copied key by key, and missing keys become empty
						// strings.
						watchListModel.setType(item.optString("type"));
						watchListModel.setName(item.optString("name"));
						watchListModel.setImage_url(item.optString("image_url"));
						watchListModel.setDetail_url(item.optString("detail_url"));
						watchListModel.setDescription(item.optString("description"));
						watchListModel.setShort_description(item.optString("short_description"));
						watchListModels.add(watchListModel);
					}
					commonality.setWatchListModels(watchListModels);
				}
				return commonality;
			}
		} catch (JSONException e) {
			// The stack trace is printed and control falls to the null return, so to the caller a
			// malformed payload looks the same as an unknown code.
			e.printStackTrace();
		}
		// This point is reached for any type code not listed above, or after a JSONException.
		return null;
	}
}
