/*
 * Holds the settings one title bar element is drawn with. TztTitleBarLayoutView copies them onto a
 * Button or TextView and reads the type to choose a click callback; only type, text and
 * backgroundRes can be changed after construction.
 */
package com.zalravel.tzt.android.widget.title;

import android.graphics.Color;
import android.view.Gravity;

public class TitleBarViewParams 
{
    /**
     * The default 9 is not one of the cases in setLeftViewType or setRightViewType, so a button
     * left at this type is made INVISIBLE.
     */
    private int type = 9;
    
    /** 文字颜色*/
    private int textColor = Color.WHITE; 

    /** 文字大小*/
    private int textSize = 18; 

    /** 默认显示内容为空*/
    private String text = ""; 

    /** 既可以剧中，也可以居左和居右*/
    private int gravity = Gravity.CENTER; 

    /** 是否单行*/
    private boolean singleLine = true; 

    /** 按钮背景的读取*/
    private int backgroundRes; 

    public TitleBarViewParams() 
    {
        
    }

    public int getBackgroundRes() 
    {
        return backgroundRes;
    } 

    public int getGravity() 
    {
        return gravity;
    }
    public int getTextColor() 
    {
        return textColor;
    }
    public int getTextSize() 
    {
        return textSize;
    }
    public String getText()
    {
        return text;
    }

    public boolean isSingleLine() 
    {
        return singleLine;
    }
    
    public int getType()
    {
        return type;
    }

    public void setType(int Type)
    {
        this.type = Type;
    }

    /**
     * @param backgroundRes the backgroundRes to set
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }
}
