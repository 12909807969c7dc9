/*
 * List view with a pull-down refresh header and a load-more footer. The header is hidden by a top
 * padding of minus its measured height. onTouchEvent moves state from DONE through PULL_To_REFRESH
 * and RELEASE_To_REFRESH by comparing the drag distance, divided by RATIO, with that height. A
 * release past the threshold enters REFRESHING and calls refreshCallback, and finishRefresh hides
 * the header again. loadMore calls loadMoreListener and sets loadingMore, which blocks further
 * calls until finishLoadMore or reset clears it.
 */
package com.support.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez08.support.net.NetManager;
import com.resources.DrawableIds;
import com.resources.LayoutIds;
import com.resources.StringIds;
import com.resources.ViewIds;
import com.support.tools.CommonUtility;

import java.util.Date;

public class RTPullListView extends ListView {

  private static final String TAG = "RTPullListView";

  /**
   * loadMoreListener is called by loadMore and refreshListener by refresh; both must be set before
   * those calls, which do not check for null.
   */
  Refreshable loadMoreListener;
  Dismissable refreshListener;

  Marker pendingListener;

  //滚动
  AbsListView.OnScrollListener scrollListener = new RTPullListScrollListener(this);

  //滚动偏移量
  int firstVisibleItem;
  //是否显示HEADER
  boolean headerShown;
  //是否记录了当前的位置
  private boolean touchRecorded;
  //按下时的Y坐标
  private int touchStartY;

  //手势识别
  private GestureDetector gestureDetector;

  //DONE是完全完成
  private static final int DONE = 3;
  //拉下，刷新
  private static final int PULL_To_REFRESH = 1;
  //松开.刷新
  private static final int RELEASE_To_REFRESH = 0;
  //刷新中...
  private static final int REFRESHING = 2;
  //加载中
  private static final int LOADING = 4;

  /**
   * The drag distance is divided by this before it is compared with headerHeight or turned into
   * padding. With a 90 px header the user must drag 135 px, since 135 / 1.5 = 90 reaches
   * release-to-refresh.
   */
  private static final float RATIO = 1.5F;

  //当前状态
  private int state;

  //翻转动画效果
  private RotateAnimation flipUpAnimation;
  /**
   * Reverse arrow turn, played in updateHeaderState only when the state drops from release back to
   * pull, as flagged by flipPending.
   */
  private RotateAnimation flipDownAnimation;
  //是否需要播放箭头回转动画
  private boolean flipPending;
  //Header的高度
  private int headerHeight;


  private ImageView headerArrow;
  public ProgressBar headerProgress;
  private TextView headerTitleText;
  private TextView headerTimeText;

  private LinearLayout headerView;
  private LayoutInflater inflater;
  /**
   * Set in init to a LoadMoreTrigger and called as onLoadMore when a pull is released past the
   * threshold.
   */
  private LoadMoreListener refreshCallback;
  LinearLayout footerView;
  private TextView footerText;
  public ProgressBar footerProgress;

  //是否为加载更多
  private boolean loadingMore;

  Context context;
  public RTPullListView(Context context) {
    super(context);
    this.context = context;
    gestureDetector = new GestureDetector(new VerticalScrollListener(this));
    setFadingEdgeLength(0);
    init(context);
  }

  public RTPullListView(Context context,AttributeSet attrs) {
    super(context,attrs);
    this.context = context;
    gestureDetector = new GestureDetector(new VerticalScrollListener(this));
    setFadingEdgeLength(0);
    init(context);
  }

  /**
   * 初始化头部、底部视图与动画
   *
   * @param context
   */
  private void init(Context context) {
    inflater = LayoutInflater.from(context);
    // Inflated with no parent, so the header has no layout params and measureView falls back to
    // match-parent width and wrap-content height.
    headerView = (LinearLayout)inflater.inflate(LayoutIds.pull_list_header,	null);
    headerArrow = (ImageView)headerView.
            findViewById(ViewIds.header_arrow);
    headerProgress =(ProgressBar)headerView.
            findViewById(ViewIds.header_progress);
    headerTitleText = (TextView)headerView.
            findViewById(ViewIds.header_title);
    headerTimeText = (TextView)headerView.
            findViewById(ViewIds.header_time);
    footerView = (LinearLayout)inflater.inflate(LayoutIds.pull_list_footer, null);
    footerText = (TextView)footerView.findViewById(ViewIds.footer_text);
    footerProgress = (ProgressBar)footerView.findViewById(ViewIds.footer_progress);
    // Measuring before layout gives headerHeight, and a top padding of minus that height pushes
    // the whole header above the list's top edge.
    measureView(headerView);
    headerHeight = headerView.getMeasuredHeight();
    headerView.setPadding(0, -1 * headerHeight, 0, 0);
    headerView.invalidate();
    addHeaderView(headerView, null, false);

    setOnScrollListener(scrollListener);
    // The arrow turns half a turn about its centre in 250 ms; fillAfter keeps it pointing up after
    // the animation ends, until clearAnimation resets it.
    flipUpAnimation = new RotateAnimation(0, -180,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.
            RELATIVE_TO_SELF, 0.5f);
    flipUpAnimation.setInterpolator(new LinearInterpolator());
    flipUpAnimation.setDuration(250);
    flipUpAnimation.setFillAfter(true);
    flipDownAnimation = new RotateAnimation(-180, 0,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.
            RELATIVE_TO_SELF, 0.5f);
    flipDownAnimation.setInterpolator(new LinearInterpolator());
    flipDownAnimation.setDuration(200);
    flipDownAnimation.setFillAfter(true);
    state = DONE;
    headerShown = true;

    //初始化底部加载更多
    addFooterView(footerView);
    footerView.setVisibility(View.GONE);
    refreshCallback = new LoadMoreTrigger(this);
  }

