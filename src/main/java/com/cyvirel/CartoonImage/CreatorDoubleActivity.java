/*
 * Runs a two-figure cartoon editor: a WebView loads headEdit2.html, and grids of part thumbnails,
 * one page per part type for each figure, turn taps into JavaScript calls on that page. onCreate
 * calls InitDevice (launch extras, sounds, screen sizes), then InitUI (views and WebView),
 * InitData (part lists and the starting selection) and InitOp (grids, tabs, cursor and pager), and
 * each step relies on fields the earlier ones set. The current choices live in arrays on the
 * shared BasicDataApplication, indexed by mode, figure and part type. getParamV2 turns those
 * arrays into the JSON that the page's initTwoPerson receives once loading finishes. A Handler
 * carries page start-up, the loading and saving covers, saving and record keeping. Saving crops
 * the WebView's drawing cache to a square PNG on external storage, which Share then sends through
 * a chooser.
 */
package com.cyvirel.CartoonImage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on its own buttons, the settings panel and the bubble text bar through the single
 * onClick below, which picks the action by view id. Grid cells, tabs and pager pages get their own
 * listeners in InitOp.
 */
public class CreatorDoubleActivity extends Activity implements
        View.OnClickListener {
    /**
     * Set to this activity in onCreate; the handler passes it to RecordHelper when a record is
     * written.
     */
    private Context mContext;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Holds the scroll that animateToTab has posted but not yet run. It is cleared when the scroll
     * runs, and a newer tab selection cancels an older pending one before posting its own.
     */
    private Runnable mTabSelector;
    private WebView mWebview;
    private ImageView imageviewLoading;
    private LinearLayout ll;

    /**
     * Screen size in pixels and, through px2dip, in dp. InitDevice fills them once, and they feed
     * the layout heights, the cursor width and convertViewToBitmap.
     */
    private int widthPixels;
    private int heightPixels;
    private int widthdp;
    private int heightdp;

    /**
     * Heights in dp, worked out in InitDevice. The preview gets half the screen and the grids get
     * what is left after the fixed title band. Each grid cell gets two fifths of the grid height
     * after 44 dp of spacing.
     */
    private int heightdp_show;
    private int heightdp_op;
    /**
     * Fixed height of the title band in dp, subtracted before the grid height is known.
     */
    private int heightdp_title = 48;
    private int heightdp_griditem;

    private RelativeLayout relativelayoutLoading;
    private RelativeLayout relativelayoutBg;
    private RelativeLayout relativelayoutOp;
    private RelativeLayout relativelayoutWebview;
    private RelativeLayout relativelayoutET;
    private RelativeLayout relativelayoutDoubleUserLearn;

    private Button btnSave;
    private Button btnShare;
    private Button btnBackIndex;
    private Button btnSettings;
    private Button btnSendQipao;

    private EditText mEditTextQipao;

    private View mViewSettings;
    private Button mButtonSettingsHY;
    private Button mButtonSettingsSoundS;
    private Button mButtonSettingsCancle;
    private Button mButtonSettingsUserlearn;

    private View mViewSaving;

    /**
     * Created and first loaded in onCreate. displayInterstitial shows it once it is ready and then
     * starts the next load.
     */
    private InterstitialAd interstitial;

    /**
     * One SoundPool per sound, each built in InitDevice. The music_ ints are the sound ids their
     * load calls returned, and play needs them. All five pools are released in onDestroy.
     */
    private SoundPool sp_save, sp_share, sp_shake, sp_boy, sp_girl;
    private int music_save, music_share, music_shake, music_boy, music_girl;

    /**
     * The "config" preferences, opened in InitDevice. The editor persists the sound switch and the
     * first-visit flag with commit.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Replaced in InitDevice with the platform API level, parsed from the Build.VERSION.SDK
     * string.
     */
    private int sysVersion = 10;

    private BasicDataApplication mBasicDataApplication = null;

    /**
     * The tab cursor image and its width in pixels. The same width is given to every tab
     * indicator, so the cursor moves exactly one tab per page.
     */
    ImageView gCursorImage;
    int gCursorWidth;
    /**
     * Full path of the last file saveImage tried to write. It is assigned before the write, so it
     * also holds the path of a failed attempt.
     */
    String gCurFilePath;
    /**
     * Path of the last file saveImage wrote and announced to the media scanner; the Share button
     * hands it to SharePic.
     */
    private String shareUri;

    int cnt0 = 0;
    int cnt1 = 0;

    /**
     * Part type of the page the pager shows, set in onPageSelected. Both grids' click handlers
     * read it to choose the list, the array slot and the page function a tap affects.
     */
    private int gCurTypeIndex = 0;
    /**
     * Mode taken from the "dmode" extra, 0, 1 or 2. It is the first index into every selection
     * array on BasicDataApplication and chooses which lists InitData loads.
     */
    private int gMode = 0;
    /**
     * Figure, 0 or 1, whose grids the pager shows. setPosition changes it together with the
     * adapter, so figure 0's grids are on screen while it is 0 and figure 1's while it is 1.
     */
    private int gPosition = 0;
    /**
     * True between an onPause that paused the WebView and the next onResume, so onResume resumes
     * the WebView only after it was paused here.
     */
    private boolean isOnPause = false;
    /**
     * Guards the Save button. It is set and cleared within the same click, before the delayed save
     * message runs.
     */
    private boolean isSaving = false;
    private boolean isSharing = false;

    /**
     * Static flags, shared by every instance of this activity. mEditMode is 1 when the launch
     * extra "editType" is "edit", which makes InitData load the two figures passed in the extras.
     */
    private static boolean isNetConnected = false;
    private static boolean isSDCardAvailable = false;
    private static boolean isWXInstalled = false;
    private static int mEditMode = 0;

    /**
     * Values for msg.what handled by mHandler. A value it has no case for falls to its default and
     * is ignored.
     */
    public static final int MSG_NET_CONNECTED_FALSE = 1;
    public static final int MSG_SDCARD_FALSE = 2;
    public static final int MSG_WX_INSTALLED_FLASE = 3;
    public static final int MSG_RECORDING_TOO_SHORT = 4;
    public static final int MSG_START_SHOW_SENDING = 5;
    public static final int MSG_STOP_SHOW_SENDING = 6;
    public static final int MSG_START_SHOW_SAVING = 7;
    public static final int MSG_STOP_SHOW_SAVING = 8;
    public static final int MSG_STOP_SHOW_LOADING = 9;
    public static final int MSG_START_INIT_HEADEDIT = 10;
    public static final int MSG_START_INIT_WEBVIEW_ERR = 11;
    public static final int MSG_CHANGE_POSITION_0 = 12;
    public static final int MSG_CHANGE_POSITION_1 = 13;
    public static final int MSG_SAVE_IMAGE = 14;
    public static final int MSG_SHARE = 15;
    public static final int MSG_EDIT_RECORD2 = 16;

    /**
     * appname is both the folder created under external storage and the prefix of every saved file
     * name.
     */
    private String LOG_TAG = "CartoonIamge";
    private String appname = "ImageFactory";

    /**
     * For each part type there is a list of grid thumbnails (Show) and a list of the values stored
     * and sent to the page (Index). The plain lists are for figure 0 and the suffix-2 lists for
     * figure 1, and entry j of a Show list and of its Index list describe the same item. In modes
     * 1 and 2 the suffix-2 fields point at figure 0's lists.
     */
    private List<List<Integer>> listAllTypeElemIndex = new ArrayList<List<Integer>>();
    private List<List<Integer>> listAllTypeElemIndex2 = new ArrayList<List<Integer>>();
    private List<List<Integer>> listAllTypeElemShow = new ArrayList<List<Integer>>();
    private List<List<Integer>> listAllTypeElemShow2 = new ArrayList<List<Integer>>();
    /**
     * Built in InitOp with one grid and adapter per part type and figure, in the part-type order
     * of the lists above. Index i of each list is therefore tab i and page i.
     */
    List<GridViewSimpleAdapter> listGridViewAdapters = new ArrayList<GridViewSimpleAdapter>();
    List<GridViewSimpleAdapter> listGridViewAdapters2 = new ArrayList<GridViewSimpleAdapter>();
    List<View> listGridViews = new ArrayList<View>();
    List<View> listGridViews2 = new ArrayList<View>();

    /**
     * Ad object tied to this activity. Its lifecycle hooks are called from onPause, onResume and
     * the Share button.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Runs on the thread that created the activity, so every case may touch views. The page-loaded
     * callback, the Save and Restore buttons and InitUI's failure path all pass their follow-up
     * work through it.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("JavascriptInterface")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NET_CONNECTED_FALSE:
                    ShowToast(getResources().getString(
                            R.string.msg_net_connected_false));
                    break;
                case MSG_SDCARD_FALSE:
                    ShowToast(getResources().getString(
                            R.string.msg_sdcard_false));
                    break;
                case MSG_WX_INSTALLED_FLASE:
                    ShowToast(getResources().getString(
                            R.string.msg_wx_installed_false));
                    break;
                case MSG_START_INIT_HEADEDIT:
                    // Draws both figures. String.valueOf inlines each getParamV2 result as JSON
                    // text, which the page reads as an object literal, or as the word null if
                    // building it failed. The handler sends this when the page finishes loading
                    // and when Restore is pressed.
                    String strJs = "javascript:initTwoPerson("
                            + String.valueOf(getParamV2(0)) + ","
                            + String.valueOf(getParamV2(1)) + ")";
                    mWebview.loadUrl(strJs);

                    // The loading cover is hidden only after BasicData.mLoadingTimeDouble ms,
                    // giving the page that long to draw the figures underneath it.
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_STOP_SHOW_LOADING;
                    mHandler.sendMessageDelayed(message,
                            BasicData.mLoadingTimeDouble);
                    break;
                case MSG_START_INIT_WEBVIEW_ERR:
                    // Second try at the WebView setup InitUI does, posted after
                    // BasicData.mLoadingTimeRetry ms when that setup threw. A failure here shows a
                    // long error toast and posts no further retry.
                    try {
                        mWebview = (WebView) findViewById(R.id.webview);
                        mWebview.getSettings().setJavaScriptEnabled(true);
                        mWebview.setHorizontalScrollBarEnabled(false);// 水平不显示
                        mWebview.setVerticalScrollBarEnabled(false); // 垂直不显示
                        mWebview.setWebChromeClient(new WebChromeClient());
                        mWebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url,
                                                      Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);

                                Message message = mHandler.obtainMessage();
                                message.what = MSG_START_INIT_HEADEDIT;
                                mHandler.sendMessage(message);
                            }
                        });
                        // Exposes this activity to page script as headEdit2, and a
                        // JavaScriptObject holding mHandler as myjsobj, the same two names InitUI
                        // binds.
                        mWebview.addJavascriptInterface(CreatorDoubleActivity.this, "headEdit2");
                        mWebview.addJavascriptInterface(new JavaScriptObject(CreatorDoubleActivity.this,
                                mHandler), "myjsobj");
                        // The page is loaded from the app's assets and then reloaded. Every
                        // finished load posts MSG_START_INIT_HEADEDIT, so the figures are drawn
                        // again after it.
                        mWebview.loadUrl("file:///android_asset/headEdit2.html");
                        mWebview.reload();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToastForErrTips(getResources().getString(
                                R.string.msg_open_fault));
                    }
                    break;
                case MSG_STOP_SHOW_LOADING:
                    relativelayoutLoading.setVisibility(View.GONE);
                    break;
                // The saving view is shown and hidden with VISIBLE and INVISIBLE, so it keeps its
                // place in the layout, whereas the loading cover above is removed with GONE.
                case MSG_START_SHOW_SAVING:
                    mViewSaving.setVisibility(View.VISIBLE);
                    break;
                case MSG_STOP_SHOW_SAVING:
                    mViewSaving.setVisibility(View.INVISIBLE);
                    break;
                // These swap the pager between figure 0's and figure 1's grids through
                // setPosition. The same handler is handed to the JavaScriptObject bound to the
                // page.
                case MSG_CHANGE_POSITION_0:
                    setPosition(0);
                    break;
                case MSG_CHANGE_POSITION_1:
                    setPosition(1);
                    break;
                // The save sound plays only when sound is switched on and the save succeeded, and it
                // plays after savePicture has returned.
                case MSG_SAVE_IMAGE:
                    if (savePicture() == 0 && BasicData.isSoundOn) {
                        sp_save.play(music_save, 1, 1, 0, 0, 1);
                    }
                    break;
                // Only logs; the Share button does the sharing directly in onClick.
                case MSG_SHARE:
                    System.out.println("MSG_SHARE");
                    break;
                // Each save keeps the figures as a record; the one-figure creator has no second.
                case MSG_EDIT_RECORD2:
                    RecordHelper recordHelper = new RecordHelper(mContext);
                    recordHelper.init();
                    // getParamV2 returns null only when building the JSON threw. In that case
                    // figure 0 is built again and stored as a one-figure record.
                    JSONObject personB = getParamV2(1);
                    if (personB == null) {
                        recordHelper.addRecord1(0, gMode, getParamV2(0));
                    } else {
                        recordHelper.addRecord2(0, gMode, getParamV2(0), personB);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    TabHost mTabHost = null;
    private ViewPager mViewPager = null;
    LocalActivityManager manager = null;

    MyPageAdapter myPageAdapter = new MyPageAdapter(null);
    MyPageAdapter myPageAdapter2 = new MyPageAdapter(null);
    TabWidget mTabWidget;
    private String sEditModePersonStr1 = null;
    private String sEditModePersonStr2 = null;

    private String strEditQipao = "";
    private String strEditQipao2 = "";

    /**
     * Short toast at the bottom centre, used for status messages such as the saved file path.
     */
    private void ShowToast(String info) {
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Long toast in the centre of the screen, used when the page cannot be opened.
     */
    private void ShowToastForErrTips(String info) {
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Scrolls the tab strip so tab arg0 sits in the middle of the visible area. The scroll is
     * posted, so it runs once the views have their sizes. Example: tab left 600 px, tab width 156
     * px and strip width 720 px give 600 - (720 - 156) / 2 = 318.
     */
    private void animateToTab(int arg0) {

        // Retrieve the currently highlighted tab
        final View tabView = mTabWidget.getChildAt(arg0);

        if (mTabSelector != null) {
            mHorizontalScrollView.removeCallbacks(mTabSelector);
        }

        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft()
                        - (mHorizontalScrollView.getWidth() - tabView
                        .getWidth()) / 2;

                mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };

        mHorizontalScrollView.post(mTabSelector);
    }

    /**
     * Returns type followed by the current time in milliseconds, or the time alone when type is
     * null. Calls made in different milliseconds therefore get different strings.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of b1, with b1 drawn at the origin and b2 drawn over
     * it against the bottom edge. Any part of b2 beyond b1's size is clipped. A null b1 returns
     * null, and b2 must not be null.
     */
    private Bitmap combineBitmap(Bitmap b1, Bitmap b2) {
        if (b1 == null) {
            return null;
        }

        // 获得图片的宽高
        int width = b1.getWidth();
        int height = b1.getHeight();
        // Example: b1 800 px tall and b2 300 px tall put b2's top at y = 800 - 300 = 500.
        int height2 = b2.getHeight();

        Bitmap.Config cfg = Bitmap.Config.ARGB_8888;

        // 创建空白bitmap
        Bitmap newb = Bitmap.createBitmap(width, height, cfg);

        // 创建canvas对象
        Canvas cnv = new Canvas(newb);

        // 在canvas上绘制bitmap
        cnv.drawBitmap(b1, 0, 0, null);
        // 在canvas上绘制bitmap
        cnv.drawBitmap(b2, 0, height - height2, null);

        // 保存canvas
        cnv.save(Canvas.ALL_SAVE_FLAG);
        cnv.restore();

        return newb;
    }

    /**
     * True only when a Context is given and the platform reports an active network that is
     * available. No active network or a null Context gives false.
     */
    public boolean CheckisNetworkConnected(Context cont) {
        if (cont != null) {
            ConnectivityManager con = (ConnectivityManager) cont
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = con.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before truncating so the result
     * rounds. Example: 45 dp at density 1.5 is 67.5 + 0.5 = 68 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the colour text for types 1 and 3, which are the hair colour and skin colour lists
     * in InitData's order. The text is the resource string of entry j with its first three
     * characters dropped. Index 0 reads figure 0's list and 1 figure 1's; any other type or index
     * gives an empty string.
     */
    private String getColorParam(int index, int itemtype, int j) {
        String strColorFun = "";
        if (index == 0) {
            if (itemtype == 1 || itemtype == 3) {
                String strColor = getResources().getString(
                        listAllTypeElemShow.get(itemtype).get(j));
                strColorFun = strColor.substring(3);
            }
        }
        if (index == 1) {
            if (itemtype == 1 || itemtype == 3) {
                String strColor = getResources().getString(
                        listAllTypeElemShow2.get(itemtype).get(j));
                strColorFun = strColor.substring(3);
            }
        }
        return strColorFun;
    }

    /**
     * Builds the page call name(argument) that applies item j of a part type to one figure. The
     * name comes from the ALL_PART_JSFUN2 string resource, and the argument is the Index list
     * entry. For hair and skin colour the argument is instead a quote, '#', the colour text and a
     * closing quote. Example: a resource holding f, a type that is neither bubble nor background,
     * and Index entry 7 give f(7) for figure 0 and fB(7) for figure 1.
     */
    private String getJSFunParam(int index, int itemtype, int j) {
        String strFunParam = "";
        String mstrParam = "";
        if (index == 0) {
            String mstrJSFun = getResources().getString(
                    mBasicDataApplication.ALL_PART_JSFUN2[itemtype]);
            // The bubble type ignores the resource name. Entry 1 calls bubbleChangeA and every
            // other entry calls cleanBubbleTextA; figure 1 uses the B forms.
            if (itemtype == mBasicDataApplication.INDEX_QIPAO) {
                mstrJSFun = "cleanBubbleTextA";
                if (j == 1) {
                    mstrJSFun = "bubbleChangeA";
                }
            }
            mstrParam = String.valueOf(listAllTypeElemIndex.get(itemtype).get(j));
            if (itemtype == mBasicDataApplication.INDEX_HAIRCOLOR
                    || itemtype == mBasicDataApplication.INDEX_SKINCOLOR) {
                String strColor = getResources().getString(
                        listAllTypeElemShow.get(itemtype).get(j));
                // The colour is wrapped in single quotes, so the page receives it as a string
                // rather than as a bare token.
                mstrParam = "'" + "#" + strColor.substring(3) + "'";
            }
            strFunParam = mstrJSFun + "(" + mstrParam + ")";
        } else {
            String mstrJSFun = getResources().getString(
                    mBasicDataApplication.ALL_PART_JSFUN2[itemtype]);
            if (itemtype == mBasicDataApplication.INDEX_QIPAO) {
                mstrJSFun = "cleanBubbleTextB";
                if (j == 1) {
                    mstrJSFun = "bubbleChangeB";
                }
            }
            // Bubble names already end in B from the lines above, and the background takes no
            // suffix. Every other type gets B, which addresses figure 1 on the page.
            if (itemtype != mBasicDataApplication.INDEX_QIPAO
                    && itemtype != mBasicDataApplication.INDEX_BLACKGROUD) {
                mstrJSFun += "B";
            }
            mstrParam = String.valueOf(listAllTypeElemIndex2.get(itemtype).get(
                    j));
            if (itemtype == mBasicDataApplication.INDEX_HAIRCOLOR
                    || itemtype == mBasicDataApplication.INDEX_SKINCOLOR) {
                String strColor = getResources().getString(
                        listAllTypeElemShow2.get(itemtype).get(j));
                mstrParam = "'" + "#" + strColor.substring(3) + "'";
            }
            strFunParam = mstrJSFun + "(" + mstrParam + ")";
        }

        return strFunParam;
    }

    /**
     * Returns the function name alone, with the same B rule as getJSFunParam; the colour dialog
     * adds its own quoted argument.
     */
    private String getJsFun(int index, int itemtype) {
        String mstrJSFun = getResources().getString(
                mBasicDataApplication.ALL_PART_JSFUN2[itemtype]);
        if (index == 1) {
            if (itemtype != mBasicDataApplication.INDEX_QIPAO
                    && itemtype != mBasicDataApplication.INDEX_BLACKGROUD) {
                mstrJSFun += "B";
            }
        }
        return mstrJSFun;
    }

    /**
     * Boxes the array into a new ArrayList in the same order, so list positions equal array
     * positions. A null array throws.
     */
    private List<Integer> getListByArray(Integer[] array) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length; ++i) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Builds the JSON for one figure from mode gMode's current selection arrays. Each part is an
     * object with an id and with x and y fixed at 0; hair and face also carry the stored colour,
     * and background has an id only. sexual is 1 minus getSexual, so in mode 0 figure 0 gets 1 and
     * figure 1 gets 0. Any exception returns null, and an index other than 0 or 1 returns an empty
     * object.
     */
    JSONObject getParamV2(int index) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (index == 0) {
                JSONObject jsonSexual = new JSONObject();
                // The keys written here are the ones getIndexPos2 and setIndexNumAndColorByPerson2
                // read back, so renaming one breaks loading a saved figure.
                jsonSexual.put("id", 1 - getSexual(gMode, index));
                JSONObject jsonHair = new JSONObject();
                jsonHair.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_HAIR]);
                jsonHair.put(
                        "color",
                        mBasicDataApplication.itemIndexsColor2[gMode][index][mBasicDataApplication.INDEX_HAIRCOLOR]);
                jsonHair.put("x", 0);
                jsonHair.put("y", 0);
                JSONObject jsonFace = new JSONObject();
                jsonFace.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_FACE]);
                jsonFace.put(
                        "color",
                        mBasicDataApplication.itemIndexsColor2[gMode][index][mBasicDataApplication.INDEX_SKINCOLOR]);
                jsonFace.put("x", 0);
                jsonFace.put("y", 0);
                JSONObject jsonMouth = new JSONObject();
                jsonMouth.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_MOUSE]);
                jsonMouth.put("x", 0);
                jsonMouth.put("y", 0);
                JSONObject jsonEye = new JSONObject();
                jsonEye.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EYE]);
                jsonEye.put("x", 0);
                jsonEye.put("y", 0);
                JSONObject jsonEyeBrows = new JSONObject();
                jsonEyeBrows.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EYEBROWS]);
                jsonEyeBrows.put("x", 0);
                jsonEyeBrows.put("y", 0);
                JSONObject jsonHat = new JSONObject();
                jsonHat.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_HAT]);
                jsonHat.put("x", 0);
                jsonHat.put("y", 0);
                JSONObject jsonHobby = new JSONObject();
                jsonHobby
                        .put("id",
                                mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_LIKE]);
                jsonHobby.put("x", 0);
                jsonHobby.put("y", 0);
                JSONObject jsonCloth = new JSONObject();
                jsonCloth
                        .put("id",
                                mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_CLOTHES]);
                jsonCloth.put("x", 0);
                jsonCloth.put("y", 0);
                JSONObject jsonBubble = new JSONObject();
                int numQipao = mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_QIPAO];
                // A stored bubble of -1 is replaced by a fixed id for modes 0, 1 and 2, so the
                // page receives that per-mode id. In any other mode -1 is sent as it is.
                if (numQipao == -1) {
                    if (gMode == 0) {
                        numQipao = 50024;
                    }
                    if (gMode == 1) {
                        numQipao = 50026;
                    }
                    if (gMode == 2) {
                        numQipao = 50025;
                    }
                }
                jsonBubble.put("id", numQipao);
                jsonBubble.put("x", 0);
                jsonBubble.put("y", 0);
                JSONObject jsonFeature = new JSONObject();
                jsonFeature.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_FEATURE]);
                jsonFeature.put("x", 0);
                jsonFeature.put("y", 0);
                JSONObject jsonGlass = new JSONObject();
                jsonGlass.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_GLASS]);
                jsonGlass.put("x", 0);
                jsonGlass.put("y", 0);
                JSONObject jsonExp = new JSONObject();
                jsonExp.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EXP]);
                jsonExp.put("x", 0);
                jsonExp.put("y", 0);
                JSONObject jsonNose = new JSONObject();
                jsonNose.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_NOSE]);
                jsonNose.put("x", 0);
                jsonNose.put("y", 0);
                JSONObject jsonBg = new JSONObject();
                jsonBg.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_BLACKGROUD]);

                jsonObject.put("sexual", jsonSexual);
                jsonObject.put("hair", jsonHair);
                jsonObject.put("face", jsonFace);
                jsonObject.put("mouth", jsonMouth);
                jsonObject.put("eye", jsonEye);
                jsonObject.put("eyebrow", jsonEyeBrows);
                jsonObject.put("hat", jsonHat);
                jsonObject.put("hobby", jsonHobby);
                jsonObject.put("cloth", jsonCloth);
                jsonObject.put("feature", jsonFeature);
                jsonObject.put("glass", jsonGlass);
                jsonObject.put("express", jsonExp);
                jsonObject.put("nose", jsonNose);

                if (index == 0) {
                    jsonObject.put("background", jsonBg);
                    jsonObject.put("bdBubble", jsonBubble);
                }
            } else if (index == 1) {
                JSONObject jsonSexual = new JSONObject();
                jsonSexual.put("id", 1 - getSexual(gMode, index));
                JSONObject jsonHair = new JSONObject();
                jsonHair.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_HAIR]);
                jsonHair.put(
                        "color",
                        mBasicDataApplication.itemIndexsColor2[gMode][index][mBasicDataApplication.INDEX_HAIRCOLOR]);
                jsonHair.put("x", 0);
                jsonHair.put("y", 0);
                JSONObject jsonFace = new JSONObject();
                jsonFace.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_FACE]);
                jsonFace.put(
                        "color",
                        mBasicDataApplication.itemIndexsColor2[gMode][index][mBasicDataApplication.INDEX_SKINCOLOR]);
                jsonFace.put("x", 0);
                jsonFace.put("y", 0);
                JSONObject jsonMouth = new JSONObject();
                jsonMouth.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_MOUSE]);
                jsonMouth.put("x", 0);
                jsonMouth.put("y", 0);
                JSONObject jsonEye = new JSONObject();
                jsonEye.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EYE]);
                jsonEye.put("x", 0);
                jsonEye.put("y", 0);
                JSONObject jsonEyeBrows = new JSONObject();
                jsonEyeBrows
                        .put("id",
                                mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EYEBROWS]);
                jsonEyeBrows.put("x", 0);
                jsonEyeBrows.put("y", 0);
                JSONObject jsonHat = new JSONObject();
                jsonHat.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_HAT]);
                jsonHat.put("x", 0);
                jsonHat.put("y", 0);
                JSONObject jsonHobby = new JSONObject();
                jsonHobby
                        .put("id",
                                mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_LIKE]);
                jsonHobby.put("x", 0);
                jsonHobby.put("y", 0);
                JSONObject jsonCloth = new JSONObject();
                jsonCloth
                        .put("id",
                                mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_CLOTHES]);
                jsonCloth.put("x", 0);
                jsonCloth.put("y", 0);
                JSONObject jsonFeature = new JSONObject();
                jsonFeature.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_FEATURE]);
                jsonFeature.put("x", 0);
                jsonFeature.put("y", 0);
                JSONObject jsonBubble = new JSONObject();
                int numQipao = mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_QIPAO];
                if (numQipao == -1) {
                    if (gMode == 0) {
                        numQipao = 50024;
                    }
                    if (gMode == 1) {
                        numQipao = 50026;
                    }
                    if (gMode == 2) {
                        numQipao = 50025;
                    }
                }
                jsonBubble.put("id", numQipao);
                jsonBubble.put("x", 0);
                jsonBubble.put("y", 0);
                JSONObject jsonGlass = new JSONObject();
                jsonGlass.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_GLASS]);
                jsonGlass.put("x", 0);
                jsonGlass.put("y", 0);
                JSONObject jsonExp = new JSONObject();
                jsonExp.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_EXP]);
                jsonExp.put("x", 0);
                jsonExp.put("y", 0);
                JSONObject jsonNose = new JSONObject();
                jsonNose.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_NOSE]);
                jsonNose.put("x", 0);
                jsonNose.put("y", 0);
                JSONObject jsonBg = new JSONObject();
                jsonBg.put("id",
                        mBasicDataApplication.itemIndexsNum2[gMode][index][mBasicDataApplication.INDEX_BLACKGROUD]);

                jsonObject.put("sexual", jsonSexual);
                jsonObject.put("hair", jsonHair);
                jsonObject.put("face", jsonFace);
                jsonObject.put("mouth", jsonMouth);
                jsonObject.put("eye", jsonEye);
                jsonObject.put("eyebrow", jsonEyeBrows);
                jsonObject.put("hat", jsonHat);
                jsonObject.put("hobby", jsonHobby);
                jsonObject.put("cloth", jsonCloth);
                jsonObject.put("feature", jsonFeature);
                jsonObject.put("glass", jsonGlass);
                jsonObject.put("express", jsonExp);
                jsonObject.put("nose", jsonNose);
                jsonObject.put("background", jsonBg);
                jsonObject.put("bdBubble", jsonBubble);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Maps a mode (i) and a person (j) to 0 or 1. Mode 0 gives person 0, the boy, the value 0 and
     * person 1, the girl, the value 1. Mode 1 gives 1 to both, and any other mode, such as 2, gives
     * 0 to both. In the grid handlers 0 selects the men's clothing lookup and 1 the women's.
     */
    private int getSexual(int i, int j) {
        int sexual = 0;
        if (i == 0) {
            if (j == 1) {
                sexual = 1;
            }
        } else if (i == 1) {
            sexual = 1;
        }
        return sexual;
    }

    /**
     * Converts pixels to dp with the screen density, rounding by adding 0.5 before truncating.
     * Example: 1080 px at density 3 gives 360 + 0.5, which truncates to 360 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Switches the pager between the two figures' grids and keeps the same part-type page. It acts
     * only on a real change, 0 to 1 or 1 to 0; asking for the figure already shown does nothing.
     */
    private void setPosition(final int position) {
        if (gPosition == 0 && position == 1) {
            gPosition = 1;

            // Setting a new adapter rebuilds the pager's pages, so the current page is selected
            // again right after.
            mViewPager.setAdapter(myPageAdapter2);
            mViewPager.setCurrentItem(gCurTypeIndex);
        }

        if (gPosition == 1 && position == 0) {
            gPosition = 0;

            mViewPager.setAdapter(myPageAdapter);
            mViewPager.setCurrentItem(gCurTypeIndex);
        }
    }

    /**
     * Fills the part lists for gMode and resets the selections; in edit mode it then overwrites
     * them with the two figures from the launch extras. Every mode adds seventeen lists in one
     * fixed part-type order, the same order InitOp uses for tabs, pages and adapters. Mode 0 gives
     * figure 0 the men's hair and clothes and figure 1 the women's. Mode 1 uses the women's arrays
     * for both figures and mode 2 the men's.
     */
    public void InitData() {
        mBasicDataApplication = (BasicDataApplication) this.getApplication();

        // Only figure 0's lists are cleared. InitData runs once, from onCreate, when all four
        // lists are still empty.
        listAllTypeElemIndex.clear();
        listAllTypeElemShow.clear();

        if (gMode == 0) {
            gPosition = 0;
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

            // The Index lists take the colour types from the SHOW arrays, so for those two types
            // the stored value equals the thumbnail resource id.
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

            // Mode 0 builds separate figure 1 lists from the women's hair and clothes arrays;
            // every other type uses the same arrays as figure 0.
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
            listAllTypeElemShow2
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
            listAllTypeElemIndex2
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

        }

        if (gMode == 1) {
            gPosition = 0;
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

            // The lists are shared, not copied: in modes 1 and 2 both figures' grids read the same
            // lists.
            listAllTypeElemShow2 = listAllTypeElemShow;
            listAllTypeElemIndex2 = listAllTypeElemIndex;

        }

        if (gMode == 2) {
            gPosition = 0;
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
            listAllTypeElemShow
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
            listAllTypeElemIndex
                    .add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

            listAllTypeElemShow2 = listAllTypeElemShow;
            listAllTypeElemIndex2 = listAllTypeElemIndex;

        }

        // Resetting comes first, so that outside edit mode, or when the extras fail to parse, both
        // figures start from the mode's initial values.
        InitElement();

        // Both person strings must parse. A JSONException leaves the defaults from InitElement and
        // leaves gCurTypeIndex as it was.
        if (mEditMode == 1) {
            try {
                JSONObject jsonObject1 = new JSONObject(sEditModePersonStr1);
                JSONObject jsonObject2 = new JSONObject(sEditModePersonStr2);
                setIndexNumAndColorByPerson2(jsonObject1, jsonObject2);

                gCurTypeIndex = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Prepares everything that does not need the layout: preferences, sounds, screen metrics with
     * the derived heights, and the mode. The launching intent must carry extras holding the
     * strings "dmode" and "editType", because their equals calls would throw on null. "person1"
     * and "person2" are read here and used only in edit mode.
     */
    public void InitDevice() {
        preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        editor = preferences.edit();

        this.sysVersion = Integer.parseInt(Build.VERSION.SDK);

        // Each pool allows up to 10 simultaneous streams on the system audio stream, and each load
        // registers one raw sound with priority 1.
        sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music_save = sp_save.load(this, R.raw.save_succeed, 1);

        sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music_share = sp_share.load(this, R.raw.share_succeed, 1);

        sp_shake = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music_shake = sp_shake.load(this, R.raw.shake, 1);

        sp_boy = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music_boy = sp_boy.load(this, R.raw.boy, 1);

        sp_girl = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music_girl = sp_girl.load(this, R.raw.girl, 1);

        DisplayMetrics dm = new DisplayMetrics();// 获取屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        widthdp = px2dip(CreatorDoubleActivity.this, widthPixels);
        heightdp = px2dip(CreatorDoubleActivity.this, heightPixels);
        // Example: a 640 dp tall screen gives 320 dp for the preview and 640 - 48 - 320 = 272 dp
        // for the grids. Each grid row then gets (272 - 44) * 2 / 5 = 91 dp in integer arithmetic.
        heightdp_show = heightdp / 2;
        heightdp_op = heightdp - heightdp_title - heightdp_show;
        heightdp_griditem = (heightdp_op - (4 * 1 + 4 * 10)) * 2 / 5;

        Bundle bundle = getIntent().getExtras();

        String strMode = bundle.getString("dmode");
        String strEditType = bundle.getString("editType");
        // A dmode other than "0", "1" or "2" leaves gMode at its initial 0.
        if (strMode.equals("0")) {
            gMode = 0;
        }
        if (strMode.equals("1")) {
            gMode = 1;
        }
        if (strMode.equals("2")) {
            gMode = 2;
        }
        // Any editType other than "edit" starts a new pair from the defaults.
        if (strEditType.equals("edit")) {
            mEditMode = 1;
        } else {
            mEditMode = 0;
        }

        // Kept as raw strings; InitData parses them only in edit mode.
        sEditModePersonStr1 = bundle.getString("person1");
        sEditModePersonStr2 = bundle.getString("person2");
    }

    /**
     * Copies mode gMode's initial selection into the current arrays for both figures, for every
     * part type from 0 through LAST_INDEX. Colours are copied only for the hair colour and skin
     * colour slots.
     */
    public void InitElement() {
        for (int i = 0; i <= mBasicDataApplication.LAST_INDEX; ++i) {
            mBasicDataApplication.itemIndexsNum2[gMode][0][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][0][i];
            mBasicDataApplication.itemIndexsNum2[gMode][1][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][1][i];
            if (i == mBasicDataApplication.INDEX_HAIRCOLOR || i == mBasicDataApplication.INDEX_SKINCOLOR) {
                mBasicDataApplication.itemIndexsColor2[gMode][0][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][0][i];
                mBasicDataApplication.itemIndexsColor2[gMode][1][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][1][i];
            }
        }
    }

    /**
     * For each part type this builds one grid for figure 0 and one for figure 1. Each grid gets a
     * click handler that updates the shared selection arrays and sends page calls. It then builds
     * the tab strip, cursor and pager and links them. It needs InitData's lists and
     * mBasicDataApplication, and InitUI's WebView and text bar.
     */
    public void InitOp(Bundle savedInstanceState) {

        for (int i = 0; i < listAllTypeElemShow.size(); ++i) {
            GridView gridView = new GridView(this);
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setColumnWidth(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            // setPosition and setTypeIndex record the figure and part type the adapter belongs to.
            final GridViewSimpleAdapter myAdapter = new GridViewSimpleAdapter(
                    listAllTypeElemShow.get(i));
            myAdapter.setPosition(0);
            myAdapter.setTypeIndex(i);

            gridView.setAdapter(myAdapter);
            gridView.setSelector(R.drawable.grid_view_item_selector_xml);
            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The tapped cell is highlighted before the range check, so the highlight
                    // moves even for a position the check then rejects.
                    myAdapter.setSelectedItem(position);
                    // The range check uses the list of the current page, gCurTypeIndex, rather
                    // than the loop index this grid was built with. The two agree because a grid
                    // only receives taps while its page is shown.
                    if (position < 0
                            || position >= listAllTypeElemShow.get(
                            gCurTypeIndex).size()) {

                    } else {

                        // Figure 0's grids are shown only while gPosition is 0. gPosition is
                        // therefore the same figure 0 whose clothes, background, hobby and hat are
                        // read and written below.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
                            int index_old = mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex];

                            int index_bianshen = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];

                            mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex] = index_bianshen;
                            // Moving from 0 to a non-zero choice saves figure 0's clothes,
                            // background, hobby and hat in BIANSHEN_INDEX_TMP2[0]. Moving between
                            // two non-zero choices keeps that first snapshot.
                            if (index_bianshen != 0 && index_old == 0) {
                                mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];
                                mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD];
                                mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
                                mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
                            }
                            // The mapped outfit row is written for every transformation but "off",
                            // which keeps the current outfit or gets the saved one back below.
                            if (index_bianshen != 0) {
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
                            }
                            // Example: choices 0, then 3, then 5, then 0. The outfit is saved on
                            // the step from 0 to 3 and replaced from the map rows for 3 and 5. The
                            // saved outfit comes back on the final step.
                            if (index_bianshen == 0 && index_old != 0) {
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2];
                                mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3];
                            }

                            // Each of the four parts is mapped from its stored id back to a grid
                            // position with the matching _INDEX_POS map and then sent to the page.
                            // An id missing from its map stays stored but is not drawn.
                            int nClothNum = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];
                            // Clothes positions come from the men's map when getSexual gives 0 and
                            // from the women's map when it gives 1.
                            int nSexual = getSexual(gMode, 0);
                            if (nSexual == 0) {
                                if (mBasicDataApplication
                                        .get_CLOTHES_MAN_PIC_INDEX_POS()
                                        .containsKey(nClothNum)) {
                                    int pos = mBasicDataApplication
                                            .get_CLOTHES_MAN_PIC_INDEX_POS()
                                            .get(nClothNum);
                                    String mstrParam = getJSFunParam(
                                            0,
                                            mBasicDataApplication.INDEX_CLOTHES,
                                            pos);
                                    String strJs = "javascript:" + mstrParam;
                                    mWebview.loadUrl(strJs);
                                }
                            }

                            int nBgNum = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD];
                            if (mBasicDataApplication.get_BG_PIC_INDEX_POS()
                                    .containsKey(nBgNum)) {
                                int pos = mBasicDataApplication
                                        .get_BG_PIC_INDEX_POS().get(nBgNum);
                                String mstrParam = getJSFunParam(
                                        0,
                                        mBasicDataApplication.INDEX_BLACKGROUD,
                                        pos);
                                String strJs = "javascript:" + mstrParam;
                                mWebview.loadUrl(strJs);
                            }

                            int nLikeNum = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
                            if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS()
                                    .containsKey(nLikeNum)) {
                                int pos = mBasicDataApplication
                                        .get_LIKE_PIC_INDEX_POS().get(nLikeNum);
                                String mstrParam = getJSFunParam(
                                        0,
                                        mBasicDataApplication.INDEX_LIKE, pos);
                                String strJs = "javascript:" + mstrParam;
                                mWebview.loadUrl(strJs);
                            }

                            int nHatNum = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
                            if (mBasicDataApplication.get_HAT_PIC_INDEX_POS()
                                    .containsKey(nHatNum)) {
                                int pos = mBasicDataApplication
                                        .get_HAT_PIC_INDEX_POS().get(nHatNum);
                                String mstrParam = getJSFunParam(
                                        0,
                                        mBasicDataApplication.INDEX_HAT, pos);
                                String strJs = "javascript:" + mstrParam;
                                mWebview.loadUrl(strJs);
                            }

                            if (nSexual == 1) {
                                if (mBasicDataApplication
                                        .get_CLOTHES_FEMALE_PIC_INDEX_POS()
                                        .containsKey(nClothNum)) {
                                    int pos = mBasicDataApplication
                                            .get_CLOTHES_FEMALE_PIC_INDEX_POS()
                                            .get(nClothNum);
                                    String mstrParam = getJSFunParam(
                                            0,
                                            mBasicDataApplication.INDEX_CLOTHES,
                                            pos);
                                    String strJs = "javascript:" + mstrParam;
                                    mWebview.loadUrl(strJs);
                                }
                            }

                            listGridViewAdapters.get(gCurTypeIndex)
                                    .notifyDataSetChanged();
                        }//end if bianshen

                        // An entry whose colour value is "select" opens the free colour dialog;
                        // any other entry stores its colour string for figure 0. In both cases the
                        // common step at the end of this handler still stores the Index entry and
                        // sends its call.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
                            if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position]
                                    .equals("select")) {
                                ShowColorPickerDialog2();
                            } else {
                                mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
                            }
                        }

                        // Changing the eyes, eyebrows, mouth or nose resets figure 0's expression
                        // to 0. It then sends the call for the grid position of expression id 0,
                        // if the map has one.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE
                                || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS
                                || gCurTypeIndex == mBasicDataApplication.INDEX_MOUSE
                                || gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
                            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] = 0;
                            if (mBasicDataApplication.get_EXP_PIC_INDEX_POS()
                                    .containsKey(0)) {
                                int pos = mBasicDataApplication
                                        .get_EXP_PIC_INDEX_POS().get(0);
                                String mstrParam = getJSFunParam(
                                        0,
                                        mBasicDataApplication.INDEX_EXP, pos);
                                String strJs = "javascript:" + mstrParam;
                                mWebview.loadUrl(strJs);
                            }
                        }

                        // The bubble entry whose Index value is -1 opens the text bar with an
                        // empty box, focuses it and asks for the soft keyboard. The btn_qipao case
                        // in onClick sends the text later.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO
                                && (listAllTypeElemIndex.get(gCurTypeIndex)
                                .get(position) == -1)) {
                            relativelayoutET
                                    .setVisibility(View.VISIBLE);
                            mEditTextQipao.setFocusable(true);
                            mEditTextQipao.setFocusableInTouchMode(true);
                            mEditTextQipao.requestFocus();
                            mEditTextQipao.setText("");
                            InputMethodManager inputManager = (InputMethodManager) mEditTextQipao
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(mEditTextQipao, 0);
                        }

                        // Any other bubble first re-sends figure 0's stored text with bubbleEditA;
                        // the common step below then sends the bubble call itself.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO
                                && (listAllTypeElemIndex.get(gCurTypeIndex)
                                .get(position) != -1)) {
                            String strJs = "javascript:bubbleEditA('" + strEditQipao + "')";
                            mWebview.loadUrl(strJs);
                        }

                        // When figure 1 has text, its bubble is sent for the same grid position
                        // and its text is sent again, so one tap on figure 0's grid updates both
                        // figures' bubbles.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && !"".equals(strEditQipao2)) {
                            String mstrParam = getJSFunParam(
                                    1, gCurTypeIndex, position);
                            String strJs = "javascript:" + mstrParam;
                            mWebview.loadUrl(strJs);

                            strJs = "javascript:bubbleEditB('" + strEditQipao2
                                    + "')";
                            mWebview.loadUrl(strJs);
                        }

                        // Skin colour is handled like hair colour above, on figure 0's slot.
                        if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
                            if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position]
                                    .equals("select")) {
                                ShowColorPickerDialog2();
                            } else {
                                mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
                            }
                        }

                        // Common step for every part type: store the Index entry for figure 0 and
                        // send the call for this position. For a colour type this sends the tapped
                        // entry's colour. When that entry is "select", the dialog's dismissal
                        // later sends the colour actually stored.
                        mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
                        String mstrParam = getJSFunParam(0,
                                gCurTypeIndex, position);
                        String strJs = "javascript:" + mstrParam;
                        mWebview.loadUrl(strJs);
                    }
                }
            });

            gridView.setVerticalScrollBarEnabled(true);
            gridView.setBackgroundResource(R.color.gridview_background_blue);
            listGridViews.add(gridView);

            // A fresh grid with the same settings for figure 1. Each pass of the loop adds one
            // entry to each of the four grid and adapter lists, which keeps index i aligned with
            // part type i.
            gridView = new GridView(this);
            listGridViewAdapters.add(myAdapter);

            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setColumnWidth(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            final GridViewSimpleAdapter myAdapter2 = new GridViewSimpleAdapter(
                    listAllTypeElemShow2.get(i));
            myAdapter2.setPosition(1);
            myAdapter2.setTypeIndex(i);

            gridView.setAdapter(myAdapter2);
            gridView.setSelector(R.drawable.grid_view_item_selector_xml);
            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                        myAdapter2.setSelectedItem(position);
                        // Figure 1's handler mirrors figure 0's. It writes row 1 of the selection
                        // arrays and passes index 1 to getJSFunParam, which picks the B page
                        // functions.
                        if (position < 0
                                || position >= listAllTypeElemShow2.get(
                                gCurTypeIndex).size()) {

                        } else {
                            // Holds the Index entry of the tapped bubble for the two bubble blocks
                            // below.
                            int nTmpIndex = 0;
                            // Same snapshot and restore as for figure 0, kept in
                            // BIANSHEN_INDEX_TMP2[1]. Clothes, hobby and hat are then sent for
                            // figure 1, while the stored background is not sent by this handler.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
                                int index_old = mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex];
                                int index_bianshen = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
                                mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = index_bianshen;
                                if (index_bianshen != 0 && index_old == 0) {
                                    mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES];
                                    mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD];
                                    mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
                                    mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
                                }
                                if (index_bianshen != 0) {
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
                                }
                                if (index_bianshen == 0 && index_old != 0) {
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2];
                                    mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3];
                                }

                                // Clothes positions again come from the map that matches getSexual
                                // for this figure: women's for 1, men's for 0.
                                int nClothNum = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES];
                                int nSexual = getSexual(gMode, 1);

                                if (nSexual == 1) {
                                    if (mBasicDataApplication
                                            .get_CLOTHES_FEMALE_PIC_INDEX_POS()
                                            .containsKey(nClothNum)) {
                                        int pos = mBasicDataApplication
                                                .get_CLOTHES_FEMALE_PIC_INDEX_POS()
                                                .get(nClothNum);
                                        String mstrParam = getJSFunParam(
                                                1,
                                                mBasicDataApplication.INDEX_CLOTHES,
                                                pos);
                                        String strJs = "javascript:"
                                                + mstrParam;
                                        mWebview.loadUrl(strJs);
                                    }
                                }

                                if (nSexual == 0) {
                                    if (mBasicDataApplication
                                            .get_CLOTHES_MAN_PIC_INDEX_POS()
                                            .containsKey(nClothNum)) {
                                        int pos = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS()
                                                .get(nClothNum);
                                        String mstrParam = getJSFunParam(
                                                1,
                                                mBasicDataApplication.INDEX_CLOTHES,
                                                pos);
                                        String strJs = "javascript:"
                                                + mstrParam;
                                        mWebview.loadUrl(strJs);
                                    }
                                }

                                int nLikeNum = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
                                if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS()
                                        .containsKey(nLikeNum)) {
                                    int pos = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(nLikeNum);
                                    String mstrParam = getJSFunParam(1,
                                            mBasicDataApplication.INDEX_LIKE, pos);
                                    String strJs = "javascript:" + mstrParam;
                                    mWebview.loadUrl(strJs);
                                }

                                int nHatNum = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
                                if (mBasicDataApplication.get_HAT_PIC_INDEX_POS()
                                        .containsKey(nHatNum)) {
                                    int pos = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(nHatNum);
                                    String mstrParam = getJSFunParam(1, mBasicDataApplication.INDEX_HAT,
                                            pos);
                                    String strJs = "javascript:" + mstrParam;
                                    mWebview.loadUrl(strJs);
                                }

                                listGridViewAdapters2.get(gCurTypeIndex)
                                        .notifyDataSetChanged();
                            }

                            if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
                                if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position]
                                        .equals("select")) {
                                    ShowColorPickerDialog2();
                                } else {
                                    mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
                                }
                            }

                            // Choosing the -1 bubble on figure 1: if figure 0 has text, figure 0's
                            // bubble becomes 0, otherwise both figures' bubbles become -1. Figure
                            // 1's value is written again by the common step below.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
                                nTmpIndex = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
                                if (nTmpIndex == -1) {
                                    if (!"".equals(strEditQipao)) {
                                        mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = 0;
                                    } else {
                                        mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = nTmpIndex;
                                        mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = nTmpIndex;
                                    }
                                }
                            }

                            listGridViewAdapters2.get(gCurTypeIndex)
                                    .notifyDataSetChanged();
                            // Same expression reset as for figure 0, on row 1 and with the B call.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE
                                    || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS
                                    || gCurTypeIndex == mBasicDataApplication.INDEX_MOUSE
                                    || gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
                                mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] = 0;
                                if (mBasicDataApplication.get_EXP_PIC_INDEX_POS()
                                        .containsKey(0)) {
                                    int pos = mBasicDataApplication
                                            .get_EXP_PIC_INDEX_POS().get(0);
                                    String mstrParam = getJSFunParam(
                                            1,
                                            mBasicDataApplication.INDEX_EXP,
                                            pos);
                                    String strJs = "javascript:" + mstrParam;
                                    mWebview.loadUrl(strJs);
                                }
                            }

                            // The -1 bubble opens the text bar as on figure 0, and any other
                            // bubble hides the bar and the keyboard. The window token comes from
                            // getCurrentFocus, so some view must hold focus when this runs.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
                                nTmpIndex = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);

                                if (nTmpIndex == -1) {
                                    relativelayoutET
                                            .setVisibility(View.VISIBLE);
                                    mEditTextQipao.setFocusable(true);
                                    mEditTextQipao
                                            .setFocusableInTouchMode(true);
                                    mEditTextQipao.requestFocus();
                                    mEditTextQipao.setText("");
                                    InputMethodManager inputManager = (InputMethodManager) mEditTextQipao
                                            .getContext().getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(mEditTextQipao, 0);
                                } else {
                                    relativelayoutET.setVisibility(View.INVISIBLE);
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                                }
                            } // end if

                            // Common step: store the Index entry for figure 1 and send its B call.
                            mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
                            String mstrParam = getJSFunParam(1,
                                    gCurTypeIndex, position);
                            String strJs = "javascript:" + mstrParam;
                            mWebview.loadUrl(strJs);

                            // A bubble other than -1 re-sends figure 1's stored text after the
                            // shape call.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && (listAllTypeElemIndex2.get(gCurTypeIndex).get(position) != -1)) {
                                strJs = "javascript:bubbleEditB('" + strEditQipao2 + "')";
                                mWebview.loadUrl(strJs);
                            }

                            // When figure 0 has text, its bubble is sent for the same position and
                            // its text is sent again, as figure 0's handler does for figure 1.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && !"".equals(strEditQipao)) {
                                mstrParam = getJSFunParam(0, gCurTypeIndex, position);
                                strJs = "javascript:" + mstrParam;
                                mWebview.loadUrl(strJs);

                                strJs = "javascript:bubbleEditA('" + strEditQipao + "')";
                                mWebview.loadUrl(strJs);
                            }

                            // Skin colour for figure 1, handled like hair colour; here it runs
                            // after the common step has already sent the tapped entry.
                            if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
                                if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position]
                                        .equals("select")) {
                                    ShowColorPickerDialog2();
                                } else {
                                    mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
                                }
                            }
                    }
                }
            });

            gridView.setVerticalScrollBarEnabled(true);
            gridView.setBackgroundResource(R.color.gridview_background_blue);
            listGridViews2.add(gridView);

            listGridViewAdapters2.add(myAdapter2);
        }

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        // setup(manager) needs this LocalActivityManager created and dispatched first, because
        // every tab below uses an Intent for EmptyActivity as its content.
        manager = new LocalActivityManager(this, true);

        manager.dispatchCreate(savedInstanceState);

        mTabHost.setup();
        mTabHost.setup(manager);

        mTabWidget = mTabHost.getTabWidget();

        gCursorImage = (ImageView) findViewById(R.id.tab_cursor);

        // The cursor picture is stretched horizontally to gCursorWidth and keeps its height. The
        // decoded original is recycled once the scaled copy exists.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.cursor);
        int cursorWidth = bitmap.getWidth();
        int cursorHeight = bitmap.getHeight();

        // 0.217 of the screen width, truncated: for example 234 px on a 1080 px wide screen.
        gCursorWidth = (int) (0.217 * widthPixels);

        Matrix matrixCursor = new Matrix();
        float sx = (float) gCursorWidth / cursorWidth;
        matrixCursor.postScale(sx, 1);

        Bitmap bitmapCursor = Bitmap.createBitmap(bitmap, 0, 0, cursorWidth, cursorHeight,
                matrixCursor, true);
        gCursorImage.setImageBitmap(bitmapCursor);// 设置光标图片

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        Intent intent = new Intent(CreatorDoubleActivity.this, EmptyActivity.class);

        // Adds one tab per ALL_PART_TABPIC2 entry, each gCursorWidth wide and 40 dp high. Tab 0
        // starts with its selected picture because the pager opens on page 0 and gCurTypeIndex
        // starts at 0.
        for (int i = 0; i < mBasicDataApplication.ALL_PART_TABPIC2.length; ++i) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
                    .from(this).inflate(R.layout.tabwidget, null);// 标题布局
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    gCursorWidth, dip2px(this, 40));

            relativeLayout.setLayoutParams(param);

            ImageView iv = (ImageView) relativeLayout
                    .findViewById(R.id.iv_title);

            if (i == 0) {
                iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN2[i]);
            } else {
                iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC2[i]);
            }

            // Each tab's id is its index as decimal text, which onTabChanged parses back.
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i))
                    .setIndicator(relativeLayout).setContent(intent));
        }

        // The pager starts on figure 0's pages; setPosition later swaps in myPageAdapter2.
        myPageAdapter.setViewList(listGridViews);
        myPageAdapter2.setViewList(listGridViews2);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(myPageAdapter);

        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            // Moves the cursor with the finger: whole pages times the tab width, plus the fraction
            // scrolled times the width. Example: page 2 with offset 0.5 and width 234 px gives 468
            // + 117 = 585 px.
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(arg0 * gCursorWidth, 0);
                matrix.postTranslate(gCursorWidth * arg1, 0);

                gCursorImage.setImageMatrix(matrix);
            }

            // Recentres the strip, gives the old tab its normal picture and the new one its
            // selected picture, then records the new page. gCurTypeIndex must still hold the old
            // page when the first picture is reset, so it is updated last.
            public void onPageSelected(int arg0) {
                animateToTab(arg0);

                ImageView iv = (ImageView) ((RelativeLayout) mTabWidget
                        .getChildAt(gCurTypeIndex)).findViewById(R.id.iv_title);// 获取当前标题
                iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC2[gCurTypeIndex]);// 设置普通背景

                iv = (ImageView) ((RelativeLayout) mTabWidget
                        .getChildAt(arg0)).findViewById(R.id.iv_title);// 获取当前被选中的标题
                iv.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN2[arg0]);// 设置选中背景

                gCurTypeIndex = arg0;

                // Leaving the bubble page hides an open text bar and the keyboard.
                if (gCurTypeIndex != mBasicDataApplication.INDEX_QIPAO) {
                    if (relativelayoutET.getVisibility() == View.VISIBLE) {
                        relativelayoutET
                                .setVisibility(View.INVISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                    }
                }
            }
        });

        // Page changes made through the TabHost reach the pager here; an id outside the tab range
        // is ignored.
        mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                int position = Integer.valueOf(tabId);
                if (position < 0
                        || position >= mBasicDataApplication.ALL_PART_TABPIC2.length) {

                } else {
                    mViewPager.setCurrentItem(position);
                }
            }

        });

        // Seventeen handlers, for tabs 0 to 16, send a tap on a tab straight to the pager.
        // setOnClickListener replaces any listener the tab view had, and onPageSelected then does
        // the highlighting. At least seventeen tabs must exist, matching the seventeen lists
        // InitData adds per figure.
        mTabWidget.getChildAt(0).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mTabWidget.getChildAt(1).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        mTabWidget.getChildAt(2).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        mTabWidget.getChildAt(3).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(3);
            }
        });
        mTabWidget.getChildAt(4).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(4);
            }
        });
        mTabWidget.getChildAt(5).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(5);
            }
        });
        mTabWidget.getChildAt(6).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(6);
            }
        });
        mTabWidget.getChildAt(7).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(7);
            }
        });
        mTabWidget.getChildAt(8).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(8);
            }
        });
        mTabWidget.getChildAt(9).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(9);
            }
        });
        mTabWidget.getChildAt(10).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(10);
            }
        });
        mTabWidget.getChildAt(11).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(11);
            }
        });
        mTabWidget.getChildAt(12).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(12);
            }
        });
        mTabWidget.getChildAt(13).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(13);
            }
        });
        mTabWidget.getChildAt(14).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(14);
            }
        });
        mTabWidget.getChildAt(15).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(15);
            }
        });
        mTabWidget.getChildAt(16).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(16);
            }
        });

    }

    /**
     * Binds the layout's views and sizes the preview, grid and help areas from the dp heights set
     * in InitDevice. It also sets the sound switch picture from BasicData.isSoundOn and starts
     * loading the page into the WebView.
     */
    @SuppressLint("JavascriptInterface")
    public void InitUI() {
        relativelayoutBg = (RelativeLayout) findViewById(R.id.relativelayout_bg);
        relativelayoutOp = (RelativeLayout) findViewById(R.id.relativelayout_op);
        relativelayoutWebview = (RelativeLayout) findViewById(R.id.relativelayout_webview);
        relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
        relativelayoutET = (RelativeLayout) findViewById(R.id.relativelayout_edittext);

        relativelayoutET.setOnClickListener(this);

        // The preview background and the WebView area both get heightdp_show and the grid area
        // gets heightdp_op, each converted to pixels.
        LayoutParams params = (LayoutParams) relativelayoutBg
                .getLayoutParams();
        params.height = dip2px(this, heightdp_show);
        params.width = LayoutParams.MATCH_PARENT;
        relativelayoutBg.setLayoutParams(params);

        params = (LayoutParams) relativelayoutOp.getLayoutParams();
        params.height = dip2px(this, heightdp_op);
        params.width = LayoutParams.MATCH_PARENT;
        relativelayoutOp.setLayoutParams(params);

        params = (LayoutParams) relativelayoutWebview.getLayoutParams();
        params.height = dip2px(this, heightdp_show);
        params.width = LayoutParams.MATCH_PARENT;
        relativelayoutWebview.setLayoutParams(params);

        // The help overlay is 50 dp taller than the grid area.
        RelativeLayout mRelativelayoutDoubleUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn2);
        LayoutParams paramsDoubleUserLearn =
                (LayoutParams) mRelativelayoutDoubleUserLearn.getLayoutParams();
        paramsDoubleUserLearn.height = dip2px(this, heightdp_op + 50);
        paramsDoubleUserLearn.width = LayoutParams.MATCH_PARENT;
        mRelativelayoutDoubleUserLearn.setLayoutParams(paramsDoubleUserLearn);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnSettings = (Button) findViewById(R.id.btnSettings);

        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnBackIndex.setOnClickListener(this);
        btnSettings.setOnClickListener(this);

        btnSendQipao = (Button) findViewById(R.id.btn_qipao);
        btnSendQipao.setOnClickListener(this);
        mEditTextQipao = (EditText) findViewById(R.id.et_qipao);

        mViewSettings = findViewById(R.id.relativelayout_settings);
        mViewSettings.setOnClickListener(this);
        mViewSettings.setVisibility(View.INVISIBLE);

        mButtonSettingsHY = (Button) findViewById(R.id.button_settings_huanyuan);
        mButtonSettingsHY.setOnClickListener(this);

        mButtonSettingsSoundS = (Button) findViewById(R.id.button_settings_soundswitch);
        mButtonSettingsSoundS.setOnClickListener(this);
        if (BasicData.isSoundOn) {
            mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
        } else {
            mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
        }

        mButtonSettingsCancle = (Button) findViewById(R.id.button_settings_close);
        mButtonSettingsCancle.setOnClickListener(this);

        mButtonSettingsUserlearn = (Button) findViewById(R.id.button_settings_userlearn);
        mButtonSettingsUserlearn.setOnClickListener(this);

        // Mode 1 shows the girl loading picture, and the other modes keep the boy picture.
        imageviewLoading = (ImageView) findViewById(R.id.imageview_myoface_loading);
        imageviewLoading.setBackgroundResource(R.drawable.pic_loading_boy);
        if (gMode == 1) {
            imageviewLoading.setBackgroundResource(R.drawable.pic_loading_girl);
        }

        // Any exception in this setup posts MSG_START_INIT_WEBVIEW_ERR, which repeats the same
        // steps once after BasicData.mLoadingTimeRetry ms.
        try {
            mWebview = (WebView) findViewById(R.id.webview);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.setHorizontalScrollBarEnabled(false);// 水平不显示
            mWebview.setVerticalScrollBarEnabled(false); // 垂直不显示
            mWebview.setWebChromeClient(new WebChromeClient());
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    Message message = mHandler.obtainMessage();
                    message.what = MSG_START_INIT_HEADEDIT;
                    mHandler.sendMessage(message);
                }
            });
            mWebview.addJavascriptInterface(this, "headEdit2");
            mWebview.addJavascriptInterface(new JavaScriptObject(this,
                    mHandler), "myjsobj");
            mWebview.loadUrl("file:///android_asset/headEdit2.html");
            mWebview.reload();

        } catch (Exception e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage();
            message.what = MSG_START_INIT_WEBVIEW_ERR;
            mHandler.sendMessageDelayed(message, BasicData.mLoadingTimeRetry);
        }

    }

    /**
     * Lets the user type any colour for the current person's hair or skin. A readable one is kept
     * like a named colour; either way the kept colour is sent to the page when the dialog closes.
     */
    void ShowColorPickerDialog2() {
        // The figure and part type are captured when the dialog opens. They fix where the colour
        // is written and which call is sent, whatever page is shown when the dialog closes.
        final int index = gPosition;
        final int itemtype = gCurTypeIndex;
        final EditText editColor = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.select_color).setView(editColor)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Example: "#80FF0000" parses to 0x80FF0000, and masking to 24 bits
                            // and formatting gives "#ff0000" in lower case with six digits. Text
                            // that Color.parseColor rejects throws IllegalArgumentException and
                            // leaves the stored colour as it was.
                            int color = Color.parseColor(editColor.getText().toString().trim());
                            mBasicDataApplication.itemIndexsColor2[gMode][index][itemtype] =
                                    String.format("#%06x", color & 0xFFFFFF);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs on every dismissal, OK or Cancel, and sends whatever colour is stored,
                    // so Cancel sends the colour from before the dialog again.
                    public void onDismiss(DialogInterface dialog) {
                        mWebview.loadUrl("javascript:" + getJsFun(index, itemtype) + "('"
                                + mBasicDataApplication.itemIndexsColor2[gMode][index][itemtype] + "')");
                    }
                }).show();
    }

    /**
     * Forces the view to a widthPixels by widthPixels square with exact measure specs, lays it out
     * at the origin and returns its drawing cache. Example: a 720 px wide screen gives a 720 by
     * 720 bitmap. The returned bitmap is the view's cache, not a copy.
     */
    public Bitmap convertViewToBitmap(View view) {
        int widthWeNeedSpec;
        int heightWeNeedSpec;
        int h = widthPixels;
        int w = widthPixels;

        widthWeNeedSpec = View.MeasureSpec.makeMeasureSpec(w,
                View.MeasureSpec.EXACTLY);
        heightWeNeedSpec = View.MeasureSpec.makeMeasureSpec(h,
                View.MeasureSpec.EXACTLY);
        view.measure(widthWeNeedSpec, heightWeNeedSpec);
        view.layout(0, 0, w, h); // 这里确定了待保存的屏幕范围，即保存整个屏幕

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * Turns a figure's JSON into grid positions, one slot per part type from 0 to LAST_INDEX. Part
     * ids go through the _INDEX_POS maps and colours through the colour _POS maps. A sexual value
     * of 1 selects the men's hair and clothes maps and 0 the women's, matching getParamV2, which
     * writes 1 where getSexual picks the men's lookup. Slots that are never set stay 0.
     */
    int[] getIndexPos2(JSONObject jsonObject) {
        int[] indexPos = new int[mBasicDataApplication.LAST_INDEX + 1];

        int nSexual;
        int num_hair;
        String color_hair;
        int num_face;
        String color_face;
        int num_mouth;
        int num_eye;
        int num_eyebrow;
        int num_hat;
        int num_bg;
        int num_hobby;
        int num_cloth;
        int num_bubble;
        int num_feature;
        int num_glass;
        int num_exp;
        int num_nose;
        try {
            // A missing key throws JSONException, which is caught and leaves every slot at 0,
            // because the slots are written only after all reads succeed. An id missing from its
            // map makes get return null, and unboxing it throws a NullPointerException that this
            // catch does not handle.
            nSexual = jsonObject.getJSONObject("sexual").getInt("id");
            num_hair = jsonObject.getJSONObject("hair").getInt("id");
            color_hair = jsonObject.getJSONObject("hair").getString("color");
            num_face = jsonObject.getJSONObject("face").getInt("id");
            color_face = jsonObject.getJSONObject("face").getString("color");
            num_mouth = jsonObject.getJSONObject("mouth").getInt("id");
            num_eye = jsonObject.getJSONObject("eye").getInt("id");
            num_eyebrow = jsonObject.getJSONObject("eyebrow").getInt("id");
            num_hat = jsonObject.getJSONObject("hat").getInt("id");
            num_bg = jsonObject.getJSONObject("background").getInt("id");
            num_hobby = jsonObject.getJSONObject("hobby").getInt("id");
            num_cloth = jsonObject.getJSONObject("cloth").getInt("id");
            num_bubble = jsonObject.getJSONObject("bdBubble").getInt("id");
            num_feature = jsonObject.getJSONObject("feature").getInt("id");
            num_glass = jsonObject.getJSONObject("glass").getInt("id");
            num_exp = jsonObject.getJSONObject("express").getInt("id");
            num_nose = jsonObject.getJSONObject("nose").getInt("id");

            int index_hair_color = mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS()
                    .get(color_hair);
            int index_face = mBasicDataApplication.get_FACE_PIC_INDEX_POS()
                    .get(num_face);
            int index_face_color = mBasicDataApplication
                    .get_SKINCOLOR_PIC_SHOW_POS().get(color_face);
            int index_mouth = mBasicDataApplication.get_MOUSE_PIC_INDEX_POS()
                    .get(num_mouth);
            int index_eye = mBasicDataApplication.get_EYE_PIC_INDEX_POS().get(
                    num_eye);
            int index_eye_brow = mBasicDataApplication
                    .get_EYEBROWS_PIC_INDEX_POS().get(num_eyebrow);
            int index_hat = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(
                    num_hat);
            int index_bg = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(
                    num_bg);
            int index_hobby = mBasicDataApplication.get_LIKE_PIC_INDEX_POS()
                    .get(num_hobby);
            int index_bubble = mBasicDataApplication.get_QIPAO_PIC_INDEX2_POS()
                    .get(num_bubble);
            int index_feature = mBasicDataApplication.get_FEATURE_PIC_INDEX_POS()
                    .get(num_feature);
            int index_glass = mBasicDataApplication.get_GLASS_PIC_INDEX_POS()
                    .get(num_glass);
            int index_exp = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(
                    num_exp);
            int index_nose = mBasicDataApplication.get_NOSE_PIC_INDEX_POS().get(
                    num_nose);

            // A sexual value other than 0 or 1 leaves hair and clothes at position 0.
            int num_hair_index = 0;
            int num_cloth_index = 0;
            if (nSexual == 1) {
                num_hair_index = mBasicDataApplication.get_HAIR_MAN_PIC_INDEX_POS()
                        .get(num_hair);
                num_cloth_index = mBasicDataApplication
                        .get_CLOTHES_MAN_PIC_INDEX_POS().get(num_cloth);
            }
            if (nSexual == 0) {
                num_hair_index = mBasicDataApplication
                        .get_HAIR_FEMALE_PIC_INDEX_POS().get(num_hair);
                num_cloth_index = mBasicDataApplication
                        .get_CLOTHES_FEMALE_PIC_INDEX_POS().get(num_cloth);
            }

            indexPos[mBasicDataApplication.INDEX_HAIR] = num_hair_index;
            indexPos[mBasicDataApplication.INDEX_HAIRCOLOR] = index_hair_color;
            indexPos[mBasicDataApplication.INDEX_FACE] = index_face;
            indexPos[mBasicDataApplication.INDEX_SKINCOLOR] = index_face_color;
            indexPos[mBasicDataApplication.INDEX_EYEBROWS] = index_eye_brow;
            indexPos[mBasicDataApplication.INDEX_EYE] = index_eye;
            indexPos[mBasicDataApplication.INDEX_MOUSE] = index_mouth;
            indexPos[mBasicDataApplication.INDEX_NOSE] = index_nose;
            indexPos[mBasicDataApplication.INDEX_FEATURE] = index_feature;
            indexPos[mBasicDataApplication.INDEX_GLASS] = index_glass;
            indexPos[mBasicDataApplication.INDEX_CLOTHES] = num_cloth_index;
            indexPos[mBasicDataApplication.INDEX_HAT] = index_hat;
            indexPos[mBasicDataApplication.INDEX_LIKE] = index_hobby;
            indexPos[mBasicDataApplication.INDEX_BLACKGROUD] = index_bg;
            indexPos[mBasicDataApplication.INDEX_EXP] = index_exp;
            indexPos[mBasicDataApplication.INDEX_QIPAO] = index_bubble;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return indexPos;
    }

    /**
     * Returns the app folder on external storage when it is mounted, and otherwise the app's
     * private files directory. The folder is not created here; saveImage creates it.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            return sdDir.toString() + "/" + appname;
        } else {
            return CreatorDoubleActivity.this.getFilesDir().getPath();
        }
    }

    // Escapes text so it can be placed inside a single-quoted JavaScript string
    private String escapeJsString(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are doubled first, so the ones added for quotes and line breaks are not
        // doubled again. Example: it's becomes it\'s, and a line break becomes the two characters
        // \n.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns result code 2 with an empty intent and slides this screen out to the right.
            case R.id.btnBackIndex:
                Intent intentBackIndex = new Intent();
                setResult(2, intentBackIndex);
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                break;
            case R.id.btnSave:
                // The page is first told to run cleanHalo. The save is posted 100 ms later so that
                // call can finish before the WebView is captured.
                if (!isSaving) {
                    try {
                        isSaving = true;
                        mWebview.loadUrl("javascript:cleanHalo()");
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_SAVE_IMAGE;
                        mHandler.sendMessageDelayed(message, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs right after posting, so isSaving is cleared
                        // within this click. The record message, sent without delay, is handled
                        // before the delayed save, so the record is kept whether or not the save
                        // succeeds.
                        isSaving = false;
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_EDIT_RECORD2;
                        mHandler.sendMessage(message);
                    }
                }
                // Runs on every Save press, whether or not the guard let a save through.
                displayInterstitial();

                break;
            case R.id.btnShare:
                // Sharing saves a new file first. SharePic then uses shareUri, which saveImage
                // sets only after a successful write; nothing is shared when the save fails.
                if (savePicture() == 0) {
                    SharePic(shareUri);
                }
                // Called after the share attempt, whether or not a file was written.
                startAppAd.onBackPressed();
                break;
            case R.id.btnSettings:
                mViewSettings.setVisibility(View.VISIBLE);
                break;
            // Tapping the text bar's background while it is shown hides it and the keyboard.
            case R.id.relativelayout_edittext:
                if (relativelayoutET.getVisibility() == View.VISIBLE) {
                    relativelayoutET
                            .setVisibility(View.INVISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                }
                break;
            // The typed text is escaped and sent to the figure whose grids are shown. It is also
            // kept so the grid handlers can send it again when that figure's bubble changes.
            case R.id.btn_qipao:
                String strEdit = escapeJsString(mEditTextQipao.getText().toString());
                if (gPosition == 0) {
                    String strJs = "javascript:bubbleEditA('" + strEdit + "')";
                    strEditQipao = strEdit;
                    mWebview.loadUrl(strJs);
                } else {
                    String strJs = "javascript:bubbleEditB('" + strEdit + "')";
                    strEditQipao2 = strEdit;
                    mWebview.loadUrl(strJs);
                }
                break;
            case R.id.relativelayout_settings:
                mViewSettings.setVisibility(View.INVISIBLE);
                break;
            case R.id.button_settings_close:
                mViewSettings.setVisibility(View.INVISIBLE);
                break;
            // Restore puts both figures back to the mode's defaults and draws them again.
            case R.id.button_settings_huanyuan:
                mViewSettings.setVisibility(View.INVISIBLE);
                // InitElement runs before the message is posted, so initTwoPerson reads the
                // defaults. Clearing both texts stops the grid handlers from sending old bubble
                // text again.
                InitElement();
                strEditQipao = "";
                strEditQipao2 = "";
                mHandler.sendEmptyMessage(MSG_START_INIT_HEADEDIT);
                break;
            // Shows the help overlay; the listener set on it hides it again on any tap.
            case R.id.button_settings_userlearn:
                mViewSettings.setVisibility(View.INVISIBLE);
                relativelayoutDoubleUserLearn =
                        (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
                relativelayoutDoubleUserLearn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relativelayoutDoubleUserLearn.setVisibility(View.GONE);
                    }
                });
                relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);
                break;
            // Flips the shared BasicData.isSoundOn, which also gates the save sound in mHandler,
            // and swaps the button picture to match.
            case R.id.button_settings_soundswitch:
                if (BasicData.isSoundOn) {
                    BasicData.isSoundOn = false;
                    mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
                } else {
                    BasicData.isSoundOn = true;
                    mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
                }

                // The new state is saved under SwitchSoundOn as the int BasicData.getSoundSwitch
                // returns; commit writes it before returning.
                editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());
                editor.commit();

                break;
        }
    }

    /**
     * The order matters: InitDevice reads the mode and sizes that InitUI and InitData use, and
     * InitUI needs the layout set first. InitData sets mBasicDataApplication for InitOp, and
     * InitOp's handlers use InitUI's WebView. On the first visit the help overlay is shown and the
     * flag is stored as 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitDevice();
        setContentView(R.layout.activity_myoface2);

        mContext = this;

        InitUI();
        // The bitmap cache is set up before anything can call readBitMap or start a
        // BitmapWorkerTask.
        BitmapCacheLru.initBitmapCache(getApplicationContext());
        InitData();
        InitOp(savedInstanceState);

        if (BasicData.isNeverEnterEditorActivity2) {
            relativelayoutDoubleUserLearn =
                    (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
            relativelayoutDoubleUserLearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    relativelayoutDoubleUserLearn.setVisibility(View.GONE);
                }
            });
            relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);

            BasicData.isNeverEnterEditorActivity2 = false;
            editor.putInt("NeverEnteredEditorActivity2", 0);
            editor.commit();
        }

        // An interstitial load starts at creation, so displayInterstitial can show it on a Save
        // press once loading has finished.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdListener mAdListener2 = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        interstitial.setAdListener(mAdListener2);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    /**
     * Releases all five sound pools and detaches the WebView from its container before destroying
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp_save.release();
        sp_share.release();
        sp_shake.release();
        sp_boy.release();
        sp_girl.release();
        listGridViews.clear();
        mViewPager = null;

        if (mWebview != null) {
            relativelayoutWebview.removeView(mWebview);
            mWebview.removeAllViews();
            mWebview.destroy();

        }

        isOnPause = false;
    }

    /**
     * Pauses analytics, the ad object and the WebView; isOnPause is set only when a WebView
     * existed to pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        startAppAd.onPause();
        try {
            if (mWebview != null) {
                mWebview.onPause();
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView only if onPause paused it, then clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        startAppAd.onResume();
        try {
            if (isOnPause) {
                if (mWebview != null)
                    mWebview.onResume();
                isOnPause = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These report the event as not consumed and do nothing else.
     */
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    public void onShowPress(MotionEvent arg0) {

    }

    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Returns the decoded raw resource, looked up in BitmapCacheLru under the resource id as text.
     * On a miss it decodes in RGB_565, two bytes per pixel, closes the stream and puts the result
     * in the cache. A failed decode gives null.
     */
    public Bitmap readBitMap(int resId) {
        Bitmap bitmap = BitmapCacheLru.get(String.valueOf(resId));
        if (bitmap == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            InputStream is = this.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapCacheLru.put(String.valueOf(resId), bitmap);
        }

        return bitmap;
    }

    /**
     * Returns 2 when external storage is not mounted, after showing a toast, and -1 when the write
     * fails. Otherwise it returns 0. On success it sets gCurFilePath and shareUri and asks the media
     * scanner to index the file.
     */
    public int saveImage(String name, boolean isShowToast) {

        // Without mounted storage the method returns before it touches the WebView.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ShowToast(ErrorMsg.getErrorMsg(0, MSG_SDCARD_FALSE));
            return 2;
        }

        // The drawing cache is enabled only for the capture and disabled again once the square has
        // been copied out of it.
        mWebview.setDrawingCacheEnabled(true);

        int w = mWebview.getDrawingCache().getWidth();
        int h = mWebview.getDrawingCache().getHeight();

        // Copies the middle square of the capture. Example: 1080 by 540 gives x = (1080 - 540) / 2
        // = 270 and a 540 by 540 square. The WebView must be at least as wide as it is tall, or x
        // is negative and createBitmap throws outside the try.
        Bitmap bmp = Bitmap.createBitmap(mWebview.getDrawingCache(),
                (w - h) / 2, 0, h, h, null, false);

        mWebview.setDrawingCacheEnabled(false);

        if (bmp == null) {
            System.out.println("bitmap is null");
        }

        FileOutputStream fOut = null;

        String strPath = getSDPath();

        try {
            // Assigned before the write, so it names the intended file even when the write fails.
            gCurFilePath = strPath + "/" + name;

            File dir = new File(strPath);
            // mkdirs creates the app folder, and any missing parents, on the first save.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(strPath + "/" + name);

            file.createNewFile();
            fOut = new FileOutputStream(file);

            // PNG is lossless, so the quality value 50 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 50, fOut);

            fOut.flush();
            fOut.close();

            // 发送广播，通知刷新图库的显示
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the new file, so it appears in galleries.
            intent.setData(Uri.fromFile(new File(strPath + "/"
                    + name)));
            CreatorDoubleActivity.this.sendBroadcast(intent);

            // Set only after the file is written and closed; a failed save leaves the previous
            // path for Share.
            shareUri = strPath + "/" + name;

            if (isShowToast) {
                ShowToast(getResources().getString(R.string.picture_path)
                        + strPath + "/" + name);
            }
            return 0;

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream if the write threw midway. After a normal close this second close
            // does nothing.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the write threw.
        return -1;
    }

    /**
     * Names the file appname, then the current time in milliseconds, then .png, so saves made in
     * different milliseconds do not overwrite each other. The saved path is shown in a toast.
     */
    public int savePicture() {
        long numSet = System.currentTimeMillis();
        return saveImage(appname + numSet + ".png", true);
    }

    /**
     * Stores the two figures' ids and colours straight into rows 0 and 1 of mode gMode, as ids
     * rather than grid positions, and resets both figures' INDEX_BIANSHEN slot to 0. The sexual
     * key is not read. Each figure's reads finish before its writes, so a missing key in
     * jsonObject1 changes nothing. A missing key in jsonObject2 leaves figure 0 updated and figure
     * 1 as it was.
     */
    void setIndexNumAndColorByPerson2(JSONObject jsonObject1,
                                      JSONObject jsonObject2) {
        int num_hair;
        String color_hair;
        int num_face;
        String color_face;
        int num_mouth;
        int num_eye;
        int num_eyebrow;
        int num_hat;
        int num_bg;
        int num_hobby;
        int num_cloth;
        int num_bubble;
        int num_feature;
        int num_glass;
        int num_exp;
        int num_nose;
        try {
            num_hair = jsonObject1.getJSONObject("hair").getInt("id");
            color_hair = jsonObject1.getJSONObject("hair").getString(
                    "color");
            num_face = jsonObject1.getJSONObject("face").getInt("id");
            color_face = jsonObject1.getJSONObject("face").getString(
                    "color");
            num_eyebrow = jsonObject1.getJSONObject("eyebrow").getInt(
                    "id");
            num_eye = jsonObject1.getJSONObject("eye").getInt("id");
            num_mouth = jsonObject1.getJSONObject("mouth").getInt("id");
            num_nose = jsonObject1.getJSONObject("nose").getInt("id");
            num_feature = jsonObject1.getJSONObject("feature").getInt(
                    "id");
            num_hat = jsonObject1.getJSONObject("hat").getInt("id");
            num_bg = jsonObject1.getJSONObject("background").getInt("id");
            num_hobby = jsonObject1.getJSONObject("hobby").getInt("id");
            num_cloth = jsonObject1.getJSONObject("cloth").getInt("id");
            num_bubble = jsonObject1.getJSONObject("bdBubble").getInt("id");
            num_glass = jsonObject1.getJSONObject("glass").getInt("id");
            num_exp = jsonObject1.getJSONObject("express").getInt("id");

            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAIR] = num_hair;
            mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_HAIRCOLOR] = color_hair;

            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FACE] = num_face;
            mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_SKINCOLOR] = color_face;

            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYEBROWS] = num_eyebrow;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYE] = num_eye;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_MOUSE] = num_mouth;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_NOSE] = num_nose;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FEATURE] = num_feature;

            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_GLASS] = num_glass;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = num_cloth;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = num_hat;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = num_hobby;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = num_bg;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] = num_exp;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_QIPAO] = num_bubble;
            mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BIANSHEN] = 0;

            num_hair = jsonObject2.getJSONObject("hair").getInt("id");
            color_hair = jsonObject2.getJSONObject("hair").getString(
                    "color");
            num_face = jsonObject2.getJSONObject("face").getInt("id");
            color_face = jsonObject2.getJSONObject("face").getString(
                    "color");
            num_eyebrow = jsonObject2.getJSONObject("eyebrow").getInt(
                    "id");
            num_eye = jsonObject2.getJSONObject("eye").getInt("id");
            num_mouth = jsonObject2.getJSONObject("mouth").getInt("id");
            num_nose = jsonObject2.getJSONObject("nose").getInt("id");
            num_feature = jsonObject2.getJSONObject("feature").getInt(
                    "id");
            num_hat = jsonObject2.getJSONObject("hat").getInt("id");
            num_bg = jsonObject2.getJSONObject("background").getInt("id");
            num_hobby = jsonObject2.getJSONObject("hobby").getInt("id");
            num_cloth = jsonObject2.getJSONObject("cloth").getInt("id");
            num_bubble = jsonObject2.getJSONObject("bdBubble").getInt("id");
            num_glass = jsonObject2.getJSONObject("glass").getInt("id");
            num_exp = jsonObject2.getJSONObject("express").getInt("id");

            // 保存数据
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAIR] = num_hair;
            mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_HAIRCOLOR] = color_hair;

            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FACE] = num_face;
            mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_SKINCOLOR] = color_face;

            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYEBROWS] = num_eyebrow;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYE] = num_eye;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_MOUSE] = num_mouth;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_NOSE] = num_nose;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FEATURE] = num_feature;

            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_GLASS] = num_glass;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = num_cloth;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = num_hat;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = num_hobby;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = num_bg;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] = num_exp;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_QIPAO] = num_bubble;
            mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BIANSHEN] = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SharePic(String picUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        File file = new File(picUri);
        Uri imageUri = Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "share to ..."));
    }

    /**
     * Shows the interstitial if one has loaded, then requests a fresh one either way, so a later
     * call may find one ready.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Decodes a raw resource off the main thread, stores it in BitmapCacheLru and, once back on
     * the main thread, sets it on the ImageView if that view still exists.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * A weak reference, so a pending task does not keep the view alive; the view may be gone
         * by the time onPostExecute runs.
         */
        private final WeakReference<ImageView> imageViewReference;
        private int data = 0;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            data = params[0];

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = CreatorDoubleActivity.this.getResources().openRawResource(data);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            BitmapCacheLru.put(String.valueOf(data), bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Grid adapter over a list of drawable ids, one cell per id, with one cell highlighted.
     */
    public class GridViewSimpleAdapter extends BaseAdapter {
        int pos = 0;
        int typeindex = 0;
        /**
         * Position of the highlighted cell. It starts at 0, so the first cell is highlighted until
         * a tap changes it.
         */
        int selectItem = 0;
        private List<Integer> list;
        Context mcontext = CreatorDoubleActivity.this;

        public GridViewSimpleAdapter(List<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int index) {
            return this.list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Cells are inflated once and reused through a ViewHolder tag. Each new cell is
            // heightdp_griditem dp tall.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(mcontext).inflate(
                        R.layout.tab_griditem, null);

                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        LayoutParams.WRAP_CONTENT, CreatorActivity.dip2px(
                        CreatorDoubleActivity.this, heightdp_griditem)));
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.itemimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int resId = list.get(position);
            holder.imageView.setImageResource(resId);// 加载图片

            // Every bind sets the background, so a reused cell never keeps the highlight from its
            // previous position.
            if (selectItem == position) {
                holder.imageView
                        .setBackgroundResource(R.color.gridview_selected_green);
            } else {
                holder.imageView.setBackgroundResource(R.color.white);
            }

            return convertView;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }

        public void setPosition(int s) {
            this.pos = s;
        }

        public void setTypeIndex(int s) {
            this.typeindex = s;
        }

        /**
         * Redraws the whole grid, so both the old and the new highlighted cells update.
         */
        public void setSelectedItem(int selectedItem) {
            this.selectItem = selectedItem;
            notifyDataSetChanged();
        }

        class ViewHolder {

            ImageView imageView;
        }
    }

    /**
     * Pager adapter over prebuilt views, one grid per part type. It is created with a null list,
     * so setViewList must be called before the pager asks for its count.
     */
    private class MyPageAdapter extends PagerAdapter {
        private List<View> list;

        private MyPageAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));// 删除页卡
        }

        @Override
        public int getCount() {
            return list.size();// 返回页卡的数量
        }

        /**
         * POSITION_NONE makes the pager drop and re-add its pages whenever it is told the data
         * changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Adds the prebuilt view for this page and returns the view itself as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));// 添加页卡

            return list.get(position);// 返回页卡的标识符
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Nothing is kept across state saves; InitOp rebuilds the views in onCreate.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        public void setViewList(List<View> list) {
            this.list = list;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

}
