package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.callback.CallbackHolder;
import com.zalravel.android.simple.layout.AddressEditLayout;
import com.zalravel.android.simple.layout.KeyValueStore;
import com.zalravel.android.simple.layout.MobileLoginView;
import com.zalravel.android.simple.layout.PopupFormLayout;
import com.zalravel.android.simple.layout.SelfStockView;
import com.zalravel.android.simple.layout.StockDetailView;
import com.zalravel.android.simple.layout.ToolbarMenuLayout;
import com.zalravel.android.simple.layout.TradeAccountView;
import com.zalravel.android.simple.layout.TradeLoginLayout;
import com.zalravel.android.simple.layout.TradeLoginView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.WebPopupView;
import com.zalravel.android.simple.layout.GjscStyleHq.chart.TechCanvasView;
import com.zalravel.android.simple.layout.GjscStyleHq.chart.TradeDetailView;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.TextPopupObserver;
import com.zalravel.android.simple.tool.TopPopupView;
import com.zalravel.android.simple.ui.StockSearchBar;
import com.zalravel.android.simple.ui.TechChartView;

public class AppState {
    public static AccountInfo accountInfo;
    public static Activity activity = null;
    public static int code = -10000;
    public static boolean initialized = false;

    public static String mobileCode = "";
    public static String checkKey = "";
    public static String password = "";
    public static boolean forceFlag = false;
    public static boolean tradeLoggedIn = false;
    public static boolean group4000Enabled = false;
    public static UiConfig config = new UiConfig();
    public ServerConfig hqAddress;
    public ServerConfig tradeAddress;
    public ServerConfig futuresAddress;
    public int pageIndex;
    public int menuX;
    public String hostUrl;
    public Bitmap canvasBitmap;
    public int rowCount;
    public int currentPopupId;
    public PopupWindow popupWindow;
    public int densityDpi;
    public float density;
    public int canvasHeight;
    public int canvasWidth;
    public int columnCount;
    public final int fixedWidth;
    public final int bufferSize;
    public int bottomMargin2;
    public int offsetX;
    public int offset2;
    public int connectionType;
    public boolean loading;
    public boolean autoLogin;
    public boolean autoLogin2;
    public int barHeight;
    public int cellSize;
    public final String appName;
    public int bottomOffset;
    public String cachedKey;
    public boolean[] enabledFlags;
    public boolean debugMode;
    public int loginType;
    public KeyValueStore listSection;
    public String cachedDeviceId;
    public boolean autoRefreshAddress;

