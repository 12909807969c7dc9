/*
 * Static helpers built on the EzApp globals (zContext, app, currentActivity, showIntentD):
 * clipboard, connectivity checks, dialing, sharing, page-navigation intents, screen size, number
 * formatting and a one-time location request. mapEntity reads a class and its superclasses by
 * reflection and fills a new instance from an EzMessage, matching field names to keys and
 * recursing into nested messages. List fields first need their element class registered through
 * loadNameClassMap, which fills the shared static classMap. valuesToString writes a Double out as
 * an amount string built from two glyph tables. makeCall and performShare start activities
 * directly and do nothing when EzApp.currentActivity is null.
 */
package com.support.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.WindowManager;

import com.ez08.support.EzApp;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.net.EzMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtility {
    /**
     * Relative folder under external storage, ending in the app name; getImageFile resolves file
     * ids inside it.
     */
    private static final String ImgDir = "ez_user_img/" + EzApp.MAIN_APP_NAME;
    /**
     * Maps a field name to the element class that mapEntity uses for a list of nested messages
     * under that name. Keys are bare names, so same-named fields in different classes share one
     * entry.
     */
    private static Map classMap = new HashMap();

    public static void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) EzApp.zContext.getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪切板管理器
        cmb.setText(content); // 设置内容到剪切板
    }

    /**
     * Only builds the path; the file is neither created nor checked, so the result may point at a
     * file that does not exist.
     */
    public static File getImageFile(String fileId) {
        String filesPath = Environment.getExternalStorageDirectory() + "/" + ImgDir + "/";
        return new File(filesPath + fileId);
    }

    /**
     * 获取当前位置
     *
     * @param handler 位置回调
     */
    public static void getLocation(final LocationCallback handler) {
        // Creates a new client on each call. The listener is registered and options are set before
        // start(), and LocationListener stops this client after its first non-null result.
        com.baidu.location.LocationClient locationClient = new com.baidu.location.LocationClient(EzApp.zContext);
        LocationListener locationListener = new LocationListener(locationClient, handler);
        locationClient.registerLocationListener(locationListener);
        setLocationOption(locationClient);
        locationClient.start();// 开始定位
    }

    /**
     * Groups thousands and always shows two decimals, e.g. 1234.5 gives "1,234.50" and 0 gives
     * "0.00"; the separators follow the default locale.
     */
    public static String getRealValue(double value) {
        return new DecimalFormat("###,##0.00").format(value);
    }

    /**
     * Pixel height of the default display of the activity's window manager; getScreenWidth does
     * the same for width.
     */
    public static int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    public static void goback() {
        // Navigation uses only the action string; EzApp.showIntentD decides how the intent is
        // handled.
        Intent intent = new Intent("ez08.show.goback");
        EzApp.showIntentD(intent);
    }

    public static void gotoPage(String pageName) {
        Intent intent = new Intent("ez08.show.set.layout");
        // The target page is passed by name in the "layout" extra.
        intent.putExtra("layout", pageName);
        EzApp.showIntentD(intent);
    }

    public static boolean haveInternet() {
        ConnectivityManager conn = (ConnectivityManager) EzApp.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();

        // No active network, or one that is not available, counts as offline.
        return info != null && info.isAvailable();
    }

    public static boolean isNum(String input) {
        // Accepts an optional sign, then digits with an optional fraction, or a bare fraction.
        // "-3.5" and ".5" match, while "3." and "1e5" do not. Because the bare-fraction branch is
        // itself optional, "" and "+" also match. A null input throws NullPointerException.
        String regex = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";
        return input.matches(regex);
    }

    public static boolean isWiFiActive(Context inContext) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) inContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
            if (netInfoArray != null) {
                // Stops at the first network whose type name is "WIFI" and that is connected; a
                // missing service or array leaves the result false.
                for (NetworkInfo netInfo : netInfoArray) {
                    if (netInfo.getTypeName().equals("WIFI") && netInfo.isConnected()) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Must run for every list-of-message field before mapEntity reaches it; a later call with the
     * same name replaces the class.
     */
    public static void loadNameClassMap(String attrName, Class attrType) {
        classMap.put(attrName, attrType);
    }

    public static void log(String content) {
        // Writes to logcat under the tag "debug log" only when EzApp.SHOW_DEBUG is set.
        if (EzApp.SHOW_DEBUG) {
            Log.i("debug log", content);
        }
    }

    public static void makeCall(String value) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer; with a null or empty number no tel: data is set, so
        // the dialer opens blank.
        boolean phoneNumberInvalid = value == null || "".equalsIgnoreCase(value);
        if (!phoneNumberInvalid) {
            intent.setData(Uri.parse("tel:" + value));
        }
        if (EzApp.currentActivity != null) {
            EzApp.currentActivity.startActivity(intent);
        }
    }

    /**
     * Needs clz to have an accessible no-arg constructor for newInstance. Every declared field,
     * private ones included, from clz up to but not including Object is considered. A field is set
     * only when the message holds a key with exactly its name; fields with no key keep the
     * constructor's value.
     */
    public static <T> T mapEntity(EzMessage message, Class<T> clz) throws IllegalAccessException, InstantiationException {
        List<Field> fieldList = new ArrayList<Field>();
        Class tmpClass = clz;
        while (tmpClass != Object.class) {// 逐级向上收集字段，直到Object类
            fieldList.addAll(Arrays.asList(tmpClass.getDeclaredFields()));
            tmpClass = tmpClass.getSuperclass(); //得到父类,然后赋给自己
        }
        T obj = clz.newInstance();
        for (Field f : fieldList) {
            String attrName = f.getName();
            f.setAccessible(true);
            EzKeyValue field = message.getKVData(attrName);
            if (field != null) {
                Object value = null;
                Class fieldType = f.getType();
                // Branch order matters: the field's declared type is checked first, and only a
                // field of none of the listed types falls back to the message branches, which test
                // what the key holds.
                if (fieldType == boolean.class || fieldType == Boolean.class) {
                    value = field.getBoolean();
                } else if (fieldType == byte[].class || fieldType == Byte[].class) {
                    value = field.getBytes();
                } else if (fieldType == double.class || fieldType == Double.class) {
                    value = field.getDouble();
                } else if (fieldType == float.class || fieldType == Float.class) {
                    value = field.getFloat();
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    value = field.getInt32();
                } else if (fieldType == long.class || fieldType == Long.class) {
                    value = field.getInt64();
                } else if (fieldType == String.class) {
                    value = field.getString();
                } else if (fieldType == String[].class) {// 字符串数组 String[]
                    value = field.getStrings();
                } else if (field.getMessage() != null) {// 对象 EzMessage
                    // A nested message is mapped recursively into the field's own declared type.
                    EzMessage tmpMessage = field.getMessage();
                    if (tmpMessage != null) {
                        value = CommonUtility.mapEntity(tmpMessage, fieldType);
                    }
                } else if (field.getMessages() != null) {// 对象数组 EzMessage[]
                    // A List field does not reveal its element class, so the class comes from
                    // classMap; an unregistered name aborts the whole mapping with a
                    // RuntimeException.
                    if (!classMap.containsKey(attrName)) {
                        throwException("\u672a\u52a0\u8f7d\u6307\u5b9a\u7c7b\u578b\u4fe1\u606f\uff0c\u65e0\u6cd5\u5b8c\u6210\u9012\u5f52\u89e3\u6790");
                    } else {
                        fieldType = (Class) classMap.get(attrName);
                    }
                    EzMessage[] messages = field.getMessages();
                    if (messages != null) {
                        Object[] objs = new Object[messages.length];
                        for (int i = 0; i < messages.length; i++) {
                            objs[i] = CommonUtility.mapEntity(messages[i], fieldType);
                        }
                        // The field receives an ArrayList, so it must be declared as a type an
                        // ArrayList can be assigned to, such as List.
                        List list = new ArrayList();
                        list.addAll(Arrays.asList(objs));
                        value = list;
                    }
                }
                // When no branch produced a value it stays null, which clears a reference field
                // and makes Field.set throw IllegalArgumentException for a primitive one.
                f.set(obj, value);
            }
        }
        return obj;
    }

    /**
     * 分享图片
     *
     * @param bitmap 分享图片Bitmap
     */
    public static void performShare(Bitmap bitmap) {
        // The bitmap is first written to a PNG by ImageFiles.saveBitmapToFile and shared as a file
        // Uri. A null bitmap or a failed save shows a toast instead, and nothing starts if no app
        // handles ACTION_SEND or there is no current activity.
        if (bitmap == null) {
            EzApp.showToast("图片读取失败");
        } else {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File shareFile = ImageFiles.saveBitmapToFile(bitmap);
            if (shareFile != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                if (intent.resolveActivity(EzApp.zContext.getPackageManager()) != null
                        && EzApp.currentActivity != null) {
                    EzApp.currentActivity.startActivity(intent);
                }
            } else {
                EzApp.showToast("图片读取失败");
            }
        }
    }

    /**
     * 分享文本
     *
     * @param value 分享文本字符串
     */
    public static void performShare(String value) {
        // Plain-text share; like the bitmap variant, it does nothing when no handler resolves or
        // EzApp.currentActivity is null.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, value);
        if (intent.resolveActivity(EzApp.zContext.getPackageManager()) != null
                && EzApp.currentActivity != null) {
            EzApp.currentActivity.startActivity(intent);
        }
    }

    /**
     * 设置定位选项
     *
     * @param locationClient Location 定义
     */
    private static void setLocationOption(com.baidu.location.LocationClient locationClient) {
        // Runs before start() in getLocation, so the client starts with these settings.
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.a();
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");
        option.d();
        option.setAddrType("all");
        option.b();
        option.c();
        option.e();
        locationClient.setLocOption(option);
    }

    public static boolean stringIsNull(String str) {
        // True only for null or the empty string; whitespace is not treated as empty.
        return str == null || str.equalsIgnoreCase("");
    }

    public static void throwException() {
        // Both overloads always throw an unchecked RuntimeException, so callers never continue
        // past the call.
        throw new RuntimeException();
    }

    public static void throwException(String errorReason) {
        throw new RuntimeException(errorReason);
    }


    /**
     * Writes the integer part digit by digit. Each nonzero digit becomes units[d] followed by its
     * place marker digit[n - i - 1], where n is the digit count and the index counts places from
     * the right; digit has twelve entries. Zeros add nothing themselves but make the next nonzero
     * digit carry a leading units[0], except at the start of a group.
     */
    public static String valuesToString(Double values) {
        System.out.println(values);
        String[] units = {"\u96f6", "\u58f9", "\u8d30", "\u53c1", "\u8086", "\u4f0d", "\u9646", "\u67d2", "\u634c",
                "\u7396"};
        String[] digit = {"", "\u62fe", "\u4f70", "\u4edf", "\u4e07", "\u62fe", "\u767e", "\u4edf", "\u4ebf", "\u62fe",
                "\u767e", "\u4edf"};
        // Relies on Double.toString giving plain decimal text such as "10005.0" to split the
        // integer and fraction parts at the dot.
        String numb = values.toString();
        String[] splitNum = numb.split("\\.");
        char[] integer = splitNum[0].toCharArray();
        String[] intlist = new String[integer.length];
        String chnStr = "";
        for (int i = 0; i < integer.length; i++) {// 转成中文存到数组中
            intlist[i] = units[Integer.parseInt(String.valueOf(integer[i]))];
            if (!intlist[i].equals("\u96f6")) {
                // After a nonzero digit, the digit and its place marker are appended directly.
                if (!(i == 0) && !intlist[i - 1].equals("\u96f6")) {
                    chnStr = chnStr + intlist[i] + digit[integer.length - i - 1];
                } else if (!(i == 0) && intlist[i - 1].equals("\u96f6")) {
                    // After zeros, a digit at position 4 or 8 from the right starts a group of
                    // four and drops the zero glyph, because a group marker already separates it.
                    // The exception is position 4 when the text ends with the digit[8] marker:
                    // there the whole middle group was zero, so the zero glyph is kept.
                    if ((integer.length - i) == 4 || (integer.length - i) == 8) {
                        if (((integer.length - i) == 4) && chnStr.endsWith("\u4ebf")) {
                            chnStr = chnStr + "\u96f6" + intlist[i] + digit[integer.length - i - 1];
                        } else {
                            chnStr = chnStr + intlist[i] + digit[integer.length - i - 1];
                        }
                    } else {
                        chnStr = chnStr + "\u96f6" + intlist[i] + digit[integer.length - i - 1];
                    }
                } else if (i == 0) {
                    chnStr = chnStr + intlist[i] + digit[integer.length - i - 1];
                }
            }
            // Above four digits, the group marker (the same strings as digit[4] and digit[8]) is
            // added when the loop passes position 5 or 9 from the right, even on a zero, unless it
            // is already present. For example, 10005 yields units[1] digit[4], then units[0]
            // units[5] for the last digit.
            if (integer.length > 4) {
                if ((integer.length - i) == 5) {
                    if (chnStr.endsWith("\u4ebf") || chnStr.endsWith("\u4e07")) {
                    } else {
                        chnStr = chnStr + "\u4e07";
                    }
                } else if ((integer.length - i) == 9) {
                    if (!chnStr.endsWith("\u4ebf")) {
                        chnStr = chnStr + "\u4ebf";
                    }
                }
            }
        }
        // 整数部分为零时读作零元
        if (chnStr.length() == 0) {
            // For example, 0.5 has integer text "0", which produces nothing in the loop, so the
            // text falls back to units[0].
            chnStr = units[0];
        }
        Long decimal = 0L;
        // A one-digit fraction is padded to hundredths, so "10.5" gives 50 and "10.25" gives 25;
        // "10.0" gives 0.
        if (splitNum.length > 1) {
            if (splitNum[1] != null && !"".equals(splitNum[1])) {
                // 一位小数按角计算
                decimal = Long.valueOf(splitNum[1].length() == 1 ? splitNum[1] + "0" : splitNum[1]);
            }
        }
        String decimalStr = "";
        // A nonzero fraction appends the unit suffix, then decimal / 10 and decimal % 10 as
        // glyphs, each with its marker; 50 gives units[5] then units[0]. A zero fraction ends with
        // the whole-amount suffix instead.
        if (decimal != 0) {
            decimalStr = chnStr + "\u5143";
            Long bai = decimal / 10;
            Long shi = decimal % 10;
            decimalStr = decimalStr + (units[bai.intValue()]) + "\u89d2";
            decimalStr = decimalStr + units[shi.intValue()] + "\u5206";
            return decimalStr;
        } else {
            decimalStr = chnStr + "\u5143\u6574";
            return decimalStr;
        }
    }
}
