/*
 * Callback contract with a single no-argument onRefresh method;
 * SelectPersonLayout.setRefreshListener takes one.
 */
package com.selravan.kids.extra.view;

public interface RefreshListener {
    void onRefresh();
}