  //测量子视图，未设置高度时按内容测量
  private void measureView(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
    int height = params.height;
    int heightSpec;
    // Only a positive fixed height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
    // constants, so both fall to UNSPECIFIED and the header takes its content height.
    if (height > 0) {
      heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    } else {
      heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    child.measure(widthSpec, heightSpec);
  }

  private void resetFooter() {
    // Does nothing while the footer is already GONE; otherwise it restores the loading text and
    // spinner for the next load before hiding the footer.
    if(footerView.getVisibility() != View.GONE) {
      footerText.setText(getResources().getString(StringIds.loading_more));
      footerProgress.setVisibility(VISIBLE);
      footerView.setVisibility(GONE);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    //这里挂载后，将头部重置为初始状态
    if(!isInEditMode()) {
      state = DONE;
      updateHeaderState();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  /**
   * 更新headerView的样式，根据当前的state
   */
  private void updateHeaderState() {
    // Only changes the header views, so callers set state first. A value with no case here, such
    // as LOADING, changes nothing.
    switch (state) {
      case RELEASE_To_REFRESH: {
        headerArrow.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.GONE);
        headerTitleText.setVisibility(View.VISIBLE);
        headerTimeText.setVisibility(View.VISIBLE);
        headerArrow.clearAnimation();
        headerArrow.startAnimation(flipUpAnimation);
        headerTitleText.setText(getResources().getString(StringIds.release_to_refresh));
        Log.v(TAG, "当前状态，松开刷新");
      } break;
      case PULL_To_REFRESH: {
        headerProgress.setVisibility(View.GONE);
        headerTitleText.setVisibility(View.VISIBLE);
        headerTimeText.setVisibility(View.VISIBLE);
        headerArrow.clearAnimation();
        headerArrow.setVisibility(View.VISIBLE);
        // flipPending is set only on the move into RELEASE_To_REFRESH, so the arrow turns back
        // only when coming down from release, not when a pull starts from DONE.
        if (flipPending) {
          flipPending = false;
          headerArrow.clearAnimation();
          headerArrow.startAnimation(flipDownAnimation);
        }
        headerTitleText.setText(getResources().getString(StringIds.pull_to_refresh));
        Log.v(TAG, "当前状态，下拉刷新");
      } break;
      case REFRESHING: {
        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(View.VISIBLE);
        headerArrow.clearAnimation();
        headerArrow.setVisibility(View.GONE);
        headerTitleText.setText(getResources().getString(StringIds.refreshing));
        headerTimeText.setVisibility(View.VISIBLE);
        Date now = new Date();
        String time = now.toLocaleString();
        headerTimeText.setText(getResources().getString(StringIds.last_updated) + time);
        Log.v(TAG, "当前状态,正在刷新...");
      } break;
      case DONE: {
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerProgress.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageResource(DrawableIds.refresh_arrow);
        headerTitleText.setText(getResources().getString(StringIds.pull_to_refresh));
        headerTimeText.setVisibility(View.VISIBLE);
        Log.v(TAG, "当前状态，done");
      } break;
    }
  }

  /**
   * Shows the refreshing header without calling any listener; finishRefresh must follow to hide
   * it.
   */
  public final void startRefreshing() {
    state = REFRESHING;
    updateHeaderState();
  }

  public final void setLoadMoreListener(Refreshable loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public final void setRefreshListener(Dismissable refreshListener) {
    this.refreshListener = refreshListener;
  }

  public final void refresh() {
    // Without a network, refresh and loadMore return at once and leave the header and footer
    // unchanged.
    if(!NetManager.isNetworkAvilable())
      return;
    refreshListener.dismiss();
    resetFooter();
  }
  public final void loadMore() {
    if(!NetManager.isNetworkAvilable())
      return;
    // A second call while loadingMore is set does nothing, so the listener runs once per load
    // until finishLoadMore or reset clears the flag.
    if(loadingMore)
      return;
    loadMoreListener.refresh();
    footerProgress.setVisibility(VISIBLE);
    footerText.setText(getResources().getString(StringIds.loading_more));
    loadingMore = true;
  }

  public final void setNoMoreData() {
    footerText.setText(getResources().getString(StringIds.no_more_data));
    footerProgress.setVisibility(GONE);
  }

  final void clearPending() {
    Marker p = pendingListener;
  }

  /**
   * 完成刷新
   */
  public final void finishRefresh() {
    // Going back to DONE hides the header; the footer is also hidden and the list moves to
    // position 0.
    state = DONE;
    headerTimeText.setText(getResources().getString(StringIds.last_updated)
            + (new Date().toLocaleString()));
    updateHeaderState();
    resetFooter();
    setSelection(0);
  }
  /**
   * Back to the start state for another list: loading more is allowed again and the footer is
   * hidden.
   */
  public final void reset() {
    loadingMore = false;
    resetFooter();
  }

  public final void finishLoadMore() {
    loadingMore = false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    CommonUtility.log("父亲 listview");
    // Both calls run for every event, so the detector sees the whole gesture even when ListView
    // declines. Interception happens only when ListView would intercept and the detector reports a
    // scroll step whose vertical distance is at least the horizontal one, so sideways swipes stay
    // with the children.
    boolean b1 = super.onInterceptTouchEvent(e);
    boolean b2 = gestureDetector.onTouchEvent(e);
    CommonUtility.log("b1,b2:" + b1 + "," + b2);
    if (b1 && b2) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // The start point is taken only when the list shows its first row and no start is held
        // yet.
        if (!touchRecorded && firstVisibleItem == 0) {
          touchRecorded = true;
          headerShown = true;
          touchStartY = (int) event.getY();
          Log.v(TAG, "在down时候记录当前位置‘");
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        // A release while refreshing changes nothing. A short pull returns to DONE, and a pull
        // past the threshold becomes REFRESHING and calls refreshCallback.
        if (state != REFRESHING && state != LOADING) {
          System.out.println("///state:" + state);
          if (state == PULL_To_REFRESH) {
            state = DONE;
            updateHeaderState();
            Log.v(TAG, "由下拉刷新状态，到done状态");
          }
          if (state == RELEASE_To_REFRESH) {
            state = REFRESHING;
            updateHeaderState();
            if(refreshCallback != null)
              refreshCallback.onLoadMore();
            Log.v(TAG, "由松开刷新状态，到done状态");
          }
        }
        touchRecorded = false;
        flipPending = false;
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        // A cancelled pull falls back to DONE without refreshing.
        if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
          state = DONE;
          updateHeaderState();
        }
        touchRecorded = false;
        flipPending = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        int moveY = (int) event.getY();

        // If the finger went down while the list was scrolled, the first move once the list
        // reaches its top becomes the start point.
        if (!touchRecorded && firstVisibleItem == 0) {
          Log.v(TAG, "在move时候记录下位置");
          touchRecorded = true;
          touchStartY = moveY;
        }

        // Drags are ignored while refreshing, and so is any move with no recorded start point.
        if (state == REFRESHING ||
                state == LOADING ||
                !touchRecorded) {
          break;
        }

        if (state == RELEASE_To_REFRESH) {
          this.setSelection(0);
          // Dragging back under the threshold but still below the start returns to
          // PULL_To_REFRESH; reaching or passing the start point goes straight to DONE.
          if (((moveY - touchStartY)/RATIO < headerHeight)
                  && (moveY - touchStartY) > 0) {
            state = PULL_To_REFRESH;
            updateHeaderState();
            Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
          } else if (moveY - touchStartY <= 0) {
            state = DONE;
            updateHeaderState();
            Log.v(TAG, "由松开刷新状态转变到done状态");
          }
        }
        if (state == PULL_To_REFRESH) {
          this.setSelection(0);
          // Example with a 90 px header: a 120 px drag gives 80, so the state stays at pull. A 150
          // px drag gives 100, which is at least 90, so the state becomes release-to-refresh and
          // the arrow flips up.
          if ((moveY - touchStartY)/RATIO >= headerHeight){
            state = RELEASE_To_REFRESH;
            flipPending = true;
            updateHeaderState();
            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
          } else if (moveY - touchStartY <= 0) {
            state = DONE;
            updateHeaderState();
            headerShown = false;
            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
          }
        }
        // This check runs after the others, so a move can go from DONE to PULL_To_REFRESH and get
        // its padding in the same event. A state that just dropped to DONE cannot re-enter here,
        // since dropping needed a drag of zero or less.
        if(state == DONE) {
          if(moveY - touchStartY > 0) {
            state = PULL_To_REFRESH;
            updateHeaderState();
          }
        }
        if (state == PULL_To_REFRESH) {
          // The visible part grows with the drag: with a 90 px header, a 60 px drag gives -90 + 40
          // = -50, so 40 px show.
          headerView.setPadding(0, (int)(-1 * headerHeight +
                  (moveY - touchStartY)/RATIO), 0, 0);
        }
        if (state == RELEASE_To_REFRESH) {
          // Past the threshold the padding turns positive and leaves a gap above the header: a 180
          // px drag gives 120 - 90 = 30.
          headerView.setPadding(0,(int)(((moveY - touchStartY)/
                  RATIO - headerHeight)), 0, 0);
        }
        break;
      }
    }
    return super.onTouchEvent(event);
  }

}
