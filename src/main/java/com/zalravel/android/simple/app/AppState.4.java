package com.zalravel.android.simple.app;
import android.util.Log;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.MarketTabView;
import com.zalravel.android.simple.tool.Logger;

public class AppState {
    public static UiConfig config = new UiConfig();
    public String[][] gridData;
    public String[] textItems;
    public String autoLoginTime;
    public String autoRzrqLoginTime;
    public boolean pushOnlyWifi;
    public int pushTimeSpan;
    public String pushBeginDate;
    public String pushEndDate;
    public String xcscIndexCrc;
    public int xcscIndexWidth;
    public int xcscIndexHeight;
    public int hqMenuCount;
    public int densityDpi;
    public int typeCode;
    public boolean autoRefreshAddress;
    public boolean autoLogin;
    public boolean userStockSyn;
    public int pageNumber;
    public boolean showTradeStock;
    public String statusText;
    public String tipText;
    public boolean visibleFlag;
    public String versionText;
    public boolean hqRefresh;
    public boolean isSmall;
    public int hqRefreshTime;
    public int klineFuquan;
    public int mainFont;
    public int hqFont;
    public int lineHeight;
    public int runCount;
    public final String appTag;
    public boolean tradeLogout;
    public String lastTradeAccount;
    public String lastTradeAccountPassword;
    public String lastTradeRzrqAccount;
    public String lastTradeFuturesAccount;
    public String tradeAccount;
    public String tradeRzrqAccount;
    public boolean saveTradeAccount;
    public boolean saveTradeRzrqAccount;
    public boolean saveTradeFuturesAccount;
    public boolean saveCompPassword;
    public String activeSmsInfo;
    public boolean topSplitTrendVisible;
    public boolean doAutoLoginTime;
    public boolean doRzrqAutoLoginTime;
    public String zxId;
    public int noReadMsgCount;
    public String hqMenuVersion;
    public boolean autoPushMsg;
    public boolean noticeWithSound;
    public String hqMenuCrc;
    public boolean debugMode;
    public String inputAjaxUrl;
    public String presaveVersion;
    public boolean caogenShare;
    public boolean showCaogenChedanKline;
    public String pid;
    public boolean noticeWithShake;
    public boolean autoStart;
    public boolean autoSelect;

