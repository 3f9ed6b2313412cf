/*
 * Hosts a horizontal strip of at most two children. Child 0 starts at the left edge and child 1
 * sits right after it, both centred vertically, and the horizontal scroll offset decides which
 * part shows. Offset 0 is the hidden state and an offset equal to child 1's width is the shown
 * state. snapToState starts a Scroller toward one of these offsets, and computeScroll applies each
 * frame and sets mState only when the target is reached. The Ichange listener hears show() as the
 * slide starts and hide() once a hide slide ends, and a touch down on child 0's visible part while
 * shown slides the bar back out.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.teldalia.kt.utils.Log;

/**
 * 右侧滑动栏
 */
public class RightSideBar extends ViewGroup {
	
	private final String TAG = "SideBar";
	public static final int STATE_SHOW = 1;
	public static final int STATE_HIDE = 0;
	
	/**
	 * Callbacks around the bar's movement: show fires before the slide in starts, hide only after
	 * a slide out has finished.
	 */
	public interface Ichange{
		void show();
		void hide();
	}
	
	/**
	 * Changed only in computeScroll when an animation lands, so during a slide it still holds the
	 * previous state.
	 */
	private int mState = STATE_HIDE;
	public static int MIN_LENGTH_FOR_MOVE;
	private static final int SNAP_ANIMATION_DURATION = 550;
	private Scroller mScroller;
	Resources mResources;
	/**
	 * The default listener does nothing, so show() and computeScroll call it without a null check
	 * until setIchange replaces it.
	 */
	private Ichange change = new Ichange() {
		public void show() {
		}
		public void hide() {
		}
	};
	
	
	/**
	 *  变量说明: mEnable				标识SideBar是否可用
	 */
	private boolean mEnable = false; 
	private int mBarWidth = 0;		// SideBar的宽度
	private int mHandlerTop = 0;	// Handler的顶部
	private int mHandlerBottom = 0; // Handler的底部
	/**
	 * Compared with the current offset every frame in computeScroll; 0 for hidden, mBarWidth for
	 * shown.
	 */
	private int mFinalScrollX;		// 结束滑动的destX

	public RightSideBar(Context context) {
	    super(context);
	    init(context);
	}

	public RightSideBar(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}

	public RightSideBar(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}

	/** 
	 * 初始化操作
	 */
	private void init(Context context) {
	    mState = STATE_HIDE;
	    // When inflated from XML the children are added after the constructor, so onMeasure
	    // recomputes this flag.
	    mEnable = getChildCount() > 1;
	    Log.d(TAG, "mEnable=" + mEnable);
	    mScroller = new Scroller(context);
	    mResources = context.getResources();

	}

	public void hide() {
		Log.e("tag", "hide:"+mState);
		// Ignored while hidden or with fewer than two children; since mState flips only after the
		// slide ends, a second call mid-slide restarts the animation toward the same offset.
		if (STATE_SHOW == mState && mEnable) {
			snapToState(STATE_HIDE);
		}
	}
	
	public void show() {
		Log.e("tag", "show:"+mState);
		if (mState == STATE_HIDE && mEnable) {
			// Notifies before the animation, so the listener reacts as the bar starts to slide in.
			change.show();
			snapToState(STATE_SHOW);
		}
	}
	
	public boolean isShow() {
		return mState == STATE_SHOW;
	}

