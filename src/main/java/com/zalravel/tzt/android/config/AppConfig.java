/*
 * Keeps app-wide configuration in one lazily created instance, whose constructor reads the ini
 * system settings, opens the JH or the Jy connection depending on tztNeedJunHeng, loads the stored
 * maxcount, builds the station manager and view-flow keys, and sets packedWithProguard from a
 * class probe. setContext must run before getInstance, because the constructor and most methods
 * read the static appContext. Session tokens and the mobile code are static fields shared with the
 * request listener, which the optional local HTTP server uses to prepare its requests.
 */
package com.zalravel.tzt.android.config;

import com.zalravel.android.simple.app.TztNetWork.Connection;
import com.zalravel.android.simple.app.TztNetWork.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalravel.tzt.android.util.LocalFile;
import com.zalravel.tzt.android.util.StationManager;
import com.zalravel.tzt.android.util.resource.IniFile;
import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.util.resource.SystemSettings;
import com.zalravel.tzt.android.widget.a.HttpRequestListener;
import com.zalravel.tzt.android.widget.a.HttpServer;
import com.zalravel.tzt.android.widget.a.ProguardProbe;

import java.util.Vector;

public class AppConfig
{

    private static Context appContext = null;
    public static boolean enabled = false;
    protected static int tokenTypeDefault = 0;
    protected static int linkTypeDefault = 1;
    protected static int linkTypeSecond = 2;
    protected static int linkTypeThird = 3;
    protected static int linkTypeNone = -1;
    public static String mobileCode = "";
    public static int bufferSize = 1024;
    public static int bufferCount = 100;
    /** Messages show in the app's own TztDialog, not the system AlertDialog. */
    public static boolean useCustomDialog = false;
    /** The account opening warns when it runs on a mobile network. */
    public static boolean useNetworkCheck = false;
    private static AppConfig instance = null;
    private static HttpServer httpServer = null;
    public static String ajaxNull = null;
    public static String ajaxNullHolder = null;
    /**
     * One token per tokentype: 1 uses secondToken, 2 thirdToken and any other value defaultToken;
     * the request listener sends the slot's value and stores each reply's Token back into it.
     */
    static String defaultToken = "";
    static String secondToken = "";
    static String thirdToken = "";
    SystemSettings settings;
    public static StationManager stationManager;
    private Connection jyConnection;
    private Connection jhConnection;
    /**
     * Stays 0 when the stored file is empty or unreadable, and becomes -1 when it has text but no
     * maxcount line, since getIntValue then returns its default.
     */
    public int maxCount;
    public int viewFlowKeys[];
    public String upVersion;
    public boolean needJunHeng;
    public static boolean packedWithProguard;
    public boolean killProcessDisabled;
    private HttpRequestListener httpListener;

    public AppConfig()
    {
        settings = null;
        upVersion = "";
        httpListener = new AppConfigRequestListener(this);
        new ContextInitializer(appContext);
        // Settings must be loaded before any getValue call below: if tzt_SystermSetting_kh.ini is
        // missing or empty, settings stays null and the next line throws NullPointerException.
        loadSystemSettings(appContext);
        needJunHeng = ResourceHelper.parseInt(settings.getValue("tztNeedJunHeng", 0)) > 0 ? true : false;
        upVersion = settings.getValue("tztUpVersion", 0);
        if(needJunHeng)
        {
            getJHConnection();
        } else
        {
            getJyConnection();
        }
        loadMaxCount(appContext);
        stationManager = new StationManager(appContext);
        loadViewFlowKeys();
        String s = readSetting("tztNokillProcess", 0);
        // True only for exactly "1"; an empty or any other value leaves it false.
        killProcessDisabled = "1".equals(s);
        Log.e("record", (new StringBuilder("bKillProcess=")).append(killProcessDisabled).toString());
        // The class is only found under this name when the package was not obfuscated
        try
        {
            // packedWithProguard ends false only when the probe class loads and instantiates; a
            // missing class or any instantiation error lands in the catch and sets it true.
            Class probeClass = Class.forName("com.zalravel.tzt.android.widget.a.a");
            if((ProguardProbe)probeClass.newInstance() == null)
                packedWithProguard = true;
            else
                packedWithProguard = false;
        }
        catch(Exception exception)
        {
            packedWithProguard = true;
        }
        Response.setPackedWithProguard(packedWithProguard);
        Log.e("record", (new StringBuilder("m_bPackageWithProguard=")).append(packedWithProguard).toString());
    }