    public void saveConfig() {
        try {
            int flagOn = 1;
            RequestPacket packet = new RequestPacket(8, false);
            try {
                packet = new RequestPacket(8, true);
            } catch(Exception e) {
            }

            String content = "";
            content = content + "runcount=" + this.runCount + "\r\n";
            content = content + "autologin=" + (this.autoLogin ? 1 : 0) + "\r\n";
            content = content + "autorefreshaddress=" + (this.autoRefreshAddress ? 1 : 0) + "\r\n";
            content = content + "savetradeaccount=" + (this.saveTradeAccount ? 1 : 0) + "\r\n";
            if (this.saveTradeAccount) {
                content = content + "lasttradeaccount=" + this.lastTradeAccount + "\r\n";
            }

            content = content + "savecompw=" + (this.saveCompPassword ? 1 : 0) + "\r\n";
            if((this.saveCompPassword) && (!AppUtil.isBlank(this.lastTradeAccountPassword))) {
                content = content + "lasttradeacompw=" + this.lastTradeAccountPassword + "\r\n";
            }

            content = content + "savetraderzrqaccount=" + (this.saveTradeRzrqAccount ? 1 : 0) + "\r\n";
            if(this.saveTradeRzrqAccount) {
                content = content + "lasttraderzrqaccount=" + this.lastTradeRzrqAccount + "\r\n";
            }

            content = content + "istradelogout=" + (this.tradeLogout ? 1 : 0) + "\r\n";
            content = content + "jiaoyizhanghaoaccout=" + this.tradeAccount + "\r\n";
            if(this.saveTradeFuturesAccount) {
                content = content + "lasttradefuturesaccount=" + this.lastTradeFuturesAccount + "\r\n";
            }

            content = content + "jiaoyizhanghaoaccout=" + this.tradeAccount + "\r\n";
            content = content + "jiaoyizhanghaorzrqaccout=" + this.tradeRzrqAccount + "\r\n";
            content = content + "autopushmsg=" + (this.autoPushMsg ? 1 : 0) + "\r\n";
            content = content + "hqrefresh=" + (this.hqRefresh ? 1 : 0) + "\r\n";
            content = content + "issmall=" + (this.isSmall ? 1 : 0) + "\r\n";
            content = content + "hqrefreshtime=" + this.hqRefreshTime + "\r\n";
            content = content + "klinefuquan=" + this.klineFuquan + "\r\n";
            content = content + "techsetindicate=";
            if(this.gridData == null) {
                this.gridData = AppUtil.splitToGrid(getSystemSettings().getValue("techsetindicate", 8));
            }

            int row;
            for(row = 0; row < this.gridData.length; ++row) {
                int col;
                for(col = 0; col < this.gridData[row].length - 1; ++col) {
                    content = content + this.gridData[row][col] + ",";
                }

                content = content + this.gridData[row][this.gridData[row].length - 1] + "|";
            }

            content = content + "\r\n";
            content = content + "mainfont=" + this.mainFont + "\r\n";
            content = content + "hqfont=" + this.hqFont + "\r\n";
            content = content + "lingheight=" + this.lineHeight + "\r\n";
            content = content + "zxid=" + this.zxId + "\r\n";
            content = content + "noreadmsgcount=" + (this.noReadMsgCount < 0 ? 0 : this.noReadMsgCount) + "\r\n";
            content = content + "hqmenuversion=" + this.hqMenuVersion + "\r\n";
            content = content + "hqmenucrc=" + this.hqMenuCrc + "\r\n";
            content = content + "hqmenucount=" + this.hqMenuCount + "\r\n";
            content = content + "activesmsinfo=" + this.activeSmsInfo + "\r\n";
            content = content + "xcscindexcrc=" + this.xcscIndexCrc + "\r\n";
            content = content + "xcscindexwidth=" + this.xcscIndexWidth + "\r\n";
            content = content + "xcscindexheight=" + this.xcscIndexHeight + "\r\n";
            content = content + "autostart=" + (this.autoStart ? 1 : 0) + "\r\n";
            content = content + "autoselect=" + (this.autoSelect ? 1 : 0) + "\r\n";
            content = content + "caogenshare=" + (this.caogenShare ? 1 : 0) + "\r\n";
            content = content + "showcaogenchedankline=" + (this.showCaogenChedanKline ? 1 : 0) + "\r\n";
            content = content + "inputajaxurl=" + this.inputAjaxUrl + "\r\n";
            content = content + "presaveversion=" + this.presaveVersion + "\r\n";
            content = content + "skintype=" + SkinManager.settings.getSkinType() + "\r\n";
            content = content + "topsplittrendvisable=" + (this.topSplitTrendVisible ? 1 : 0) + "\r\n";
            content = content + "userstocksyn=" + (this.userStockSyn ? 1 : 0) + "\r\n";
            content = content + "showtradestock=" + (this.showTradeStock ? 1 : 0) + "\r\n";
            content = content + "pid=" + this.pid + "\r\n";
            content = content + "doautologintime=" + (this.doAutoLoginTime ? 1 : 0) + "\r\n";
            content = content + "autologintime=" + this.autoLoginTime + "\r\n";
            content = content + "dorzrqautologintime=" + (!this.doRzrqAutoLoginTime ? 0 : flagOn) + "\r\n";
            content = content + "autorzrqlogintime=" + this.autoRzrqLoginTime + "\r\n";
            Logger.log("price", "saveconfig:" + this.pid);
            // the saved password is masked before logging
            Logger.logDebug("saveconfig", content.replaceAll("lasttradeacompw=[^\\r\\n]*", "lasttradeacompw=***"));
            packet.write(content.getBytes());
            packet.close();
            return;
        }
        catch(Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
    }

    public boolean isTradeOrderCode(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 51:
            case 52:
            case 18017:
            case 18018: {
                result = true;
            }
        }

        return result;
    }

