/*
 * Scroll container with a pull-to-refresh header. initView inflates a root layout that has a
 * header slot and a content slot, measures the header, and hides it by giving it a negative top
 * padding equal to its height. While refresh is enabled, onTouchEvent measures finger travel from
 * the top of the scroll, halves it, and moves the header through the done, pull-down and release
 * states; lifting the finger in release starts a refresh. updateHeader draws each state and, when
 * asked to animate, drives the header's top padding with a Scroller that computeScroll applies
 * frame by frame. Callers end a refresh with onRefreshComplete.
 */
package com.selravan.kids.extra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.selravan.kids.R;

public class PullRefreshScrollView extends ScrollView {
    /**
     * The only direct child of this ScrollView; the header goes into its header_layout and caller
     * content into its content_layout.
     */
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    /**
     * False by default; while false, onTouchEvent passes touches straight to ScrollView with no
     * header handling.
     */
    private boolean canRefresh;

    private LinearLayout headView;
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;

    /**
     * These flip the arrow up when the header enters release and back down when it falls back to
     * pull-down.
     */
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    /**
     * Duration in milliseconds of the padding animation that updateHeader starts on the Scroller.
     */
    private final int scrollDuration = 400;


    /**
     * Header states. Release means the header is pulled far enough that lifting the finger
     * refreshes. The state starts at STATE_DONE.
     */
    private final int STATE_RELEASE = 0;
    private final int STATE_PULL_DOWN = 1;
    private final int STATE_REFRESHING = 2;
    private final int STATE_DONE = 3;
    private final int STATE_DISABLED = 4;
    private final int STATE_LOAD_MORE = 5;
    // 下拉距离与头部位移之比
    private final int RATIO = 2;

    private int state = STATE_DONE;

    /**
     * Animates the header's top padding rather than the view's scroll position; computeScroll
     * reads its values.
     */
    private Scroller scroller;
    /**
     * True from the moment a gesture is found at scroll position 0 until the finger lifts or the
     * gesture is cancelled; moves change the header only while it is set.
     */
    private boolean isPulling;
    /**
     * Set on entering release, so that a later return to pull-down knows to play the arrow's
     * rotate-down animation once.
     */
    private boolean isReadyToRefresh;
    /**
     * Measured header height in pixels; the header is hidden at top padding -headHeight and fully
     * shown at 0.
     */
    private int headHeight;
    /**
     * Touch y recorded when pulling starts; finger travel is measured from this point.
     */
    private int startY;

    private PullStateListener pullRefreshListener;

    public PullRefreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Enters the refreshing state and animates the header from its current padding to 0, so it
     * stays fully shown until onRefreshComplete.
     */
    private void startRefresh() {
        state = STATE_REFRESHING;
        updateHeader(true);
        if (pullRefreshListener != null) {
            // PullStateListener declares no callbacks
        }
    }