    /**
     * The link type is not used; the result is jyConnection as it stands, null when only the JH
     * connection was opened.
     */
    Connection currentConnection(int i)
    {
        return jyConnection;
    }

    public static AppConfig getInstance()
    {
        if(instance == null)
            instance = new AppConfig();
        return instance;
    }

    // Reads the value of a "key=value" line from CRLF-separated text, "-1" if absent
    public static String getValueFromConfig(String s, String s1, boolean flag)
    {
        String s2 = "-1";
        if(s != null)
        {
            // Keys are matched in a lowercased copy, so s1 must be lowercase, while the value is
            // cut from the original s and keeps its case; flag is not read.
            String s3 = s.toLowerCase();
            int j = 0;
            for(int k = s3.indexOf(s1, j); s1.length() + j < s3.length(); k = s3.indexOf(s1, j))
            {
                j += k + s1.length();
                // A hit counts only at the start of the text or right after "\r\n", with "="
                // directly after the key: for "maxcount=5\r\n" and key "maxcount", k is 0, the
                // value starts at index 9 and ends at the CRLF at index 10, giving "5".
                if(k != 0 && (k < 2 || !s3.substring(k - 2, k).equals("\r\n")) || !s3.substring(k + s1.length(), k + s1.length() + 1).equals("="))
                    continue;
                if(k >= 0)
                {
                    int l = s3.indexOf("\r\n", k);
                    if(l < 0)
                        l = s3.length();
                    if(l > 0)
                    {
                        try
                        {
                            return s.substring(k + s1.length() + 1, l);
                        }
                        catch(Exception exception)
                        {
                            return s2;
                        }
                    }
                }
                return "-1";
            }
        }
        return s2;
    }

    public static void setContext(Context context)
    {
        appContext = context;
    }

    /**
     * Splits on each c and keeps empty pieces between adjacent separators, while a final piece is
     * added only if non-empty and free of CR and LF: "1|2|" gives {"1","2"} and "1||2" gives
     * {"1","","2"}.
     */
    public static String[] splitString(String s, char c)
    {
        Vector vector = new Vector();
        int i = 0;
        for(int j = s.indexOf(c, 0); j >= 0; j = s.indexOf(c, i))
        {
            vector.addElement(s.substring(i, j));
            i = j + 1;
        }

        if(i < s.length())
        {
            String s1 = s.substring(i);
            if(s1.indexOf("\r") < 0 && s1.indexOf("\n") < 0)
                vector.addElement(s1);
        }
        String parts[] = new String[vector.size()];
        vector.copyInto(parts);
        return parts;
    }

    /**
     * Returns i when the key is absent or parsing throws; a stored value of -1 is returned as i
     * too, since it matches the not-found sentinel.
     */
    public int getIntValue(String s, String s1, int i)
    {
        String s2 = getValueFromConfig(s, s1, true);
        try
        {
            if(!s2.equals("-1"))
                i = ResourceHelper.parseInt(s2);
        }
        catch(Exception exception) { }
        return i;
    }

    public String readSetting(String s, int i)
    {
        return settings.getValue(s, i);
    }

    public void send(String s)
    {
        jyConnection.send(s);
    }