    public void loadConfig() {
        RequestPacket packer;
        byte[] buffer;

        try {
            packer = new RequestPacket(8, false);
            buffer = packer.read();
            packer.close();
            if(buffer != null && buffer.length > 0) {
                String configString = new String(buffer);
                if(!AppUtil.isBlank(configString)) {
                    if(!textOrFallback(configString, "USE", "").equals("") && !textOrFallback(configString, "USE", "").equals("-1")) {
                        packer.clear();
                    }
                    else {
                        // the saved password is masked before logging
                        Logger.logDebug("getconfig", configString.replaceAll("lasttradeacompw=[^\\r\\n]*", "lasttradeacompw=***"));
                        this.runCount = getIntOrDefault(configString, "runcount", this.runCount);
                        this.autoLogin = checkFlag(configString, "autologin");
                        this.autoRefreshAddress = checkFlag(configString, "autorefreshaddress");
                        this.lastTradeAccount = textOrFallback(configString, "lasttradeaccount", "");
                        this.lastTradeRzrqAccount = textOrFallback(configString, "lasttraderzrqaccount", "");
                        this.lastTradeFuturesAccount = textOrFallback(configString, "lasttradefuturesaccount", "");
                        this.tradeLogout = getFlagOrDefault(configString, "istradelogout", true);
                        this.saveTradeRzrqAccount = checkFlag(configString, "savetraderzrqaccount");
                        this.saveTradeAccount = checkFlag(configString, "savetradeaccount");
                        this.saveCompPassword = checkFlag(configString, "savecompw");
                        this.lastTradeAccountPassword = textOrFallback(configString, "lasttradeacompw", "");
                        this.tradeAccount = textOrFallback(configString, "jiaoyizhanghaoaccout", "");
                        this.tradeRzrqAccount = textOrFallback(configString, "jiaoyizhanghaorzrqaccout", "");
                        this.autoPushMsg = checkFlag(configString, "autopushmsg");
                        this.hqRefresh = checkFlag(configString, "hqrefresh");
                        this.isSmall = checkFlag(configString, "issmall");
                        this.hqRefreshTime = getIntOrDefault(configString, "hqrefreshtime", this.hqRefreshTime);
                        this.klineFuquan = getIntOrDefault(configString, "klinefuquan", this.klineFuquan);
                        String savedIndicators = textOrFallback(configString, "techsetindicate", "");
                        String defaultIndicators = getSystemSettings().getValue("techsetindicate", 8);
                        // fall back to the defaults when the saved table is missing or has another row count
                        this.gridData = AppUtil.splitToGrid(savedIndicators == null || savedIndicators.length() == 0 || savedIndicators.equals("-1")
                                || AppUtil.splitToGrid(savedIndicators).length != AppUtil.splitToGrid(defaultIndicators).length
                                ? defaultIndicators : savedIndicators);
                        this.mainFont = getIntOrDefault(configString, "mainfont", this.mainFont);
                        this.hqFont = getIntOrDefault(configString, "hqfont", this.hqFont);
                        this.lineHeight = getIntOrDefault(configString, "lingheight", this.lineHeight);
                        this.zxId = String.valueOf(getIntOrDefault(configString, "zxid", -1));
                        if(this.zxId == null || this.zxId.length() < 1 || AppUtil.toInt(this.zxId) < 1) {
                            this.zxId = "1";
                        }
                        this.noReadMsgCount = getIntOrDefault(configString, "noreadmsgcount", 0);
                        this.hqMenuVersion = textOrFallback(configString, "hqmenuversion", "");
                        this.hqMenuCrc = textOrFallback(configString, "hqmenucrc", "");
                        this.hqMenuCount = getIntOrDefault(configString, "hqmenucount", 0);
                        this.activeSmsInfo = textOrFallback(configString, "activesmsinfo", "");
                        this.xcscIndexCrc = textOrFallback(configString, "xcscindexcrc", "");
                        this.xcscIndexWidth = AppUtil.toInt(textOrFallback(configString, "xcscindexwidth", ""));
                        this.xcscIndexHeight = AppUtil.toInt(textOrFallback(configString, "xcscindexheight", ""));
                        this.autoStart = checkFlag(configString, "autostart");
                        this.autoSelect = checkFlag(configString, "autoselect");
                        this.caogenShare = checkFlag(configString, "caogenshare");
                        this.showCaogenChedanKline = checkFlag(configString, "showcaogenchedankline");
                        this.inputAjaxUrl = textOrFallback(configString, "inputajaxurl", "");
                        this.presaveVersion = textOrFallback(configString, "presaveversion", "");
                        this.topSplitTrendVisible = checkFlag(configString, "topsplittrendvisable");
                        this.userStockSyn = checkFlag(configString, "userstocksyn");
                        this.showTradeStock = checkFlag(configString, "showtradestock");
                        this.pid = textOrFallback(configString, "pid", "");
                        this.doAutoLoginTime = checkFlag(configString, "doautologintime");
                        this.autoLoginTime = textOrFallback(configString, "autologintime", "");
                        this.doRzrqAutoLoginTime = checkFlag(configString, "dorzrqautologintime");
                        this.autoRzrqLoginTime = textOrFallback(configString, "autorzrqlogintime", "");
                        Logger.log("pid", "getconfig:" + this.pid);
                        int skinType = getIntOrDefault(configString, "skintype", -1);
                        if(skinType >= 0) {
                            SkinManager.settings.setSkinType(skinType);
                        }
                        else if(isLandscapeKind()) {
                            SkinManager.settings.setSkinType(1);
                        }
                    }
                }
            }
            else if(isLandscapeKind()) {
                SkinManager.settings.setSkinType(1);
            }
        }
        catch(Exception e) {
        }
    }

