/*
 * Lays out a label, a SeekBar and a row of tick labels by hand, and snaps the bar to one of five
 * positions. onLayout expects child 0 to be a TextView, child 1 the SeekBar, and the remaining
 * children the ticks. From these it derives interval as the tick count minus one and length as 120
 * divided by interval, so each position is length progress units apart. initWebit must run after
 * layout, because it uses sb and length. It sets the start progress and a listener that snaps user
 * drags to the nearest step through changeByProgress. Each state change updates the label's text
 * and position and calls the Ichange callback.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Log;

/**
 * 时间滑动控件
 *
 */
public class TimeSeekBar extends LinearLayout {
	private static final String TAG = "SilderBar";
	SeekBar sb;
	TextView tv;
	private int top;
	private int tvWidth;
	private int tvHeight;
	private int sbWidth;
	private int scale;
	/**单份长度分母*/
	public int interval = 0;
	/**最大长度*/
	int max = 120;
	/**单份长度*/
	public int length = 0;
	/**结果档位*/
	public int currentStata;
	/**滑动状态*/
	private static final int STATA_3 = 0;
	private static final int STATA_5 = 1;
	private static final int STATA_10 = 2;
	private static final int STATA_20 = 3;
	private static final int STATA_30 = 4;
	/**上一个状态*/
	private int lastStata;
	int side = 0;
	Resources mResources ;
	private int leftMargin = 0;
	private int topMargin = 0;
//	编写一个接口，在TimeSeekBar的状态变化时执行
	public interface Ichange{
		/**进度*/
		void change(int press);
	}
	/**
	 * The default callback does nothing, so setText can call it before setIchange has been used.
	 */
	private Ichange ichange = new Ichange() {
		
		@Override
		public void change(int press) {
			
		}
	};

	public TimeSeekBar(Context context) {
		super(context);
		init(context);
		
	}

