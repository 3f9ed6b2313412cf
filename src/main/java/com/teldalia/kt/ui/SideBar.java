/*
 * Lays out a panel that slides in from the left: child 0 is the bar and child 1, an ImageView, is
 * the handle to its right, both centred vertically. Offset 0 shows the bar, and offset mBarWidth
 * pushes it off the left edge so only the handle remains at x 0. A touch down on the handle is
 * intercepted, onTouchEvent drags the scroll, and on release the bar snaps by fling speed or
 * position. snapToState and computeScroll animate to the end and only then update mState. The
 * handle image switches to left_in once a drag or open starts and back to left_out when a hide
 * completes.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.teldalia.kt.R;

/**
 * 左侧滑动栏
 */
public class SideBar extends ViewGroup {
	
	private final String TAG = "SideBar";
	public static final int STATE_SHOW = 1;
	public static final int STATE_HIDE = 0;
	
	private int mState = STATE_HIDE;
	/**
	 * Static, so every instance shares the value last set by init: 10 dp in pixels.
	 */
	public static int MIN_LENGTH_FOR_MOVE;
	/**
	 * Pixels per second; a faster horizontal release counts as a fling.
	 */
	private static final int MIN_FLING_VELOCITY = 250;
	private static final int SNAP_ANIMATION_DURATION = 350;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	Resources mResources;
	
	/**
	 *  变量说明: mEnable				标识SideBar是否可用										
	 *           mIsDrag			标识是否在拖拽
	 *           mIsTouchHandler	标识是否再操作Handler
	 */
	private boolean mEnable = false; 
	private boolean mIsDrag = false;
	private boolean mIsTouchHandler = false;
	/**
	 * True while the handle shows left_in, so the image is not reset on every move; cleared when a
	 * hide finishes.
	 */
	private boolean isOut;
	private int mBarWidth = 0;		// Left SideBar的宽度
	private int mHandlerTop = 0;	// Handler的顶部
	private int mHandlerBottom = 0; // Handler的底部
	/**
	 * Drags are measured from this offset, so scroll(dx) adds the total finger travel since the
	 * press.
	 */
	private int mFirstScrollX;		// 按下时的滚动位置
	private int mFinalScrollX;		// mScroller 的终点坐标
	private float mTouchDownX; 		// 按下点x轴坐标
	private float mTouchDownY;      // 按下点y轴坐标
	