    public boolean isNetworkCode2(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 90:
            case 112:
            case 8960:
            case 8961:
            case 8962:
            case 20736: {
                result = true;
            }
        }

        if((funcCode & 65280) == 20736) {
            result = true;
        }

        return result;
    }

    public void savePushConfig() {
        try {
            RequestPacket packet = new RequestPacket(26, false);
            try {
                packet = new RequestPacket(26, true);
            }
            catch(Exception e) {
            }

            String pushConfigString = "";
            pushConfigString = pushConfigString + "autopushmsg=" + (this.autoPushMsg ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "pushonlywify=" + (this.pushOnlyWifi ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "noticewithsound=" + (this.noticeWithSound ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "noticewithshake=" + (!this.noticeWithShake ? 0 : 1) + "\r\n";
            pushConfigString = pushConfigString + "pushtimespan=" + this.pushTimeSpan + "\r\n";
            pushConfigString = pushConfigString + "pushbegindate=" + this.pushBeginDate + "\r\n";
            pushConfigString = pushConfigString + "pushenddate=" + this.pushEndDate + "\r\n";
            packet.write(pushConfigString.getBytes());
            packet.close();
        }
        catch(Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
    }

    public boolean isPushCode2(int funcCode) {
        boolean result = true;
        if(funcCode >= 4096) {
            funcCode &= 65280;
        }

        switch(funcCode) {
            case 110:
            case 111:
            case 112:
            case 8448:
            case 8704:
            case 8960:
                break;
            default:
                if((funcCode & 61440) == 8192) {
                    break;
                }

                result = false;
                break;
        }

        return result;
    }

    public void loadPushConfig() {
        RequestPacket packet;
        byte[] buffer;

        try {
            packet = new RequestPacket(26, false);
            buffer = packet.read();
            packet.close();
            if(buffer != null && buffer.length > 0) {
                String configString = new String(buffer);
                if(!AppUtil.isBlank(configString)) {
                    this.autoPushMsg = checkFlag(configString, "autopushmsg");
                    this.pushOnlyWifi = checkFlag(configString, "pushonlywify");
                    this.noticeWithSound = checkFlag(configString, "noticewithsound");
                    this.noticeWithShake = checkFlag(configString, "noticewithshake");
                    this.pushTimeSpan = this.getIntOrDefault(configString, "pushtimespan", 5);
                    this.pushBeginDate = textOrFallback(configString, "pushbegindate", "");
                    this.pushEndDate = textOrFallback(configString, "pushenddate", "");
                }
            }
        }
        catch(Exception e) {
        }
    }

    public boolean isWindowCode(int funcCode) {
        boolean result = false;

        if(funcCode >= 4096) {
            funcCode &= 65280;
        }

        switch(funcCode) {
            case 112:
            case 8960: {
                result = true;
            }
        }

        return result;
    }

    public String loadTechTable() {
        RequestPacket packet;
        byte[] contentBytes;
        String content = "";
        try {
            packet = new RequestPacket(27, false);
            contentBytes = packet.read();
            packet.close();
            if(contentBytes == null || contentBytes.length <= 0) {
                return "";
            }

            content = new String(contentBytes);
            String[] lines = AppUtil.split(content, "\r\n");
            if(lines == null) {
                return content;
            }

            content = "";

            int i = 0;
            while(i < lines.length) {
                // rows with only seven columns are padded to nine
                if(LinkRequest.countChar(lines[i], '|') == 6) {
                    lines[i] = lines[i] + "||";
                }

                content = content + lines[i] + "\r\n";
                ++i;
            }
        }
        catch(Exception e) {
            content = "";
        }

        return content;
    }

    public boolean isCaogenCode(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 20752:{
                result=true;
            }

        }

        if((funcCode & 65280) == 20736) {
            result = true;
        }

        return result;
    }

    public void reload() {
        sendNotice("", true);
    }

    public boolean isQuoteCode(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 24384:
            case 24385:
            case 24386:
            case 24387:
            case 24388:
            case 24389:
            case 24390:
            case 24391:
            case 24392:
            case 24393:
            case 24394:
            case 24395:
            case 24396:
            case 24397:
            case 24398:
            case 24399: {
                result = true;
            }
        }

        return result;
    }

    public void notifyNoReadMsgCount() {
        if(AppState.config != null && AppState.config.getActionHandler() != null) {
            AppState.config.getActionHandler().dispatch(null, 2009, "NoReadMsgCount=" + this.noReadMsgCount);
        }
    }

    public boolean isLoginCode(int funcCode) {
        boolean result = false;
        switch (funcCode){
            case 19:
            case 35:
            case 4355:
            case 4611:{
                result=true;
            }
        }

        return result;
    }

    public String loadNoticeTable() {
        RequestPacket packet;
        byte[] contentBytes;
        String content = "";
        try {
            packet = new RequestPacket(28, false);
            contentBytes = packet.read();
            packet.close();
            if(contentBytes == null || contentBytes.length <= 0) {
                return "";
            }

            content = new String(contentBytes);
            String[] lines = AppUtil.split(content, "\r\n");
            if(lines == null) {
                return content;
            }

            content = "";

            int i = 0;
            while(i < lines.length) {
                // rows with only seven columns are padded to nine
                if(LinkRequest.countChar(lines[i], '|') == 6) {
                    lines[i] = lines[i] + "||";
                }

                content = content + lines[i] + "\r\n";
                ++i;
            }
        }
        catch(Exception e) {
            content = "";
        }

        return content;
    }

    public boolean isAnyCommandCode(int funcCode) {
        return this.isNetworkCode2(funcCode) || this.isWindowCode(funcCode) || this.isGroupCode(funcCode) || this.isTradeOrderCode(funcCode) || this.isCaogenCode(funcCode);
    }

    public String loadBlockList() {
        String content = "";
        try {
            RequestPacket packet = new RequestPacket(29, false);
            byte[] contentBytes = packet.read();
            packet.close();
            if(contentBytes == null) {
                return content;
            }

            if(contentBytes.length <= 0) {
                return content;
            }

            content = new String(contentBytes);
        }
        catch(Exception e) {
        }

        return content;
    }

    public void repaintTop(int mainIndunc) {
        if(!this.debugMode) {
            Exception e;
            switch(mainIndunc) {
                case 1600:
                    try {
                        MainFrame.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                case 1601:
                    try {
                        TechCyclePage.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                case 1995:
                    try {
                        MarketTabView.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                default:
                    return;
            }
            Logger.log("RC.repaintTopHq", Log.getStackTraceString(e));
        }
    }

    public int dpToPx(int dp) {
        return this.densityDpi * dp / 160;
    }

    public int getIntOrDefault(String text, String key, int defaultValue) {
        String value = getIniValue(text, key, true);
        return !value.equals("-1") ? AppUtil.toInt(value) : defaultValue;
    }
}
