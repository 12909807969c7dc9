/*
 * Turns a ListView into a pull-to-refresh list. initHeader measures an inflated header, hides it
 * behind a negative top padding and adds it as the first row, with an empty footer after the
 * items. onTouchEvent moves through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING as
 * the finger drags down from the top, and updateHeaderState shows the arrow, spinner and tip text
 * for each. Releasing past the threshold calls the RefreshCallback, and resetHeader closes the
 * header again.
 */
package com.support.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.res.DrawableIds;
import com.res.LayoutIds;
import com.res.StringIds;
import com.res.ViewIds;
import com.support.tools.ImageLoaderHost;

import java.util.Date;

/**
 * 下拉刷新列表
 * 
 */
public class CommonPullListView extends ListView implements AbsListView.OnScrollListener {
	// 以下都在updateHeader之前初始化完毕
	private ImageView arrow; // 头部的向上箭头
	/**
	 * Set in onScroll; a pull only starts while it is 0, meaning the header row is at the top.
	 */
	int first; // 第一个可见item
	/**
	 * Set on entering RELEASE_TO_REFRESH so that a drop back to PULL_TO_REFRESH plays the reverse
	 * arrow rotation once; cleared on ACTION_UP.
	 */
	private boolean flipped;
	private RefreshCallback myReleaseListener;
	/**
	 * Cleared when a pull is pushed back above its start; while false, onScroll snaps to position
	 * 0 whenever item 1 is the first visible one.
	 */
	private boolean visible;
	private LayoutInflater inflater;
	private LinearLayout header;

	/**
	 * 是否自动刷新，默认自动
	 * 
	 */
	private boolean autoRefresh = true;
	private TextView tips;
	private TextView updatedTime;
	public ProgressBar progressBar;
	private RotateAnimation reverse;
	private RotateAnimation animation;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	private int state; // 头部状态
	/**
	 * Measured natural header height; the drag must cover twice this distance to arm a refresh.
	 */
	private int headerHeight;
	private int startY; // 开始的ACTION_DOWN Y坐标
	private GestureDetector gestureDetector;
	private boolean tracking; // 是否已记录起始 Y 坐标
	private boolean ready; // 是否处理初始化完成
	private int last; // 最后一个可见item
	private int count; // 可见数量
	LinearLayout mLoadmore;

	/**
	 * 下拉刷新Listener
	 * 
	 */
	LoadCallback refreshListener;
	String emptyTips = "";
	ImageLoaderHost imageLoader = new ImageLoaderHost();
	Context context;

	/**
	 * Only this constructor stores the context and creates the gesture detector; the other two
	 * leave both null, which onInterceptTouchEvent checks for.
	 */
	public CommonPullListView(Context context) {
		super(context);
		this.context = context;
		gestureDetector = new GestureDetector(new FlingGestureListener(
				CommonPullListView.this));
		setFadingEdgeLength(0);
		initHeader(context);
	}

