package com.selravan.kids.extra.net;

import java.util.List;

/**
 * Holds a list of ContactInfo entries under the sos field.
 */
public class QuerySosResult
{
	public List<ContactInfo> sos;
}
