/*
 * Covers the home page and the news pages: banner ads loaded from the server, a banner opening its
 * news item, banner images served first by the server and then from a cache, the intro button, and
 * the newest-dynamics list with paging, pull-to-refresh and offline reload. Home.ads and
 * NewestDynamic.dynamics are static lists filled by the pages, so they are cleared before each
 * test, and the tests wait on their sizes. The pull and scrollToEnd helpers drive RTPullListView
 * with touch events or its scroll listener, because no real user gesture is available here.
 */
package com.ez08.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.activity.BrowserActivity;
import com.ez08.bottom_toolbar.ToolbarAppFrame;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.support.framework.RTPullListView;
import com.support.tools.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeAndNewsTest extends AppTestBase {

	@Before
	public void clearStaticLists() {
		// Static lists keep their contents between tests in the same run, and several waits below
		// depend on their exact sizes.
		Home.ads.clear();
		NewestDynamic.dynamics.clear();
	}

	@Test
	public void homeShowsTheServersAdsAndABannerOpensTheNews() throws Exception {
		startApp();
		waitFor(() -> Home.ads.size() == 2);
		Home home = (Home) current();
		waitFor(() -> "春蕾助学行动".equals(((TextView) home.findViewById(R.id.tvTitle)).getText().toString()));
		// Removes the banner container and adds it back at the same index, so it goes through
		// detach and attach again before its pager children are checked.
		View scroll = home.findViewById(R.id.scrollpic);
		ViewGroup parent = (ViewGroup) scroll.getParent();
		int at = parent.indexOfChild(scroll);
		parent.removeView(scroll);
		parent.addView(scroll, at);
		ViewPager pager = home.findViewById(R.id.vp);
		waitFor(() -> pager.getChildCount() > 0);
		// Tapping the first pager child opens the NewsDetail page for that ad.
		pager.getChildAt(0).performClick();
		waitFor(() -> current() instanceof NewsDetail);
		NewsDetail detail = (NewsDetail) current();
		waitFor(() -> "春蕾助学行动将资助一百名女童完成学业。".equals(((TextView) detail.findViewById(R.id.tvDetail)).getText().toString()));
		// The detail list is expected to hold 2 entries.
		assertEquals(2, ((ListView) detail.findViewById(R.id.LV)).getAdapter().getCount());
	}

	/**
	 * Returns null when the view shows no drawable or a drawable that is not a bitmap, so callers
	 * can poll it inside waitFor.
	 */
	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void bannerImagesComeFromTheServerThenFromTheCache() throws Exception {
		GrowPeerAppActivity main = startApp();
		waitFor(() -> Home.ads.size() == 2);
		ImageView first = (ImageView) ((ViewPager) ((Home) current()).findViewById(R.id.vp)).getChildAt(0);
		// Waits until the first banner shows a bitmap 48 pixels wide, which was fetched from the
		// server.
		waitFor(() -> shown(first) != null && shown(first).getWidth() == 48);
		// With the server gone, the second display of pic1 below can only succeed from what the
		// loader kept.
		server.shutdown();
		ImageView again = new ImageView(main);
		ImageLoader.display(again, "pic1");
		waitFor(() -> shown(again) != null && shown(again).getWidth() == 48);
	}

	@Test
	public void introButtonOpensTheWebPage() throws Exception {
		GrowPeerAppActivity main = startApp();
		((Home) current()).findViewById(R.id.btnGrowIntro).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		// The intro button starts BrowserActivity directly with this fixed URL extra; no server
		// call is involved.
		assertEquals("http://charity.example/app/js.html", web.getStringExtra("url"));
	}

	/**
	 * Simulates a pull-down from the top of the list: one press at y=10, nine moves in 40-pixel
	 * steps from 40 to 400, and a release at 400. All events share one timestamp.
	 */
	private static void pull(RTPullListView list) {
		list.setSelection(0);
		// The list needs a size before it can handle touches, so it is laid out as 320 by 400.
		list.layout(0, 0, 320, 400);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/**
	 * Moves to the last row and calls the list's own scroll listener with an idle state, through
	 * reflection on the field mOnScrollListener, which is what makes the list ask for the next
	 * page.
	 */
	private static void scrollToEnd(RTPullListView list) {
		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 320, 400);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void newestDynamicsPageRefreshAndOpen() throws Exception {
		startApp();
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item1).performClick();
		waitFor(() -> current() instanceof NewestDynamic && NewestDynamic.dynamics.size() == 10);
		NewestDynamic page = (NewestDynamic) current();
		RTPullListView list = page.findViewById(R.id.lvGrow);

		scrollToEnd(list);
		// Scrolling to the end fetches the remaining 2 items, taking the list from 10 to 12, and
		// the footer then reports that there is no more data.
		waitFor(() -> NewestDynamic.dynamics.size() == 12);
		assertEquals("没有更多数据了", ((TextView) list.findViewById(R.id.footer_text)).getText().toString());

		pull(list);
		// A pull refresh reloads the first page, so the list drops back to 10.
		waitFor(() -> NewestDynamic.dynamics.size() == 10);

		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> current() instanceof NewsDetail);
		NewsDetail detail = (NewsDetail) current();
		waitFor(() -> ((TextView) detail.findViewById(R.id.tvDetail)).getText().toString().startsWith("本期共资助学生二十名"));
	}

	@Test
	public void dynamicsComeBackFromTheCacheWithoutTheServer() throws Exception {
		startApp();
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item1).performClick();
		waitFor(() -> NewestDynamic.dynamics.size() == 10);
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item0).performClick();
		waitFor(() -> current() instanceof Home);
		// Gives the page 300 ms of real time after the first load before the server stops, so the
		// cached copy is in place.
		Thread.sleep(300);
		server.shutdown();
		NewestDynamic.dynamics.clear();
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item1).performClick();
		waitFor(() -> current() instanceof NewestDynamic && NewestDynamic.dynamics.size() == 10);
		// With no server, the 10 items must come from the cache, and the first must be d12.
		assertTrue(((com.ez08.entity.DynamicEntity) NewestDynamic.dynamics.get(0)).getId().equals("d12"));
	}
}
