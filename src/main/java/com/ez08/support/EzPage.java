/*
 * Manages a page's runtime state: intents registered by name from text resources, the options
 * menu, and resources fetched from the network when EzRes has no local copy. Views ask for images,
 * text or click intents through the set*ToView methods. A miss calls getResFromNet, which sends an
 * "ez08.file.get" request only for names not already recorded and queues a PageTarget. resArrived
 * later replays each queued target for that name. Most state is static, shared by all instances,
 * re-created by the constructor and emptied by clear, so newPage must run before setMenu or
 * setAdapter append to mShowTent.
 */
package com.ez08.support;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetResponseHandler;
import com.ez08.support.util.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

public class EzPage
{
    /**
     * Menu entries filled by parseMenu; prepareOptionsMenu turns each one, in order, into an
     * options-menu item.
     */
    private Vector menuItems;

    // 显示类intent
    public Vector mShowTent;
    // 缓存的资源
    private static HashMap cacheEntries;
    // 待处理的资源请求
    private static Vector pendingRes;
    // 已注册的Intent列表
    public static Vector mIntentList;

    /**
     * Closed and emptied by clear.
     */
    private static Vector cursors;

    public static boolean mResBlock = false;
    public int mResBlock_SN;
    // 菜单资源堵塞标记
    public static boolean mMenuBlock = false;
    // 菜单处理堵塞流水号
    public int mMenuBlock_SN;

    // Layout资源阻塞标记
    public static boolean mLayoutBlock = false;
    // 布局处理堵塞流水号
    public static int mLayoutBlock_SN;
    // 显示类intent处理阻塞
    public static boolean mDoIntentBlock = false;
    // 显示类intent处理阻塞流水号
    public int mDoIntentBlock_SN;
    // 被堵塞的intent列表,用于等待资源加载完成后继续处理
    public static Vector mBlockedIntents;

    /**
     * One handler passed to every file request this class sends through EzNet.
     */
    private static NetResponseHandler netHandler = new FileResponseHandler();

    /**
     * Operation codes stored in each PageTarget; resArrived switches on them to decide what to do
     * with a resource once it arrives.
     */
    public static final int RES_OPERATION_NOP = 0;
    // 设置图片
    public static final int RES_OPERATION_SET_IMG = 1;
    // 设置文本
    public static final int RES_OPERATION_SET_TEXT = 2;
    // 设置按钮的动作
    public static final int RES_OPERATION_SET_INTENT = 3;
    // 堵塞状态的页面释放处理
    public static final int RES_OPERATION_RELEASE_BLOCK = 4;

    /**
     * Every instance re-creates the static registries, so constructing a second page discards the
     * pending fetches, cache entries, registered intents and blocked intents of the first.
     */
    public EzPage()
    {
        mIntentList = new Vector();
        menuItems = new Vector();
        cacheEntries = new HashMap();
        pendingRes = new Vector();
        cursors = new Vector();
        mBlockedIntents = new Vector();
    }

    /**
     * Added only when EzApp.DEBUG is set; every item uses id 0, so they differ only by their
     * intents.
     */
    private void addDebugMenu(Menu menu)
    {
        if(EzApp.DEBUG)
        {
            MenuItem mi = menu.add(Menu.NONE, 0, 0, "日志显示");
            mi.setIntent(EzRes.getIntent("layout:log_list.xml"));

            mi = menu.add(Menu.NONE, 0, 0, "全局变量");
            mi.setIntent(new Intent("debug.show.sys_param"));

            mi = menu.add(Menu.NONE, 0, 0, "界面变量");
            mi.setIntent(new Intent("debug.show.page_param"));

            Intent it = new Intent("ez08.show.set.layout");
            it.putExtra("layout", "obd_debuger.xml");
            it.putExtra("title", "调试");
            mi = menu.add(Menu.NONE, 0, 0, "调试");
            mi.setIntent(it);
        }
    }

    /**
     * 根据名称获取已注册的Intent
     *
     * */
    public static Intent getIntent(String name)
    {
        // 变量名转移
        if(name == null || "".equalsIgnoreCase(name))
            return null;
        // "$S" names are resolved through the system parameters first; an unset one gives null.
        if(name.startsWith("$S"))
        {
            String sysName = name.substring(2);
            name = EzApp.SYS.getParamStringValue(sysName, null);
            if(name == null)
                return null;
        }
        else if(name.startsWith("$P"))
        {

        }
        // Linear, case-insensitive search on each registered intent's "name" extra; the first
        // match wins, so a later duplicate name is shadowed, and EzRes is asked only when nothing
        // matches.
        Intent it = null;
        for(int i = 0; mIntentList != null && i < mIntentList.size(); i++)
        {
            it = (Intent) mIntentList.elementAt(i);
            if(name.equalsIgnoreCase(it.getStringExtra("name")))
                break;
            it = null;
        }
        if(it == null)
        {
            it = EzRes.getIntent(name);
        }
        return it;
    }