    @SuppressLint("NewApi")
    private void initView(Context ctx) {
        // setOverScrollMode needs API level 9, which is why this check and the NewApi suppression
        // exist.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        rootLayout = (LinearLayout) inflater.inflate(
                R.layout.selravan_vw_xscrollview_layout, null);
        contentLayout = (LinearLayout) rootLayout
                .findViewById(R.id.content_layout);
        scroller = new Scroller(ctx, new DecelerateInterpolator());
        // Passing this as the parent with attachToRoot false lets the header's root attributes
        // produce layout params without attaching the header here; it is added to header_layout
        // below.
        headView = (LinearLayout) inflater.inflate(
                R.layout.selravan_pull_refresh_head, this, false);
        arrowImageView = (ImageView) headView
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);

        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView
                .findViewById(R.id.head_lastUpdatedTextView);

        LinearLayout headerLayout = (LinearLayout) rootLayout
                .findViewById(R.id.header_layout);
        headerLayout.addView(headView);

        // The header has not been laid out yet, so it is measured by hand to learn its height. A
        // fixed width stays exact and any other width is unspecified; a positive height is exact,
        // otherwise the height is unspecified so the header reports its natural height.
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        if (lp == null) {
            // Fallback when the inflated header has no params: full width, wrap-content height.
            lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        headView.measure(childWidthSpec, childHeightSpec);
        // For example, a header that measures 120 px is hidden at padding -120.
        headHeight = headView.getMeasuredHeight();

        // The state is still STATE_DONE here, so this sets padding -headHeight at once and the
        // header starts hidden with the down arrow.
        updateHeader(false);

        // rotateUpAnimation
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        // fillAfter keeps the arrow at its end angle after the animation, so it stays flipped
        // while the state lasts.
        rotateUpAnimation.setFillAfter(true);
        // rotateDownAnimation
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        // ScrollView takes a single child, so content must go through setContentView or setView
        // into content_layout, not through addView.
        addView(rootLayout);
    }

    /**
     * Shows the current state in the header. For refreshing and done, animate false sets the
     * padding at once; animate true records a target and starts a Scroller run from the current
     * top padding at the end. The pull-down and release branches never touch the padding, because
     * onTouchEvent sets it on every move.
     */
    private void updateHeader(boolean animate) {
        int finalY = 0;
        boolean needStartAnim = false;
        switch (state) {
            case STATE_PULL_DOWN:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // Coming back from release: the arrow plays rotate-down once, and clearing the
                // flag stops later moves in pull-down from playing it again.
                if (isReadyToRefresh) {
                    isReadyToRefresh = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                break;
            case STATE_RELEASE:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                // The rotate-up animation restarts on every call, but onTouchEvent calls this only
                // on the move into release.
                arrowImageView.startAnimation(rotateUpAnimation);
                tipsTextView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                // A target of 0 shows the whole header while the refresh runs.
                if (animate) {
                    finalY = 0;
                    needStartAnim = true;
                } else {
                    headView.setPadding(0, 0, 0, 0);
                }

                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新...");
                break;
            // Covers done and every other state: the target -headHeight hides the header, and the
            // arrow image is reset to point down.
            default:
                if (animate) {
                    finalY = headHeight * -1;
                    needStartAnim = true;
                } else {
                    headView.setPadding(0, headHeight * -1, 0, 0);
                }

                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView
                        .setImageResource(R.drawable.selravan_arrow_icon_to_down);
                tipsTextView.setText("下拉刷新");
                break;
        }
        // startScroll takes a start and a change, so the target becomes finalY minus the current
        // padding; for example, going from padding 40 to -120 is a change of -160 over 400 ms.
        // forceFinished drops any run still in progress, so the new run starts from the padding
        // shown now.
        if (animate && needStartAnim) {
            int currentPaddingTop = headView.getPaddingTop();
            scroller.forceFinished(true);
            scroller.startScroll(0, currentPaddingTop, 0, finalY
                    - currentPaddingTop, scrollDuration);
        }
        headView.invalidate();
    }

    @Override
    public void computeScroll() {
        // While a Scroller run is active, each call copies its current y into the header's top
        // padding; super still runs so ScrollView's own scrolling keeps working.
        if (scroller.computeScrollOffset()) {
            int currentY = scroller.getCurrY();
            headView.setPadding(0, currentY, 0, 0);
        }
        super.computeScroll();
    }

    /**
     * Animates the header closed, but only from the load-more state; in any other state it does
     * nothing.
     */
    public void onLoadMoreComplete() {
        if (state == STATE_LOAD_MORE) {
            state = STATE_DONE;
            updateHeader(true);
        }
    }

    /**
     * Updates the last-updated text even when no refresh is running (null leaves the text as it
     * is); only from refreshing does it return to done and animate the header closed.
     */
    public void onRefreshComplete(String data) {
        setRefreshTime(data);
        if (state == STATE_REFRESHING) {
            state = STATE_DONE;
            updateHeader(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch stops any running header animation where it is, so the finger takes over the
        // padding.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (canRefresh) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can begin only when the content is scrolled to the very top; the down
                    // y becomes the point travel is measured from.
                    if (getScrollY() == 0 && !isPulling) {
                        isPulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Refreshing and the two blocking states are left alone. Done animates the
                    // header closed again, in case a stopped animation left it partly open;
                    // pull-down snaps back to done; release starts a refresh. Each change sets a
                    // state that the later checks do not match, so at most one branch runs.
                    if (state == STATE_REFRESHING || state == STATE_LOAD_MORE
                            || state == STATE_DISABLED) {
                    } else {
                        if (state == STATE_DONE) {
                            updateHeader(true);
                        }
                        if (state == STATE_PULL_DOWN) {
                            state = STATE_DONE;
                            updateHeader(true);
                        }
                        if (state == STATE_RELEASE) {
                            startRefresh();
                        }
                    }
                    // Clearing both flags means the next gesture has to start again from the top.
                    isPulling = false;
                    isReadyToRefresh = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY();
                    // If the down event came while the content was scrolled, the pull starts at
                    // the first move that finds the scroll back at 0, with that move's y as the
                    // reference.
                    if (!isPulling && getScrollY() == 0) {
                        isPulling = true;
                        startY = moveY;
                    }
                    if (state != STATE_REFRESHING && isPulling
                            && state != STATE_LOAD_MORE
                            && state != STATE_DISABLED) {
                        if (state == STATE_RELEASE) {
                            // Keeps the content pinned at the top while the header is pulled. Half
                            // the travel below headHeight moves back to pull-down; travel at or
                            // above the start point goes to done.
                            scrollTo(0, 0);
                            if (((moveY - startY) / 2 < headHeight)
                                    && (moveY - startY > 0)) {
                                state = STATE_PULL_DOWN;
                                updateHeader(false);
                            } else if (moveY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeader(false);
                            }
                        }
                        if (state == STATE_PULL_DOWN) {
                            scrollTo(0, 0);
                            // Travel is halved before it is compared. With headHeight 120, a
                            // travel of 240 gives 120 and enters release, while a travel of 200
                            // gives 100 and stays in pull-down.
                            if ((moveY - startY) / 2 >= headHeight) {
                                state = STATE_RELEASE;
                                isReadyToRefresh = true;
                                updateHeader(false);
                            } else if (moveY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeader(false);
                            }
                        }
                        // 由done状态转变到下拉刷新状态
                        if (state == STATE_DONE) {
                            // A downward move from done starts a pull; the padding update below
                            // then runs in this same event.
                            if (moveY - startY > 0) {
                                state = STATE_PULL_DOWN;
                                updateHeader(false);
                            }
                        }
                        if (state == STATE_PULL_DOWN) {
                            // The header's top follows half the travel: with headHeight 120 and
                            // travel 100, the padding is -120 + 50 = -70, so 50 px of header show.
                            headView.setPadding(0, -1 * headHeight
                                    + (moveY - startY) / 2, 0, 0);
                        }
                        if (state == STATE_RELEASE) {
                            // The same formula gives zero or positive padding here, so the header
                            // is fully shown with extra space above it; a travel of 300 gives 150
                            // - 120 = 30 px.
                            headView
                                    .setPadding(0, (moveY - startY) / 2
                                            - headHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether or not to enable the refresh function
     *
     * @param canRefresh
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setContentView(ViewGroup contentView) {
        // Replaces whatever the content slot holds with contentView, looking the slot up again if
        // needed; does nothing if rootLayout is null.
        if (rootLayout != null) {
            if (contentLayout == null) {
                contentLayout = (LinearLayout) rootLayout
                        .findViewById(R.id.content_layout);
            }
            int childSize = contentLayout.getChildCount();
            if (childSize > 0) {
                contentLayout.removeAllViews();
            }
            contentLayout.addView(contentView);
        }
    }

    public void setPullRefreshListener(PullStateListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setRefreshTime(String data) {
        // A null argument leaves the last-updated text as it is.
        if (data != null) {
            lastUpdatedTextView.setText(data);
        }
    }

    /**
     * 通用
     */
    public void setView(View view) {
        // Unlike setContentView, this appends to the content slot and keeps any earlier children.
        if (rootLayout != null) {
            if (contentLayout == null) {
                contentLayout = (LinearLayout) rootLayout
                        .findViewById(R.id.content_layout);
            }
            contentLayout.addView(view);
        }

    }

    public void triggerRefresh(boolean force) {
        // With force set, a refresh starts in any state, and one already running restarts its
        // header animation; without it, refreshing and the blocking states are left as they are.
        if (force) {
            startRefresh();
        } else {
            if (state == STATE_REFRESHING || state == STATE_LOAD_MORE
                    || state == STATE_DISABLED) {
            } else {
                startRefresh();
            }
        }
    }
}