	public SideBar(Context context) {
	    super(context);
	    init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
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
	    mScroller = new Scroller(context);
	    mResources = context.getResources();
	    
	    setMinLengthForMove(); // 初始化可移动的最小距离
	}

	
	/**
	 * dp 转 px
	 */
	private int dp2px(float dp) {   
	    float scale = mResources.getDisplayMetrics().density;
	    // Rounds to nearest for positive values: density 0.75 and 10 dp give 7.5 + 0.5 = 8.
	    return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 设置 SideBar 可移动的最小的距离
	 */
	private void setMinLengthForMove() {
		MIN_LENGTH_FOR_MOVE = dp2px(10); 
	}
	
	public int getState() {
		return mState;
	}
	
	public void setState(int state) {
		// mState changes only when the animation ends, so a repeat call mid-slide restarts it
		// toward the same target.
		if (mState != state) {
			snapToState(state);
		}
	}
	
	public void hide() {
		if (STATE_SHOW == mState && mEnable) {
			snapToState(STATE_HIDE);
		}
	}
	
	/**
	 *  改变布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    final int pageHeight = getHeight();
	    int childCount = getChildCount();
	    final int startLeft = 0;
	    int childLeft = startLeft;
	    for (int i = 0; i < childCount; i++) {
	        final View childView = getChildAt(i);
	        if (childView.getVisibility() != View.GONE) {
	            final int childWidth = childView.getMeasuredWidth();
	            final int childHeight = childView.getMeasuredHeight();
	            final int childTop = (pageHeight - childHeight) / 2; // 设置子布局的顶部为居中的位置
	            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
	            childLeft += childWidth;
	            // Child 0's width is the scroll distance between shown and hidden; child 1's
	            // vertical bounds become the handle's touch area.
	            if (i == 0) {
	                mBarWidth = childWidth;
	            } else if (i == 1) {
	                mHandlerTop = childTop;
	                mHandlerBottom = childTop + childHeight;
	            }
	        }
	    }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    mEnable = getChildCount() > 1;
	    final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
	    final int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
	    for (int i = 0; i < getChildCount(); i++) {
	        final View v = getChildAt(i);
	        int childWidthSpec = 0, childHeightSpec = 0;
	        LayoutParams params = v.getLayoutParams();
	        // Declared pixel sizes are exact, MATCH_PARENT takes the parent size exactly and
	        // WRAP_CONTENT uses it as a maximum; a declared 0 leaves spec 0.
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
	    // Re-applies the resting offset on every measure: 0 when shown, child 0's declared layout
	    // width when hidden, which equals its pixel width only for a fixed-size bar; needs at
	    // least one child.
	    scrollTo((mState == STATE_SHOW ? 0 : getChildAt(0).getLayoutParams().width), 0);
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
	                Rect handerRect = getChildRect(1);
	                if (mScroller.isFinished()) {
	                    // Intercepting a down on the handle sends the rest of the gesture to
	                    // onTouchEvent, and mIsTouchHandler tells it a handle drag may start.
	                    if (handerRect.contains((int)x, (int)y)) {
	                    	mIsTouchHandler = true;
	                        result = true;
	                        break;
	                    }
	                    // A tap right of an open bar closes it without intercepting.
	                    if (x > mBarWidth && mState == STATE_SHOW) {
	                        snapToState(STATE_HIDE);
	                    }                    
	                }
	        }
	    }
	    return result;
	}

	/*
	 * 监听触摸屏幕时的移动和抬起操作
	 */
	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    final int action = ev.getAction();
	    final float x = ev.getX();
	    final float y = ev.getY();
	    
	    // Created on the first event and kept for later gestures.
	    if (mVelocityTracker == null) {
	        mVelocityTracker = VelocityTracker.obtain();
	    }
	    mVelocityTracker.addMovement(ev);

	    switch (action) {
	        case MotionEvent.ACTION_DOWN:
	            // Only a handle press records the start point and returns true, which keeps the
	            // moves and release coming here.
	            if (mIsTouchHandler) {
	            	mTouchDownX = x;
	            	mTouchDownY = y;
	            	mFirstScrollX = getScrollX();
	            	return true;
	            }
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	float delta = x - mTouchDownX;
	            // delta is positive when the finger moves right; dragging starts only past
	            // MIN_LENGTH_FOR_MOVE pixels, so tap jitter is not a drag.
	            if (mIsTouchHandler && Math.abs(delta) > MIN_LENGTH_FOR_MOVE) {
	                mIsDrag = true; //标识拖拽的起始点  手指第一次滑动时进行判断
	            }
	            if (mIsDrag == true) {
	            	// Negated because moving right must lower the offset to reveal the bar.
	            	scroll((int)-delta);
	            	if (!isOut) {
	            		isOut = true;
                        ImageView handler = ((ImageView)getChildAt(1));
                        handler.setImageResource(R.drawable.left_in);
                    }
	            	int scrollX = getScrollX();
	            	// With mBarWidth 300: while hidden, going below offset 200 snaps open; while
	            	// shown, passing 100 snaps closed. Clearing both flags makes the rest of the
	            	// gesture do nothing.
	            	if (scrollX < (2 * mBarWidth / 3) && mState == STATE_HIDE) {
	            		snapToState(STATE_SHOW);
	            		mIsTouchHandler = false;
	            		mIsDrag = false;
	            		break;
	            	} else if (scrollX > (mBarWidth / 3) && mState == STATE_SHOW){
	            		snapToState(STATE_HIDE);
	            		mIsTouchHandler = false;
	            		mIsDrag = false;
	            		break;
	            	}
	            }
	            break;
	        case MotionEvent.ACTION_UP:
	        	int curScrollx = getScrollX();
	            if (mIsDrag) {
	                int velocityX = 0;
	                if (mVelocityTracker != null) {
	                    // 1000 gives pixels per second, comparable with MIN_FLING_VELOCITY.
	                    mVelocityTracker.computeCurrentVelocity(1000);
	                    velocityX = (int)mVelocityTracker.getXVelocity();
	                }
	             
	                // A fast right fling opens and a fast left fling closes unless already at that
	                // end; otherwise the nearer end wins.
	                if (velocityX > MIN_FLING_VELOCITY && curScrollx != 0) {
	                    snapToState(STATE_SHOW);
	                } else if (velocityX < -MIN_FLING_VELOCITY && curScrollx != mBarWidth) {
	                    snapToState(STATE_HIDE);
	                } else {
	                    snapToDestination();
	                }
	            } else if (mIsTouchHandler) {
	                // A tap without drag toggles: fully hidden opens with the handle image
	                // switched first, fully open closes, any offset between is left alone.
	                if (curScrollx == mBarWidth) {
	                	if (!isOut) {
	                		isOut = true;
	                        ImageView handler = ((ImageView)getChildAt(1));
	                        handler.setImageResource(R.drawable.left_in);
	                    }
	                    snapToState(STATE_SHOW);
	                } else if (curScrollx == 0){
	                    snapToState(STATE_HIDE);
	                }
	            }
	            // Reset after every release so the next gesture must start on the handle again.
	            mIsTouchHandler = false;
	            mIsDrag = false;
	            break;

	        default:
	            break;
	    }

	    return false;
	}

