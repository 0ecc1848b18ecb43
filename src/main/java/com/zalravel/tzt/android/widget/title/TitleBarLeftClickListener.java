/*
 * Callbacks for a title bar button, chosen by its type: back, exit, or anything else.
 */
package com.zalravel.tzt.android.widget.title;

import android.view.View;

public interface TitleBarLeftClickListener 
{
    /**返回事件*/
    void onViewBackPage(View v, int nType);
    /**退出事件*/
    void onViewReturnBack(View v, int nType);
    /**其它事件*/
    void onViewClick(View v, int nType);
}