	public void setIchange(Ichange change) {
		this.change = change;
	}
	
	
	/**
	 *  改变布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    Log.d(TAG, "onLayout");
	    final int pageHeight = getHeight();
	    int childCount = getChildCount();
	    final int startLeft = 0;
	    int childLeft = startLeft;
	    
	    // 只保留前两个子布局
	    for (int i = childCount - 1; i >= 2; i--) {
	    	// Removes from the last index down so lower indexes stay valid; with five children,
	    	// indexes 4, 3 and 2 go and only 0 and 1 remain.
	    	removeViewAt(i);
	    }
	    // Re-read after removal so the loop below never reaches a removed index.
	    childCount = getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        final View childView = getChildAt(i);
	        if (childView.getVisibility() != View.GONE) {
	            final int childWidth = childView.getMeasuredWidth();
	            final int childHeight = childView.getMeasuredHeight();
	            final int childTop = (pageHeight - childHeight) / 2; // 设置子布局的顶部为居中的位置
	            // Example: page height 600 and child height 400 give top 100; children sit edge to
	            // edge from x 0.
	            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
	            childLeft += childWidth;
	            // Child 1's width becomes the scroll distance between hidden (0) and shown
	            // (mBarWidth); a GONE child 1 leaves the previous value.
	            if (i == 1) {
	                mBarWidth = childWidth;
	            }
	        }
	    }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    Log.d(TAG, "onMeasure");
	    mEnable = getChildCount() > 1;
	    Log.d(TAG, "mEnable=" + mEnable);
	    final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
	    final int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
	    for (int i = 0; i < getChildCount(); i++) {
	        final View v = getChildAt(i);
	        int childWidthSpec = 0, childHeightSpec = 0;
	        LayoutParams params = v.getLayoutParams();
	        Log.d(TAG, "i="+i + "params.width=" + params.width + ";params.height=" + params.height);
	        // A positive pixel size is EXACTLY, MATCH_PARENT takes the parent size EXACTLY,
	        // WRAP_CONTENT uses it as AT_MOST; a declared 0 matches no branch and leaves the spec
	        // 0.
	        if (params.width > 0) {
	            childWidthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
	        } else if (params.width == LayoutParams.MATCH_PARENT) {
	            childWidthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
	        } else if (params.width == LayoutParams.WRAP_CONTENT) {
	            childWidthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);
	        }
	        if (params.height > 0) {
	            childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
	        } else if (params.height == LayoutParams.MATCH_PARENT) {
	            childHeightSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.EXACTLY);
	        } else if (params.height == LayoutParams.WRAP_CONTENT) {
	            childHeightSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.AT_MOST);
	        }
	        v.measure(childWidthSpec, childHeightSpec);
	    }
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    boolean result = false;
	    final int action = ev.getAction();
	    final float x = ev.getX();
	    final float y = ev.getY();
	    if (mEnable) {
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                Log.d(TAG, "onInterceptTouchEvent ACTION_DOWN");
	                // Only child 0's currently visible part counts, see getChildRect.
	                Rect handerRect = getChildRect(0);
	                // Touches are ignored while a slide is still running, so a tap cannot
	                // interrupt an animation.
	                if (mScroller.isFinished() && handerRect.contains((int)x, (int)y)) {
	                    // While shown, returning true takes the gesture from the children and the
	                    // tap starts the hide slide; while hidden nothing is intercepted.
	                    if (mState == STATE_SHOW) {
	                        Log.d(TAG, "snapToState(STATE_HIDE)");
	                        snapToState(STATE_HIDE);
	                        result = true;
	                        break;
	                    }
	                    Log.d(TAG, "Touch down handler");
	                    
	                }
	        }
	    }
	    return result;
	}

	/**
	 *  滑动到指定状态
	 */
	public void snapToState(int dstState) {
		Log.d(TAG, "snapToPage:" + dstState);
	    // Other state values are ignored. Example: mBarWidth 200, offset 0, STATE_SHOW gives
	    // target 200 and delta 200 over 550 ms.
	    if (dstState == STATE_SHOW || dstState == STATE_HIDE) {
	    	mFinalScrollX = dstState == STATE_HIDE ? 0 : mBarWidth;
	        if (getScrollX() != mFinalScrollX) {
	            final int delta = mFinalScrollX - getScrollX();
	            mScroller.startScroll(getScrollX(), getScrollY(), delta, getScrollY(), getSnapDuration());
	            // The redraw calls computeScroll, which steps the Scroller.
	            invalidate();
	        }
	    }
	}

	@Override
	public void computeScroll() {
	    // Each frame moves the view to the Scroller's offset and posts another redraw until the
	    // target is reached.
	    if (mScroller.computeScrollOffset()) {
	        final int currX = mScroller.getCurrX();
	        final int currY = mScroller.getCurrY();
	        scrollTo(currX, currY);
	        postInvalidate();
	        if (mFinalScrollX == currX) {
	            // Offset 0 means hidden, anything else shown; abortAnimation keeps this block from
	            // running again, and only a finished hide notifies the listener.
	            mState = (currX == 0) ? STATE_HIDE : STATE_SHOW;
	            mScroller.abortAnimation();
	            if (mState == STATE_HIDE) {
	            	change.hide();
	            }
	        }
	    }
	}

	/**
	 * 获取SideBar子布局在InvalidationRect
	 */
	private Rect getChildRect(int childIdx) {
	    // Touch coordinates ignore the scroll offset, so this covers child 0's on-screen part: 800
	    // wide with mBarWidth 200 gives right 800 while hidden and 600 while shown.
	    Rect r = new Rect();
	    final View v = getChildAt(childIdx);
	    r.left = 0;
	    r.top = mHandlerTop;
	    r.right = mState == STATE_HIDE ? v.getWidth() : v.getWidth() - mBarWidth;
	    r.bottom = r.top + v.getHeight();
	    Log.d(TAG, "getChildRect(" + childIdx + ") = [" + r.left + ", " + r.top + ", " + r.right + ", " + r.bottom + "]");
	    return r;
	}

	/**
	 *  获取动画时长
	 */
	private int getSnapDuration() {
	    return SNAP_ANIMATION_DURATION;
	}
}
