package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * 下拉刷新列表：头部(selravan_pull_refresh_head)是列表的第0项，下拉超过头部高度后松开即刷新。
 * 与PullRefreshScrollView同样的接口。
 */
public class PullRefreshListView extends ListView {
	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private int headHeight;
	private int startY = -1;
	private int pullDistance;
	private boolean canRefresh;
	private boolean refreshing;

	private LoadMoreListener pullRefreshListener;

	public PullRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context ctx) {
		headView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.selravan_pull_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		showHeader(false);
		addHeaderView(headView, null, false);
	}

	private void showHeader(boolean show) {
		headView.setPadding(0, show ? 0 : -headHeight, 0, 0);
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		arrowImageView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		tipsTextView.setText(refreshing ? "正在刷新..." : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh && !refreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? (int) event.getY() : -1;
				pullDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = (int) event.getY();
				}
				if (startY >= 0) {
					pullDistance = ((int) event.getY() - startY) / 2;
					if (pullDistance > 0) {
						headView.setPadding(0, pullDistance - headHeight, 0, 0);
						tipsTextView.setText(pullDistance >= headHeight ? "松开刷新" : "下拉刷新");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0 && pullDistance >= headHeight) {
					refreshing = true;
					showHeader(true);
					if (pullRefreshListener != null) {
						pullRefreshListener.onLoadMore();
					}
				} else {
					showHeader(false);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void onRefreshComplete(String data) {
		setRefreshTime(data);
		refreshing = false;
		showHeader(false);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setPullRefreshListener(LoadMoreListener listener) {
		this.pullRefreshListener = listener;
	}

	public void setRefreshTime(String data) {
		if (data != null) {
			lastUpdatedTextView.setText(data);
		}
	}
}
