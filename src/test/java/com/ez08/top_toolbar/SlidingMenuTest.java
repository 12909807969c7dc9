/*
 * Drives the app in its sliding-menu layout through Robolectric: the title pager and its strip,
 * the left menu, swipes, an article list and a search served by the test server, and the drag grid
 * for channels. The static GrowPeerApp.useSlidingMenu is set before the activity is built. After
 * each test it is put back to false together with SlidingMenu.noMenu, so other tests start with
 * both flags false. page() reads whatever view the current activity's frame shows, and idle()
 * advances the main looper's clock so animations and delayed posts finish before the asserts.
 */
package com.ez08.top_toolbar;

import static com.ez08.growpeer.AppTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.chat.layout.Search_layout;
import com.ez08.business.UserCenter;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerApp;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.HistoryManager;
import com.support.framework.DragGridView;
import com.support.tools.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest extends AppTestBase {
	SlidingMenuMainLayout main;

	@Before
	public void startSlidingFrame() throws Exception {
		GrowPeerApp.useSlidingMenu = true;
		HistoryManager.clear();
		Robolectric.buildActivity(GrowPeerAppActivity.class, runStart()).setup();
		// The wait needs the built flag as well as the type, so the pager and strip the tests read
		// are in place before the test starts.
		waitFor(() -> page() instanceof SlidingMenuMainLayout && ((SlidingMenuMainLayout) page()).built);
		main = (SlidingMenuMainLayout) page();
	}

	@After
	public void tabFrameAgain() {
		GrowPeerApp.useSlidingMenu = false;
		SlidingMenu.noMenu = false;
	}

	static Object page() {
		return EzApp.currentActivity.mCurrentAppFrame.getCurrentView();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void pagerShowsAPagePerTitleAndTheStripFollowsASwipe() {
		assertTrue(EzApp.currentActivity.mCurrentAppFrame instanceof SlidingMenuAppFrame);
		assertEquals(4, main.pager.getAdapter().getCount());
		assertEquals(4, main.topTitle.getChildCount());
		assertTrue(main.topTitle.getChildAt(0).isSelected());
		// Selecting page 2 and idling half a second lets the page change settle. After that, only
		// the third strip child is selected and the title text follows the page.
		main.pager.setCurrentItem(2);
		idle(500);
		assertTrue(main.topTitle.getChildAt(2).isSelected());
		assertFalse(main.topTitle.getChildAt(0).isSelected());
		assertEquals("医疗", main.titleView.getText().toString());
	}

	@Test
	public void leftMenuOpensAndClosesFromItsButton() {
		// In this layout only the left menu button shows, and the view behind holds the user
		// center.
		assertEquals(View.GONE, main.findViewById(R.id.rightmenu_bt).getVisibility());
		assertTrue(main.slidingMenu.viewBehind.menuFrame.getChildAt(0) instanceof UserCenter);
		main.findViewById(R.id.leftmenu_bt).performClick();
		idle(500);
		CustomViewAbove above = main.slidingMenu.viewAbove;
		assertTrue(main.slidingMenu.isMenuShowing());
		assertTrue(above.menuWidth() > 0);
		// An open left menu scrolls the above view by minus the menu width, uncovering the menu on
		// the left. For example, a 300-pixel menu gives scrollX -300, and closing the menu returns
		// scrollX to 0.
		assertEquals(-above.menuWidth(), above.getScrollX());
		assertEquals(View.VISIBLE, main.slidingMenu.viewBehind.menuFrame.getVisibility());
		main.findViewById(R.id.leftmenu_bt).performClick();
		idle(500);
		assertFalse(main.slidingMenu.isMenuShowing());
		assertEquals(0, above.getScrollX());
	}

	@Test
	public void swipeOpensTheMenuOnlyFromTheFirstPage() {
		CustomViewAbove above = main.slidingMenu.viewAbove;
		main.pager.setCurrentItem(1);
		idle(500);
		// The same swipe from x 10 to 200 is ignored on page 1 and opens the menu on page 0, so
		// the menu takes the drag only while the pager is at its first page.
		swipe(above, 10, 200);
		assertFalse(main.slidingMenu.isMenuShowing());
		main.pager.setCurrentItem(0);
		idle(500);
		swipe(above, 10, 200);
		assertTrue(main.slidingMenu.isMenuShowing());
	}

	/**
	 * Only pages the pager has created are its children, so this returns null until the named
	 * channel's list exists. Callers therefore wait for a non-null result.
	 */
	RTPullListView channel(String name) {
		for (int i = 0; i < main.pager.getChildCount(); i++) {
			View page = main.pager.getChildAt(i);
			if (page instanceof RTPullListView && name.equals(((RTPullListView) page).channel)) {
				return (RTPullListView) page;
			}
		}
		return null;
	}

	/**
	 * Sends a down at fromX, ten moves 10 ms apart that each go a tenth further, and an up at 120
	 * ms, all at y 100. From 10 to 200 the moves land at 29, 48 and so on up to 200. The closing
	 * idle lets any settle animation end before the asserts.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 100, 0));
		idle(500);
	}

	@Test
	public void articleListLoadsFromTheServerAndOpensItsContent() throws Exception {
		// Waits for the server's three articles for this channel to arrive, rather than assuming
		// they load during setup.
		waitFor(() -> channel("公益动态") != null && channel("公益动态").articles.size() == 3);
		RTPullListView list = channel("公益动态");
		Article first = (Article) list.articles.get(0);
		assertEquals("春蕾助学行动进展", first.title);
		assertEquals("2026/12/01", first.time);
		assertEquals("voice", ((Article) list.articles.get(1)).type);
		assertEquals("vedio", ((Article) list.articles.get(2)).type);
		// Position 1 opens the first article, since the content checked below belongs to it. The
		// list's position 0 is therefore taken by a row before the articles, and positions run one
		// ahead of the article indexes.
		list.performItemClick(null, 1, 0);
		waitFor(() -> page() instanceof ArticleContentView);
		assertEquals("春蕾助学行动已资助六十名女童。", ((TextView) ((View) page()).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aSearchListsTheArticlesHoldingItsKeyAndARowOpensOne() throws Exception {
		main.findViewById(R.id.search_bt).performClick();
		waitFor(() -> page() instanceof Search_layout);
		Search_layout search = (Search_layout) page();
		((EditText) search.findViewById(R.id.searchEdit)).setText("童");
		search.findViewById(R.id.searchButton).performClick();
		// The results appear in a list view that becomes the current page. The wait also requires
		// at least one article, so the titles are not read from an empty list.
		waitFor(() -> page() instanceof RTPullListView && ((RTPullListView) page()).articles.size() > 0);
		RTPullListView results = (RTPullListView) page();
		List<String> titles = new ArrayList<>();
		for (Object a : results.articles) {
			titles.add(((Article) a).title);
		}
		// The key may match either a title or the body text, and both hits are expected in this
		// order.
		assertEquals(List.of("春蕾助学行动进展", "两名患病儿童完成手术"), titles);
		// Position 2 is the second result, by the same one-row offset as in the article list.
		results.performItemClick(null, 2, 0);
		waitFor(() -> page() instanceof ArticleContentView);
		assertEquals("两名患病儿童已顺利完成手术，正在康复。", ((TextView) ((View) page()).findViewById(R.id.content)).getText().toString());
		// Two back presses step from the article to the results and then to the search page.
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> page() instanceof RTPullListView);
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> page() instanceof Search_layout);
		((Search_layout) page()).saveSearchHistory("手术");
		((Search_layout) page()).saveSearchHistory("助学");
		// The stored history is newest first and includes the search made above. After two saves
		// the order is therefore the second save, the first save, then the original key.
		assertArrayEquals(new String[] { "助学", "手术", "童" }, EzApp.SYS.getParamStringsValue("nearsearch", null));
	}

	@Test
	public void editIconOpensTheDragGridADragSwapsTwoItemsAndOneBackLeavesIt() throws Exception {
		main.findViewById(R.id.edit_iv).performClick();
		waitFor(() -> page() instanceof DragGridView && ((DragGridView) page()).getChildCount() == 4);
		DragGridView grid = (DragGridView) page();
		View second = grid.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// The press lands inside the first cell and is held for a second of looper time, so the
		// long press that starts a drag fires before the move.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		// One move into the second cell, 5 px inside its corner, is enough for the adapter to swap
		// the first two items.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_MOVE,
				second.getLeft() + 5, second.getTop() + 5, 0));
		waitFor(() -> "助学".equals(grid.getAdapter().getItem(0)));
		assertEquals("助学", grid.getAdapter().getItem(0));
		assertEquals("公益动态", grid.getAdapter().getItem(1));
		// A single back press leaves the grid and returns to the main layout.
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> page() instanceof SlidingMenuMainLayout);
	}
}
