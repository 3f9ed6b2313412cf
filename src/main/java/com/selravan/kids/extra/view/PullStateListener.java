/*
 * Declares no methods; PullRefreshScrollView accepts an instance through setPullRefreshListener.
 */
package com.selravan.kids.extra.view;

public interface PullStateListener {
}
