/*
 * Bundles a status string, a message string and an obligate string with many independent slots,
 * each holding one model object or a list of them, so one object can carry any mix of the model
 * types declared below. Every slot is a private field with a getter and a setter that store and
 * return the reference exactly as given, with no checks, copies or defaults, so any slot that was
 * never set reads as null. Nothing here ties the status to which slots are filled; callers decide
 * which slots to set and which to read. toString renders every slot for logging.
 */
package com.wk.parents.model;

import java.util.List;

public class CommonalityModel {
	/**
	 * Kept as a String rather than a number or enum, so any check against an expected status value
	 * has to use equals, not ==.
	 */
	private String status;
	private String msg;
	private String obligate;
	/**
	 * deilModel and shoolDeilModel share the type ShoolDeilModel but are separate slots with
	 * separate accessors, getDeilModel and getShoolDeilModel; setting one leaves the other
	 * untouched and possibly null.
	 */
	private ShoolDeilModel deilModel;
	private ShoolDeilModel shoolDeilModel;//学校详情
	/**
	 * Exposed through getModel and setModel rather than accessors named after its type, so the
	 * accessor names alone do not show that this slot holds a ShoolModel.
	 */
	private ShoolModel model;
	private List<TeamModel> teamModels;
	private List<ShoolModel> shoolModels;//学校
	private GuardianModel guardianModel;
	private StudentModel studentModel;
	private List<GroupListBean> groupListBeans;//学校下面班级分组列表
	private List<StudentModel> studentModels;
	private TeacherModel teacherModel;
	private ShoolTeacherModel shoolTeacherModel;
	private PersonalModel personalModel;
	private List<TeacherModel> teacherModels;
	private List<ShoolTeacherModel>shoolTeacherModels;
	private StudentClassModel studentClassModel;
	/**
	 * The capital first letter differs from every other field, but its getter and setter still use
	 * the usual names, and toString prints it under the capitalised name.
	 */
	private List<StudentClassModel>StudentClassModels;
	private StudentTileModel studentTileModel;
	private ClassModel classModel;
	private List<ClassModel> classModels;
	private ParticularsModel particularsModel;
	/**
	 * massageModel and massageModels are independent: setting the list does not fill the single
	 * slot, nor the reverse, and the same holds for every single-and-list pair in this class.
	 */
	private MassageModel massageModel;
	private List<MassageModel>massageModels;
	private SercherModel sercherModel;
	private List<SercherModel>sercherModels;
	private AddClassModel addClassModel;
	private List<AddClassModel>addClassModels;
	private List<MyTeacherModel> myTeacherModels;
	/**
	 * The spelling MyStudentModles carries into getMyStudentModles and setMyStudentModles, so
	 * callers must use those exact names.
	 */
	private List<MyStudentModle> myStudentModles;
	/**
	 * schoolMessages and otherMessages hold the same element type; which list an entry goes into
	 * is left to the caller, as nothing here sorts or moves entries between them.
	 */
	private List<MyMessage> schoolMessages;
	private List<MyMessage> otherMessages;
	private List<WatchListModel> watchListModels;
	private ChatGuardianInfoModel chatGuardianInfoModel;
	private ChatStudentInfoModel chatStudentInfoModel;
	/**
	 * Every accessor from here down returns or stores the caller's reference directly, so a list
	 * taken from a getter is the same list this object holds, and changes made to it show through
	 * this object too.
	 */
	public ChatStudentInfoModel getChatStudentInfoModel() {
		return chatStudentInfoModel;
	}
	public void setChatStudentInfoModel(ChatStudentInfoModel chatStudentInfoModel) {
		this.chatStudentInfoModel = chatStudentInfoModel;
	}
	public ChatGuardianInfoModel getChatGuardianInfoModel() {
		return chatGuardianInfoModel;
	}
	public void setChatGuardianInfoModel(
			ChatGuardianInfoModel chatGuardianInfoModel) {
		this.chatGuardianInfoModel = chatGuardianInfoModel;
	}
	public List<WatchListModel> getWatchListModels() {
		return watchListModels;
	}
	public void setWatchListModels(List<WatchListModel> watchListModels) {
		this.watchListModels = watchListModels;
	}
	public List<AddClassModel> getAddClassModels() {
		return addClassModels;
	}
	public void setAddClassModels(List<AddClassModel> addClassModels) {
		this.addClassModels = addClassModels;
	}
	public AddClassModel getAddClassModel() {
		return addClassModel;
	}
	public void setAddClassModel(AddClassModel addClassModel) {
		this.addClassModel = addClassModel;
	}
	public SercherModel getSercherModel() {
		return sercherModel;
	}
	public void setSercherModel(SercherModel sercherModel) {
		this.sercherModel = sercherModel;
	}
	public List<SercherModel> getSercherModels() {
		return sercherModels;
	}
	public void setSercherModels(List<SercherModel> sercherModels) {
		this.sercherModels = sercherModels;
	}
	public MassageModel getMassageModel() {
		return massageModel;
	}
	public void setMassageModel(MassageModel massageModel) {
		this.massageModel = massageModel;
	}
	public List<MassageModel> getMassageModels() {
		return massageModels;
	}
	public void setMassageModels(List<MassageModel> massageModels) {
		this.massageModels = massageModels;
	}
	public ParticularsModel getParticularsModel() {
		return particularsModel;
	}
	public void setParticularsModel(ParticularsModel particularsModel) {
		this.particularsModel = particularsModel;
	}
	public List<MyMessage> getSchoolMessages() {
		return schoolMessages;
	}
	public void setSchoolMessages(List<MyMessage> schoolMessages) {
		this.schoolMessages = schoolMessages;
	}
	public List<MyMessage> getOtherMessages() {
		return otherMessages;
	}
	public void setOtherMessages(List<MyMessage> otherMessages) {
		this.otherMessages = otherMessages;
	}
	public List<MyStudentModle> getMyStudentModles() {
		return myStudentModles;
	}
	public void setMyStudentModles(List<MyStudentModle> myStudentModles) {
		this.myStudentModles = myStudentModles;
	}
	public List<MyTeacherModel> getMyTeacherModels() {
		return myTeacherModels;
	}
	public void setMyTeacherModels(List<MyTeacherModel> myTeacherModels) {
		this.myTeacherModels = myTeacherModels;
	}
	public List<GroupListBean> getGroupListBeans() {
		return groupListBeans;
	}

