package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.web.LocalWebServer;
import java.util.Calendar;
import java.util.Vector;

public class AppState{
	public int canvasHeight;
	public String[] columnNames;
	public int columnCount;
	public final int fixedWidth;
	public final int bufferSize;
	public final int maxValue;
	public final int maxHeight;
	public final int bottomMargin;
	public int offset;
	public int bottomMargin2;
	public int offsetX;
	public int offset2;
	public boolean isTrading;
	public int klineFuquan;
	public int rowCount;
	public boolean autoRefresh;
	public int pageIndex;
	public int hqFont;
	public int lineHeight;
	public int currentIndex;
	public String hostUrl;
	public String accountName;
	public String tabName;
	public int accountType;
	public boolean ready;
	public boolean noticeShown;
	public boolean noticeActive;
	public String noticeText;
	public int barHeight;
	public String sortKey;
	public String sortDir;
	public String accountId2;
	public String accountName2;
	public boolean isTradeMode;
	public boolean orderLocked;
	public boolean[] enabledFlags;
	public String lastCode2;
	public boolean fullScreen;
	public android.view.Menu optionsMenu;
	public com.zalravel.android.simple.layout.KeyValueStore listSection;
	public com.zalravel.android.simple.layout.KeyValueStore detailSection;
	public com.zalravel.android.simple.layout.KeyValueStore footerSection;
	public android.widget.PopupWindow popupWindow;
	public LocalWebServer connector;
	public android.widget.Toast toast;
	public static boolean initialized=false;
	public static AccountInfo screenHost=null;
	public static Vector itemList=new Vector();
	public static AccountInfo accountHost=null;
	public static Vector defaultSelfStocks=new Vector();
	public static boolean forceFlag=false;
	public static boolean tradeLoggedIn=false;
	public static boolean group4000Enabled=false;
	public static boolean cancelPending=false;
	public static AccountInfo lastJyAddress;
	public static AccountInfo lastZxAddress;
	public static AccountInfo lastHqAddress;
	public static Activity activity;
	public static Intent serviceIntent;
	public static UiConfig config=new UiConfig();
	private static String cachedText2="";
	boolean jhRequestInit;
	public ChartState cachedResponse;
	
