/*
 * Plain record of one server's name, response times and connection counts.
 */
package com.zalravel.android.simple.layout;

class ServerSpeedResult {
	int maxConnections;
	long minTime;
	String name;
	int currentConnections;
	long maxTime;
}
