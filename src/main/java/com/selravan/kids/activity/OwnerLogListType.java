/*
 * Gson type token that lets the parser build a List of GetOwnerLogResult; SecurityHandler uses it
 * for owner log replies.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.GetOwnerLogResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OwnerLogListType extends TypeToken<List<GetOwnerLogResult>> {
    final SecurityHandler handler;

    OwnerLogListType(SecurityHandler securityhandler) {
        handler = securityhandler;
    }
}
