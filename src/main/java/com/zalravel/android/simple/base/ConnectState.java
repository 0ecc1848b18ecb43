/*
 * Holds only the state type; the four constants carry no data or behaviour.
 */
package com.zalravel.android.simple.base;

/**
 * State of the message service's push connection: none yet, open, failed, or reconnecting.
 */
public enum ConnectState {
	TConnectNone, TConnectOpen, TConnectFail, TConnectReconn
}
