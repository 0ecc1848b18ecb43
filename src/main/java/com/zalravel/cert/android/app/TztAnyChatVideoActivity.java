/*
 * Runs a video-witness screen: it asks the server to start a session, connects to a video server
 * through TztAnyChatSDK, waits for a reviewing agent and returns the outcome to the calling
 * activity. Control moves through the SDK callbacks in order: OnVideoConnect logs in under a
 * random name, OnVideoLogin enters roomId, OnVideoBegin starts a static 4-second poll, and
 * OnVideoOnLine or OnVideoCheck opens the agent's view, which stops the poll. The started,
 * inVideo, remoteOpened and sdkCreated flags are shared by callbacks and lifecycle methods to
 * decide what to pause, resume or release. Results leave through returnCheckStatus or
 * finishWithStatus, which both release the SDK and return a url in the result intent.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.anychat.TztAnyChatEventListener;
import com.zalravel.anychat.TztAnyChatSDK;
import com.zalravel.tzt.android.app.ListItemData;
import com.zalravel.tzt.android.app.TztVideoBaseActivity;
import com.zalravel.tzt.android.data.AppSession;
import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.TztDialog;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TztAnyChatVideoActivity extends TztVideoBaseActivity implements
		TztAnyChatEventListener {

	/** The running witness session; null once the screen is gone, which stops the polling. */
	AppSession session = new AppSession();
	/**
	 * Cleared by releaseAnyChat; while false, the lifecycle methods, restartVideo and
	 * OnVideoOnLine leave the SDK alone.
	 */
	boolean started = false;
	private String finalFalseUrl = "";
	private String finalTrueUrl = "";
	private String userId = "";
	private String cardId;
	private String orgId = "";
	private String fullName;
	private String cookie = "";
	private RelativeLayout waitLayout;
	private FrameLayout showLayout;
	private ImageView iconView;
	private TextView titleView;
	private boolean backPressed;
	Button returnButton;
	Button startButton;
	Button closeWaitButton;
	private TextView waitStatusText;
	
	private LinearLayout remoteLayout;
	private LinearLayout localLayout;
	String serverIp = "";
	/**
	 * Default port paired with serverIp in restartVideo's connect call.
	 */
	int serverPort = 8585;
	String roomId;
	boolean inVideo = false;
	private boolean sdkCreated = false;
	private boolean remoteOpened = false;
	public TztAnyChatSDK sdk;
	private SurfaceView remoteSurface;
	private SurfaceView localSurface;
	
	

	/**
	 * Function numbers sent as the funcNO request parameter; statusNoResult is one of the statuses
	 * OnGetJianZhengStatus ignores and is also what handleCancel sends over the SDK.
	 */
	private final String funcStartVideo = ("501570");
	private final String funcEnterRoom = ("501575");
	private final String funcCheckRoom = ("501585");
	private final String funcSubmit = ("501586");
	private final String funcCancel = ("501596");
	private final String funcRestart = ("501597");
	private final String statusNoResult = "SYS:" + 10002;
	/**
	 * Static, so one poll task and one timer are shared by all instances of this activity;
	 * stopTimer nulls both.
	 */
	private static TimerTask pollTask;
	/**
	 * The true argument makes the timer thread a daemon, so it does not keep the process alive.
	 */
	static Timer timer2 = new Timer(true);

	/**
	 * The argument means "show the waiting screen": true sets inVideo false, shows the wait panel,
	 * hides the video panel and start button, and releases the SDK if a session was started; false
	 * does the reverse and sets inVideo true.
	 */
	void setWaitMode(boolean newInVideo) {
		inVideo = !newInVideo;
		if (newInVideo) {
			waitLayout.setVisibility(View.VISIBLE);
			showLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.INVISIBLE);
			if (started) {
				releaseAnyChat();
			}
		} else {
			waitLayout.setVisibility(View.GONE);
			showLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
		}
	}

	final void startPolling(String type) {
		// A cancelled java.util.Timer cannot schedule again, so stopTimer drops it and a new one
		// is built here. The pollTask check keeps at most one task scheduled, first run
		// immediately, then every 4000 ms.
		if (pollTask == null) {
			if (timer2 == null) {
				timer2 = new Timer(true);
			}
			pollTask = new RetryTimerTask(this, type);
			timer2.schedule(pollTask, 0, 4000);
		}
	}

	private void initSdk() {
		// Creates an SDK only when none exists, so restartVideo has to null sdk before calling
		// this.
		if (sdk == null) {
			sdk = new TztAnyChatSDK(this);
			sdk.OnVideoInit(this);
			sdk.OnVideoInitEx(this);
			sdkCreated = true;
			sdk.setAdjustReSizeVideoView(false);
		}
	}

	private void initViews() {
		// Inflating the layout anew on each call lets restartFlow reset every view and listener;
		// the method ends in wait mode.
		setContentView(ResourceHelper.getLayoutId(this, "tztvideo_wait"));
		showLayout = (FrameLayout) findViewById(ResourceHelper.getId(this,
				"tztvideoviewshow_layout"));
		waitLayout = (RelativeLayout) findViewById(ResourceHelper.getId(
				this, "tztvideoviewwait_layout"));
		returnButton = (Button) findViewById(ResourceHelper.getId(this,
				"tztvideoview_top_returnback"));
		startButton = (Button) findViewById(ResourceHelper.getId(this,
				"tztvideoviewwait_startvideo_btn"));

		closeWaitButton = (Button) findViewById(ResourceHelper.getId(this,
				"tztvideoviewwait_closewait_btn"));

		iconView = (ImageView) findViewById(ResourceHelper.getId(this,
				"tztvideoviewwait_icon_img"));
		titleView = (TextView) findViewById(ResourceHelper.getId(this,
				"tztvideoview_top_titleview"));
		waitStatusText = (TextView) findViewById(ResourceHelper.getId(this,
				"tztvideoviewwait_waitstatus_text"));
		waitStatusText.setText("\u6b63\u5728\u7b49\u5f85\u89c6\u9891\u89c1\u8bc1\uff0c\u8bf7\u7a0d\u5019......");
		
		localSurface = (SurfaceView) findViewById(ResourceHelper.getId(
					this, "tztvideoview_surface_local"));
		DisplayMetrics dm = getApplicationContext().getResources()
					.getDisplayMetrics();
		// The local preview is two fifths of the screen width and a third of its height, e.g. 1080
		// x 1920 gives 432 x 640 px.
		FrameLayout.LayoutParams localParams = new FrameLayout.LayoutParams(
					(dm.widthPixels * 2) / 5, dm.heightPixels / 3);
		localSurface.setLayoutParams(localParams);

		remoteSurface = (SurfaceView) findViewById(ResourceHelper.getId(
					this, "tztvideoview_surface_remote"));
		remoteLayout = (LinearLayout) findViewById(ResourceHelper.getId(
					this, "tztvideoview_surfacelayout_remote"));
		localLayout = (LinearLayout) findViewById(ResourceHelper.getId(this,
					"tztvideoview_surfacelayout_local"));
			

		returnButton.setOnClickListener(clickListener);
		startButton.setOnClickListener(clickListener);
		closeWaitButton.setOnClickListener(clickListener);
		setWaitMode(true);
	}

	

	protected void restartFlow() {
		// The cancel goes first, while remoteOpened still tells handleCancel whether an agent was
		// connected; releaseAnyChat then clears that flag before the views are rebuilt and the
		// start request is resent.
		handleCancel();
		setWaitMode(true);
		releaseAnyChat();
		initViews();
		sendStartRequest(funcStartVideo);

	}
	/**
	 * 更新UI上的状态显示
	 */
	final void refreshStatusOnUi() {
		// The runnable runs on the UI thread whatever thread calls this.
		runOnUiThread(new VideoInitRunnable(this));
	}
	/**
	 * 停止Timer
	 */
	final void stopTimer() {
		Log.i("1", "========closeTimer=======");
		if (timer2 != null) {
			// Both statics are nulled after cancelling so startPolling builds a fresh timer and
			// task.
			timer2.cancel();
		}
		timer2 = null;
		pollTask = null;
	}

	final void restartVideo() {
		// Only a started session reconnects; the old SDK is released and sdk nulled so initSdk
		// builds a new one before connecting to serverIp:serverPort.
		if (started) {
			Log.i("1", "=============StartVideo===========");
			String msg = "\u6b63\u5728\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u5019.....\r\n\u89c6\u9891\u670d\u52a1\u5668" + serverIp + ":"
					+ serverPort;
			onMessage(msg, 0);
			if (sdk != null)
				sdk.Release();
			sdk = null;
			initSdk();
			sdkCreated = true;
			sdk.OnVideoConnect(serverIp, serverPort);
		}
	}

	// 检查坐席状态回调
	@Override
	public void OnGetJianZhengStatus(String status) {
		Log.i("1", "---------OnGetJianZhengStatus--------- status: " + status);
		if (status != null ) {
			// SYS:10000 ends with success; statusNoResult, SYS:10007 and SYS:10008 are ignored;
			// any other non-null status, including an empty one, ends through finishWithStatus. A
			// null status does nothing.
			if (status.equals("SYS:10000")) {
				returnCheckStatus();
			} else if (status.equals(statusNoResult)
					|| status.equals("SYS:10007")
					|| status.equals("SYS:10008")
					|| status == null) {
				// 这些状态不做处理
			} else {
				String type = "".equals(status) ? "" : status;
				finishWithStatus(type);
			}
		}
	}

	@Override
	public void OnVideoBegin(int nVideoID, int nErrorNo) {
		Log.i("1", "-----OnVideoBegin----- nVideoID: "+nVideoID+ "   nErrorNo: "+nErrorNo );
		// The video id from the SDK is kept in maxRetries; onItemAction code 3 passes it back into
		// OnVideoOnLine.
		maxRetries = nVideoID;
		Log.e("videochat", "roomid=" + maxRetries);
		// Once the room is entered, periodic polling starts with type "3".
		startPolling("3");
	}

	@Override
	public void OnVideoCheck(int nCheckUserID) {
		Log.i("1", "-------OnVideoCheck------ \u5750\u5e2dID\uff08nCheckUserID\uff09\uff1a"
				+ nCheckUserID);
		// The agent's view opens here only while local video is not open; startRemoteView also
		// guards against opening twice.
		if (!sdk.IsOpenLocalVideo()) {
			startRemoteView(nCheckUserID);
		}

	}

	@Override
	public void OnVideoCheckLeave(int nCheckLeaveUserID) {
		Log.i("1", "------OnVideoCheckLeave------ nCheckLeaveUserID\uff1a  "
				+ nCheckLeaveUserID);
		// Ending the session is handed to VideoEndRunnable on the UI thread.
		runOnUiThread(new VideoEndRunnable(this)); 
	}

	@Override
	public void OnVideoConnect(boolean bSuccess) {
		Log.i("1", "------OnVideoConnect------ bSuccess\uff1a  "
				+ bSuccess);
		if (!bSuccess) {
			String msg = "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\uff0c\u91cd\u65b0\u89c6\u9891\u89c1\u8bc1\uff01";
			onMessage(msg, 0);
		} else {
			String msg = "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u6210\u529f!";
			onMessage(msg, 0);
			// The login name is "android" plus a random int, e.g. 42 gives "android42" and -7
			// gives "android-7"; the password is empty.
			Random rand = new Random();
			int roomID = rand.nextInt();
			sdk.OnVideoLogin("android" + roomID, "");
		}
		}

	@Override
	public void OnVideoConnectDis(int nErrorNo) {
		Log.i("1","----------OnVideoConnectDis----------");
		String msg;
		// remoteOpened picks one of two messages: one for a drop after the agent's video was
		// opened, one for a drop before.
		if (remoteOpened) {
			msg = "\u60a8\u7684\u89c6\u9891\u89c1\u8bc1\u5df2\u7ecf\u88ab\u4e2d\u6b62\uff0c\u8bf7\u60a8\u6839\u636e\u5ba2\u670d\u63d0\u793a\u51c6\u5907\u597d\u76f8\u5173\u6750\u6599\u540e\u91cd\u65b0\u767b\u5f55\u5f00\u6237\u7cfb\u7edf\u5b8c\u6210\u89c6\u9891\u89c1\u8bc1\u3002";
		} else {
			msg = "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\uff0c\u91cd\u65b0\u89c6\u9891\u89c1\u8bc1\uff01";
		}
		onMessage(msg, 0);
	}

	@Override
	public void OnVideoLogin(int nUserID, boolean bSuccess) {
		Log.i("1", "-------OnVideoLogin------ \u5f53\u524d\u5ba2\u6237ID\uff08nUserID\uff09 = "+nUserID+ " bSuccess = " +bSuccess);
		if (bSuccess) {
			String msg = "\u6b63\u5728\u8fdb\u5165\u89c6\u9891\u623f\u95f4......";
			onMessage(msg, 0);
			sdk.OnVideoBeginEx(roomId); // 登陆成功后发送包进入指定房间
		} else {
			String msg = "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u786e\u4fdd\u7f51\u7edc\u6b63\u5e38\uff0c\u91cd\u65b0\u89c6\u9891\u89c1\u8bc1\uff01";
			onMessage(msg, 0);
		}
	}

	@Override
	public void OnVideoOnLine(int[] nUserIDs, int nVideoID) {
		Log.i("1", "-------OnVideoOnLine----- nVideoID\uff1a "+nVideoID);
		// Ignored unless a session is started; only the first agent id in the SDK's list is
		// opened, the rest are only logged.
		if(started){
			String msg = "\u7b49\u5f85\u89c6\u9891\u89c1\u8bc1\u4eba\u5f00\u542f\u89c6\u9891\uff0c\u8bf7\u7a0d\u5019......";
			onMessage(msg, 0);
			if (sdk != null) {
				int[] userIDList = sdk.getCheckUserID();
				if (userIDList != null && userIDList.length > 0) {
					Log.i("1",
							"-------OnVideoOnLine------ \u5750\u5e2dID\uff08userID\uff09: "
									+ userIDList[0]);
					startRemoteView(userIDList[0]);
				}
				if (userIDList != null) {
					String log = "userID.length=" + userIDList.length;
					for (int userid : userIDList) {
						log += "; userid :" + userid;
					}
					Log.e("videochat", "\uff08\u623f\u95f4\u5750\u5e2d\u4fe1\u606f\uff09" + log);
				}
			}
		}
		
	}

	public void startRemoteView(int nCheckUserID) {
		// remoteOpened makes this run once per connection; releaseAnyChat, onPause and onStop
		// clear it. It switches to the video panel, binds the agent's stream to remoteSurface and
		// the camera to localSurface, then stops polling.
		if (!remoteOpened) {
			remoteOpened = true;
			setWaitMode(false);
			sdk.OnInitVideoControl(nCheckUserID, remoteSurface,
					-1, localSurface);
			stopTimer();
		}
	}

	/**
	 * 点击事件处理
	 */
	private View.OnClickListener clickListener = new VideoButtonClickListener(this);

	void sendStartRequest(String funcNO) {
		// Every send method posts to ConfigUtils.getRequestServer() with the same 32060 argument;
		// they differ only in parameters and in the handler that receives the reply. Each request
		// is registered with addRequest before it is sent.
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060,
				new LocationResultHandler(this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		transaction.addParam("nick_name", fullName);
		transaction.addParam("org_id", orgId);
		transaction.addParam("level", "1");
		transaction.addParam("origin", "sjkh_zz");
		addRequest(transaction);
		transaction.send();
	}

	void sendUserTypeRequest(String funcNO) {
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060,
				new FlagCheckHandler(this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		transaction.addParam("user_type", "1");
		addRequest(transaction);
		transaction.send();
	}

	void sendQueryRequest(String funcNO) {
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060,
				new FlagResultHandler(this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		addRequest(transaction);
		transaction.send();
	}

	void sendUserRequest(String funcNO) {
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060, new RoomAddressHandler(
						this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		addRequest(transaction);
		transaction.send();
	}

	void sendOrgQueryRequest(String funcNO) {
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060, new QueueCountHandler(this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		transaction.addParam("org_id", orgId);
		addRequest(transaction);
		transaction.send();
	}

	void sendOrgSubmitRequest(String funcNO) {
		TztNetWork.Request transaction = new TztNetWork.Request(
				ConfigUtils.getRequestServer(), 32060,
				new AnyChatVideoNetCallback(this));
		transaction.addParam("funcNO", funcNO + "");
		transaction.addParam("cookie", cookie);
		transaction.addParam("user_id", userId);
		transaction.addParam("org_id", orgId);
		addRequest(transaction);
		transaction.send();
	}

	public void sendTransBuffer(String msg, int i)
			throws UnsupportedEncodingException {
		// The text is encoded as GB2312 and handed to the SDK with i as the first argument; the
		// exception is thrown if the platform lacks that charset.
		byte[] b = msg.getBytes("gb2312");
		sdk.OnAnyChatTransBuffer(i, b, b.length);
	}

	@Override
	public void handleBack() {
		showReturnConfirm();
	}

	protected void showReturnConfirm() {
		// The two listeners handle the yes and no answers of the confirm dialog.
		new TztDialog(this, 0, "","\u786e\u5b9a\u8981\u8fd4\u56de\u5230\u5f00\u6237\u9996\u9875\u5417?", 0, new VideoLeaveDialogListener(
						this),new VideoDialogNoListener(this));
	}

	protected void handleCancel() {
		Log.i("1", "---------OnCancel---------");
		if (remoteOpened) { // 进入见证,已经具有坐席
			try {
				// The no-result status is sent over the SDK before the server cancel request.
				sendTransBuffer(statusNoResult, 0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendQueryRequest(funcCancel);
		} else {
			// Without an agent, funcRestart is submitted together with org_id.
			sendOrgSubmitRequest(funcRestart);
		}
	}

	public void releaseAnyChat() {
		Log.i("1", "--------doReleaseAnyChat-------");
		// 释放anychat的设置
		started = false;
		inVideo = false;
		roomId = "";
		maxRetries = -1;
		// releaseTimer stops the static poll as well as the base class timer.
		releaseTimer();

		// Each SDK call has its own try, so one failure still lets the remaining calls run and the
		// flags reset.
		if (remoteOpened) {
			try {
				sdk.OnVideoEnd(maxRetries);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sdk.ReleaseVideo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			remoteOpened = false;
		}
		if (sdkCreated) {
			try {
				sdk.Release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sdk = null;
			sdkCreated = false;
		}
		// The local preview is hidden once the SDK is released.
		if (localSurface != null) {
			localSurface.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void releaseTimer() {
		stopTimer();
		super.releaseTimer();
	}

	@Override
	public void onItemAction(int itemIndex, final ListItemData ld) {

		// Codes: 0 and 4 update the wait text (0 only when non-empty), 3 replays OnVideoOnLine
		// with an empty array so the SDK's own user list is used, 4 also resends the start
		// request, and 10 drives the close button countdown.
		switch (ld.code) {
		// 更新视频Item状态值
		case 0:
			if (ld.value != null && ld.value.length() > 0) {
				waitStatusText.setText(ld.value);
				waitStatusText.postInvalidate();
			}
			break;
		case 3:
			OnVideoOnLine(new int[] {}, maxRetries);// 模拟打开视频服务端调用
			break;
		case 4:
			waitStatusText.setText(ld.value);
			waitStatusText.postInvalidate();
			sendStartRequest(funcStartVideo);// 初始化发包
			break;
		case 10:
			String confirm = getString(ResourceHelper.getStringId(this,
					"tztkh_video_restart"));
			// Each code-10 call shows the current countdown and then decrements it: starting from
			// 3 the label reads "(3)", "(2)", "(1)" with the button disabled, and the call that
			// sees 0 enables it with no number.
			if(countdown==0){
				closeWaitButton.setClickable(true);
				closeWaitButton.setBackgroundResource(ResourceHelper.getDrawableId(
						this, "tztvideoviewwait_btn_on"));
			}else{
				closeWaitButton.setClickable(false);
				closeWaitButton.setBackgroundResource(ResourceHelper.getDrawableId(
						this, "tztvideoviewwait_btn_disable"));
				
				confirm += "(" + countdown + ")";
			}
			countdown--;
			closeWaitButton.setText(confirm);
			
			
			break;
		default:
			break;
		}

	}

	/**
	 * 显示视频视图
	 */
	protected void refreshVideoLayout() {
		Log.i("1", "---------refreshVideoLayout---------");
		// removeAllViews runs first because a view can have only one parent; the local layout is
		// added last so the FrameLayout draws the preview over the remote video.
		if (started && inVideo && showLayout != null) {
			showLayout.removeAllViews();
			showLayout.addView(remoteLayout);
			showLayout.addView(localLayout);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Any missing extra leaves its field null.
		finalTrueUrl = intent.getStringExtra("finaltrue");
		finalFalseUrl = intent.getStringExtra("finalfalse");
		cardId = intent.getStringExtra("cardid");
		fullName = intent.getStringExtra("fullname");
		userId = intent.getStringExtra("userid");
		orgId = intent.getStringExtra("orgid");
		cookie = intent.getStringExtra("cookie");

		Log.i("1", "--------finaltrue-------" + finalTrueUrl
				+ "\n---------finalfalse--------" + finalFalseUrl
				);
		

		initViews();
		sendStartRequest(funcStartVideo);// 初始化发包

	}

	@Override
	protected void onDestroy() {
		// Ends and releases the SDK only if releaseAnyChat has not already cleared sdkCreated.
		if (sdkCreated) {
			sdk.OnVideoEnd(-1);
			sdk.Release();
			sdk = null;
		}
		session = null;
		Log.i("1", "--------onDestroy--------");

		super.onDestroy();
	}

	/**
	 * 后退键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirm dialog; a power key press is remembered so that onResume restarts
		// the whole flow instead of resuming a paused SDK.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.i("1", "---------onPause---------");
		super.onPause();
		// In video the SDK is paused; still waiting, remoteOpened is cleared so a later callback
		// can open the agent's view again.
		if (started) {
			if (inVideo) {
				if (sdk != null)
					sdk.OnPause();
			} else {
				remoteOpened = false;
			}
		}
	}

	@Override
	protected void onRestart() {
		Log.i("1", "---------onRestart---------");
		super.onRestart();
		if (started && inVideo) {
			refreshVideoLayout();
			sdk.OnRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("1", "---------onResume---------");
		if (started) {
			// Not in video yet means reconnect from scratch; in video with a paused SDK, a prior
			// power key press restarts the whole flow, otherwise the SDK just resumes.
			if (!inVideo) {
				restartVideo();
			} else {
				if (sdk.bOnPaused()) {
					if (backPressed) {
						backPressed = false;
						restartFlow();
					} else {
						sdk.OnRestart();
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		Log.i("1", "---------onStop---------");
		super.onStop();
		if (started) {
			if (inVideo) {
				if (sdk != null)
					sdk.OnVideoStop();
			} else {
				remoteOpened = false;
			}
		}
	}

	protected void finishWithStatus(String type) {

		Log.i("1", "---------onIntentResultBackToIndexPage---------");
		// Strips the prefix, e.g. "SYS:10005" becomes "10005".
		if (type.startsWith("SYS:")) {
			type = type.split(":")[1];
		}
		releaseAnyChat();
		AppSession.mobileCode = "";
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// CHECKSTATUS is "1" here and "0" in returnCheckStatus, which returns finalTrueUrl
		// instead.
		bundle.putString("CHECKSTATUS", "1");
		// An empty type returns the configured start page rather than finalFalseUrl.
		if (type.equals("")) {
			String start = ConfigUtils.getConfigString("tztiniturlhtsc",
					1);
			bundle.putString("url", start);
		} else {
			// A javascript: url keeps its text up to the first "(" and gets the type as its
			// argument, e.g. "javascript:back(0)" with type 10005 becomes
			// "javascript:back(10005)"; other urls get "?tztvediotype=10005" appended.
			// finalFalseUrl itself is rewritten in the javascript case.
			if (finalFalseUrl.startsWith("javascript:")) {
				int start = finalFalseUrl.indexOf("(");
				String url = finalFalseUrl.substring(0, start);
				finalFalseUrl = url + "(" + type + ")";
				bundle.putString("url", finalFalseUrl);
				Log.i("1", " =========backUrl========" + finalFalseUrl);
			} else {
				bundle.putString("url", finalFalseUrl + "?tztvediotype=" + type);
				Log.i("1", " =========backUrl========" + finalFalseUrl
						+ "?tztvediotype=" + type);
			}
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void returnCheckStatus() {
		Log.i("1", "---------onIntentResultSuccess---------");
		releaseAnyChat();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "0");
		bundle.putString("url", finalTrueUrl);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
