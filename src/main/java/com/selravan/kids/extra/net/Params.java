/*
 * Base for request bodies: getParams opens a fresh builder with the cmd field, lets the subclass's
 * serialize append its fields to that shared builder, then closes the object.
 */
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

	protected static String escape(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
			{
				sb.append('\\').append(c);
			}
			else if (c < 0x20)
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