    /**
     * 从在线获取资源,并加入处理列表
     *
     * @param name			请求的资源名称
     * @param handler		处理响应的handler
     * @param operation		处理响应的动作
     *
     * @return 本次网路请求的流水号
     *
     * */
    public static int getResFromNet(String name, Intent handler, int operation)
    {
        // A name already in cacheEntries is not requested again; the serial kept in that entry's
        // type field is returned instead. Either way a new target is queued, so two callers
        // waiting on one file are both served by a single resArrived call.
        int sn;
        if(cacheEntries.containsKey(name))
        {
            PendingRequest pr = (PendingRequest) cacheEntries.get(name);
            sn = pr.type;
        }
        else
        {
            Intent it = new Intent("ez08.file.get");
            it.putExtra("files", new String[]{name});
            sn = EzNet.Request(it, netHandler, 0, 0, true, 0, false);
            // The entry marks the request as in flight until resArrived removes it.
            cacheEntries.put(name, new PendingRequest(name, sn, System.currentTimeMillis()));
        }
        pendingRes.add(new PageTarget(name, operation, handler));
        return sn;
    }

    /**
     * 从在线获取资源,并加入处理列表
     *
     * @param name			请求的资源名称
     * @param handler		处理响应的handler
     * @param operation		处理响应的动作
     *
     * @return 本次网路请求的流水号
     *
     *
     **/
    public static int getResFromNet(String name, View handler, int operation)
    {

        String[] names = new String[1];
        names[0] = name;
        return getResFromNet(names, handler, operation);
    }

    /**
     * 从在线获取资源,并加入处理列表
     *
     * @param names			请求的资源列表
     * @param handler		处理响应的handler
     * @param operation		处理响应的行为
     *
     * @return 本次网路请求的流水号
     *
     *
     **/
    public static int getResFromNet(String[] names, View handler, int operation)
    {
        // Uncached names go out together in one request and its serial is returned; if every name
        // was cached, the serial of the last cached name is returned. For {"a","b"} with "a"
        // recorded under serial 5 and "b" new, one request is sent for "b" alone, say serial 9,
        // and 9 is returned while targets for both names are queued.
        if(names == null || names.length == 0)
            return 0;

        // 找出列表里没有缓存的保存
        Vector netNames = new Vector();
        int sn = 0;
        for(int i = 0; i < names.length; i++)
        {
            if(!cacheEntries.containsKey(names[i]))
            {
                netNames.add(names[i]);
            }else
            {
                PendingRequest pr = (PendingRequest) cacheEntries.get(names[i]);
                sn = pr.type;
            }
        }

        // 有没缓存的
        if(netNames.size() > 0)
        {
            String[] getfileName = new String[netNames.size()];
            for(int i = 0; i < netNames.size(); i++)
            {
                getfileName[i] = (String) netNames.elementAt(i);
            }

            Intent it = new Intent("ez08.file.get");
            it.putExtra("files", getfileName);
            sn = EzNet.Request(it, netHandler, 0, 0, true, 0, false);
            for(int i = 0; i < getfileName.length; i++)
            {
                cacheEntries.put(getfileName[i], new PendingRequest(getfileName[i], sn, System.currentTimeMillis()));
            }
        }

        // 添加等待队列
        for(int i = 0; i < names.length; i++)
        {
            pendingRes.add(new PageTarget(names[i], operation, handler));
        }
        return sn;
    }

    /**
     * Does nothing with the cursor.
     */
    public static void managerCursor(Cursor cr)
    {
    }

