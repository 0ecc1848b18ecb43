/*
 * Runs a background Android service that keeps one socket open to a push server, frames and
 * unframes its packets, and turns received messages into system notifications. onCreate starts a
 * worker thread that drives runMsgLoop. The loop connects and logs in through connectTo, then
 * calls readPacket again and again; readPacket reassembles one framed packet and hands it through
 * parsePacket to handleData, which queues new notices. flushReceived then acknowledges the queued
 * notices and saves them. Outgoing login, bind/heartbeat and read-acknowledgement bodies are all
 * wrapped by buildPacket. The connectivity receiver only sets a flag that the worker reads.
 * connectState, lastPingTime and the pending lists are state shared by these steps.
 */
package com.zalravel.android.simple.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.tztEncrypt;
import com.zalravel.android.simple.base.ConnectState;
import com.zalravel.android.simple.base.Connection;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.layout.listeners.MainPageView;
import com.zalravel.android.simple.tool.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class tztMsgService extends Service
{
	// 消息推送相关属性
	private static tztMsgService instance;
	/**
	 * Returns the service most recently created, set in onCreate; null before the first onCreate.
	 */
	public static tztMsgService getInstance()
	{
		return instance;
	}

	/**
	 * Loop guard for runMsgLoop; reconnect briefly clears it and sets it again, and the loop
	 * clears it when automatic push is switched off.
	 */
	public static boolean running = false;
	/**
	 * Time of the last login or heartbeat attempt; both the idle check in readPacket and the
	 * reconnect pacing in runMsgLoop compare against it with an 18 second threshold.
	 */
	public static long lastPingTime;
	private static ViewGroupBase currentViewGroup;	
	private String messageId;
	private String subType;
	private String socId;
	private String stockCode;
	private String msgType;
	private String date;
	/**
	 * Holds the extra string read from the last received header; buildPacket writes it back into
	 * every outgoing header, so it starts empty until a packet arrives.
	 */
	private String packetExtra = "";
	private String message = "";
	/**
	 * Limits sound and vibration to one notification per 10 seconds.
	 */
	private long lastNotifyTime;
	private static long lastReceiveTime = 0;
	/**
	 * Set on the first call to tryStartHeartThread and never reset in this class.
	 */
	public long connectTime;
	AppState appState=AppState.getInstance();
	int zxid;
	/**
	 * None means a fresh connection still to be opened, Open means ready for reading, and Fail
	 * means the worker should call reconnect.
	 */
	public ConnectState connectState = ConnectState.TConnectNone;

	/**
	 * Reads count bytes from index as a little-endian unsigned number, rebuilding each byte from
	 * its low and high nibble; for example bytes 0x34, 0x12 give 0x1234, which is 4660. Reading
	 * past the array end throws, which safeReadBcd turns into -1.
	 */
	public static int readBcd(byte[] data, int index, int count)
	{
		int ret = 0;
		for (int i = 0; i < count; i++)
		{
			// Masking with 0xf after the shift discards sign extension, so bytes of 0x80 and above
			// still add a non-negative value.
			ret += (data[i + index] & 0xf) << i * 8;
			ret += (data[i + index] >> 4 & 0xf) << i * 8 + 4;
		}
		return ret;
	}

	public static ViewGroupBase getCurrentViewGroup()
	{
		return currentViewGroup;
	}

	public static synchronized void setCurrentViewGroup(ViewGroupBase vg)
	{
		currentViewGroup = vg;
	}
	/**
	 * 压缩资料
	 * 
	 * @param rawData
	 *            资料
	 * @return 回传一压缩资料
	 */
	public static byte[] compress(byte[] rawData)
	{
		// If deflating throws, the caller gets the input array back unchanged.
		byte[] ret = rawData;
		Deflater compressor = new Deflater();
		compressor.setInput(rawData);
		compressor.finish();
		ByteArrayOutputStream writer = new ByteArrayOutputStream(512);
		try
		{
			byte[] buffer = new byte[512];
			while (!compressor.finished())
			{
				int n = compressor.deflate(buffer);
				writer.write(buffer, 0, n);
			}
			ret = writer.toByteArray();
			writer.close();
			compressor.end();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 建立资料封包
	 * 
	 * @param data
	 *            需转换的资料
	 * @param id
	 *            协定号
	 * @return 回传一组完整资料封包
	 * @throws IOException
	 */
	private final byte[] buildPacket(byte[] data, int id, String flag) throws IOException
	{
		// Returns null for null data. Otherwise it builds a header of: the tag 2013 (2 bytes), a
		// length (4), the protocol id (2), the constant 2 (2), the flag and packetExtra strings,
		// and the uncompressed size (4). The body follows the header.
		byte[] pack = null;
		if (data != null)
		{
			int rawLen = 0;
			// Only bodies over 512 bytes are deflated; rawLen stays 0 otherwise, and parsePacket
			// uses that 0 to skip inflating.
			if (data.length > 512)
			{
				rawLen = data.length;
				data = compress(data);
			}
			// Compression happens before tztEncrypt.a, so parsePacket must apply tztEncrypt.b
			// first and inflate after.
			data = tztEncrypt.a(data);
			byte[] d0 = flag.getBytes();
			byte[] d1 = packetExtra.getBytes();
			// The length counts everything after the first six bytes, with each string costing two
			// bytes plus its byte count. Example: a 13-character flag, an empty packetExtra and a
			// 100-byte body give 2+2+15+2+4+100 = 125, for a 131-byte packet.
			int len = 2 /* 协定号 */+ 2 /* FLAG */+ (2 + d0.length) /* param0 */ + (2 + d1.length) /* param1 */ + 4 /* 原始封包大小 */
					+ data.length;

			TztNetWork.PacketWriter pw = new TztNetWork.PacketWriter();
			TztNetWork.PacketWriter.writeBcd(pw, 2013, 2);
			TztNetWork.PacketWriter.writeBcd(pw, len, 4);
			TztNetWork.PacketWriter.writeBcd(pw, id, 2);
			TztNetWork.PacketWriter.writeBcd(pw, 2, 2);
			TztNetWork.PacketWriter.writeString(pw, flag);
			TztNetWork.PacketWriter.writeString(pw, packetExtra);
			// Recording 0 here tells the receiver the body is not compressed.
			TztNetWork.PacketWriter.writeBcd(pw, rawLen, 4);
			d0 = pw.toByteArray();
			pack = new byte[d0.length + data.length];
			System.arraycopy(d0, 0, pack, 0, d0.length);
			System.arraycopy(data, 0, pack, d0.length, data.length);
		}
		return pack;
	}

	/**
	 * Unpacks a buffer laid out as buildPacket writes it. The first string goes into param0, and
	 * the second string replaces packetExtra. Returns the decoded body, or null if any header
	 * check fails or reading throws.
	 */
	private byte[] parsePacket(byte[] buffer, StringBuffer param0)
	{
		byte[] ret = null;
		try
		{
			int index = 0;
			if (readBcd(buffer, index, 2) != 2013)
			{
				return null;
			}
			index += 2;
			int len = readBcd(buffer, index, 4);
			index += 4;
			// The buffer must hold exactly one packet: the declared length plus the six
			// tag-and-length bytes.
			if (len == 0 || len + 6 /* sizeof(fix_mobheader) */ != buffer.length)
			{
				return null;
			}
			int ivalue = readBcd(buffer, index, 2);
			if (ivalue < 0 || ivalue > 65535)
			{
				return null;
			}
			index += 2;
			// The field after the protocol id must be 2, matching the constant buildPacket writes.
			ivalue = readBcd(buffer, index, 2);
			if (ivalue != 2)
			{
				return null;
			}
			index += 2;
			ivalue = safeReadBcd(buffer, index, 2);
			index += 2;
			if (ivalue < 0)
			{
				return null;
			}
			// Each string is a two-byte length followed by that many bytes. A negative length
			// means safeReadBcd ran off the buffer.
			param0.append(readCString(buffer, index, ivalue));
			index += ivalue;

			ivalue = safeReadBcd(buffer, index, 2);
			index += 2;
			if (ivalue < 0)
			{
				return null;
			}
			packetExtra = readCString(buffer, index, ivalue);
			index += ivalue;
			// The uncompressed size; when it is greater than zero the body is inflated to exactly
			// that many bytes.
			ivalue = readBcd(buffer, index, 4);
			index += 4;
			// Body
			ret = new byte[buffer.length - index];
			System.arraycopy(buffer, index, ret, 0, ret.length);
			ret = tztEncrypt.b(ret);
			if (ivalue > 0)
			{
				ret = inflate(ret, 0, ivalue);
			}
		}
		catch (Exception e)
		{
			ret = null;
		}
		return ret;
	}

	/**
	 * Same as readBcd, but returns -1 instead of throwing when the bytes lie outside the array.
	 */
	public static int safeReadBcd(byte[] data, int index, int count)
	{
		int ivalue = -1;
		try
		{
			ivalue = readBcd(data, index, count);
		}
		catch (Exception e)
		{
		}
		return ivalue;
	}	

	/**
	 * Returns false only when parsePacket rejects the packet, and readPacket then calls reconnect.
	 * A valid packet with an empty flag string, or without a messageid, is accepted but produces
	 * no notice.
	 */
	private boolean handleData(byte[] data)
	{
		boolean ret = false;
		StringBuffer packetId = new StringBuffer();
		byte[] res = parsePacket(data, packetId);
		if (res != null)
		{
			ret = true;

			if (packetId == null || AppUtil.isEmpty(packetId.toString()))
			{
				return ret;
			}

			TztNetWork.Response rp = new TztNetWork.Response();
			rp.parse(res);
			for (Map.Entry eField : (Set<Map.Entry>) rp.fields.entrySet())
			{
				TztNetWork.Field field = (TztNetWork.Field) eField.getValue();
				Logger.log("tztMsgService", "DealData:" + field.name + "=" + new String(field.value));
			}
			// 收信息
			String ss = rp.getString("messageid", "-1");
			// A missing messageid defaults to "-1", so both the empty and the "-1" case are
			// ignored.
			if (!AppUtil.isEmpty(ss) && !"-1".equals(ss))
			{
				boolean isFind = false;
				messageId = ss;
				// The id is recorded for acknowledgement before the empty-message check below, so
				// even messages with no text get acknowledged in sendReadAck.
				pendingMessageIds += messageId + ",";

				ss = rp.getString("title", "");
				title = ss;

				message = rp.getString("message", "");
				date = rp.getString("date", "");
				stockCode = rp.getString("stockcode", "");
				// The server's "-1" for no stock code is stored as an empty string.
				stockCode = "-1".equals(stockCode) ? "" : stockCode;
				zxid = rp.getInt("zxid", 0);
				Logger.log("tztMsgService", "zxid = " + zxid);

				if (AppUtil.isEmpty(message))
				{
					return ret;
				}

				socId = rp.getString("socid", "");
				msgType = rp.getString("type", "");
				subType = rp.getString("subtype", "");

				// 未带socid时从hsstring中取值
				if (AppUtil.isEmpty(socId))
				{
					String ls = rp.getValue("hsstring");
					socId = appState.textOrFallback(ls, "socid", "");
					msgType = appState.textOrFallback(ls, "type", "");
					subType = appState.textOrFallback(ls, "subtype", "");
				}
				Logger.log("tztMsgService", "DealData:m_Socid" + socId);
				Logger.log("tztMsgService", "DealData:m_Type" + msgType);

				// Duplicate detection only runs for a positive zxid, so messages with zxid 0
				// always produce a notification. Column 4 holds zxid in both the saved records and
				// the pendingNotices rows built below.
				if (zxid > 0)
				{
					if (noReadRecords != null && noReadRecords.length >= 1 && noReadRecords[0].length >= 1)
					{
						if (zxid > 0)
						{
							for (int i = 0; i < noReadRecords.length; i++)
							{
								if (noReadRecords[i][noReadRecords[0].length - 1] != null && noReadRecords[i][4].equals(zxid + ""))
								{
									isFind = true;
									break;
								}
							}
						}
					}
					// Also checks notices received earlier that flushReceived has not yet saved.
					if (!isFind && pendingNotices != null)
					{
						if (pendingNotices.size() > 0)
						{
							for (int i = 0; i < pendingNotices.size(); i++)
							{
								String[] tmp = (String[]) pendingNotices.get(i);
								if (tmp[4].equals(zxid + ""))
								{
									isFind = true;
									break;
								}
							}
						}
					}
				}

				if (isFind == false)
				{
					String accountType = rp.getString("accounttype", "");
					// Row layout used by the duplicate check and by flushReceived: title, account
					// type, message, stock code, zxid, date, socid, type.
					String[] messageBody = new String[] { title, accountType, message, stockCode, zxid + "", date, socId, msgType };
					pendingNotices.add(messageBody);
					showNotification();
				}
			}
		}
		return ret;
	}

	/**
	 * Turns each byte straight into one char with no charset. It stops at the first zero byte or
	 * after count bytes, so "AB\0C" with count 4 gives "AB".
	 */
	public static String readCString(byte[] data, int index, int count)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++)
		{
			char ch = (char) data[i + index];
			if (ch == 0)
			{
				break;
			}
			buffer.append(ch);
		}
		return buffer.toString();
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate()
	{
		// Publishes the instance before anything else so other code can reach the running service
		// through getInstance.
		instance = this;
		
		super.onCreate();
		// Falls back to 3 when no positive push interval is configured.
		if (appState.pushTimeSpan <= 0)
		{
			appState.pushTimeSpan = 3;
		}
		Log.e("tztMsgService", "TztPushMsg Service OnCreate");
		serverConfig.applyAccount((LinkRequest) null, "service");
		
		// The unique id read by loadUniqueId is what sendLogin and sendPushBind need; without it
		// both return false.
		if (AppUtil.isEmpty(AppState.pendingUrl))
		{
			AppState.loadUniqueId();
		}
		
		startThread();
		initConnection();
		
		networkReceiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				String strAction = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction))
				{
					String type = getNetworkType();
					if (!networkType.equals(type))
					{
						networkType = type;
						// 由工作线程处理重新绑定/连接
						networkChanged = true;
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the application context, and onDestroy unregisters it from the same
		// context.
		getApplicationContext().registerReceiver(networkReceiver, intentFilter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		getApplicationContext().unregisterReceiver(networkReceiver);
		stopSelf();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		Logger.log("tztMsgService", "service onStart");
		startThread();
		super.onStart(intent, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int,
	 * int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Tells the system to recreate the service and redeliver the last intent if the process is
		// killed.
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * 解压缩资料
	 * 
	 * @param data
	 *            需转换的资料
	 * @param offset
	 *            启始点
	 * @return 回传一组解压缩的资料
	 * @throws DataFormatException
	 */
	public static byte[] inflate(byte[] data, int offset, int size) throws DataFormatException
	{
		// Always returns an array of exactly size bytes. If the stream ends early, inflate returns
		// 0, the loop stops, and the remaining bytes stay zero.
		byte[] ret = new byte[size];
		Inflater inflater = new Inflater();
		inflater.setInput(data, offset, data.length - offset);
		try
		{
			int nOffset = 0;
			int nLeft;
			int count = 0;
			while ((nLeft = size - nOffset) > 0 && (count = inflater.inflate(ret, nOffset, nLeft)) > 0)
			{
				nOffset += count;
			}
		}
		finally
		{
			inflater.end();
		}
		return ret;
	}
	Connection connection;
	/**
	 * Starts FirstHeartThread on the first call, recording connectTime, and again on any call
	 * within 5.5 seconds of that time. Later calls start nothing and return false.
	 */
	private boolean tryStartHeartThread()
	{
		boolean ret = true;
		if (connectTime == 0 || System.currentTimeMillis() - connectTime < 5500)
		{
			if (connectTime == 0)
			{
				connectTime = System.currentTimeMillis();
			}
			new FirstHeartThread(this).start();
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	/**
	 * Saved message rows, cached until flushReceived clears them so the next loop pass reloads the
	 * table.
	 */
	String[][] noReadRecords;
	/**
	 * 读取本地已保存的消息记录
	 */
	private void loadNoReadRecords()
	{
		try
		{
			if (noReadRecords == null)
			{
				Logger.log("tztMsgService", "OnGetnoReadMessage");
				
				String ss = appState.loadTechTable();
				// The number of carriage returns in the saved text is passed as the row count.
				noReadRecords = LinkRequest.splitLines(ss, LinkRequest.countChar(ss, 13));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 刷新当前页面
	 */
	public void refreshCurrentPage()
	{
		// Unwraps a MyScrollView to its content so the type checks apply to the actual page.
		// Subtype 22 refreshes account or dialog pages, and any errors there are ignored.
		if (getCurrentViewGroup() != null)
		{
			View view = getCurrentViewGroup().currentView;
			if (view instanceof MyScrollView)
			{
				view = ((MyScrollView) view).contentView;
			}

			if ("22".equals(subType))
			{
				try
				{
					SessionState pi = getCurrentViewGroup().getPageInfo(getCurrentViewGroup().currentView);
					if (pi == null || !(view instanceof ActionListener))
					{
						if (AppState.getInstance().isAccountCode(pi.pageCode))
						{
							if (((PageView) getCurrentViewGroup().currentView) instanceof WebPage)
							{
								((WebPage) getCurrentViewGroup().currentView).reload();
							}
							else
							{
								((PageView) getCurrentViewGroup().currentView).refresh(true);
							}
						}
					}
					else
					{
						if (((FormPageLayout) view).isDialogCode(pi.pageCode))
						{
							AppUtil.setParam("PARAM_STOCKCODE", "subtype=22\r\ntitle=" + this.title + "\r\nmessage=" + message
									+ "\r\n");
							((ActionListener) view).onRefresh2();
						}
					}
				}
				catch (Exception e)
				{
				}
			}

			// Types 31 and 32 are queued in messageList only when the current page is not a
			// MainPageView that handled them itself.
			if (!(view instanceof MainPageView) || !((MainPageView) view).handleUrl(msgType))
			{
				if ("31".equals(msgType))
				{
					appState.messageList.add(new String[] { msgType, "1" });
				}
				else if ("32".equals(msgType))
				{
					appState.messageList.add(new String[] { msgType, "1" });
				}
			}
		}
	}

	/**
	 * Notices received since the last flush, each a String[] in the row layout built in
	 * handleData.
	 */
	Vector pendingNotices = new Vector();
	private BroadcastReceiver networkReceiver;	
	/**
	 * pendingMessageIds is a comma-terminated list such as "12,13,", consumed by sendReadAck.
	 */
	String networkType = "", pendingMessageIds = "";
	/**
	 * Volatile because the connectivity receiver writes it on the main thread while the worker
	 * thread reads and clears it.
	 */
	private volatile boolean networkChanged = false;
	/**
	 * Prefers the jyAddress server and uses hqAddress when it is null; initConnection repeats this
	 * choice with a refresh if both were null.
	 */
	ServerConfig serverConfig =   AppState.getInstance().jyAddress != null ? AppState.getInstance().jyAddress : AppState.getInstance().hqAddress;

	/*
	 * 获取当前网络类型
	 */
	public String getNetworkType()
	{
		// Classifies the network as "wifi" (Wi-Fi on and connected), "net" (airplane mode), "wap"
		// (a default proxy is set) or "other". Only a change in this value matters, because that
		// is what triggers a rebind.
		String ss = "";
		boolean exist = false;

		// WIFI
		if (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), Settings.System.WIFI_ON, 0) == 1)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
			{
				ss = "wifi";
				exist = true;
			}
		}

		// 飞行模式
		if (exist == false)
		{
			if (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1)
			{
				ss = "net";
				exist = true;
			}
		}
		if (exist == false)
		{
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null && proxyPort != -1)
			{
				ss = "wap";
			}
			else
			{
				ss = "other";
			}
		}
		return ss;
	}
	
	/**
	 * Sends action 42004, which the worker uses both as the rebind after a network change and as
	 * the heartbeat. It returns false without sending when no unique id is loaded. The current
	 * time in milliseconds serves as the packet flag.
	 */
	public boolean sendPushBind(String source) throws IOException
	{
		if(AppUtil.isEmpty(AppState.pendingUrl))
		{
			return false;
		}
		Logger.log("tztMsgService", ">>> Action=42004    ;" + source);
		Logger.log("tztMsgService", ">>> MobileCode=" + AppState.pendingUrl);
		Logger.log("tztMsgService", ">>> IP=" + serverConfig.host);
		TztNetWork.Response rp = new TztNetWork.Response();		
		rp.put("Action", "42004");
		rp.put("MobileCode", AppState.pendingUrl + "");
		rp.put("AccountIndex", messageId + "");
		rp.put("CFrom", AppState.getInstance().hostUrl);
		rp.put("TFrom", AppState.config.tradeFrom);
		
		byte[] data = rp.toBytes();
		return sendPacket(this.buildPacket(data, 42004, System.currentTimeMillis() + ""), true);
	}
	
	public boolean openSocket(String host, int port)
	{
		// Any previous socket is closed first, so a failed connect leaves no open connection.
		closeConnection();
		boolean flag = false;
		try
		{
			// 连接
			flag = getConnection().connect(host, port);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}	
		
	/**
	 * Returns false for null or empty data without touching the connection.
	 */
	public boolean sendPacket(byte[] data, boolean sendOnConnect)
	{
		boolean ret = false;
		try
		{
			if (data != null && data.length > 0)
			{
				if (sendBytes(data, data.length, sendOnConnect))
				{
					ret = true;
				}
			}
			if (!ret)
			{
				Logger.log("tztMsgService", "TztPushMsg SendData false");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reports success only when the state is neither None nor Fail, canPush allows pushing, and
	 * the socket is connected. A failed check marks the state Fail, so the worker reconnects. The
	 * bytes are written before these checks are made.
	 */
	public boolean sendBytes(byte[] sendData, int length, boolean sendOnConnect)
	{
		boolean ret = false;
		try
		{
			getConnection().write(sendData, 0, sendData.length);
			if (connectState == ConnectState.TConnectFail || connectState == ConnectState.TConnectNone || !canPush())
			{
				connectState = ConnectState.TConnectFail;
				ret = false;
			}
			else if (getConnection().isConnected())
			{
				ret = true;
			}
			else if (!sendOnConnect)
			{
				connectState = ConnectState.TConnectFail;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 连接推送服务器并登录
	 */
	public boolean connectTo(String source)
	{
		// The state is set to Open before sendLogin because sendBytes rejects the None state; if
		// it stayed None, login would always report failure.
		connectState = ConnectState.TConnectNone;
		Log.e("tztMsgService", "TztPushMsg Connect Address " + serverConfig.host + " port " + serverConfig.port + " ;" + source);
		boolean isOpen = openSocket(serverConfig.host, serverConfig.port);
		Log.e("tztMsgService", "TztPushMsg Connect LoginBefore IsOpen=" + isOpen + " ;" + source);
		if (isOpen)
		{
			connectState = ConnectState.TConnectOpen;
			try
			{
				isOpen = sendLogin();
			}
			catch (Exception e)
			{
			}
			Log.e("tztMsgService", "TztPushMsg Connect LoginAfter IsOpen=" + isOpen + " ;" + source);
			if (isOpen)
			{
				connectState = ConnectState.TConnectOpen;
			}
		}
		// A failed socket open or a failed login both end in Fail, which makes runMsgLoop call
		// reconnect about 18 seconds later.
		if (!isOpen)
		{
			connectState = ConnectState.TConnectFail;
		}
		return isOpen;
	}

	/**
	 * With the Wi-Fi-only option set, pushing also requires pageVisible; a connected Wi-Fi network
	 * only sets connectionType to 2. An empty host triggers initConnection first, so a server
	 * chosen there takes effect in the same call.
	 */
	public boolean canPush()
	{
		if (appState.pushOnlyWifi)
		{
			Context context = AppState.activity;
			boolean isWifiOn = Settings.System.getInt(context.getContentResolver(), Settings.System.WIFI_ON, 0) == 1;
			boolean isWifi = isWifiOn && AppState.isNetworkConnected(context);
			if (isWifi)
			{
				appState.connectionType = 2;
			}
		}
		
		if (AppUtil.isEmpty(serverConfig.host))
		{
			initConnection();
		}
		return appState.autoPushMsg && (!appState.pushOnlyWifi || appState.pageVisible) && !AppUtil.isEmpty(serverConfig.host);
	}
	
	/**
	 * 线程起动
	 */
	public void startThread()
	{
		// The thread object is created once and started only if not alive, so repeated calls from
		// onCreate, onStart and reconnect do not run two loops.
		Log.e("tztMsgService", "TztPushMsg StartThread : IsRun " + running);
		running = true;
		if (workerThread == null)
		{
			workerThread = new Thread(runner);
		}
		if (!workerThread.isAlive())
		{
			workerThread.start();
		}
	}
	
	/**
	 * Must run after readPacket. It acknowledges the pending ids, raises the saved zxId if this
	 * message's zxid is larger, then saves the queued notices and starts a new queue.
	 */
	private void flushReceived()
	{
		if (!AppUtil.isEmpty(pendingMessageIds))
		{
			try
			{
				sendReadAck();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (zxid > 0)
			{
				if (zxid > AppUtil.parseInt(appState.zxId))
				{
					appState.zxId = zxid + "";
					appState.saveConfig();
				}
			}
		}
		if (pendingNotices != null && pendingNotices.size() > 0)
		{
			// 重置接收到的新消息
			noReadRecords = null;
			Logger.log("tztMsgService", "OnSaveReceive");
			// 保存接收到的新消息
			String ss = "";
			for (int i = 0; i < pendingNotices.size(); i++)
			{
				String[] str = (String[]) pendingNotices.get(i);
				for (int j = 0; j < str.length; j++)
				{
					// Every field is followed by "|" and every row ends with CRLF. For example, a
					// row of T, a, m, 600000, 5, d, s, 31 becomes "T|a|m|600000|5|d|s|31|\r\n".
					ss += str[j] + "|";
				}
				ss += "\r\n";
			}
			appState.sendNotice(ss,false);
			pendingNotices = new Vector();
		}
	}
	private Vector pendingRequests = new Vector();
	private String title = "";

	private Thread workerThread = null;
	/**
	 * Runnable handed to the worker thread, which calls runMsgLoop.
	 */
	public Runnable runner = new MsgThreadRunnable(this);
	
	/**
	 * 线程运行
	 */
	public void runMsgLoop()
	{
		// Sleeps 5 seconds after each pass and 18 seconds when pushing is not allowed. The loop
		// leaves only when automatic push is turned off, the running flag is cleared, or the
		// thread is interrupted.
		try
		{
			
			Log.e("tztMsgService", "TztPushMsg RunMsgThread IsRun " + running);

			while (running)
			{
				if (!appState.autoPushMsg)
				{
					AppState.getInstance().stopMessageService();
					running = false;
					break;
				}

				if (!canPush())
				{
					Thread.sleep(18000);
					continue;
				}
				
				// The loop continues without sleeping after asking the system to start the
				// service.
				if (!AppState.isServiceRunning(this, tztMsgService.class.getName()))
				{
					AppState.startServiceOnce(this, tztMsgService.class);
					continue;
				}
				else
				{
					// Rebinds on the existing socket first and opens a new connection only if the
					// bind could not be sent.
					if (networkChanged)
					{
						networkChanged = false;
						boolean isOK = false;
						try
						{
							isOK = sendPushBind("onCreate()");
						}
						catch (Exception e)
						{
						}
						if (!isOK)
						{
							// 连接
							connectTo("onCreate()");
						}
					}
					if (connectState == ConnectState.TConnectOpen)
					{		
						try
						{
							loadNoReadRecords();
							readPacket();
							flushReceived();
						}
						catch (Exception e1)
						{
						}
					}
					else if(System.currentTimeMillis() - lastPingTime > 18000)
					{
						Logger.log("testservice", "!TActionState.TConnectOpen");
						// Connection attempts are spaced at least 18 seconds apart. A fresh
						// connection (None) is opened here, while any other state goes through
						// reconnect, which resets the state to None for the next attempt.
						lastReceiveTime = 0;
						lastPingTime = System.currentTimeMillis();
						if (connectState == ConnectState.TConnectNone)
						{
							connectTo("runMsgThread");
							tryStartHeartThread();
						}
						else
						{
							reconnect();
						}
					}
				}
				Thread.sleep(5000);
			}
		}
		catch (InterruptedException e)
		{
			// An interrupt ends the loop and leaves the state as Reconn.
			connectState = ConnectState.TConnectReconn;
		}
	}
	
	/**
	 * When data is waiting, reads one whole packet: six header bytes, then the rest. It repeats
	 * while more bytes are available. With nothing to read for 18 seconds, it sends a heartbeat,
	 * or a fresh login after 60 seconds. A failed read throws to runMsgLoop, which ignores it.
	 */
	private void readPacket() throws Exception
	{
		if (getConnection().available() > 0)
		{
			lastReceiveTime = System.currentTimeMillis();
			int nOffset = 0;
			byte[] buffer = new byte[6];
			while (nOffset < buffer.length)
			{
				int readLen = 0;
				try
				{
					readLen = getConnection().read(buffer, nOffset, buffer.length - nOffset);
					if (readLen < 0)
					{
						throw new Exception();
					}
				}
				catch (Exception e)
				{
					throw new Exception(e.getMessage());
				}
				nOffset += readLen;
			}
			int ivalue = readBcd(buffer, 0, 2);
			if (ivalue != 2013)
			{
				throw new Exception("数据包头校验错误！");
			}
			// Total packet size is the six header bytes plus the declared length, e.g. 6 + 125 =
			// 131 bytes.
			int len = 6 + readBcd(buffer, 2, 4);
			byte[] packet = new byte[len];
			System.arraycopy(buffer, 0, packet, 0, 6);
			nOffset = 6;
			while (nOffset < packet.length)
			{
				int readLen = 0;
				try
				{
					readLen = getConnection().read(packet, nOffset, packet.length - nOffset);
					if (readLen <= 0)
					{
						throw new Exception();
					}
				}
				catch (Exception e)
				{
					throw new Exception(e.getMessage());
				}
				nOffset += readLen;
			}

			boolean handled = true;
			handled &= handleData(packet);
			// A packet parsePacket rejects forces reconnect instead of reading further.
			if (handled)
			{
				if (getConnection().available() > 0)
				{
					readPacket();
				}
			}
			else
			{
				reconnect();
			}
		}
		else if (System.currentTimeMillis() - lastPingTime > 18000)
		{
			Logger.log("testservice", "TActionState.TConnectOpen nDatalen<6");
			// sendLogin refreshes lastPingTime itself, and the assignment below does the same for
			// the heartbeat path.
			if (System.currentTimeMillis() - lastPingTime > 60000)
			{
				try
				{
					sendLogin();
				}
				catch (Exception e)
				{
				}
			}
			else if (!sendHeart())
			{
				reconnect();
			}
			lastPingTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 推送消息服务重启
	 */
	public void reconnect()
	{
		// Drops the socket and builds a new Connection in the None state. The running worker then
		// reconnects through connectTo on a later pass, and the thread is started here only if it
		// is not alive.
		Logger.log("tztMsgService", "TztPushMsg ReConnect()");
		running = false;
		try
		{
			getConnection().close();
		}
		catch (Exception e)
		{
		}
		connection = null;
		initConnection();

		lastReceiveTime = System.currentTimeMillis();
		running = true;

		// 重连Message
		if (workerThread == null)
		{
			workerThread = new Thread(runner);
		}
		if (!workerThread.isAlive())
		{
			workerThread.start();
		}
	}	

	/**
	 * 推送登录
	 * 
	 * @throws IOException
	 */
	public boolean sendLogin() throws IOException
	{
		// The ping time is updated even when no login is sent, which postpones the next idle
		// check.
		lastPingTime = System.currentTimeMillis();
		boolean flag = false;
		if (AppUtil.isEmpty(AppState.pendingUrl))
		{
			return false;
		}

		Logger.log("tztMsgService", ">>> Action=20250");
		Logger.log("tztMsgService", ">>> MobileCode=" + AppState.pendingUrl);
		Logger.log("tztMsgService", ">>> CFrom=" + AppState.getInstance().hostUrl);
		Logger.log("tztMsgService", ">>> TFrom=" + AppState.config.tradeFrom);
		
		// 创建资料
		TztNetWork.Response rp = new TztNetWork.Response();
		rp.put("Action", "20250");
		rp.put("MobileCode", AppState.pendingUrl + "");
		rp.put("CFrom", AppState.getInstance().hostUrl);
		rp.put("TFrom", AppState.config.tradeFrom);
		
		byte[] data = rp.toBytes();
		flag = sendPacket(this.buildPacket(data, 20250, System.currentTimeMillis() + ""), true);
		return flag;
	}
	
	/**
	 * 推送心跳
	 * 
	 * @return
	 */
	public synchronized boolean sendHeart()
	{
		// Synchronized so heartbeats from different threads do not interleave on the socket.
		boolean flag = false;
		try
		{
			flag = sendPushBind("SendHeart()");
			if (!flag)
				Logger.log("tztMsgService", "SendHeart:false" + connectState.ordinal());
		}
		catch (Exception e)
		{
		}
		return flag;
	}
	
	/**
	 * 推送确认
	 * 
	 * @throws IOException
	 */
	public boolean sendReadAck() throws IOException
	{
		if (AppUtil.isEmpty(pendingMessageIds))
		{
			return false;
		}

		// The pending list is cleared before sending, so ids are not resent if this send fails.
		String readIds = this.pendingMessageIds;
		this.pendingMessageIds = "";
		// A single id loses its trailing comma ("123," becomes "123"). Several ids are sent as
		// they are, e.g. "123,456,".
		int nSPos = readIds.indexOf(",");
		if (nSPos >= 0 && readIds.length() == nSPos + 1)
		{
			readIds = readIds.substring(0, nSPos);
		}

		Logger.log("tztMsgService", ">>> Action=20251");
		Logger.log("tztMsgService", ">>> AccountIndex=" + this.messageId);
		boolean flag = false;
		TztNetWork.Response rp = new TztNetWork.Response();
		rp.put("Action", "20251");
		rp.put("AccountIndex", readIds);
		rp.put("CFrom", AppState.getInstance().hostUrl);
		rp.put("TFrom", AppState.config.tradeFrom);
		
		byte[] data = rp.toBytes();
		flag = sendPacket(this.buildPacket(data, 20251, System.currentTimeMillis() + ""), true);

		return flag;
	}
	
	public void initConnection()
	{
		// The state is reset to None only when a new Connection is created, which is what lets
		// runMsgLoop open it.
		if (this.connection == null)
		{
			this.connection = new Connection(2, true);
			connectState = ConnectState.TConnectNone;
		}
		// Tries jyAddress, refreshes the addresses and tries again, then falls back to hqAddress;
		// an existing config only has its account applied again.
		if (serverConfig == null)
		{
			serverConfig = AppState.getInstance().jyAddress;
			if (serverConfig == null)
			{
				appState.refreshAddresses();
				serverConfig = AppState.getInstance().jyAddress;
				if (serverConfig == null)
				{
					serverConfig = AppState.getInstance().hqAddress;
				}
			}
		}
		else
		{
			serverConfig.applyAccount((LinkRequest) null, "");
		}
	}
	
	public String getServerHost()
	{
		return serverConfig == null ? "" : serverConfig.host;
	}
	
	public void closeConnection()
	{
		if (this.connection != null)
		{
			this.connection.disconnect();
		}
	}
	
	public Connection getConnection()
	{
		return this.connection;
	}

	protected void showNotification()
	{
		if (!AppUtil.isEmpty(message))
		{
			Log.e("tztMsgService", "TztPushMsg ShowNotification");
			// 获取到NotificationManager服务
			NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// 设置控制栏标题，以及消息披露标题
			String appName = this.title;
			String tickerText = this.message;

			Intent intent = new Intent(this, tztActivityMsg.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Title", title);
			intent.putExtra("Message", message);
			intent.putExtra("Times", date);
			intent.putExtra("Stock", stockCode);
			intent.putExtra("Socid", socId);
			intent.putExtra("Type", msgType);
			// A random id keeps every notification and its PendingIntent separate instead of
			// replacing the previous one.
			int nId = new Random().nextInt() + AppUtil.getStringId(this, "tzt_app_name");
			PendingIntent pi = PendingIntent.getActivity(this, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 1、创建一个自定义的消息提示通知
			Notification notification = new Notification(AppUtil.getDrawableId(this, "tzt_logo"), tickerText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 2、设置通知的消息
			if (System.currentTimeMillis() - lastNotifyTime > 10000)
			{
				// Sound and vibration are added only when the last alert was over 10 seconds ago;
				// later notices in that window appear silently.
				lastNotifyTime = System.currentTimeMillis();
				if (appState.noticeWithSound)
				{
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				if (appState.noticeWithShake)
				{
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}
			notification.setLatestEventInfo(this, appName, tickerText, pi);
			// 3、获取通知管理器MANAGER来管理通知
			mManager.notify(nId, notification);
			// The text is cleared after notifying so the same message cannot be shown twice, since
			// this method returns early on an empty message.
			message = "";
			
			// A negative unread count is taken to mean the config is not loaded yet.
			if (appState.noReadMsgCount < 0)
			{
				appState.loadConfig();
			}
			appState.noReadMsgCount++;
			appState.saveConfig();
			
			if (tztActivityMsg.getInstance() != null && currentViewGroup != null)
			{
				tztActivityMsg.getInstance().setViewGroup(currentViewGroup);
			}
			
			// A visible view group is refreshed directly. Otherwise, if an action handler exists,
			// action 2009 is sent with the new unread count.
			if (tztMsgService.getCurrentViewGroup() != null)
			{
				tztMsgService.getCurrentViewGroup().resetUi();
				
				//刷新推送页面
				refreshCurrentPage();				
			}
			else if (AppState.config != null && AppState.config.getActionHandler() != null)
			{
				PageView pg = null;
				if (tztMsgService.getCurrentViewGroup() != null)
				{
					View view = tztMsgService.getCurrentViewGroup().currentView;
					if (view instanceof MyScrollView)
					{
						view = ((MyScrollView) view).contentView;
					}
					pg = (view instanceof PageView) ? (PageView) view : null;
				}
				AppState.config.getActionHandler().createIntent(pg, 2009, "NoReadMsgCount=" + appState.noReadMsgCount);
			}
		}
	}

	/** The push server this service connects to, as host:port. */
	public String getServerAddress() {
		// Empty when there is no config or its host is empty; otherwise host and port joined by a
		// colon.
		return serverConfig == null || AppUtil.isEmpty(serverConfig.host) ? "" : serverConfig.host + ":" + serverConfig.port;
	}
}