    public synchronized void showPopup(int cmd, View event, Bounds area, ViewGroupBase view) {

        if (cmd <= 0) {
            return;
        }
        if (currentPopupId == 1961) {
            if (cmd != 1961) {
                if (popupWindow != null && popupWindow.isShowing())
                    return;
            }
        }
        closePopup();
        View pop = null;
        int width;
        if (config.enabled) {
            width = dipTopx(337);
        } else {
            width = ((PadViewGroup) view).panelWidth;
        }
        int height = Math.min(dipTopx(497), canvasHeight);
        int pageId = 0;
        switch (cmd) {
            case 1513:
            case 1153:
            case 1018:
            case 1071:
            case 1074:
            case 1152:
            case 1961:
            case 1964:
            case 1963:
            case 1966:
            case 1962:
            case 2604:
            case 1610:
            case 2517:
            case 2537:
            case 2527:
            case 2149:
            case 2150:
                pop = view.dispatcher.createView(activity, view, cmd, new Bounds(0, 0, width, height), false, true);
                break;
            case 10021: {
                Bounds b;
                if (!config.enabled) {
                    b = new Bounds(0, 0, width, height);
                } else {
                    b = area;
                }
                pop = view.dispatcher.createView(activity, view, cmd, b, false, true);
                ((WebFormView) pop).setAnchorView(event);
                area = b;
                break;
            }
            case 1522:
                pop = new TopPopupView(activity, view, getTopBarHeight());
                break;
            case 1512:
                width = activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_padquerysearchbg")).getIntrinsicWidth();
                height = activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_padquerysearchbg")).getIntrinsicHeight();
                pop = inflateByName("tzt_padquerykeyboard");
                break;
            case 2001:
            case 2005:
                pop = config.createView(activity, view, cmd, new Bounds(0, 0, width, height), false, false);
                if (pop == null)
                    pop = new MobileLoginView(activity, view, cmd, new Bounds(0, 0, width, height));
                if (!AppUtil.isEmpty(mobileCode))
                    ((FormPageLayout) pop).setStandalone(false);
                break;
            case 2050:
            case 4020:
                pop = config.createView(activity, view, cmd, new Bounds(0, 0, width, height), false, false);
                if (pop == null)
                    pop = new TradeLoginView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 2051:
                pop = new TradeAccountView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 2116:
                pop = new PopupFormLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 4058:
                pop = new TradeLoginLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 1538:
            case 1539:
                if (event instanceof TechChartView) {
                    pop = new StockDetailView(activity, view, cmd, new Bounds(0, 0, area.getWidth(), area.getHeight()));
                    ((StockDetailView) pop).setHeaderView(event);
                } else if (event instanceof TechCanvasView) {
                    pop = new TradeDetailView(activity, view, cmd, new Bounds(0, 0, area.getWidth(), area.getHeight()), null);
                    ((TradeDetailView) pop).setCurrentView(event);
                }
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 1287:
                if (config.padding != 2800) {
                    return;
                }
                pageId = cmd;
                // falls through to build the toolbar menu
            case 1514:
                if (pageId <= 0) {
                    if (event instanceof FormPageLayout) {
                        pageId = ((FormPageLayout) event).formInfo.pageId;
                    } else if (event instanceof FormBase) {
                        pageId = ((FormBase) event).pageInfo.pageId;
                    }
                }
                pop = new ToolbarMenuLayout(activity, view, pageId);
                width = getInstance().canvasWidth;
                break;
            case 1518:
            case 2118:
                pop = new SelfStockView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 1626:
                pop = new AddressEditLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 10068:
                pop = new WebPopupView(activity, view, getBottomPopupHeight());
                break;
            default:
                return;

        }

        if (pop != null) {
            if (cmd == 1512) {
                popupWindow = new PopupWindow(pop, width, height, true);
                new TextPopupObserver(pop, activity, view.bottomView);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_padquerysearchbg")));
                if (Bounds.isEmpty(area)) {
                    popupWindow.showAtLocation(pop, 0, getDisplayWidth() - width, offsetX + getScreenWidth());
                } else {
                    popupWindow.showAsDropDown(pop, area.right - width, area.getHeight() + getScreenWidth());
                }
            } else if (cmd == 1514 || config.padding == 2800
                    && cmd == 1287) {
                ToolbarMenuLayout menu = (ToolbarMenuLayout) pop;
                if (AppUtil.isEmpty(menu.getLastMenuKey())) return;
                popupWindow = new PopupWindow(pop, width, -2, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int top = getBottomBarHeight();
                if (event != null) {
                    SessionState pageInfo = null;
                    if (event instanceof FormPageLayout) {
                        pageInfo = ((FormPageLayout) event).formInfo;
                    } else if (event instanceof FormBase) {
                        pageInfo = ((FormBase) event).pageInfo;
                    }
                    if (pageInfo != null && pageInfo.dirty)
                        top = 0;
                }
                popupWindow.showAtLocation(pop, 80, 0, top);
                menu.setPopupWindow(popupWindow);
            } else if (cmd == 1522) {
                popupWindow = new PopupWindow(pop, -1, -2, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int top = getTopBarHeight() + getStatusBarHeight(activity);
                if (event != null) {
                    SessionState pageInfo = null;
                    if (event instanceof FormPageLayout) {
                        pageInfo = ((FormPageLayout) event).formInfo;
                    } else if (event instanceof FormBase) {
                        pageInfo = ((FormBase) event).pageInfo;
                    }
                    if (pageInfo != null && pageInfo.hasSelection)
                        top = 0;
                }
                popupWindow.showAtLocation(pop, 48, 0, top);
                ((TopPopupView) pop).setPopupWindow(popupWindow);
            } else if (cmd == 10068) {
                popupWindow = new PopupWindow(pop, -1, getBottomPopupHeight(), true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(pop, 80, 0, 0);
                ((WebPopupView) pop).setPopupWindow(popupWindow);
            } else if (cmd == 1513 || cmd == 1153
                    || cmd == 1152
                    || cmd == 1518 || cmd == 2118
                    || cmd == 1961 || cmd == 1074 || cmd == 1071
                    || (!config.enabled && cmd == 10021)) {
                popupWindow = new PopupWindow(pop, width, height, true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_popupwindowbg")));
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else if (cmd == 1538 || cmd == 1539
                    || cmd == 1610 || (config.enabled
                    && cmd == 10021)) {
                popupWindow = new PopupWindow(pop, area.getWidth(), area.getHeight(), true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_techmenubg")));
                popupWindow.showAtLocation(pop, 51, area.left, area.top);
            } else if (cmd == 2050 || cmd == 4020 || cmd == 2001 || cmd == 2005) {
                popupWindow = new PopupWindow(pop, width, height, true);
                int drawbableResId = AppUtil.getResId(activity, "tzt_tradeloginbgimg");
                if (drawbableResId <= 0)
                    drawbableResId = AppUtil.getResId(activity, "tzt_popupwindowbg");
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(drawbableResId));
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else if (cmd == 2149 || cmd == 2150 || cmd == 1962) {
                popupWindow = new PopupWindow(pop, width, height, true);
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else {
                ScrollView sc = new ScrollView(activity);
                sc.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                sc.addView(pop);
                popupWindow = new PopupWindow(sc, width, height, true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_popupwindowbg")));
                popupWindow.showAtLocation(sc, 17, 0, 0);
            }
            currentPopupId = cmd;
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupDismissListener(this, cmd, view));
            }
        }
    }

    public void selectItem(int index, ViewGroupBase view) {
        if (view != null)
            ((PadViewGroup) view).selectIndex(index);
    }

    public void runAction(int operate, ServerConfig server) {
        switch (operate) {
            case 0:
                applyQuoteHost(server);
                break;
            case 1:
                loadHostConfig(server);
                break;
            case 2:
                loadServerConfig(server);
                break;
            case 3:
                applyTradeHost(server);
                break;
            default:
                break;
        }
        server.commit();
    }

    public void handleLogout(int cmd, FormPageLayout pageLayout, int type, boolean showMessage) {
        if (pageLayout == null && !config.useCache) {
            return;
        }
        if (accountInfo != null)
            reportAccount(accountInfo.account);
        switch (cmd) {
            case 2128:
                LinkRequest.token = "";
                if (config.padding == 1600 || config.padding == 1602) {
                    if (tradeLoggedIn) {
                        tradeLoggedIn = false;
                        group4000Enabled = false;
                        resetTrade();
                        listSection = null;
                        if (showMessage && !isLandscapeKind()) {
                            pageLayout.showMessage(941, "", "账号已成功退出!", 3);
                        }
                    } else {
                        if (showMessage) {
                            pageLayout.showMessage(941, "", "当前没有账号登录!", 1);
                        }
                    }
                    if (config.useCache && CallbackHolder.listener != null) {
                        CallbackHolder.listener.onMessage(3802, 1, "交易账号已经登出\r\n");
                    }
                } else {
                    tradeLoggedIn = false;
                    resetQuote();
                    if (showMessage) {
                        pageLayout.showMessage(type, "", "交易账号已登出", 3);
                    }
                }
                break;
            case 4043:
                resetTrade();
                if (showMessage) {
                    pageLayout.showMessage(type, "", "融资融券账号已登出", 3);
                }
                break;
            case 4707:
                resetPending();
                if (showMessage) {
                    pageLayout.showMessage(type, "", "期货账号已登出", 3);
                }
                break;
        }
    }

    public void drawNavigationBitmaps(int state, Bounds[] areas, View view) {

        if (!enabledFlags[state])
            return;
        if (config.padding == 1602)
            return;
        try {
            canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(canvasBitmap);
            BitmapHolder bh = new BitmapHolder(activity, "tzt_dh_gl");
            Bitmap bmp = bh.bitmap;
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            for (int a = 0; a < areas.length; a++) {
                Bounds area = areas[a];
                area.top += ((ViewGroupBase) view).bottomView.getBottom();
            }
            switch (state)
            {
                case 0:
                {
                    BitmapHolder bh_sy = new BitmapHolder(activity, "tzt_dh_sy_hd");
                    Bitmap bmp_sy = bh_sy.bitmap;
                    for (int a = 0; a < areas.length; a++) {
                        Bounds area = areas[a];
                        area.top += bmp_sy.getHeight();
                    }
                    canvas.drawBitmap(bmp_sy, areas[0].left, areas[0].top, paint);
                    BitmapHolder bh_syto = new BitmapHolder(activity, "tzt_dh_sy_tohd");
                    Bitmap bmp_syto = bh_syto.bitmap;
                    canvas.drawBitmap(bmp_syto, areas[0].left, areas[0].top + bmp_sy.getHeight(), paint);
                    BitmapHolder bh_sywz = new BitmapHolder(activity, "tzt_dh_sy_wz");
                    Bitmap bmp_sywz = bh_sywz.bitmap;
                    canvas.drawBitmap(bmp_sywz, areas[1].left, areas[1].top, paint);
                    canvas.drawBitmap(bmp, areas[2].left, areas[2].top, paint);
                    BitmapHolder bh_sytop = new BitmapHolder(activity, "tzt_dh_sy_top");
                    Bitmap bmp_sytop = bh_sytop.bitmap;
                    canvas.drawBitmap(bmp_sytop, areas[2].left + bmp.getWidth() / 2, (float) areas[2].top - bmp.getHeight(), paint);
                }
                break;
                case 1:
                {

                    canvas.drawBitmap(bmp, areas[0].left, areas[0].top, paint);
                    BitmapHolder bh_fs = new BitmapHolder(activity, "tzt_dh_fs_topl");
                    Bitmap bmp_fs = bh_fs.bitmap;
                    canvas.drawBitmap(bmp_fs, areas[0].left + bmp.getWidth() / 2, (float) areas[0].top + bmp.getHeight(), paint);


                    canvas.drawBitmap(bmp, areas[1].left, areas[1].top, paint);
                    BitmapHolder bh_fsr = new BitmapHolder(activity, "tzt_dh_fs_topr");
                    Bitmap bmp_fsr = bh_fsr.bitmap;

                    canvas.drawBitmap(bmp_fsr, areas[1].left, (float) areas[1].top + bmp.getHeight(), paint);

                    BitmapHolder bhfswz = new BitmapHolder(activity, "tzt_dh_fs_wz");
                    Bitmap bmpfswz = bhfswz.bitmap;
                    canvas.drawBitmap(bmpfswz, areas[2].left, areas[2].top, paint);

                    BitmapHolder bhfs = new BitmapHolder(activity, "tzt_dh_fs_hd");
                    Bitmap bmpfs = bhfs.bitmap;
                    canvas.drawBitmap(bmpfs, areas[3].left, areas[3].top, paint);


                }
                break;
            }


            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        } catch (Exception e) {

        }
    }

    public void initDisplayMetrics(Activity window, Bounds area) {

        DisplayMetrics metric = window.getApplicationContext().getResources()
                .getDisplayMetrics();
        densityDpi = metric.densityDpi;
        density = metric.density;
        Logger.log("densityDpi", "densityDpi = " + densityDpi);
        Logger.log("densityDpi", "density = " + density);

        columnCount = metric.heightPixels;
        canvasHeight = area.getHeight();
        canvasWidth = area.getWidth();
        if (bottomMargin2 < 0) {
            bottomMargin2 = bottomMargin2 + canvasHeight;
        }
        if (debugMode) {
            offset2 = 0;
            offsetX = 0;
        } else {
            offsetX = dipTopx(config.rowCount);
            offset2 = dipTopx(config.columnCount);
        }

    }

    public void onViewAction(View view, int viewState) {


    }

    public void openBrowser(Activity window, String link, boolean refresh, final ViewGroupBase view) {

        try {
            Uri contentUrl = Uri.parse(link);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, contentUrl);
            window.startActivity(myIntent);
        } catch (Exception e) {
        }


        if (refresh) {
            refreshPage(view);
        }
    }


    public void saveMobilePass(Context context, boolean remember) {
        try {

            if (remember || !AppUtil.isEmpty(mobileCode) && (!AppUtil.isEmpty(checkKey) || !AppUtil.isEmpty(password))) {
                RequestPacket rp = new RequestPacket(18, false);
                try {
                    rp = new RequestPacket(18, true);
                } catch (Exception e) {
                }
                if (!autoLogin && (config.padding == 2100 || config.padding == 2101))
                    checkKey = "";
                String data = "mobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword=" + password + "\r\n";
                if (config.padding >= 1000 && config.padding < 1100)
                    data = data + "logintype=" + loginType + "\r\n";
                Logger.log("SaveMobilePass", "saving login data");
                rp.write(data.getBytes());
                rp.save();
            }
        } catch (Exception e) {
            Logger.log("SaveMobilePass", Logger.stackTrace(e));
        }

    }

    public void sendMessage(View event, String type, String style, String extra, PageView pageView) {

        if (debugMode)
            return;

        if (config.enabled) {
            FormPageLayout container = null;
            if (event instanceof MyScrollView) {
                container = (FormPageLayout) ((MyScrollView) event).group.bottomView;
            } else if (event instanceof ViewGroupBase) {
                container = (FormPageLayout) ((ViewGroupBase) event).bottomView;
            } else {
                container = (FormPageLayout) event;
            }
            if (container != null) {
                container.handleMessage(style, type, extra);
            }
        } else {
            PadViewGroup viewGroup = null;
            if (event instanceof MyScrollView) {
                viewGroup = (PadViewGroup) ((MyScrollView) event).group;
            } else if (event instanceof PadViewGroup) {
                viewGroup = (PadViewGroup) event;
            }
            if (viewGroup != null) {
                viewGroup.handleMessage(type);
            }
        }

    }

    public void openParamPage(PadViewGroup view, int sendCode, String text,
                              boolean isTechChart) {
        String key = "";
        switch (sendCode) {
            case 1030:
                key = "tztservercenterurl";
                break;
            case 1527:
                if (forceFlag) {
                    text = "预警设置";
                    view.setTitle(text);
                    view.openPage(sendCode);
                } else {
                    refreshPage((PageView) (StockSearchBar) view.bottomView);
                }
                return;
            case 1140:
            case 1154:
                if (forceFlag) {
                    view.setTitle(text);
                    view.openPage(sendCode);
                } else {
                    refreshPage((PageView) (StockSearchBar) view.bottomView);
                }
                return;
            case 1013:
                key = "rechargeway";
                break;
            case 1622:
                key = "";
                break;
            case 1018:
                key = "tztmianzeinfo";
                break;
            case 1019:
                key = "banbeninfos";
                break;
            case 1963:
                key = "tztchaogensetting";
                break;
            case 1534:
                key = "tztkefuonlineurl";
                break;
            case 1535:
                key = "tztkefumyurl";
                break;
            case 1966:
                key = "tztgerenzhongxinurl";
                break;
            case 1544:
                key = "tztSdyj_Ylyc";
                break;
            case 1950:
                key = "tztfwtkurl";
                break;
            case 1951:
                key = "tztyywdurl";
                break;
            default:
                view.setTitle(text);
                view.openPage(sendCode);
                return;
        }
        AppUtil.readParam("PARAM_HTTPServer", true);

        if (!AppUtil.isEmpty(key)) {
            view.setTitle(text);
            if (isTechChart) {
                view.openUrlPage(key, sendCode);
            } else {
                view.loadUrl(key, sendCode, false);
            }

        }
    }

}
