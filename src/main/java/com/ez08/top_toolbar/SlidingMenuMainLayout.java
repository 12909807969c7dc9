/*
 * Builds the app's main screen from a parameter map. setParams must run first. buildLayout then
 * inflates the sliding menu and content frame, picks the menu mode from menu_layouts, wires the
 * toolbar buttons and fills the view pager with one page per title. MainPageChangeListener and
 * LoadPagesTask read this object's fields back. buildLayout ends by adding the content frame to
 * this layout and asking the controller to attach the menu.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.EzViewCreater;
import com.ez08.support.database.EzRes;
import com.support.framework.BasePageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 框架入口，加载主菜单页面，侧栏可以按需载入，如果都为 "" 就关闭左右栏按钮 。 菜单栏参数：pagertitles、pagelayouts、menu_layouts 这三个集合配合使用，
 * 比如滚动列表页的布局可以如这样：
 * params.put("pagertitles", new String[]{"热点","最新","最热"});
 * 	params.put("pagelayouts", new String[]{"layout:padv_layout.xml", "layout:padv_layout.xml", "layout:padv_layout.xml"});
 */
public class SlidingMenuMainLayout extends LinearLayout {
	/**
	 * Same instance as menuController.slidingMenu; buildLayout copies the reference from the
	 * controller.
	 */
	SlidingMenu slidingMenu;
	private Button leftButton;
    private Button rightButton;
    private Button searchButton;
    public SlidingMenuController menuController;
    public boolean built;
    FrameLayout contentLayout;
    TextView titleView;
    Slid_TopTitle_layout topTitle;
	ViewPager pager;
    /**
     * Titles from "pagertitles"; their count sets the number of pages, and pageLayouts and the
     * title strip are indexed in step with it.
     */
    String[] pageTitles;
    String[] pageLayouts;
    /**
     * Left layout first, then right; an empty string means no menu on that side.
     */
    String[] menuLayouts;
    /**
     * Index 0 is the left button background and index 1 the right; a value of 0 or less hides that
     * button.
     */
    int[] buttonBackgrounds;
    /**
     * Background resource for the search button; 0 or less hides the button.
     */
    int searchId = 0;
    /**
     * Optional. When it is present and no page layouts are given, pageType LIST makes every page
     * an RTPullListView.
     */
    Bundle pageBundle;
    String homeTitle;
    BasePageAdapter pagerAdapter;
    public ViewGroup container;
    HorizontalScrollView titleScroll;
    LayoutInflater inflater;
    List titleList;
	Context context;
	public SlidingMenuMainLayout(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context=context;
	}