	public void applyQuoteHost(ServerConfig conf) {
		conf.host=getSystemSettings().getValue("tztHqHost", 0);
		if(!conf.host.endsWith("&"))conf.host=conf.host+"&";
		conf.hosts=conf.host;
		int a2=conf.port;
		conf.port=AppUtil.toInt(getSystemSettings().getValue("tztHqPort", 0));
		conf.ports=conf.port+"&";
		if(conf.keepPort)conf.port=a2;
		if(conf.port<0)conf.port=7778;
	}
	public void setAccount(String val) {
		if(AppUtil.isEmpty(this.cachedResponse.getKey()))return;
		if(!this.cachedResponse.getKey().equals(val)){
			this.cachedResponse=new ChartState();
			this.cachedResponse.setKey(val);
		}
	}
	public boolean isReady() {
		return this.ready;
	}
	public boolean shouldHandleKey(int key){
		if(!config.enabled){
			switch(key){
			case 12384:
				return false;
			}
		}
		return true;
	}
	public String appendStockName(String sessionKey){
		if(AppState.accountHost!=null){
			if(AppUtil.isEmpty(AppState.accountHost.label)&&AppState.itemList!=null){
				for(int i=0;i<AppState.itemList.size();i++){
					if(AppState.accountHost.key.equals(((AccountInfo)AppState.itemList.get(i)).key)){
						AppState.accountHost.label=((AccountInfo)AppState.itemList.get(i)).label;
						break;
					}
				}
			}
			if(!AppUtil.isEmpty(AppState.accountHost.label)){
				sessionKey=sessionKey+"("+AppState.accountHost.label+")";
			}
		}
		return sessionKey;
	}
	public void resetTrade() {
		group4000Enabled=false;
	    lastZxAddress=null;
		orderLocked=false;
		detailSection =null;
		lastJyAddress=null;
		LinkRequest.tokenAlt="";
		ready=true;
		barHeight=0;
	}
	public void registerView(ViewGroupBase group){
		tztMsgService.attachView(group);
		if(!CrashHandler.isInstanceNull()){
			CrashHandler.getInstance().setCurrentPage(group);
		}
	};
	public void applyTradeHost(ServerConfig conf) {
		conf.host=getSystemSettings().getValue("tztJhHost", 0);
		if(!conf.host.endsWith("&"))conf.host=conf.host+"&";
		conf.hosts=conf.host;
		int a2=conf.port;
		conf.port=AppUtil.toInt(getSystemSettings().getValue("tztJhPort", 0));
		conf.ports=conf.port+"&";
		if(conf.keepPort)conf.port=a2;
		if(conf.port<0)conf.port=7778;
		if(AppUtil.isEmpty(conf.host))conf.host="quotes.example";
	}
	public void saveFile(String filename,String paramString) {
		try {
			String str=paramString;
			RequestPacket out = new RequestPacket(filename, true);
			out.write(str.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public View inflateByName(String name) {
		return inflateLayout(AppUtil.getLayoutId(activity, name));
	}
	public ViewGroupBase unwrapGroup(View view) {
		return (view instanceof MyScrollView)?((MyScrollView)view).contentGroup:(ViewGroupBase)view;
	}
	public void resetQuote() {
		tradeLoggedIn=false;
		listSection =null;
		screenHost=null;
		AppState.accountHost=null;
		ready=true;
		LinkRequest.token="";
		sortKey="0";
		sortDir="0";
		fullScreen=false;
		accountId2="";
		accountName2="";
	}
	public int indexOfView(View view) {
		if(view==null)return -1;
		if(unwrapGroup(view)==null)return -1;
		if(unwrapGroup(view).getFormView((View)null)==null)return -1;
		return unwrapGroup(view).getFormView((View)null).getPageId();
	}
	public View inflateLayout(int paramInt) {
		return activity.getLayoutInflater().inflate(paramInt,  null);
	}
	public void resetPending() {
		cancelPending=false;
		footerSection=null;
		lastHqAddress=null;
		
		LinkRequest.tokenSecondary="";
	}
	public String readSection(int tag) {
		try {
			RequestPacket in = new RequestPacket(30, false);
			byte[] rs = in.readAll();
			in.close();
			if (rs == null || rs.length <= 0)
				return "";
			String str = new String(rs);
			String res = "";
			String stmp = "start=[" + tag + "]\r\n";
			String etmp = "end=[" + tag + "]";
			int i1 = str.indexOf(stmp);
			if (i1 >= 0) {
				int i2 = str.indexOf(etmp);
				if (i2 >= 0) {
					res = str.substring(
							i1 +
							stmp.length(), 
							i2);
				}
			}
			return res;
		} catch (Exception e) {

		}
		return "";
	}
	public void saveSetting(String paramString) {
		try {
			RequestPacket out=new RequestPacket(28, false);
			try{
				out=new RequestPacket(28, true);
			}catch(Exception ex){
			}
			out.write(paramString.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean isChildVisible(View view) {
		boolean fr=false;
		if(!config.enabled){
			ViewGroupBase vgb=unwrapGroup(view);
			if(vgb!=null){
				View rview=vgb.findChildByTag(999);
				if(rview!=null&&rview.getVisibility()==View.VISIBLE)fr=true;
			}
		}
		return fr;
	}
	public String getCachedText(){
		return cachedText2;
	}
	//-1 关闭全部连接
	public void closeLinks(int stockType) {
		switch (stockType) {
		default:
			if (AppUtil.baseLink != null) {
				AppUtil.baseLink.close(MainApplication.getAppContext());
				AppUtil.baseLink = null;
			}
			if (stockType != -1)
				break;
		case 3:
			try {
				if (AppUtil.jhLink != null&&!jhRequestInit) {
					jhRequestInit=true;
					AppUtil.jhLink.close(MainApplication.getAppContext());
					AppUtil.jhLink = null;
					com.zalravel.android.simple.tool.Logger
							.log("linkjh", "CloseLinkThread()");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				AppUtil.jhLink = null;
			}
			if (stockType != -1)
				break;
		case 2:
			if (AppUtil.secondLink != null) {
				AppUtil.secondLink.close(MainApplication.getAppContext());
				AppUtil.secondLink = null;
			} else if (AppUtil.baseLink != null) {
				AppUtil.baseLink.close(MainApplication.getAppContext());
				AppUtil.baseLink = null;
			}
			if (stockType != -1)
				break;
		case 1:
			if (AppUtil.firstLink != null) {
				AppUtil.firstLink.close(MainApplication.getAppContext());
				AppUtil.firstLink = null;
			} else if (AppUtil.baseLink != null) {
				AppUtil.baseLink.close(MainApplication.getAppContext());
				AppUtil.baseLink = null;
			}
			break;
		}
	}
	public void resetAll(View view) {
		forceFlag=false;
		tradeLoggedIn=false;
		group4000Enabled=false;
		cancelPending=false;
		fullScreen=false;
		lastCode2="";
		this.accountHost=null;
		handleLogout(2128, null, 941, false);
			handleLogout(4043, null, 941, false);
		setLocationEnabled(activity, true);
	}
	public void saveRecord(String newSession) {
		try{
			String xtmp1=loadBlockList();
			String[][] aa=LinkRequest.splitLines(xtmp1, LinkRequest.countChar(xtmp1, 13));
			if(aa!=null){
				for(int i=0;i<aa.length;i++){
					if(aa[i][0].equals(newSession)){
						return;
					}
				}
			}
			String ltmp1=newSession+"|"+System.currentTimeMillis()+"|\r\n"+xtmp1;
			RequestPacket out=new RequestPacket(29, false);
			try{
				out=new RequestPacket(29, true);
			}catch(Exception ex){
			}
			out.write(ltmp1.getBytes());
			out.close();
		
		}catch(Exception ex){
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(ex));
		}
	}
	public Vector loadStockList(int req) {
		Vector itms=new Vector();
		try{
			RequestPacket out=new RequestPacket(req, false);
			byte[] res=out.readAll();
			out.close();
			if(res!=null&&res.length>0){
				String xtmp1=new String(res);
				com.zalravel.android.simple.tool.Logger.log("stockList", xtmp1+"====ReadStock()");
				if(AppUtil.isEmpty(xtmp1))return itms;
				boolean isNew=false;
				if(xtmp1.indexOf("|")>=0)isNew=true;
				if(isNew){
					xtmp1=AppUtil.cleanText(xtmp1).replace(",", "|");
					String[][] vt=LinkRequest.splitLines(xtmp1, LinkRequest.countChar(xtmp1, 13));
					for(int i=0;i<vt.length;i++){
						if(vt[i]!=null&&AppUtil.isValidCode(vt[i][1])){
							itms.add(new MatchKey(vt[i][0],vt[i][1],vt[i][2]));
						}
					}
				}else{
					int l=0;
					int k=xtmp1.indexOf(",", l);
					while(k>=0){
						String mTrecord=xtmp1.substring(l, k);
						mTrecord=mTrecord.trim();
						itms.addElement(new MatchKey("",mTrecord,0));
						l=k+1;
						k=xtmp1.indexOf(",",l);
					}
				}
			}
		}catch(Exception ex){
		}
		//列表为空时从本地记录重建
		if(req==25&&itms.size()==0){
			RecordStore.loadRecords();
			for(PacketRecord hd : RecordStore.records){
				itms.addElement(new MatchKey(hd.sessionKey,hd.header.tag.trim(),0));
			}
			if(itms.size()>0)buildFieldString(itms);
		}
		return itms;
	}
	public void openMenu() {
		activity.openOptionsMenu();
		if (optionsMenu != null) {
			activity.onCreateOptionsMenu(optionsMenu);
		}
	}
	public void saveData(String paramString) {
		try {
			RequestPacket out = new RequestPacket(32, false);
			out.write(paramString.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public void saveUserInfo(String paramString) {
		try {
			if (!AppUtil.isEmpty(paramString)) {
				RequestPacket out = new RequestPacket(37, true);
				out.write(paramString.getBytes());
				out.close();
			}
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean isPortrait() {
		return activity.getResources().getConfiguration().orientation == 1;
	}
	public boolean isParamKey(int k){
		return config.padding==2100&&k==4053&&!AppUtil.getParam("PARAM_INFOSTRING1",false).equals("");
	}
	public void saveLoginInfo(String paramString) {
		try {
			RequestPacket out = new RequestPacket(11, true);
			out.write(paramString.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean isLandscape() {
		return activity.getResources().getConfiguration().orientation == 2;
	}
	public boolean isSpecialKey(int k){
		switch(k){
		case 4084:
			return true;
		}
		return false;
	}
	public void loadNotice() {
		try {
			RequestPacket out = new RequestPacket(34, false);
			byte[] rs = out.readAll();
			out.close();
			if (rs == null || rs.length <= 0)
				return;
			String str = new String(rs);
			if (AppUtil.isEmpty(str))
				return;
			com.zalravel.android.simple.tool.Logger.info("getGongGao", str);
			String[] tmp2 = str.split(",");
			this.noticeActive = tmp2[0].equals("1");
			this.noticeText = tmp2[1];
			if (this.noticeActive) {
				this.noticeShown = true;
				return;
			}
			Calendar cl = Calendar.getInstance();
			String st = new StringBuilder().append(
					cl.get(1)).append(
					cl.get(2)).append(
					cl.get(5)).toString();

			if (!st.equals(tmp2[2])) {
				this.noticeActive = true;
				this.noticeShown = true;
				saveNotice();
			}
		} catch (Exception ex) {
			saveNotice();
		}
	}
	public String[] getTabConfig(int req){
		String pxId="";
		String tag="";
		String txId="";
		if((req==2103||req==2151)){
			pxId="0";
			tag="tztjymychicang";
			txId="tzttodayweituo";
		}else if(req==2104||req==2152){
			pxId="1";
			tag="tztjymychicang";
			txId="tzttodayweituo";
		}else if(req==4001){
			pxId="0";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4002){
			pxId="1";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4005){
			pxId="-1";
			tag="tztrzrqmaiquanhuanquan";
			txId="tztrzrqtodayweituo";
		}else if(req==4006){
			pxId="2";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4003){
			pxId="3";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4004){
			pxId="4";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4022){
			pxId="0";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4023){
			pxId="1";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}
		return new String[]{pxId,tag,txId};
	}
	public void saveNotice() {
		RequestPacket out = null;
		try{
			out=new RequestPacket(34, true);
		}catch(Exception ex){
			
		}
		try {
			Calendar cl = Calendar.getInstance();
			int yy=cl.get(1);
			int mm=cl.get(2);
			int dd=cl.get(5);
			String st = (this.noticeActive?"1":"0") + "," + this.noticeText
					+ "," 
					+
					yy
					+
					mm
					+ dd;

			com.zalravel.android.simple.tool.Logger.info("saveGongGao", st);
			byte[] buf = st.getBytes();

			out.write(buf);
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean hasFlag(String paramString) {
		if (AppUtil.isEmpty(paramString)
				|| paramString.length() < 5)
			return false;
		boolean bool1 = false;
		int i1 = AppUtil.toInt(paramString
				.substring(3, 4));
		int i2 = AppUtil.toInt(paramString
				.substring(4, 5));
		if ((i1 == 1) || (i2 == 1)) {
			bool1 = true;
		}
		return bool1;
	}
	public void saveFeatures() {
		RequestPacket out=null;
		try{
			out=new RequestPacket(31, true);
		}catch(Exception ex){
		}
		try {
			String invliads = "";
			for (int i1 = 0; i1 < this.enabledFlags.length; i1++) {
				invliads = invliads + i1 + ","
						+ (this.enabledFlags[i1] ? "1" : "0") + 
						((i1 < this.enabledFlags.length - 1) ? "|" : "");
			}

			com.zalravel.android.simple.tool.Logger.info("saveFeaturesTips",
					invliads);
			byte[] buf = invliads.getBytes();

			out.write(buf);
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean checkDefaultStock() {
		return isRecordValid(new MatchKey(FormBase.currentStockName, FormBase.currentStockCode));
	}
	public void loadSelfStock() {
		loadDefaultStocks();
		if(AppUtil.isEmptyList(defaultSelfStocks)&&!isTrading){
			AppState.defaultSelfStocks=new Vector();
			String tt=getSystemSettings().getValue("defaultselfstock", 0);
			if(!AppUtil.isEmpty(tt)){
				tt=AppUtil.cleanText(tt).replace(",", "|");
				String[][] vt=LinkRequest.splitLines(tt, LinkRequest.countChar(tt, 13));
				for(int i=0;i<vt.length;i++){
					if(vt[i]!=null&&vt[i].length>=3){
						MatchKey m=new MatchKey(vt[i][0],vt[i][1],vt[i][2]);
						if(AppState.config.padding==1600||AppState.config.padding==1602){
							m.removeFrom(AppState.defaultSelfStocks);
						}
						AppState.defaultSelfStocks.add(m);
					}
				}
			}
		}
	}
	public boolean isSpecialCode3(int k){
		switch(k){
		case 1009:
		case 1028:
		case 1029:
		case 1177:
		case 1179:
		case 1208:
		case 1005:
		case 1008:
		case 1027:
		case 1001:
		case 1516:
		case 1505:
			return true;
		}
		return false;
	}
	public void reload2() {
		loadHushenStocks();
	}
	public boolean isKnownCommand(int req) {
		switch(req){
		case 145:
		case 1063:
		case 1064:
		case 1065:
		case 1066:
		case 1067:
		case 1071:
		case 2100:
		case 2105:
		case 2106:
		case 2107:
		case 2108:
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2139:
		case 2141:
		case 2142:
		case 2146:
		case 2153:
		case 2154:
		case 2155:
		case 2515:
		case 2519:
		case 2520:
		case 2521:
		case 2522:
		case 2523:
		case 2524:
		case 2525:
		case 2526:
		case 2528:
		case 2529:
		case 2530:
		case 2533:
		case 2534:
		case 2535:
		case 2602:
		case 2603:
		case 2607:
		case 2612:
		case 2613:
		case 2614:
		case 2616:
		case 2617:
		case 2622:
		case 2623:
		case 2624:
		case 2625:
		case 2626:
		case 2654:
		case 2655:
		case 2656:
		case 2670:
		case 3001:
		case 3002:
		case 3004:
		case 3013:
		case 3502:
		case 3503:
		case 3504:
		case 3505:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3516:
		case 3517:
		case 3518:
		case 3519:
		case 3520:
		case 3521:
		case 3522:
		case 3523:
		case 3524:
		case 4007:
		case 4008:
		case 4009:
		case 4010:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4028:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4036:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4050:
		case 4051:
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4056:
		case 4057:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4070:
		case 4071:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4084:
		case 4085:
		case 4087:
		case 4088:
		case 4090:
		case 4092:
		case 4093:
		case 4094:
		case 4095:
		case 4096:
		case 4102:
		case 4106:
		case 4113:
		case 4117:
		case 4124:
		case 4125:
		case 4126:
		case 4127:
		case 4131:
		case 4132:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4162:
		case 4254:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4267:
		case 4268:
		case 4269:
		case 4270:
		case 4351:
		case 4352:
		case 4353:
		case 4358:
		case 4361:
		case 4362:
		case 4363:
		case 4375:
		case 4383:
		case 4384:
		case 4616:
		case 4617:
		case 4618:
		case 4619:
		case 4620:
		case 4621:
		case 4622:
		case 4623:
		case 4624:
		case 4625:
		case 4638:
		case 4654:
		case 4655:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4694:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12335:
		case 12336:
		case 12365:
		case 12366:
		case 12367:
		case 12384:
		case 12385:
		case 13450:
		case 13451:
		case 13452:
		case 13665:
		case 20013:
		case 20050:
		case 20051:
		case 20052:
		case 20053:
			return true;
		}
		return false;
	}
	public void refreshView() {
		loadUsStocks();
	}
	public void onResume() {
		loadHkStocks();
	}
	public String getModeCode() {
		return isTradeMode?"2":"0";
	}
	public int getRowHeight(){
		return dpToPx(pageIndex);
	}
	public int getColumnWidth(){
		return dpToPx(hqFont);
	}
	public int getTextSize(){
		return dpToPx(lineHeight);
	}
	//最小的span
	public int getMinSpan(){
		return Math.max(1,dpToPx(1));
	}
}
