package com.selravan.kids.extra.net;

public abstract class Params
{
	protected String cmd;

	protected StringBuilder builder;

	public abstract int getType();

	protected Params(String cmd)
	{
		this.cmd = cmd;
	}

	protected abstract void serialize();

	public final String getParams()
	{
		builder = new StringBuilder("{\"cmd\":\"").append(cmd).append("\",");
		serialize();
		builder.append("}");
		return builder.toString();
	}
}
