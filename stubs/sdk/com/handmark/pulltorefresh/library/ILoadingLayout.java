/*
 * Stand-in for the pull-to-refresh library's ILoadingLayout (the library is not served by a
 * registry): the labels that the pull header shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
