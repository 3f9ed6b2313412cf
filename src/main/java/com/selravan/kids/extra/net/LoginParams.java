/*
 * Builds the login request body, adding the user name as given and the password passed through
 * escape, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class LoginParams extends Params
{
	private String username;

	private String userpwd;

	@Override
	protected void serialize()
	{
		builder.append("\"username\":\"").append(username).append("\",\"userpwd\":\"").append(escape(userpwd)).append("\"");
	}

	@Override
	public int getType()
	{
		return 1002;
	}

	public LoginParams(String username, String userpwd)
	{
		super("login");
		this.username = username;
		this.userpwd = userpwd;
	}

}