	public SlidingMenuMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context=context;
	}

	  /**
     * 初始化页面，需要传入pages，可以是静态的，也可以通过tab创建
     */
    private void initPages(){
    	List<View> pageList = new ArrayList<View>();
		titleList = new ArrayList<String>();
		View pageView = null;
		if(pageTitles!=null&&pageTitles.length>0){
			for (int i = 0; i < pageTitles.length; i++) {
				pageView = null;
				// A layout ending in .xml is built through EzRes and EzViewCreater. Otherwise
				// pageView stays null unless the bundle branch supplies one.
				if(pageLayouts!=null&&pageLayouts[i]!=null&&pageLayouts[i].endsWith(".xml")){
					pageView = EzViewCreater.getView(EzRes.getIntent(pageLayouts[i]));
					if(pageLayouts[i].equalsIgnoreCase("layout:board_layout.xml")) System.out.println("remind-------------------------"+pageView);
				}
				// With a bundle, a non-empty pageLayouts rebuilds the page from its layout even if
				// the name lacks .xml. pageType LIST is consulted only when pageLayouts is null or
				// empty.
				if(pageBundle!=null){
					String pageType = pageBundle.getString("pageType");
					if(pageLayouts!=null&&pageLayouts.length>0)//原有动作，xml布局
						pageView = EzViewCreater.getView(EzRes.getIntent(pageLayouts[i]));
					else if(pageType!=null&&pageType.equals("LIST")){
						//动态布局
						pageBundle.putInt("INDEX",i);
						// The single bundle is updated in place before each RTPullListView is
						// created, with INDEX i and that page's title; the third page gets INDEX
						// 2.
						pageBundle.putCharSequence("CHANNEL_NAME",pageTitles[i]);
						pageView = new RTPullListView(context, pageBundle);
					}
				}
				// Null pages are still added, keeping pageList and titleList aligned with
				// pageTitles.
				pageList.add(pageView);
				titleList.add(pageTitles[i]);
			}
		}
		
		pagerAdapter = new BasePageAdapter( pageList );
		pager.setOffscreenPageLimit( 0 );
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new MainPageChangeListener(this, topTitle));
		topTitle.setTitles(pageTitles);
		topTitle.setViewPager(pager);
		topTitle.setScrollView(titleScroll);
		slidingMenu.setViewPager(pager);
		// The header text starts as the title of the pager's current page.
		titleView.setText(pageTitles[pager.getCurrentItem()]);
		
		// The task then hides, clears and reshows the pager and selects page 0.
		LoadPagesTask l = new LoadPagesTask(this);
		l.execute("");
    }
    
    /**
     * 根据Pagers创建
     */
    public final void buildLayout() {
    	built = true;
        // The controller gets this layout as its parent, so attach later places the sliding menu
        // here.
        menuController = new SlidingMenuController(this);
        
            menuController.slidingMenu = (SlidingMenu) inflater.inflate(
                    R.layout.slidingmenumain, null);

            contentLayout = (FrameLayout) inflater.inflate(
                   R.layout.above_slidingmenu , null);

            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // attach returns early without a content view, so it is set right after inflation.
            menuController.setContentView(contentLayout);
        

        slidingMenu = menuController.slidingMenu;
        // params selects the menu setup: 0 for no side menu, 1 for left only, 2 for right only, 3
        // for both. For example, {"layout:a.xml", ""} gives 1. A null entry counts as non-empty
        // because "".equals(null) is false.
        int params = 0;//直接进入
        if(menuLayouts == null) params = 0;//直接进入页面
        else if("".equals(menuLayouts[0])&&"".equals(menuLayouts[1]))//两个都默认的话
        {
        	// When both sides are empty, placeholder layouts fill both slots and the static noMenu
        	// flag is raised, which every SlidingMenu shares.
        	menuLayouts = new String[2];
        	menuLayouts[0] = "layout:nullmenu_layout.xml";
        	menuLayouts[1] = "layout:nullmenu_layout.xml";
        	params = 0;
        	SlidingMenu.noMenu = true;
        }
        else if(!"".equals(menuLayouts[0])&&!"".equals(menuLayouts[1])) params = 3;//左右都出现
        else if(!"".equals(menuLayouts[0])) params = 1;//只出现左
        else if(!"".equals(menuLayouts[1])) params = 2;//只出现右
        else params = 100;//不变
        // A missing menu_layouts gets the same placeholders and noMenu flag; params was already
        // fixed at 0 above.
        if(menuLayouts == null) {
        	menuLayouts = new String[2];
        	menuLayouts[0] = "layout:nullmenu_layout.xml";
        	menuLayouts[1] = "layout:nullmenu_layout.xml";
        	SlidingMenu.noMenu = true;
        }
        if(menuLayouts!=null){
        	if(params == 3){
        		 // configure the SlidingMenu
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
	        		Intent slid = EzRes.getIntent(menuLayouts[0]);
		        	   menuController.leftMenuView =  EzViewCreater.getView(slid);
		        	   menuController.setLeftMenuView(menuController.leftMenuView);
		        	lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
		        	slid = EzRes.getIntent(menuLayouts[1]);  
		        	   menuController.rightMenuView =  EzViewCreater.getView(slid);
		        	   menuController.slidingMenu.setSecondaryMenu(menuController.rightMenuView);
		        	   
        	}else if(params == 1||params == 2){
        		
        		// configure the SlidingMenu
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
	        		// In the one-sided case, even a right-only layout goes through
	        		// setLeftMenuView. setMode below gets a different value for each side.
	        		String valueTemp = menuLayouts[0];
	        		if(params == 2){
	        			valueTemp = menuLayouts[1];
	        		}
	        		
	        		Intent slid = EzRes.getIntent(valueTemp);
		        	   menuController.leftMenuView =  EzViewCreater.getView(slid);
		        	   menuController.setLeftMenuView(menuController.leftMenuView);
		        }
        }
        
        
        
 
        
// One third of this pixel width becomes the behind offset, so 1080 gives 360.
int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // With no side menu, the offset is 0 and mode 2 is used.
        if(params == 0){
        	SlidingMenu.noMenu = true;
        	slidingMenu.setBehindOffset(0);
        	slidingMenu.setMode(2);
    	}
    	else{
    		if(params ==1){
    			slidingMenu.setMode(0);
    		}else if(params ==2){
    			slidingMenu.setMode(1);
    		}else{
    			slidingMenu.setMode(2);
    		}
    		
    		// If the width comes back as 0 or less, the menu's default offset is used instead.
    		if(screenWidth>0)slidingMenu.setBehindOffset(screenWidth / 3);
        	
    		else slidingMenu.useDefaultBehindOffset();
    	}

    	
    	slidingMenu.initTouchMode();
    	slidingMenu.initFade();
    	slidingMenu.initShadow();
        slidingMenu.setShadowWidth(10);

        // applySettings runs only after every setter above has been called.
        slidingMenu.applySettings();

        titleView = (TextView)contentLayout.findViewById(R.id.toptitle);
        titleView.setText(homeTitle);
        leftButton = (Button) contentLayout.findViewById(R.id.leftmenu_bt);
        rightButton = (Button) contentLayout.findViewById(R.id.rightmenu_bt);
        searchButton = (Button) contentLayout.findViewById(R.id.search_bt);
        
        // When the array is given it needs at least two entries. Without it, both buttons keep
        // their layout defaults.
        if(buttonBackgrounds!=null){
	        if(buttonBackgrounds[0]>0)
	        	leftButton.setBackgroundResource(buttonBackgrounds[0]);
	        else leftButton.setVisibility(View.GONE);
	        if(buttonBackgrounds[1]>0)
	        	rightButton.setBackgroundResource(buttonBackgrounds[1]);	
	        else rightButton.setVisibility(View.GONE);
        }
        if(searchId>0){
        	searchButton.setBackgroundResource(searchId);
        	searchButton.setVisibility(View.VISIBLE);
        }else  searchButton.setVisibility(View.GONE);
		//放置右侧按钮不可见时的位置问题
		if(rightButton.getVisibility() == View.GONE)
			((RelativeLayout.LayoutParams)searchButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// All three buttons share the same handler logic, dispatched by view id.
		searchButton.setOnClickListener(new MainLayoutClickListener(this));
		leftButton.setOnClickListener(new MainLayoutClickListener(this));
        rightButton.setOnClickListener(new MainLayoutClickListener(this));
        pager = (ViewPager)contentLayout.findViewById(R.id.above_pager);
        titleScroll = (HorizontalScrollView)contentLayout.findViewById(R.id.toptitle_layout).findViewById(R.id.titles_scrollview);
        topTitle = (Slid_TopTitle_layout)titleScroll.findViewById(R.id.title_layout);
        // initPages needs pager, titleScroll, topTitle and slidingMenu, so it runs only after all
        // four are set.
        initPages();
        // The content frame is added before attach. With params 0 no left menu view was set, so
        // attach returns without attaching the menu or posting OpenMenuTask.
        addView(contentLayout);
        menuController.attach();
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	System.out.println("mian layout 启动");
    }
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		System.out.println("SlidingMenuMainLayout------------------------->detached from window");
	}

    /**
     * Must run before buildLayout. "searchid" must be present, since a null cannot be unboxed into
     * the int field, and every value must have the type it is cast to.
     */
    public final void setParams(HashMap map){
    	buttonBackgrounds = (int[]) map.get("menu_buttonBG");
    	pageTitles = (String[])map.get("pagertitles");
    	pageLayouts = (String[])map.get("pagelayouts");
    	menuLayouts = (String[])map.get("menu_layouts");
    	homeTitle = (String)map.get("homeTitle");
    	pageBundle = (Bundle)map.get("pagebundle");
    	searchId = (Integer)map.get("searchid");
    }
    
	  /**
	   * Only closes: the primary menu if it is showing, otherwise the secondary one; if neither is
	   * showing, nothing changes. Before buildLayout sets slidingMenu, it does nothing.
	   */
	  public final void toggleMenu() {
			if(slidingMenu!=null){
				if(slidingMenu.isMenuShowing()){
					menuController.slidingMenu.hideMenu();
				}
				else if(slidingMenu.isSecondaryMenuShowing()) slidingMenu.hideSecondaryMenu();
			}
		}

}