	public TimeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi") public TimeSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * 获得当前状态
	 * @return 0 3 min 1 5 min 2 10 min 3 20min 4 30 min
	 */
	public  int getValue(){
		return currentStata;
	}
	/**
	 * 设置位置
	 * @param position
	 */
	public void setPosition(int position){
		// Only stores the state: the label follows at the next layout, and the bar's progress is
		// not touched here.
		currentStata = position;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(TAG, "onLayout");
		int height = 0;//布局子控件后的总高度
		int paddingleft = 25;//内容区域代表的左侧x坐标
		int paddingRight = 25;//内容区域代表的右侧
		int left = 0;
		int right = 0;
		int pageWidth = getWidth()-paddingleft-paddingRight;

		int childCount = getChildCount();
		// For example, 7 children give 5 ticks, interval 4, length 30 and side 15.
		interval = childCount - 3;
		length = max/interval;
		side = length/2;
		//布置线的位置
		for(int j = 0;j< childCount;j++){
			View childView1 = getChildAt(j);
			if (childView1.getVisibility() != View.GONE) {
				// Only the SeekBar's padding sets the content insets, adding 40 px to its own
				// padding on each side.
				if(j==1){
					//针对填充和页边距进行考虑
					paddingleft = childView1.getPaddingLeft()+40;
					paddingRight = childView1.getPaddingRight()+40;
					//我的左右外边距
					left = childView1.getLeft();
					 right = childView1.getRight()-paddingRight-paddingleft;
					break;
				}
			}
		}	
		for(int i = 0;i< childCount;i++){
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int childWidth = childView.getMeasuredWidth();
				int childHeight = childView.getMeasuredHeight();
				if(i==0){
					tvWidth = childWidth;
					tvHeight = childHeight;
					top = childView.getTop();
					// Centres the label over the current tick. sbWidth comes from the previous
					// layout pass and is 0 on the first, so the first pass places the label by
					// padding only.
					int xx = currentStata*sbWidth/interval-childWidth/2+paddingleft+20;
					childView.layout(xx, 0, xx+childWidth, 0+childHeight);
					height = height +childHeight;
					tv = (TextView)childView;
				}else if(i==1){
					sb = (SeekBar)childView;
					leftMargin = 0;
					int gap = 10;
					Log.d(TAG, "leftMargin="+leftMargin);
					// setText runs before sbWidth is updated below, so it also uses the previous
					// pass's width.
					setText();
					childView.layout(leftMargin+paddingleft - gap, height, childWidth-paddingRight + gap, height+childHeight);
					height = height +childHeight;
					sbWidth = childWidth-paddingleft-paddingRight;
					Log.d(TAG, "paddingleft"+paddingleft
							+",paddingRight"+paddingRight
							+",left"+left+",right"+right+" sbWidth=="+sbWidth);
					Log.d(TAG, "pageWidth="+pageWidth);
				}else if(i>1){
					// Tick i-2 is centred at its share of sbWidth. For example, with sbWidth 400
					// and interval 4, the third tick's centre sits 200 px past paddingleft.
					int x = (i-2)*(sbWidth-leftMargin)/interval-childWidth/2+paddingleft + leftMargin;
					childView.layout(x, height+topMargin, x+childWidth , height+topMargin+childHeight);
					Log.d(TAG, "x="+(x)+",height="+height+",x=childWidth="+(x+childWidth)+",height+childHeight="+(height+childHeight));
				}
			}
		}
		
	}
	private void init(Context context){
		mResources =  context.getResources();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured from its own layout params against this view's spec size. The
		// third child's top margin is stored so onLayout can offset the ticks.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);// 取出宽度的确切数值 	
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);// 取出高度的确切数值
		
		// 遍历所有子视图
		for (int i = 0, j = getChildCount(); i < j; i++) {
			View v = getChildAt(i);
			int widthSpec = 0;
			int heightSpec = 0;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			Log.d(TAG, "i="+i+"params.width="+params.leftMargin
					+ ";params.height=" + params.rightMargin);
			if(i == 2){
				topMargin = params.topMargin;
			}
			// 根据子视图的layout参数，计算宽度的MeasureSpec值
			if (params.width > 0) {
				widthSpec = MeasureSpec.makeMeasureSpec(params.width,MeasureSpec.EXACTLY) - params.leftMargin - params.rightMargin;
			} else if (params.width == LayoutParams.MATCH_PARENT) {
				widthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY) - params.leftMargin - params.rightMargin;
			} else if (params.width == LayoutParams.WRAP_CONTENT){
				widthSpec = MeasureSpec.makeMeasureSpec(measureWidth,MeasureSpec.AT_MOST) - params.leftMargin- params.rightMargin;
			}

			// 根据子视图的layout参数，计算高度的MeasureSpec值
			if (params.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(params.height,MeasureSpec.EXACTLY);
			} else if (params.height == LayoutParams.MATCH_PARENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(measureHeigth,MeasureSpec.EXACTLY);
			} else if (params.height == LayoutParams.WRAP_CONTENT){
				heightSpec = MeasureSpec.makeMeasureSpec(measureHeigth,MeasureSpec.AT_MOST);
			}
			// 子视图开始对自己的宽高的设置
			v.measure(widthSpec, heightSpec);
		}
	}
	
	public void initWebit(int press) {
		// Needs a prior layout pass, since sb and length are set in onLayout. press is a state
		// index; for example, 2 with length 30 gives progress 60.
		sb.setProgress(length*press);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				Log.e("tag", "start"+tvWidth+";"+tvHeight+";"+top+";"+sbWidth+";"+scale);
				lastStata = currentStata;
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				
				// Only user-driven changes snap. The setProgress calls inside changeByProgress
				// report fromUser as false, so they do not re-enter this path.
				if(arg2){
					changeByProgress(progress);
				}
			}
		});
	}

	private void changeByProgress(int progress) {
		// Each state owns progress up to its step plus half a step. For example, with length 30
		// and side 15, progress 50 is above 45 but not above 75, so it snaps to state 2 at 60.
		// Progress above length*4 matches no branch and keeps the current state.
		if (progress <= length * STATA_3+side) {
			 currentStata = STATA_3;
			sb.setProgress(length * STATA_3);
		} else if (progress <= length * STATA_5+side) {
			currentStata = STATA_5;
			sb.setProgress(length * STATA_5);
		} else if (progress <= length * STATA_10+side) {
			currentStata = STATA_10;
			sb.setProgress(length * STATA_10);
		} else if (progress <= length * STATA_20+side) {
			currentStata = STATA_20;
			sb.setProgress(length * STATA_20);
		} else if (progress <= length * STATA_30) {
			currentStata = STATA_30;
			sb.setProgress(length * STATA_30);
		}
		// lastStata is set when a touch starts, so the text and callback fire only once per state
		// reached during a drag.
		if (lastStata != currentStata) {
			lastStata = currentStata;
			setText();
		}
	}

	
	private void setText() {
		switch (currentStata) {
			case STATA_3:
				tv.setText(mResources.getString(R.string.minute_3));
				break;
			case STATA_5:
				tv.setText(mResources.getString(R.string.minute_5));
				break;
			case STATA_10:
				tv.setText(mResources.getString(R.string.minute_10));
				break;
			case STATA_20:
				tv.setText(mResources.getString(R.string.minute_20));
				break;
			case STATA_30:
				tv.setText(mResources.getString(R.string.minute_30));
				break;
			default:
				break;
		}
		// Moves the label over the current tick, keeping the top and height recorded during
		// layout.
		int tt = (currentStata * sbWidth) / interval - tvWidth/2+sb.getPaddingLeft()+leftMargin;
		tv.layout(tt, top,tvWidth + tt, top + tvHeight);
		ichange.change(currentStata);
	}
	/**
	 * 设置状态变化的回调接口
	 * @param ichange
	 */
	public void setIchange(Ichange ichange) {
		this.ichange = ichange;
	}
}
