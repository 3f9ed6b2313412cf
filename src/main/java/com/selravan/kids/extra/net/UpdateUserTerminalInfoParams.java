/*
 * Builds the request sent under the command name "updateuserterminainfo", carrying a terminal's
 * profile: birthday, grade, mobile, name, relation, and three ints for weight, height and gender.
 */
package com.selravan.kids.extra.net;

public class UpdateUserTerminalInfoParams extends Params {

	private String userkey;
	private String userterminalid;// 终端的userterminalid，即imei
	private String birthday;
	private String grade;
	private String mobile;
	private String name;
	private String relation;
	private int weight;
	private int height;
	private int gender;
	
	/**
	 * The parameters take height before weight, the reverse of the field declarations; callers
	 * must keep that order or the two values swap.
	 */
	public UpdateUserTerminalInfoParams(String userkey, String userterminalid,
			String birthday, String grade, String mobile, String name,
			String relation, int height, int weight, int gender) {
		super("updateuserterminainfo");
		this.userkey = userkey;
		this.userterminalid = userterminalid;
		this.birthday = birthday;
		this.grade = grade;
		this.mobile = mobile;
		this.name = name;
		this.relation = relation;
		this.weight = weight;
		this.height = height;
		this.gender = gender;
	}

	@Override
	public int getType() {
		return 1037;
	}

	@Override
	protected void serialize() {
		// Only name and relation are escaped; weight, height and gender follow as bare numbers.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"grade\":\"").append(grade).append("\",\"mobile\":\"").append(mobile).append("\",\"name\":\"").append(escape(name)).append("\",\"relation\":\"").append(escape(relation)).append("\",\"userterminalid\":\"").append(userterminalid).append("\",\"birthday\":\"").append(birthday).append("\",\"weight\":").append(weight).append(",\"height\":").append(height).append(",\"gender\":").append(gender);
	}

}