	public CommonPullListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initHeader(context);
	}

	public CommonPullListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initHeader(context);
	}



	private void initHeader(Context context) {


		mLoadmore = new LinearLayout(context);

		inflater = LayoutInflater
				.from(context);
		header = (LinearLayout) inflater.inflate(LayoutIds.pullListHeader, null);
		arrow = (ImageView) header.findViewById(ViewIds.headerArrow);
		progressBar = (ProgressBar) header.findViewById(ViewIds.headerProgress);
		tips = (TextView) header.findViewById(ViewIds.headerTips);
		updatedTime = (TextView) header.findViewById(ViewIds.headerUpdatedTime);

		{
			// Measures the header before any layout pass; a non-positive layout height gets an
			// UNSPECIFIED spec, so the header reports its content height.
			View child = header;

			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
					p.width);
			int lpHeight = p.height;
			int childHeightSpec;
			if (lpHeight > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
		}

		headerHeight = header.getMeasuredHeight();
		// Example: a 60 px header gets top padding -60, which pushes its content out of sight
		// until it is pulled.
		header.setPadding(0, -1 * headerHeight, 0, 0);
		header.invalidate();
		addHeaderView(header, null, false);
		setOnScrollListener(this);
		// Turns the arrow to -180 degrees about its centre when a pull is armed; fillAfter keeps
		// it turned, and reverse turns it back.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverse = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverse.setInterpolator(new LinearInterpolator());
		reverse.setDuration(200);
		reverse.setFillAfter(true);
		state = DONE;

		ready = false;
		visible = true;


		addFooterView(mLoadmore);

		myReleaseListener = new PullRefreshListener(CommonPullListView.this);
		ready = true;
		setOnScrollListener(scrollListener);
	}

	/**
	 * 更新头部状态
	 */
	private void updateHeaderState() {
		// Only redraws for the current state, so callers set state first; REFRESHING opens the
		// header with padding 0 and DONE hides it again with -headerHeight.
		switch (state) {
			case REFRESHING:
				header.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
				tips.setText(this.getResources().getString(
						StringIds.refreshing));
				updatedTime.setVisibility(View.VISIBLE);
				break;
			case PULL_TO_REFRESH:
				progressBar.setVisibility(View.GONE);
				tips.setVisibility(View.VISIBLE);
				updatedTime.setVisibility(View.VISIBLE);
				arrow.clearAnimation();
				arrow.setVisibility(View.VISIBLE);
				if (flipped) {
					flipped = false;
					arrow.clearAnimation();
					arrow.startAnimation(reverse);
					tips.setText(this.getResources().getString(
							StringIds.pullToRefresh));
				} else {
					tips.setText(this.getResources().getString(
							StringIds.pullToRefresh));
				}
				break;
			case RELEASE_TO_REFRESH:
				progressBar.setVisibility(View.GONE);
				tips.setVisibility(View.VISIBLE);
				updatedTime.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.VISIBLE);
				arrow.clearAnimation();
				arrow.startAnimation(animation);
				tips.setText(this.getResources().getString(
						StringIds.releaseToRefresh));
				break;
			case DONE:
				header.setPadding(0, -1 * headerHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrow.clearAnimation();
				arrow.setImageResource(DrawableIds.pullArrow);
				tips.setText(this.getResources().getString(
						StringIds.pullToRefresh));
				updatedTime.setVisibility(View.VISIBLE);
				break;

		}
	}

	/**
	 * 禁用自动刷新
	 */
	public final void disableAutoRefresh() {
		autoRefresh = false;
	}

	/**
	 * 设置Adapter的同时更新刷新事件
	 * 
	 * @param adapter
	 */
	public final void setAdapterAndUpdateTime(BaseAdapter adapter) {
		updatedTime.setText(this.getResources().getString(
				StringIds.lastUpdated)
				+ new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * 设置事件监听
	 */
	public final void setRefreshListener(LoadCallback listener) {
		refreshListener = listener;
	}

	/**
	 * 通知刷新事件
	 */
	public final void notifyRefresh() {
		// There is no null check, so setRefreshListener must run before this is called.
		refreshListener.onLoad();
	}

	/**
	 * 恢复视图
	 */
	public final void resetHeader() {
		// Ends a refresh: returns to DONE, renews the time stamp and scrolls to the first row.
		state = DONE;
		updatedTime.setText(this.getResources().getString(
				StringIds.lastUpdated)
				+ new Date().toLocaleString());
		updateHeaderState();
		setSelection(0);
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		// Skipped in the layout editor. With auto refresh on, attaching opens the header in
		// REFRESHING and calls the listener at once, so it must be set before attach unless
		// disableAutoRefresh was called.
		if (!isInEditMode()) {

			if (autoRefresh) {
				state = REFRESHING;
				notifyRefresh();
			}
			updateHeaderState();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so the detector only sees events the ListView already wants to
		// intercept, and both must agree before the event is taken.
		if (gestureDetector != null) {
			return super.onInterceptTouchEvent(ev)
					&& gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		this.first = firstVisibleItem; // 先对第一个可见视图赋值
		this.last = first + visibleItemCount - 1; // 再对最后一个视图赋值
		this.count = visibleItemCount; // 对可见数量赋值
		if (first == 1) {
			if (!visible) {

				setSelection(0);

			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(
			CommonPullListView.this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the down event arrives before the header is at the top, the first move made
				// at the top starts tracking instead.
				if (first == 0 && !tracking) {
					tracking = true;
					visible = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int change = (int) event.getY();

				if (!tracking) {
					if (first == 0) {
						tracking = true;
						startY = change;
					}
				}

				// 如果不在刷新
				if (state != REFRESHING) {
					if (tracking) {
						if (state != LOADING) {
							// While armed, the list is held at position 0; falling back under the
							// threshold returns to PULL_TO_REFRESH, and reaching the start point
							// closes to DONE.
							if (state == RELEASE_TO_REFRESH) {
								setSelection(0);
								if ((change - startY) / 2 < headerHeight
										&& (change - startY) > 0) {
									state = PULL_TO_REFRESH;
									updateHeaderState();
								} else if (change - startY <= 0) {
									state = DONE;
									updateHeaderState();
								}
							}
							if (state == PULL_TO_REFRESH) {
								// The threshold uses half the drag: with headerHeight 60, a drag
								// of 120 px gives 60 and arms the refresh; moving back to or above
								// startY closes the header and clears visible.
								if ((change - startY) / 2 >= headerHeight) {
									state = RELEASE_TO_REFRESH;
									flipped = true;
									updateHeaderState();
								} else if (change - startY <= 0) {
									state = DONE;
									updateHeaderState();
									visible = false;
								}
							}
							if (state == DONE && change - startY > 0) {
								state = PULL_TO_REFRESH;
								updateHeaderState();
							}

							// Padding follows half the drag, so the header opens at half the
							// finger speed: headerHeight 60 and a drag of 80 px give -60 + 40 =
							// -20.
							if (state == PULL_TO_REFRESH) {
								header.setPadding(
										0,
										-headerHeight
												+ (change - startY)
												/ 2, 0, 0);
							}

							if (state == RELEASE_TO_REFRESH) {
								header.setPadding(
										0,
										-headerHeight
												+ (change - startY)
												/ 2, 0, 0);
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:

				// A short pull just closes; an armed one switches to REFRESHING, keeps the header
				// open and calls onRefresh. Tracking resets either way, so the next gesture takes
				// a fresh startY.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderState();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						if (myReleaseListener != null) {
							myReleaseListener.onRefresh();
						}
					}
				}

				tracking = false;
				flipped = false;
				break;
		}
		return super.onTouchEvent(event);
	}
}
