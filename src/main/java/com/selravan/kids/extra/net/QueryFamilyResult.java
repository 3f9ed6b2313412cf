package com.selravan.kids.extra.net;

import java.util.List;

/**
 * Holds a list of ContactInfo entries under the family field.
 */
public class QueryFamilyResult
{
	public List<ContactInfo> family;
}
