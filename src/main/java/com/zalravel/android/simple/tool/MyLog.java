package com.zalravel.android.simple.tool;

/*
 * 日志工具类的另一个名字：与 Logger 相同。
 */
public class MyLog extends Logger {
}
