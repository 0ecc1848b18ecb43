// Stand-in for the video-chat SDK (outside code; the video server, a host program, is not
// rebuilt). It keeps the session's state and answers each step on the main thread the way a
// reachable server does: a connect to a given address and port succeeds, a login gets a user id,
// entering a room gives its id and the users in it. No agent ever joins, so a session waits in
// its room; no video or sound is sent.
package com.zalravel.anychat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class TztAnyChatSDK {
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TztAnyChatEventListener> listeners = new ArrayList<TztAnyChatEventListener>();
	private boolean connected;
	private int userId;
	private int roomId = -1;
	private boolean localVideoOpen;
	private boolean paused;
	private boolean released;

	public TztAnyChatSDK(Activity activity) {
		this.activity = activity;
	}

	/** Registers the listener of the session's events. */
	public void OnVideoInit(TztAnyChatEventListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** Registers the listener of the room's events (the same listener list here). */
	public void OnVideoInitEx(TztAnyChatEventListener listener) {
		OnVideoInit(listener);
	}

	public void setAdjustReSizeVideoView(boolean adjust) {
	}

	public void OnVideoConnect(final String address, final int port) {
		connected = address != null && address.length() > 0 && port > 0 && !released;
		post(new Event() {
			void fire(TztAnyChatEventListener l) {
				l.OnVideoConnect(connected);
			}
		});
	}

	public void OnVideoLogin(String user, String password) {
		final boolean ok = connected && user != null && user.length() > 0;
		if (ok)
			userId = (user.hashCode() & 0x7fffffff) % 100000 + 1;
		post(new Event() {
			void fire(TztAnyChatEventListener l) {
				l.OnVideoLogin(userId, ok);
			}
		});
	}

	/** Enters the room named by the server (a number, or its hash). */
	public void OnVideoBeginEx(String room) {
		if (!connected || userId == 0)
			return;
		int id;
		try {
			id = Integer.parseInt(room.trim());
		} catch (Exception e) {
			id = room == null ? 0 : room.hashCode() & 0x7fffffff;
		}
		roomId = id;
		final int[] users = { userId };
		post(new Event() {
			void fire(TztAnyChatEventListener l) {
				l.OnVideoBegin(roomId, 0);
				l.OnVideoOnLine(users, roomId);
			}
		});
	}

	/** The agents in the room: none joins the stand-in's rooms. */
	public int[] getCheckUserID() {
		return new int[0];
	}

	public boolean IsOpenLocalVideo() {
		return localVideoOpen;
	}

	/** Opens the agent's video into remote and the own camera into local. */
	public void OnInitVideoControl(int agentId, SurfaceView remote, int remoteIndex, SurfaceView local) {
		localVideoOpen = true;
	}

	/** Sends a message to the room's users; no agent is there to receive it. */
	public void OnAnyChatTransBuffer(int targetUserId, byte[] data, int length) {
	}

	public void OnVideoEnd(int room) {
		roomId = -1;
		localVideoOpen = false;
	}

	public void ReleaseVideo() {
		localVideoOpen = false;
	}

	public void OnPause() {
		paused = true;
	}

	public void OnRestart() {
		paused = false;
	}

	public boolean bOnPaused() {
		return paused;
	}

	public void OnVideoStop() {
		localVideoOpen = false;
	}

	public void Release() {
		released = true;
		connected = false;
		listeners.clear();
	}

	private void post(final Event event) {
		final List<TztAnyChatEventListener> copy = new ArrayList<TztAnyChatEventListener>(listeners);
		handler.post(new Runnable() {
			public void run() {
				if (released || activity.isFinishing())
					return;
				for (TztAnyChatEventListener l : copy)
					event.fire(l);
			}
		});
	}

	private abstract static class Event {
		abstract void fire(TztAnyChatEventListener l);
	}
}