    /**
     * Writes to the private config.cfg preferences that getString2 reads; commit saves
     * synchronously before returning.
     */
    public void saveString(String s, String s1)
    {
        Context ctx = appContext;
        SharedPreferences sharedpreferences = ctx.getSharedPreferences("config.cfg", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(s, s1);
        editor.commit();
    }

    /**
     * A host saved under tztJHHost in preferences overrides the ini host, while the port always
     * comes from the settings.
     */
    public Connection createJHConnection()
    {
        String s = getString2("tztJHHost");
        if(s == null || s.length() <= 0)
            s = settings.getValue("tztJHHost", 0);
        Context ctx = appContext;
        String port = settings.getValue("tztJHPort", 0);
        return new Connection(ctx, s, ResourceHelper.parseInt(port), 0);
    }

    public String getString2(String s)
    {
        Context ctx = appContext;
        SharedPreferences sharedpreferences = ctx.getSharedPreferences("config.cfg", 0);
        return sharedpreferences.getString(s, "");
    }

    /**
     * Returns false only when the ini file is missing or empty, leaving settings as it was; a read
     * or parse exception is swallowed and still returns true. The file is decoded as GBK and an
     * existing settings object is reused, its fields overwritten.
     */
    public boolean loadSystemSettings(Context context)
    {
        try
        {
            boolean flag = false;
            byte data[] = ResourceHelper.readFile(context, "tzt_SystermSetting_kh.ini");
            if(data == null || data.length <= 0)
                return flag;
            IniFile ini = new IniFile(data, 0, data.length, "GBK");
            if(settings == null)
                settings = new SystemSettings();
            settings.systemSetting = ini.getString("systemsetting");
            settings.gridOrList = ini.getString("sys_gridorlist");
            settings.menuFundTrade = ini.getString("sys_toolbar_menu_fundtrade");
            settings.menuOther = ini.getString("sys_toolbar_menu_other");
            settings.menuMore = ini.getString("sys_toolbar_menu_more");
            settings.menuRzrqTrade = ini.getString("sys_toolbar_menu_rzrqtrade");
            settings.menuStockTrade = ini.getString("sys_toolbar_menu_stocktrade");
            settings.trendOrTech = ini.getString("sys_trendortech");
            settings.hrefUrl = ini.getString("sys_hrefurl");
            settings.menuFutures = ini.getString("sys_toolbar_menu_futures");
        }
        catch(Exception exception) { }
        return true;
    }

    public Connection createJyConnection()
    {
        String s = getString2("tztJyHost");
        if(s == null || s.length() <= 0)
            s = settings.getValue("tztJyHost", 0);
        Context ctx = appContext;
        String port = settings.getValue("tztJyPort", 0);
        return new Connection(ctx, s, ResourceHelper.parseInt(port), 0);
    }

    /**
     * Reads local file 8, which saveMaxCount writes; any exception leaves maxCount unchanged.
     */
    public void loadMaxCount(Context context)
    {
        try
        {
            LocalFile file = new LocalFile(context, 8, false);
            byte data[] = file.read();
            file.close();
            if((data != null) && (data.length > 0))
            {
                String s = new String(data);
                if((s != null) && (!s.equals("")))
                {
                    maxCount = getIntValue(s, "maxcount", -1);
                    return;
                }
            }
        }
        catch(Exception exception) { }
    }

    public Connection getJyConnection()
    {
        if(jyConnection == null)
            jyConnection = createJyConnection();
        return jyConnection;
    }

    public Connection getJHConnection()
    {
        if(jhConnection == null)
            jhConnection = createJHConnection();
        return jhConnection;
    }

    /**
     * Needs an open JH connection; clearing the field makes the next getJHConnection build a new
     * one.
     */
    public void closeJHConnection()
    {
        jhConnection.close(appContext);
        jhConnection = null;
    }

    /**
     * Failures are only printed: if the HttpServer constructor throws, httpServer keeps its
     * earlier value, and if start throws, the unstarted server stays assigned.
     */
    public void startHttpServer()
    {
        Log.i("Ajax", "onInitHttpServer");
        try
        {
            httpServer = new HttpServer(appContext, null, packedWithProguard);
            httpServer.setEnabled(true);
            httpServer.setRequestListener(httpListener);
            httpServer.start();
        }
        catch(Exception exception)
        {
            System.out.println(Log.getStackTraceString(exception));
        }
    }

    public HttpServer getHttpServer()
    {
        return httpServer;
    }

    public SystemSettings getSystemSettings()
    {
        return settings;
    }

    /**
     * Overwrites local file 8 with one line such as "maxcount=5\r\n", the format loadMaxCount
     * reads; if opening the file throws, file stays null and the exception this causes in the
     * second block is logged.
     */
    public void saveMaxCount()
    {
        LocalFile file = null;
        try
        {
            file = new LocalFile(appContext, 8, true);
        }
        catch(Exception exception) { }
        try
        {
            String s = (new StringBuilder(String.valueOf(""))).append("maxcount=").append(maxCount).append("\r\n").toString();
            file.write(s.getBytes());
            file.close();
            return;
        }
        catch(Exception exception1)
        {
            Log.e("error", Log.getStackTraceString(exception1));
        }
    }

    /**
     * Parses tztViewFlowKey as '|'-separated integers, so "3|7" gives {3, 7} and an empty setting
     * gives an empty array; any non-numeric piece, including the empty one in "3||7", gives the
     * one-element array {0}.
     */
    public void loadViewFlowKeys()
    {
        try
        {
            String s = settings.getValue("tztViewFlowKey", 0);
            String parts[] = splitString(s, '|');
            if(parts != null && parts.length > 0)
            {
                viewFlowKeys = new int[parts.length];
                for(int i = 0; i < parts.length; i++)
                    viewFlowKeys[i] = Integer.parseInt(parts[i]);

            } else
            {
                viewFlowKeys = new int[0];
            }
        }
        catch(NumberFormatException numberformatexception)
        {
            viewFlowKeys = new int[1];
        }
    }
}