	/**
	 *  根据滑动的距离 查看滑动
	 */
	private void scroll(int dx) {
	    // Clamps start offset plus travel to 0..mBarWidth: start 300 with dx -120 gives 180, dx
	    // -400 stops at 0.
	    int dest = Math.max(mFirstScrollX + dx, 0);
	    dest = Math.min(dest, mBarWidth);
	    scrollTo(dest, getScrollY());
	}

	/**
	 * 滑动到另一边
	 */
	public void snapToDestination() {
	    // Past halfway stays hidden: with mBarWidth 300, offset 160 hides and offset 150 shows.
	    snapToState(getScrollX() > (mBarWidth / 2) ? STATE_HIDE : STATE_SHOW);
	}

	/**
	 *  滑动到指定状态
	 */
	public void snapToState(int dstState) {
		
	    if (dstState == STATE_SHOW || dstState == STATE_HIDE) {
	    	// Shown is offset 0 and hidden is mBarWidth; hiding from offset 120 with bar 300
	    	// scrolls 180 px over 350 ms.
	    	mFinalScrollX = (dstState == STATE_SHOW ? 0 : mBarWidth);
	        if (getScrollX() != mFinalScrollX) {
	            final int delta = mFinalScrollX - getScrollX();
	            mScroller.startScroll(getScrollX(), getScrollY(), delta, getScrollY(), getSnapDuration());
	            invalidate();
	        }
	    }
	}
	/**
	 *  对应解析动画的坐标值
	 */
	@Override
	public void computeScroll() {
	    if (mScroller.computeScrollOffset()) {
	        final int currX = mScroller.getCurrX();
	        final int currY = mScroller.getCurrY();
	        scrollTo(currX, currY);
	        postInvalidate();
	        if (mFinalScrollX == currX) {
	            // abortAnimation stops the Scroller so this runs once per slide, and a completed
	            // hide restores the left_out handle image.
	            mState = (currX == 0) ? STATE_SHOW : STATE_HIDE;
	            mScroller.abortAnimation();
	            if (mState == STATE_HIDE && isOut) {
	            	isOut = false;
                    ImageView handler = ((ImageView)getChildAt(1));
                    handler.setImageResource(R.drawable.left_out);
                }
	        }
	    }
	}

	/**
	 * 获取SideBar子布局在InvalidationRect
	 */
	private Rect getChildRect(int childIdx) {
	    Rect r = new Rect();
	    final View v = getChildAt(childIdx);
	    // Touch coordinates ignore the scroll offset, so the handle's on-screen left is 0 while
	    // hidden and mBarWidth while shown.
	    r.left = mState == STATE_HIDE ? 0 : mBarWidth;
	    r.top = mHandlerTop;
	    r.right = r.left + v.getWidth();
	    r.bottom = r.top + v.getHeight();
	    return r;
	}

	/**
	 *  获取动画时长
	 */
	private int getSnapDuration() {
	    return SNAP_ANIMATION_DURATION;
	}


}