    // 响应资源响应
    public static void resArrived(String name)
    {
        // Removing the entry first lets a follow-up call below queue a fresh request if the
        // resource still cannot be read.
        cacheEntries.remove(name);
        for(int i = 0; i < pendingRes.size(); i++)
        {
            PageTarget pt = (PageTarget) pendingRes.elementAt(i);
            if(pt.name.equalsIgnoreCase(name))
            {
                // 找到可以匹配的资源
                pendingRes.remove(i);
                // Step back after removal so the element that slid into index i is not skipped.
                i--;
                switch(pt.type)
                {
                    case RES_OPERATION_NOP:
                        break;

                    // The blocked intent, such as one parked by setMenu, leaves the wait list and
                    // goes back to the current activity for processing; with no current activity
                    // it is only removed from the list.
                    case RES_OPERATION_RELEASE_BLOCK:
                        mBlockedIntents.remove(pt.intent);
                        if(EzApp.currentActivity != null)
                            EzApp.currentActivity.handleShowIntent(pt.intent, null);
                        break;

                    case RES_OPERATION_SET_IMG:
                        // An arrived image that still does not decode is not asked for again.
                        if(EzRes.getBitmap(name) != null)
                            EzPage.setImgToView(pt.view, name);
                        break;

                    // If the bytes are still missing, setTextToView queues another fetch of the
                    // same name.
                    case RES_OPERATION_SET_TEXT:
                        setTextToView(pt.view, name);
                        break;

                    case RES_OPERATION_SET_INTENT:
                        setIntentToView(pt.view, name);
                        break;
                }
            }
        }
    }

    /**
     * Keeps the failed entry in cacheEntries with retryCount 1 and expireTime set to now, so later
     * getResFromNet calls for this name reuse it and send no new request; a name with no entry is
     * ignored. Each waiting target for the name is dropped without changing its view, and a
     * RELEASE_BLOCK target's intent stays in mBlockedIntents.
     */
    public static void resError(String name)
    {
        PendingRequest pr = (PendingRequest) cacheEntries.remove(name);
        if(pr != null)
        {
            pr.retryCount = 1;
            pr.expireTime = System.currentTimeMillis();
            cacheEntries.put(name, pr);

            for(int i = 0; i < pendingRes.size(); i++)
            {
                PageTarget pt = (PageTarget) pendingRes.elementAt(i);
                if(pt.name.equalsIgnoreCase(name))
                {
                    // 找到可以匹配的资源
                    pendingRes.remove(i);
                    i--;
                    switch(pt.type)
                    {
                        case RES_OPERATION_NOP:
                            break;

                        case RES_OPERATION_SET_IMG:
                            break;

                        case RES_OPERATION_SET_TEXT:
                            break;

                        case RES_OPERATION_SET_INTENT:
                            break;
                    }
                }
            }
        }
    }

    /** 获取本地资源设置到界面 */
    public static void setImgToView(View view, String name)
    {
        // With no local bitmap, a fetch is queued and resArrived calls this again once it decodes.
        Bitmap bm = EzRes.getBitmap(name);
        // view must be an ImageView, or the cast throws.
        if(bm != null)
        {
            ((ImageView)view).setImageBitmap(bm);
        }
        else
            getResFromNet(name, view, RES_OPERATION_SET_IMG);
    }

    /** 将Intent设置到view的tag上 */
    @SuppressWarnings("deprecation")
    public static void setIntentToView(View view, Intent it)
    {
        // A null intent leaves any existing tag in place; the click listener is attached only
        // while an activity is current.
        if(it != null)
        {
            view.setTag(EzApp.getTagIntentId(), it);
        }
        if(EzApp.currentActivity != null)
        {
            view.setOnClickListener(new EzTagListener());
        }
    }

    /** 通过名字设置Intent给view */
    public static void setIntentToView(View view, String name)
    {
        // A null or empty name clears the tag but leaves any click listener already set.
        if(name != null && !"".equalsIgnoreCase(name))
        {
            Intent it;
            it = EzPage.getIntent(name);
            if(it != null)
            {
                view.setTag(EzApp.getTagIntentId(), it);
            }
            else
            {
                // Until the named resource arrives, the view carries a placeholder
                // "ez08.do.intent" whose "names" extra holds the comma-separated parts, e.g. "a,b"
                // gives {"a","b"}. The fetch is for the whole string, and resArrived calls this
                // method again to replace the tag.
                it = new Intent("ez08.do.intent");
                String[] names = name.split(",");
                it.putExtra("names", names);
                view.setTag(EzApp.getTagIntentId(), it);
                EzPage.getResFromNet(name, view, RES_OPERATION_SET_INTENT);
            }

            if(EzApp.currentActivity != null)
            {
                view.setOnClickListener(new EzTagListener());
            }
        }
        else
        {
            view.setTag(EzApp.getTagIntentId(), null);
        }
    }