	public void setGroupListBeans(List<GroupListBean> groupListBeans) {
		this.groupListBeans = groupListBeans;
	}

	public List<StudentModel> getStudentModels() {
		return studentModels;
	}
	public void setStudentModels(List<StudentModel> studentModels) {
		this.studentModels = studentModels;
	}
	public List<ClassModel> getClassModels() {
		return classModels;
	}
	public void setClassModels(List<ClassModel> classModels) {
		this.classModels = classModels;
	}
	public StudentClassModel getStudentClassModel() {
		return studentClassModel;
	}
	public void setStudentClassModel(StudentClassModel studentClassModel) {
		this.studentClassModel = studentClassModel;
	}
	public List<StudentClassModel> getStudentClassModels() {
		return StudentClassModels;
	}
	public void setStudentClassModels(List<StudentClassModel> studentClassModels) {
		// No this. prefix is needed because the field is StudentClassModels with a capital S while
		// the parameter is studentClassModels, so the two names do not collide.
		StudentClassModels = studentClassModels;
	}
	public StudentTileModel getStudentTileModel() {
		return studentTileModel;
	}
	public void setStudentTileModel(StudentTileModel studentTileModel) {
		this.studentTileModel = studentTileModel;
	}
	public ClassModel getClassModel() {
		return classModel;
	}
	public void setClassModel(ClassModel classModel) {
		this.classModel = classModel;
	}
	public TeacherModel getTeacherModel() {
		return teacherModel;
	}
	public void setTeacherModel(TeacherModel teacherModel) {
		this.teacherModel = teacherModel;
	}
	public ShoolTeacherModel getShoolTeacherModel() {
		return shoolTeacherModel;
	}
	public void setShoolTeacherModel(ShoolTeacherModel shoolTeacherModel) {
		this.shoolTeacherModel = shoolTeacherModel;
	}
	public PersonalModel getPersonalModel() {
		return personalModel;
	}
	public void setPersonalModel(PersonalModel personalModel) {
		this.personalModel = personalModel;
	}
	public List<TeacherModel> getTeacherModels() {
		return teacherModels;
	}
	public void setTeacherModels(List<TeacherModel> teacherModels) {
		this.teacherModels = teacherModels;
	}
	public List<ShoolTeacherModel> getShoolTeacherModels() {
		return shoolTeacherModels;
	}
	public void setShoolTeacherModels(List<ShoolTeacherModel> shoolTeacherModels) {
		this.shoolTeacherModels = shoolTeacherModels;
	}
	public GuardianModel getGuardianModel() {
		return guardianModel;
	}
	public void setGuardianModel(GuardianModel guardianModel) {
		this.guardianModel = guardianModel;
	}
	public StudentModel getStudentModel() {
		return studentModel;
	}
	public void setStudentModel(StudentModel studentModel) {
		this.studentModel = studentModel;
	}
	/**
	 * Returns the single ShoolModel slot, which is distinct from the shoolModels list and from
	 * both ShoolDeilModel slots.
	 */
	public ShoolModel getModel() {
		return model;
	}
	public void setModel(ShoolModel model) {
		this.model = model;
	}
	public List<ShoolModel> getShoolModels() {
		return shoolModels;
	}
	public void setShoolModels(List<ShoolModel> shoolModels) {
		this.shoolModels = shoolModels;
	}
	public ShoolDeilModel getShoolDeilModel() {
		return shoolDeilModel;
	}
	public void setShoolDeilModel(ShoolDeilModel shoolDeilModel) {
		this.shoolDeilModel = shoolDeilModel;
	}
	public ShoolDeilModel getDeilModel() {
		return deilModel;
	}
	public void setDeilModel(ShoolDeilModel deilModel) {
		this.deilModel = deilModel;
	}
	public List<TeamModel> getTeamModels() {
		return teamModels;
	}
	public void setTeamModels(List<TeamModel> teamModels) {
		this.teamModels = teamModels;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getObligate() {
		return obligate;
	}
	public void setObligate(String obligate) {
		this.obligate = obligate;
	}
	/**
	 * Overrides Object.toString, yet the body still calls super.toString(), so the result embeds
	 * Object's class-name-and-hash form inside this one.
	 */
	@Override
	public String toString() {
		// Prints every field twice, first by direct read and then through its getter, so each
		// nested value's toString runs twice and lists print through List.toString on each
		// element; null slots print as the text null because string concatenation converts null
		// references. The tail adds getClass(), hashCode() and super.toString(), and since this
		// class defines no hashCode, both of the last two come from Object.
		return "CommonalityModel [status=" + status + ", msg=" + msg
				+ ", obligate=" + obligate + ", deilModel=" + deilModel
				+ ", shoolDeilModel=" + shoolDeilModel + ", model=" + model
				+ ", teamModels=" + teamModels + ", shoolModels=" + shoolModels
				+ ", guardianModel=" + guardianModel + ", studentModel="
				+ studentModel + ", groupListBeans=" + groupListBeans
				+ ", studentModels=" + studentModels
				+ ", teacherModel=" + teacherModel
				+ ", shoolTeacherModel=" + shoolTeacherModel
				+ ", personalModel=" + personalModel
				+ ", teacherModels=" + teacherModels
				+ ", shoolTeacherModels=" + shoolTeacherModels
				+ ", studentClassModel=" + studentClassModel
				+ ", StudentClassModels=" + StudentClassModels
				+ ", studentTileModel=" + studentTileModel + ", classModel="
				+ classModel + ", classModels=" + classModels
				+ ", particularsModel=" + particularsModel
				+ ", massageModel=" + massageModel + ", massageModels="
				+ massageModels + ", sercherModel=" + sercherModel
				+ ", sercherModels=" + sercherModels + ", addClassModel="
				+ addClassModel + ", addClassModels=" + addClassModels
				+ ", myTeacherModels=" + myTeacherModels
				+ ", myStudentModles=" + myStudentModles
				+ ", schoolMessages=" + schoolMessages + ", otherMessages="
				+ otherMessages + ", watchListModels=" + watchListModels
				+ ", chatGuardianInfoModel=" + chatGuardianInfoModel
				+ ", chatStudentInfoModel=" + chatStudentInfoModel
				+ ", getChatStudentInfoModel()=" + getChatStudentInfoModel()
				+ ", getChatGuardianInfoModel()=" + getChatGuardianInfoModel()
				+ ", getWatchListModels()=" + getWatchListModels()
				+ ", getAddClassModels()=" + getAddClassModels()
				+ ", getAddClassModel()=" + getAddClassModel()
				+ ", getSercherModel()=" + getSercherModel()
				+ ", getSercherModels()=" + getSercherModels()
				+ ", getMassageModel()=" + getMassageModel()
				+ ", getMassageModels()=" + getMassageModels()
				+ ", getParticularsModel()=" + getParticularsModel()
				+ ", getSchoolMessages()=" + getSchoolMessages()
				+ ", getOtherMessages()=" + getOtherMessages()
				+ ", getMyStudentModles()=" + getMyStudentModles()
				+ ", getMyTeacherModels()=" + getMyTeacherModels()
				+ ", getGroupListBeans()=" + getGroupListBeans()
				+ ", getStudentModels()=" + getStudentModels()
				+ ", getClassModels()=" + getClassModels()
				+ ", getStudentClassModel()=" + getStudentClassModel()
				+ ", getStudentClassModels()=" + getStudentClassModels()
				+ ", getStudentTileModel()=" + getStudentTileModel()
				+ ", getClassModel()=" + getClassModel()
				+ ", getTeacherModel()=" + getTeacherModel()
				+ ", getShoolTeacherModel()=" + getShoolTeacherModel()
				+ ", getPersonalModel()=" + getPersonalModel()
				+ ", getTeacherModels()=" + getTeacherModels()
				+ ", getShoolTeacherModels()=" + getShoolTeacherModels()
				+ ", getGuardianModel()=" + getGuardianModel()
				+ ", getStudentModel()=" + getStudentModel()
				+ ", getModel()=" + getModel()
				+ ", getShoolModels()=" + getShoolModels()
				+ ", getShoolDeilModel()=" + getShoolDeilModel()
				+ ", getDeilModel()=" + getDeilModel()
				+ ", getTeamModels()=" + getTeamModels()
				+ ", getStatus()=" + getStatus() + ", getMsg()=" + getMsg()
				+ ", getObligate()=" + getObligate() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}



}
