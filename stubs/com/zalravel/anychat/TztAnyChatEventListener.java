// Stand-in for the video-chat SDK (outside code; its video server is not rebuilt): what the SDK
// tells the witness screen.
package com.zalravel.anychat;

public interface TztAnyChatEventListener {
	/** The agent's verdict, e.g. "SYS:10000" passed. */
	void OnGetJianZhengStatus(String status);

	void OnVideoConnect(boolean success);

	void OnVideoConnectDis(int errorNo);

	void OnVideoLogin(int userId, boolean success);

	void OnVideoBegin(int roomId, int errorNo);

	/** The users in the room now. */
	void OnVideoOnLine(int[] userIds, int roomId);

	/** An agent (witness) entered the room. */
	void OnVideoCheck(int agentId);

	/** The agent left the room. */
	void OnVideoCheckLeave(int agentId);
}
