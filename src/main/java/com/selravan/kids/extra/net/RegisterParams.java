package com.selravan.kids.extra.net;

public class RegisterParams extends Params
{
	private String username;

	private String userpwd;

	private String validcode;

	public RegisterParams(String username, String userpwd, String validcode)
	{
		super("register");
		this.username = username;
		this.userpwd = userpwd;
		this.validcode = validcode;
	}

	@Override
	protected void serialize()
	{
		// Only userpwd is escaped. username and validcode are written verbatim.
		builder.append("\"username\":\"").append(username).append("\",\"userpwd\":\"").append(escape(userpwd)).append("\",\"validcode\":\"").append(validcode).append("\"");
	}

	@Override
	public int getType()
	{
		return 1001;
	}

	/**
	 * Leaves all fields null. Set them before getParams, or each is serialized as the text null,
	 * since escape returns null for null.
	 */
	public RegisterParams()
	{
		super("register");
	}

	/**
	 * @return the username
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * @return the userpwd
	 */
	public String getUserpwd()
	{
		return userpwd;
	}

	/**
	 * @param userpwd
	 *            the userpwd to set
	 */
	public void setUserpwd(String userpwd)
	{
		this.userpwd = userpwd;
	}

	/**
	 * @return the validcode
	 */
	public String getValidcode()
	{
		return validcode;
	}

	/**
	 * @param validcode
	 *            the validcode to set
	 */
	public void setValidcode(String validcode)
	{
		this.validcode = validcode;
	}

}
