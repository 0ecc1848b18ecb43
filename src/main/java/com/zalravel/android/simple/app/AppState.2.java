package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.IniReader;
import com.zalravel.android.simple.base.Preferences;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.layout.TradeGridPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AppState {
   private static AppState instance;
   public static Map paramMap;
   public static AccountInfo screenHost;
   public static AccountInfo accountHost;
   public static Activity activity;
   private static boolean enabled2 = true;
   public static int code = -10000;
   public static boolean initialized = false;
   public static Vector cachedItems2 = new Vector();
   public static String mobileCode = "";
   public static String checkKey = "";
   public static String password = "";
   public static boolean forceFlag = false;
   public int accountType;
   public final String appName;
   public final String keySecondary;
   public static AccountInfo lastZxAddress;
   public boolean ready;
   public static UiConfig config = new UiConfig();
   private static Preferences systemSettings = null;
   public static int accountProtectFlag = 1;
   public static String pendingUrl = "";
   public String connectId;
   public int rowCount;
   public int columnCount;
   public String[] columnNames;
   public int canvasHeight;
   public int canvasWidth;
   public Toast toast;
   public int currentIndex;
   public String cachedDeviceId;
   public final int maxValue;
   public String lastTradeFuturesAccount;
   public int bottomMargin2;
   public PopupWindow popupWindow;
   public String lastCode;
   public String featureTips;
   public boolean[] enabledFlags;
   public int offsetX;
   public int connectionType;
   public final int itemSize;
   public final int bottomMargin;
   public final int navBarHeight;
   public final int itemSpacing;
   public int bottomOffset;

   public static boolean enforceVipFeature(int nKind, Object c) {
      if (c == null) {
         return false;
      } else {
         // The restriction applies only to one configured build kind that also has useCache set;
         // every other setup returns false.
         if (config.padding == 1600 && config.useCache) {
            if (c instanceof FormPageLayout) {
               // Blocks the function only when the account kind is present and differs from "2";
               // with no paramMap or an empty kind the function stays open.
               if ((isFunctionAvailable(nKind, 1) || nKind == 1519 || nKind == 1520 || nKind == 1521) && paramMap != null && !CurrentBuffer.isEmpty((String)paramMap.get("jyaccountkind".toUpperCase())) && !((String)paramMap.get("jyaccountkind".toUpperCase())).equals("2")) {
                  ((FormPageLayout)c).showMessage(941, "", "很抱歉！该功能仅对示例券商用户提供,请退出程序重新登录。", 3);
                  return true;
               }
            } else if (c instanceof Activity) {
               AlertDialog.Builder dialog = new AlertDialog.Builder((Activity)c);
               dialog.setTitle(getInstance().pendingLog);
               dialog.setMessage("很抱歉！该功能仅对示例券商用户提供,请退出程序重新登录。");
               dialog.setPositiveButton("确定", new NoOpClickListener());
               dialog.setCancelable(false);
               dialog.create();
               dialog.show();
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isServiceRunning(Context mContext, String className) {
      boolean isRunning = false;

      try {
         ActivityManager activityManager = (ActivityManager)mContext.getSystemService("activity");
         // Scans at most 100 running services; a SecurityException or an empty list yields false.
         List<ActivityManager.RunningServiceInfo> seviceList = activityManager.getRunningServices(100);
         if (seviceList.size() > 0) {
            for(int i = 0; i < seviceList.size(); ++i) {
               if (seviceList.get(i).service.getClassName().equals(className)) {
                  isRunning = true;
                  break;
               }
            }

            return isRunning;
         }
      } catch (SecurityException ex) {
         ex.printStackTrace();
      }

      return false;
   }

   public static boolean isSpecialKind() {
      return config.padding == 1600 || config.padding == 1602;
   }

   public static boolean isRestrictedKind() {
      return config.useCache || config.padding == 1501 || config.padding == 2600 || config.padding == 2900;
   }

   public static boolean isLandscapeKind() {
      switch(config.padding) {
      case 1202:
      case 1300:
      case 2103:
      case 2500:
      case 3300:
      case 3600:
         return true;
      default:
         return false;
      }
   }

   public static boolean isSupportedKind() {
      if (config.enabled) {
         switch(config.padding) {
         case 1202:
         case 1300:
         case 1502:
         case 2000:
         case 2400:
         case 2500:
         case 2700:
         case 2701:
         case 2800:
         case 3100:
         case 3300:
         case 3400:
         case 3500:
         case 3600:
            return true;
         }
      }

      return false;
   }

   public static boolean isForceUpdate() {
      return forceFlag ? true : config.padding == 1501;
   }

   /**
    * A non-empty value read from slot 45 becomes pendingUrl; read failures are ignored and the
    * mobile-code fallback below decides.
    */
   public static void loadUniqueId() {
      try {
         RequestPacket ex = new RequestPacket(45, false);
         byte[] res = ex.read();
         ex.close();
         if (res == null || res.length <= 0) {
            return;
         }

         String text = new String(res);
         if (text == null || text.length() <= 0) {
            return;
         }

         pendingUrl = text;
      } catch (Exception ignored) {
         ;
      }

      // For normal kinds the stored unique id is always replaced by the mobile code, loading it
      // first when it is still empty.
      if (CurrentBuffer.isEmpty(pendingUrl) || isNormalKind()) {
         pendingUrl = mobileCode;
         if (CurrentBuffer.isEmpty(mobileCode)) {
            loadMobilePass(activity);
         }

         // Set again after loadMobilePass, because that call may have filled mobileCode.
         pendingUrl = mobileCode;
      }
   }

   public static boolean isNormalKind() {
      switch(config.padding) {
      case 1202:
      case 1300:
      case 1301:
      case 1602:
      case 2102:
      case 3600:
         return false;
      default:
         return true;
      }
   }

   private void loadFeatureTips() {
      String StrValue = getSystemSettings().getValue("FeaturesTips", 0);
      if (StrValue.length() == 0) {
         return;
      }

      // Only a trailing CRLF is trimmed, and the cut removes three characters, so the last
      // character of the final entry goes with it.
      if (StrValue.endsWith("\r\n")) {
         StrValue = StrValue.substring(0, StrValue.length() - 3);
      }

      String[] s2 = StrValue.split("\\|");

      int k;
      for(k = 0; k < s2.length; ++k) {
         // Local tips can only switch slots 0 and 1 on, never off.
         if (s2[k].equals("0")) {
            this.enabledFlags[0] = true;
         } else if (s2[k].equals("1")) {
            this.enabledFlags[1] = true;
         }
      }

      // Remote flags are read after the local "FeaturesTips" list so they take precedence.
      try {
         RequestPacket e = new RequestPacket(31, false);
         byte[] res = e.read();
         e.close();
         if (res != null && res.length > 0) {
            String text = new String(res);
            if (!CurrentBuffer.isEmpty(text)) {
               s2 = text.split("\\|");

               for(k = 0; k < s2.length; ++k) {
                  String[] s3 = s2[k].split("\\,");
                  // Each remote entry has the form "index,flag"; flag "1" switches the slot on and
                  // anything else switches it off, overriding the settings file. An index outside
                  // enabledFlags throws, and the catch below silently drops the rest.
                  this.enabledFlags[CurrentBuffer.toInt(s3[0])] = s3[1].equals("1");
               }

            }
         }
      } catch (Exception ignored) {
         ;
      }
   }

   public static void updateFlags() {
      // Forcing is switched on only, never reset here; an empty mobile code leaves the earlier
      // state.
      if (config.padding == 1600 || config.padding == 1602 || config.padding == 2000 || config.padding == 2700) {
         if (!CurrentBuffer.isEmpty(mobileCode)) {
            forceFlag = true;
         }
      }

   }

   public static String loadDefaultMenu() {
      byte[] res = readAsset(MainApplication.getAppContext(), "tzt_defaultHqMenu.ini");
      // Throws when the asset is missing, because readAsset returns null.
      String text = new String(res);
      return text;
   }

   public static Preferences getSystemSettings() {
      // Loads lazily on first use. If the asset is missing, this stays null and callers calling
      // getValue on it will throw.
      if (systemSettings == null) {
         loadSystemSettings2();
      }

      return systemSettings;
   }

   public static boolean loadSystemSettings2() {
      byte[] res = readAsset(MainApplication.getAppContext(), "tzt_SystermSetting.ini");
      if (res != null && res.length > 0) {
         // The settings asset is decoded as GBK, and every call rebuilds all sections on the
         // shared instance.
         IniReader ir = new IniReader(res, 0, res.length, "GBK");
         if (systemSettings == null) {
            systemSettings = new Preferences();
         }

         systemSettings.systemSetting = ir.getSection("systemsetting");
         systemSettings.gridOrList = ir.getSection("sys_gridorlist");
         systemSettings.fundTradeMenu = ir.getSection("sys_toolbar_menu_fundtrade");
         systemSettings.otherMenu = ir.getSection("sys_toolbar_menu_other");
         systemSettings.moreMenu = ir.getSection("sys_toolbar_menu_more");
         systemSettings.rzrqTradeMenu = ir.getSection("sys_toolbar_menu_rzrqtrade");
         systemSettings.stockTradeMenu = ir.getSection("sys_toolbar_menu_stocktrade");
         systemSettings.trendOrTech = ir.getSection("sys_trendortech");
         systemSettings.hrefUrl = ir.getSection("sys_hrefurl");
         systemSettings.futuresMenu = ir.getSection("sys_toolbar_menu_futures");
         return true;
      } else {
         return false;
      }
   }

   public static String replaceFirstOccurrence(String source, String oldString, String newString) {
      // Only the first occurrence is replaced; when it is absent the source comes back unchanged.
      int index = source.indexOf(oldString);
      return index >= 0 ? source.substring(0, index) + newString + source.substring(index + oldString.length(), source.length()) : source;
   }

   // Looks up "key=value" at the start of a line; "-1" when absent.
   public static String getIniValue(String content, String key, boolean ignoreCase) {
      if (content == null) {
         return "-1";
      } else {
         // Matching runs on a lowercased copy, but the value is cut from the original content, so
         // its case is kept.
         String lower = content.toLowerCase();
         int startIndex = 0;
         int index = lower.indexOf(key, startIndex);

         // Stops once fewer characters remain after startIndex than the key holds, so a key placed
         // flush at the end with no "=" ends the search.
         while(key.length() + startIndex < lower.length()) {
            index = lower.indexOf(key, startIndex);
            // Advances past the key found at index, measured from index; when indexOf returns -1
            // this moves startIndex back by one and the loop keeps going.
            startIndex += key.length() + index;
            // A match counts only at the very start of the content or right after a CRLF, and only
            // when "=" directly follows the key; a key embedded inside another line's text is
            // skipped.
            if ((index == 0 || index >= 2 && lower.substring(index - 2, index).equals("\r\n")) && lower.substring(key.length() + index, key.length() + index + 1).equals("=")) {
               if (index < 0) {
                  return "-1";
               }

               int endIndex = lower.indexOf("\r\n", index);
               if (endIndex < 0) {
                  endIndex = lower.length();
               }

               if (endIndex <= 0) {
                  return "-1";
               }

               try {
                  // For "\r\nkey=42\r\n" with key "key", index is 2 and the value runs from 6 to
                  // the next CRLF at 8, giving "42".
                  return content.substring(index + key.length() + 1, endIndex);
               } catch (Exception ex) {
                  return "-1";
               }
            }
         }

         return "-1";
      }
   }

   public static void setPortrait(View v) {
      boolean flag = true;

      try {
         // Portrait is skipped only for kind 2000 or landscape kinds, and for landscape kinds only
         // when the current page's feature is enabled; any lookup error falls back to portrait.
         if (v != null && v instanceof ViewGroupBase && (config.padding == 2000 || isLandscapeKind()) && (!isLandscapeKind() || isFeatureEnabled(((ViewGroupBase)v).getPageInfo(((ViewGroupBase)v).currentView).code))) {
            flag = false;
         }
      } catch (Exception ex) {
         flag = true;
      }

      if (flag) {
         Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
         activity.setRequestedOrientation(1);
      }

   }

   public static boolean isFunctionAvailable(int fnID, int type) {
      boolean flag = true;
      // For type 1, the default page, 2050, 4020 and any code with a grid name are always
      // available, before any build-kind rule.
      if (type == 1 && (fnID == PageStack.getDefaultPageType() || fnID == '\u0802' || fnID == 4020 || !CurrentBuffer.isEmpty(TradeGridPage.gridNameForCode(fnID, true)))) {
         return true;
      } else {
         if (isSpecialKind()) {
            // In special kinds, trade codes are allowed only for type 1.
            if (isTradeCode(fnID)) {
               flag = type == 1;
            } else {
               flag = fnID > 2100 && fnID < 4000 || fnID > 4100 && fnID < 4500 || fnID >= 4100 && fnID < 10000 || isRangeCode(fnID) && fnID != 50502 && fnID != 50524;
            }
         } else {
            // These ranges are open to every other kind; the second range already lies inside the
            // third, so only the 4812 exclusion narrows it.
            if (fnID > 2100 && fnID < 4000 || fnID > 4100 && fnID < 4500 || fnID >= 4100 && fnID < 10000 && fnID != 4812 || fnID >= 4670 && fnID < 4690 || isRangeCode(fnID)) {
               return flag;
            }

            // Outside the ranges, only type 0 can pass, and then only through the per-kind
            // whitelists below.
            if (type == 0) {
               if (config.padding == 2700 || config.padding == 2702) {
                  switch(fnID) {
                  case 1609:
                  case 1612:
                  case 1614:
                  case 1616:
                  case 1617:
                  case 1618:
                  case 1619:
                     return flag;
                  default:
                     flag = false;
                  }
               } else if (config.padding != 2701 && config.padding != 2302) {
                  if (config.padding != 1200 && config.padding != 1201) {
                     if (config.padding == 2400) {
                        switch(fnID) {
                        case 1911:
                        case 1912:
                        case 1913:
                        case 1914:
                        case 1915:
                           return flag;
                        default:
                           return false;
                        }
                     }

                     // The precedence means 2118 always passes for kind 1100, while 1518 passes
                     // only while the mobile code is empty.
                     if (config.padding == 1100 && (mobileCode.equals("") && fnID == 1518 || fnID == 2118)) {
                        return flag;
                     }

                     return false;
                  }

                  switch(fnID) {
                  case 1063:
                  case 1064:
                  case 1065:
                  case 1066:
                  case 1067:
                  case 1071:
                  case 1072:
                     return flag;
                  default:
                     return false;
                  }
               }

               switch(fnID) {
               case 10601:
               case 10602:
                  return flag;
               default:
                  return false;
               }
            }

            return false;
         }

         return flag;
      }
   }

   public static byte[] readAsset(Context mContext, String FileName) {
      try {
         InputStream stream = mContext.getAssets().open(FileName);
         if (stream != null) {
            // available() is taken as the full asset size, and a single read fills the buffer; any
            // failure returns null.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return buffer;
         } else {
            Logger.warn("", "m_pActivity is null");
            return null;
         }
      } catch (Exception ex) {
         Logger.info("error", Logger.stackTraceOf(ex));
         return null;
      }
   }

   public static void loadMobilePass(Context mContext) {
      // These build kinds take the device id as mobile code and clear the check key instead of
      // reading slot 18.
      if (config.padding != 2600 && config.padding != 2700 && config.padding != 2702 && config.padding != 2701) {
         String sLog = "GetMobilePass()\r\n";

         try {
            RequestPacket e = new RequestPacket(18, false);
            byte[] res = e.read();
            e.close();
            String text = "";
            String val;
            if (res != null && res.length > 0) {
               text = new String(res);
            }

            if (!text.equals("")) {
               val = findIniValue(text, "mobilecode");
               if (!CurrentBuffer.isEmpty(val)) {
                  mobileCode = val;
               }

               // Empty values from the packet leave the earlier value in place; these checks only
               // guard against null.
               if (mobileCode == null) {
                  mobileCode = "";
               }

               val = findIniValue(text, "checkkey");
               if (!CurrentBuffer.isEmpty(val)) {
                  checkKey = val;
               }

               if (checkKey == null) {
                  checkKey = "";
               }

               val = findIniValue(text, "password");
               if (!CurrentBuffer.isEmpty(val)) {
                  password = val;
               }

               if (password == null) {
                  password = "";
               }

               // The login type is read only for kinds in [1000, 1100). A negative value falls
               // back to 0 when a check key exists and to 1 otherwise.
               if (config.padding >= 1000 && config.padding < 1100) {
                  val = findIniValue(text, "logintype");
                  if (!CurrentBuffer.isEmpty(val)) {
                     instance.loginType = Integer.parseInt(val);
                  }

                  if (instance.loginType < 0) {
                     if (!CurrentBuffer.isEmpty(checkKey)) {
                        instance.loginType = 0;
                     } else {
                        instance.loginType = 1;
                     }
                  }
               }
            }

            // The check key and password are masked in the log; only the mobile code is written in
            // clear.
            sLog = sLog + "mobilecode=" + mobileCode + "\r\n" + "checkkey=***" + "\r\n" + "password=***" + "\r\n";
            log(sLog);
         } catch (Exception ex) {
            sLog = sLog + Logger.stackTraceOf(ex);
            log(sLog);
         }
      } else {
         mobileCode = getDeviceId2();
         checkKey = "";
      }

      // Runs on both paths so forceFlag follows the mobile code that was just loaded.
      updateFlags();
   }

   public static void setUserOrientation(View v) {
      boolean flag = true;

      try {
         if (v != null && v instanceof ViewGroupBase && (config.padding == 2000 || isLandscapeKind()) && (!isLandscapeKind() || isFeatureEnabled(((ViewGroupBase)v).getPageInfo(((ViewGroupBase)v).currentView).code))) {
            flag = false;
         }
      } catch (Exception ex) {
         flag = true;
      }

      if (flag) {
         Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_USER");
         activity.setRequestedOrientation(2);
      }

   }

   public static void setSavedOrientation(int i) {
      code = i;
   }

   public static void setLandscape(View v) {
      Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE");
      activity.setRequestedOrientation(0);
   }

   public static boolean isNetworkConnected(Context mContext) {
      return getNetworkState(mContext, 1) == NetworkInfo.State.CONNECTED;
   }

   /**
    * A saved value replaces the argument once and is then cleared, so later calls return their
    * argument again.
    */
   public static int consumeSavedOrientation(int statusBarHeight) {
      if (hasCode()) {
         statusBarHeight = code;
         resetCode();
      }

      return statusBarHeight;
   }

   public static int getStatusBarHeight(Context context) {
      return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
   }

   public static String fillDefaultCode(String url, String code) {
      if (CurrentBuffer.isEmpty(code)) {
         // An empty code is replaced by the default "1A0001" before it fills the "######" slot.
         code = "1A0001";
      }

      return replaceFirstOccurrence(url, "######", code);
   }

   public static String readRemoteText(String url) {
      try {
         RequestPacket e = new RequestPacket(url, false);
         byte[] res = e.read();
         e.close();
         return res != null && res.length > 0 ? new String(res) : "";
      } catch (Exception ex) {
         Logger.info("error", Logger.stackTraceOf(ex));
         return "";
      }
   }

   public static boolean isEnabled() {
      return enabled2;
   }

   public static String readAssetText(String fileName2) {
      byte[] res = readAsset(MainApplication.getAppContext(), fileName2);
      return res == null || res.length <= 0 ? "" : new String(res);
   }

   public static boolean isTradeEnabled() {
      return config.enabled && !isRestrictedKind();
   }

   public static boolean isGridFunction(int nKind) {
      switch(nKind) {
      case 1006:
      case 1030:
      case 1200:
         return true;
      default:
         // A match at position 0 is rejected by "> 0", so the setting lists need a leading comma;
         // for example ",1006,1200," contains ",1200," at position 5.
         return getSystemSettings().getValue("gridsetting", 2).indexOf("," + nKind + ",") > 0 || getSystemSettings().getValue("gridkefu", 2).indexOf("," + nKind + ",") > 0;
      }
   }

   public static void saveStockCode(String stockcode) {
      if (!CurrentBuffer.isEmpty(stockcode)) {
         String list = getSystemSettings().getValue("cannottradecode", 0);
         stockcode = stockcode.trim();
         // Any code that is a substring of the "cannottradecode" list is stored as empty, so
         // partial matches also block it.
         CurrentBuffer.setValue("PARAM_STOCKCODE", !CurrentBuffer.isEmpty(list) && list.indexOf(stockcode) >= 0 ? "" : stockcode);
      }
   }

   public static boolean isSpecialCode2(int code) {
      switch(code) {
      case 1012:
      case 1064:
      case 1065:
      case 1066:
      case 1067:
      case 1214:
      case 1215:
      case 1216:
      case 1217:
      case 1218:
      case 1513:
         return true;
      default:
         return false;
      }
   }

   public static String maskAccount(String pCustNo) {
      // Masking needs at least 4 characters: "123456" becomes "12**56". For exactly 4 characters
      // the whole value still shows with "**" in the middle.
      return config.padding == 2800 && accountProtectFlag == 1 && pCustNo.length() > 3 ? pCustNo.substring(0, 2) + "**" + pCustNo.substring(pCustNo.length() - 2, pCustNo.length()) : pCustNo;
   }

   public static boolean isVisibleMenu(int code) {
      switch(code) {
      case 1002:
      case 1003:
      case 1020:
      case 1021:
      case 1024:
      case 1025:
      case 1107:
      case 1208:
      case 1243:
      case 1244:
      case 1245:
      case 1246:
      case 1247:
      case 1248:
      case 1249:
      case 1250:
      case 1251:
      case 1252:
      case 1253:
      case 1254:
      case 1255:
      case 1256:
      case 1257:
      case 1258:
      case 1505:
      case 1511:
      case 1518:
      case 1540:
      case 1541:
      case 1587:
      case 1588:
      case 1599:
      case 1600:
      case 1601:
      case 1602:
      case 1603:
      case 1604:
      case 1605:
      case 1606:
      case 1607:
      case 1621:
      case 1627:
      case 1637:
      case 1946:
      case 1995:
      case 2118:
      case 50523:
         return true;
      default:
         return isHiddenMenu(code);
      }
   }

   public static boolean isHiddenMenu(int code) {
      switch(code) {
      case 1001:
      case 1171:
      case 1172:
      case 1173:
      case 1174:
      case 1175:
      case 1176:
      case 1177:
      case 1178:
      case 1179:
      case 1180:
      case 1187:
      case 1188:
      case 1189:
      case 1190:
      case 1191:
      case 1193:
      case 1194:
      case 1195:
      case 1196:
      case 1197:
      case 1198:
      case 1199:
      case 1205:
      case 1206:
      case 1207:
      case 1516:
      case 50523:
         return true;
      default:
         return false;
      }
   }

   public static boolean isPacketOutdated(String pKey) {
      boolean flag = false;
      // Only these two kinds compare keys. There, a missing or empty stored value counts as
      // outdated, while a read exception leaves it current.
      if (config.padding == 1602 || config.padding == 2302) {
         try {
            RequestPacket ex = new RequestPacket(42, false);
            byte[] res = ex.read();
            ex.close();
            if (res != null && res.length > 0) {
               String text = new String(res);
               if (text != null && text.length() > 0) {
                  if (!text.equals(pKey)) {
                     flag = true;
                  }
               } else {
                  flag = true;
               }
            } else {
               flag = true;
            }
         } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
         }
      }

      return flag;
   }

   public static void saveCheckCode(String pKey) {
      try {
         // Writes to the same slot 42 that isPacketOutdated compares against.
         RequestPacket e = new RequestPacket(42, true);
         e.write(pKey);
         e.close();
      } catch (Exception ex) {
         System.out.println(Log.getStackTraceString(ex));
      }

   }

   public static void saveUniqueIdRemote(String pKey) {
      try {
         // Writes slot 45, which loadUniqueId reads back as pendingUrl.
         RequestPacket e = new RequestPacket(45, true);
         e.write(pKey);
         e.close();
      } catch (Exception ignored) {
         ;
      }

   }

   public static void reportAccount(final String account) {
      // Reports only for the kinds that isNormalKind excludes, sending pendingUrl as the unique
      // id; accountHost must already be set.
      if (!isNormalKind()) {
         TztNetWork.Request mRequest = new TztNetWork.Request(CurrentBuffer.defaultServer, 44801, new NoOpNetListener());
         mRequest.addParam("account", account);
         mRequest.addParam("uniqueid", pendingUrl);
         mRequest.addParam("tfrom", config.title);
         mRequest.addParam("version", getInstance().tabName);
         mRequest.addParam("khbranch", accountHost.branchCode);
         mRequest.send();
      }

   }
}