    /** 获取本地资源设置到界面 */
    public static void setTextToView(View view, String name)
    {
        // Bytes are decoded as UTF-8, and view must be a TextView. Present bytes always set text,
        // even the error message on a decoding failure; only absent bytes trigger a fetch.
        byte[] bs = EzRes.getBytes(name);
        String s = null;
        if(bs != null)
        {
            try
            {
                s = new String(bs, "UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
                s = "编码错误！";
            }
        }
        if(s != null)
        {
            ((TextView) view).setText(s);
        }
        else
            getResFromNet(name, view, RES_OPERATION_SET_TEXT);
    }

    /** 解析字符串,分解出对应的intent并添加到队列 */
    public void addIntent2List(String s)
    {
        if(s != null)
        {
            // Each block runs from 10 characters after the start of "[INTENT]" (the 8-character
            // marker plus two more) up to the next "[END]". A missing marker gives -1 + 10 = 9,
            // which fails from >= 10 and ends the loop.
            int from = s.indexOf("[INTENT]") + 10;
            int to = s.indexOf("[END]");
            // 未出现NAME的段落沿用上一个intent
            Intent it = null;
            while(from >= 10 && to > from)
            {
                String intentText = s.substring(from, to);
                // Pairs are split on ';' and then at the first '='; each trimmed pair of two or
                // more characters must contain '='. NAME starts a new intent, while ACTION, DATA
                // and EXTRA:key change the current one, so the first block must set NAME before
                // other keys. Keys match case-insensitively except the case-sensitive "EXTRA:"
                // prefix.
                String[] params = intentText.split(";");
                for(int i = 0; i < params.length; i++)
                {
                    params[i] = params[i].trim();
                    if(params[i] == null || params[i].length() < 2)
                        continue;
                    String key = params[i].substring(0, params[i].indexOf("="));
                    key = key.trim();
                    String value = params[i].substring(params[i].indexOf("=") + 1, params[i].length());
                    value = value.trim();

                    if(key.equalsIgnoreCase("NAME"))
                    {
                        it = new Intent();
                        it.putExtra("name", value);
                    }
                    else if(key.equalsIgnoreCase("ACTION"))
                    {
                        it.setAction(value);
                    }
                    else if(key.equalsIgnoreCase("DATA"))
                    {
                        it.setData(Uri.parse(value));
                    }
                    else if(key.startsWith("EXTRA:"))
                    {
                        it.putExtra(key.substring(key.indexOf(":") + 1, key.length()), value);
                    }
                }
                // The current intent is added once per block, so a block without NAME adds the
                // previous intent again.
                mIntentList.add(it);

                // 获取后面的
                from = s.indexOf("[INTENT]", to) + 10;
                to = s.indexOf("[END]", from);
            }
        }
    }

    /** 解析菜单字符串 */
    private void parseMenu(byte[] menu)
    {
        // Decodes as GBK and registers any [INTENT] blocks first, so menu items can name intents
        // defined in the same file. The menu section starts 8 characters after "[MENU]" (a
        // 6-character marker plus two) and ends at the last "[MENUEND]". Its items are
        // ';'-separated and parsed by EzMenuItem, and those without a title are skipped.
        String menuTxt = null;
        try
        {
            menuTxt = new String(menu, "GBK");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if(menuTxt != null)
        {
            addIntent2List(menuTxt);
        }

        // Earlier entries are discarded, so each parse replaces the whole menu.
        if(menuItems == null)
            menuItems = new Vector();
        else
            menuItems.clear();
        int start = menuTxt.indexOf("[MENU]");
        start += 8;
        int end = menuTxt.lastIndexOf("[MENUEND]");
        if(start == -1 || end == -1 || end <= start)
        {
            // 菜单格式不正确
            Log.i("EzPage", "Menu error:" + menuTxt);
            return;
        }
        String sm = menuTxt.substring(start, end);

        if(sm != null)
        {
            String[] mi = sm.split(";");
            for(int i = 0; i < mi.length; i++)
            {
                EzMenuItem it = new EzMenuItem(mi[i]);
                if(it.mTitle == null || it.mTitle == "")
                    continue;
                menuItems.add(it);
            }
        }
    }

    /** 刷新界面的选项菜单 */
    public void prepareOptionsMenu(Menu menu)
    {
        // Rebuilt from scratch on every call: the optional exit item first, then parsed entries,
        // then debug items. Each entry's intent is looked up now, so "$S" names follow the current
        // system parameters and an unresolved name gives an item with a null intent.
        menu.clear();
        if(EzApp.MENU_EXIT)
        {
            MenuItem mi = menu.add(Menu.NONE, 0, 0, "完全退出");
            mi.setIntent(new Intent("ez08.exit"));
        }
        for(int i = 0; i < menuItems.size(); i++)
        {
            EzMenuItem it = (EzMenuItem) menuItems.elementAt(i);
            menu.add(Menu.NONE, 0, 0, it.mTitle).setIntent(getIntent(it.mIntentName));
        }

        addDebugMenu(menu);
    }

    /** 清除阻塞标记 */
    public static void clearBlock()
    {
        // mMenuBlock is left as is; clear sets it separately.
        mLayoutBlock = false;

        mDoIntentBlock = false;

        mResBlock = false;
    }

    /** 根据Intent进入下一个页面 */
    public void newPage(Intent where)
    {
        // Blocked intents are appended to the old vector before it is replaced; when newPage
        // created that vector, it also passed it to HistoryManager.add.
        if(mShowTent != null)
        {
            mShowTent.addAll(mBlockedIntents);
        }
        mShowTent = new Vector();
        mShowTent.add(where);
        // The new page's vector is recorded under the current app name before shared state is
        // cleared.
        HistoryManager.add(EzApp.curAppName(), mShowTent);
        clear();
    }

    /**
     * Empties the registries shared by all pages, closes each non-null cursor and unregisters
     * every EzReceiver; mBlockedIntents is kept. The menu stays blocked until setMenu parses one.
     */
    public void clear()
    {
        mIntentList.clear();
        menuItems.clear();
        cacheEntries.clear();
        pendingRes.clear();

        for(int i = 0; i < cursors.size(); i++)
        {
            Cursor cr = (Cursor) cursors.elementAt(i);
            if(cr != null)
                cr.close();
        }
        cursors.clear();
        mMenuBlock = true; //(新页面禁用菜单)
        clearBlock();
        EzReceiver.clear();
    }

    /** 载入布局文件 */
    public boolean setLayout(Intent layout, AppFrame frame, View adjustView)
    {
        // Page parameters are applied to adjustView before the view is checked. A null view shows
        // a toast and keeps the current page. Otherwise the page switches and the frame shows the
        // view, full frame unless "full_frame" is false. Returns true in both cases.
        View v = EzViewCreater.getView(layout);
        Tools.setPageParamSpace(adjustView, v, layout);

        if(v == null)
        {
            EzApp.showToast("布局文件错误，无法创建界面");
            return true;
        }

        // 换页
        newPage(layout);
        // 显示界面
        frame.showView(v, layout.getBooleanExtra("full_frame", true), layout.getStringExtra("title"));

        return true;
    }

    /** 获取菜单资源并解析 */
    public boolean setMenu(Intent menu)
    {
        // A menu file missing locally is fetched with RELEASE_BLOCK, and the menu intent waits in
        // mBlockedIntents until resArrived hands it back to the activity. A local file is parsed
        // at once unless the layout is blocked, in which case the intent is parked too. mShowTent
        // must already be set by newPage.
        String name = menu.getStringExtra("menu");
        byte[] menuBuf = EzRes.getBytes(name);
        if(menuBuf == null)
        {
            // 本地没有页面文件,从服务器获取
            mMenuBlock_SN = EzPage.getResFromNet(name, menu, EzPage.RES_OPERATION_RELEASE_BLOCK);
            mMenuBlock = true;
            mBlockedIntents.add(menu);
        }
        else
        {
            mMenuBlock = false;
            //优先确保Layout正确显示
            if(mLayoutBlock)
                mBlockedIntents.add(menu);
            else
            {
                mMenuBlock = false;
                mShowTent.add(menu);
                parseMenu(menuBuf);
            }
        }
        return true;
    }

    /** 获取文档资源并解析 */
    public boolean setIntents(Intent intents)
    {
        // The file named by the "file" extra is decoded as GBK and its intent blocks registered; a
        // missing file is skipped and not fetched.
        byte[] msg = EzRes.getBytes(intents.getStringExtra("file"));
        String doc = null;
        if(msg != null)
        {
            try
            {
                doc = new String(msg, "GBK");
            }
            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        if(doc != null)
        {
            addIntent2List(doc);
        }
        return true;
    }


    /** 根据数据配置Adapter*/
    public  boolean setAdapter(Intent adapterIntent)
    {
        // Recorded in mShowTent first, which newPage must have created; the result of
        // EzViewCreater.setAdapter is returned.
        mShowTent.add(adapterIntent);
        return EzViewCreater.setAdapter(adapterIntent, null);
    }
}
