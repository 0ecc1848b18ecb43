/*
 * Builds a horizontal title bar from a left Button, a stretching centre TextView, a small progress
 * spinner and a right Button, each styled from its own TitleBarViewParams. The children exist only
 * after show() runs onInitView, so setters that touch the m_vTitle fields or the spinner need
 * show() first. setLeftViewType and setRightViewType only rewrite a params object; a button
 * changes when the matching set*ViewParam copies those params across, which onInitView does right
 * after setting the types. Clicks go through TitleBarClickListener to the
 * TitleBarLeftClickListener registered for each side, and spinner changes go through
 * TitleBarHandler messages.
 */
package com.zalravel.tzt.android.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.zalravel.tzt.android.util.resource.ResourceHelper;

/**
 * TitleBarClickListener and TitleBarHandler read m_vTitleLeftView, m_vTitleRightView and
 * m_vProgressBar directly. The listener and handler fields are created together with this view,
 * before any child exists.
 */
public class TztTitleBarLayoutView extends LinearLayout
{
    /** 中间文件显示*/
    protected TextView m_vTitleCenterView;

    /** 左边Button标题*/
    protected Button m_vTitleLeftView;

    /** 右边Button标题*/
    public Button m_vTitleRightView;

    /** 滚动条*/
    public ProgressBar m_vProgressBar;

    /** 标题栏样式属性*/
    private TitleBarViewParams _pTitleCenterViewParams = new TitleBarViewParams();

    /** 左按钮样式属性*/
    private TitleBarViewParams _pTitleLeftViewParams = new TitleBarViewParams();

    /** 右按钮样式属性*/
    private TitleBarViewParams _pTitleRightViewParams = new TitleBarViewParams();

    /** 左点击事件响应*/
    private TitleBarLeftClickListener _pTitleBarLeftViewClickListener = null;

    /** 右点击事件响应*/
    private TitleBarLeftClickListener _pTitleBarRightViewClickListener = null;

    /**点击事件*/
    protected OnClickListener mViewClkLis = new TitleBarClickListener(this);

    /** 标题事件*/
    protected Handler handler = new TitleBarHandler(this);

    public TztTitleBarLayoutView(Context context)
    {
        // Delegates with no attributes; the two-argument constructor already sets the id and
        // layout params.
        this(context, null);
        setId(10000);
    }

	public TztTitleBarLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        setId(10000);
        
        // Width fills the parent and the height is 50 passed through ResourceHelper.dipToPx. A
        // parent that adds this view with explicit LayoutParams replaces these.
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                ResourceHelper.dipToPx(getContext(), 50));
        setLayoutParams(params);
	}
    
    /** 获取附加应用页面左按键属性*/
    public TitleBarViewParams getLeftViewParams()
    {
        // Null after setLeftViewParam(null), in which case TitleBarClickListener ignores left
        // clicks.
        return _pTitleLeftViewParams;
    }
    /**获取附加应用页面右按键属性*/
    public TitleBarViewParams getRightViewParams()
    {
        return _pTitleRightViewParams;
    }
    /**获取附加应用页面标题属性*/
    public TitleBarViewParams getTitleViewParam()
    {
        return _pTitleCenterViewParams;
    }
    /**返回标题左视图的点击事件*/
    public TitleBarLeftClickListener getTztTitleBarLeftViewClickListener()
    {
        return _pTitleBarLeftViewClickListener;
    }
    
    /**返回标题的点击事件*/
    public TitleBarLeftClickListener getTztTitleBarRightViewClickListener()
    {
        return _pTitleBarRightViewClickListener;
    }
    
    /**
     * 初始化视图设置*/
    protected void onInitView(Context context)
    {
        // Centres the children vertically in the row and loads the bar background by drawable name
        // through ResourceHelper.
        this.setGravity(Gravity.CENTER_VERTICAL);

        //动态读入原来的样式
        this.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbackground"));
        
        /** 左视图*/
        m_vTitleLeftView= new Button(getContext());
        // Both side buttons are 69 (through dipToPx) wide and wrap their height. The white
        // background set on the left button is cleared by setBackgroundResource(0), so it has no
        // background until setLeftViewParam applies the params' backgroundRes.
        LayoutParams params = new LayoutParams(ResourceHelper.dipToPx(getContext(), 69),
                LayoutParams.WRAP_CONTENT);
        m_vTitleLeftView.setBackgroundColor(Color.WHITE);
        m_vTitleLeftView.setLayoutParams(params);
        m_vTitleLeftView.setGravity(Gravity.CENTER);
        m_vTitleLeftView.setBackgroundResource(0);
        // Both buttons share one TitleBarClickListener, which tells them apart by reference.
        m_vTitleLeftView.setOnClickListener(mViewClkLis);
        
        /** 右视图*/
        m_vTitleRightView= new Button(getContext());
        LayoutParams params3 = new LayoutParams(ResourceHelper.dipToPx(getContext(), 69),
                LayoutParams.WRAP_CONTENT);
        m_vTitleRightView.setLayoutParams(params3);
        m_vTitleRightView.setGravity(Gravity.CENTER);
        m_vTitleRightView.setBackgroundResource(0);
        m_vTitleRightView.setOnClickListener(mViewClkLis);
        // The right button's text is drawn fake-bold through its Paint; the left button's text is
        // not.
        m_vTitleRightView.getPaint().setFakeBoldText(true);
        
        /** 中间标题文字*/
        m_vTitleCenterView= new TextView(getContext());
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the title all the width left over by the fixed-size buttons and spinner,
        // which pushes the buttons to the bar's ends.
        params2.weight = 1.0f;
        params2.gravity = Gravity.CENTER;
        m_vTitleCenterView.setLayoutParams(params2);
        
        /** 圆球旋转*/
        m_vProgressBar = new ProgressBar(getContext());
        LayoutParams params1 = new LayoutParams(
                ResourceHelper.dipToPx(getContext(), 25),
                ResourceHelper.dipToPx(getContext(), 25));
        m_vProgressBar.setLayoutParams(params1);
        // The spinner starts hidden. The type calls that follow fill each side's params with the
        // label and background for its current type, and only then do the set*ViewParam calls copy
        // the params onto the views; in the opposite order the buttons would show the older
        // values.
        m_vProgressBar.setVisibility(View.INVISIBLE);
        
        /** 初始化右按属性*/
        this.setRightViewType(getRightViewParams().getType());
        /** 初始化左按属性*/
        this.setLeftViewType(getLeftViewParams().getType());
        
        /** 设置右按属性*/
        this.setRightViewParam(getRightViewParams());
        /** 设置左按属性*/
        this.setLeftViewParam(getLeftViewParams());
        /** 设置标题属性*/
        this.setTitleViewParam(getTitleViewParam());
        
        // Children are added left to right: left button, title, spinner, right button. Each call
        // builds and appends a new set.
        this.addView(m_vTitleLeftView);
        this.addView(m_vTitleCenterView);
        this.addView(m_vProgressBar);
        this.addView(m_vTitleRightView);
    }
    
    /** 设置左按属性*/
    public void setLeftViewParam(TitleBarViewParams viewParams)
    {
        // Stores the params even when null, in which case styling is skipped. Any recognised type
        // passed to setLeftViewType then needs non-null params. m_vTitleLeftView must already
        // exist, so this must be called after show().
        _pTitleLeftViewParams = viewParams;
        if (viewParams != null)
        {
            m_vTitleLeftView.setText(viewParams.getText());
            m_vTitleLeftView.setTextColor(viewParams.getTextColor());
            m_vTitleLeftView.setTextSize(viewParams.getTextSize());
            m_vTitleLeftView.setGravity(viewParams.getGravity());
            // A backgroundRes of 0 removes the background, which is what the default params and
            // types 12 to 14 give.
            m_vTitleLeftView.setSingleLine(viewParams.isSingleLine());
            /** 动态读入原来的样式*/
            m_vTitleLeftView.setBackgroundResource(viewParams.getBackgroundRes());
        }
    }
    
    /** 设置左按钮文件*/
    public void setLeftViewText(String title)
    {
        // Updates both the params and the button, so a later setLeftViewParam with the same params
        // keeps this text. The button must exist, so this must be called after show().
        if (getLeftViewParams() != null)
        {
            getLeftViewParams().setText(title);
        }
        m_vTitleLeftView.setText(title);
    }
    
    /** 左按属性（主要与类型相关，如退出、返回等）*/
    public void setLeftViewType(int type)
    {
        /** 文本框属性*/
        String title = "";
        // Maps a type code to a background drawable id, looked up by name, and a label, then
        // stores type, background and label in the left params without touching the button. For
        // example, 10 gives the tzt_titlebarbtnbackground id and the label 返回, and a later click
        // calls onViewBackPage. Types 0, 1 and 3 get a background with empty text; types 12 to 14
        // keep background 0 and empty text.
        int background = 0;
        
        /** 初始化动态读入原来的样式和文本*/
        switch (type)
        {
            case 0:
            {
                /** 搜索*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarsearchbackground");
                break;
            }
            case 1:
            {
                /** 文本*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarmodifytextsizebg");
                break;
            }
            case 2:
            {
                /** 订阅*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "订阅";
                break;
            }
            case 3:
            {
                /** 编辑*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebareditbackground");
                break;
            }
            case 4:
            {
                /** 开户*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "我要开户";
                break;
            }
            case 5:
            {
                /** 在线客服*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "在线客服";
                break;
            }
            case 6:
            {
                /** 筛选*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "筛选";
                break;
            }
            case 10:
            {
                /** 返回*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "返回";
                break;
            }
            case 11:
            {
                /**退出*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "退出";
                break;
            }
            case 12:
            {
                break;
            }
            case 13:
            {
                break;
            }
            case 14:
            {
                break;
            }
            case 15:
            {   
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                /** 地图*/
                title = "查看地图";
                break;
            }
            // Any unlisted code, such as the default 9, 7, 8 or 16 and above, hides the button and
            // returns before the params are written, so they keep their old type. A recognised
            // type set later does not make the button visible again.
            default:
            {
                //如果没有读到，则认为是要隐藏的按钮
                m_vTitleLeftView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // The button picks these values up only when setLeftViewParam runs afterwards.
        getLeftViewParams().setType(type);
        getLeftViewParams().setBackgroundRes(background);
        getLeftViewParams().setText(title);
    }
    
    /**
     * 设置右按钮属性*/
    public void setRightViewParam(TitleBarViewParams viewParams)
    {
        // Mirrors setLeftViewParam for the right button, including the need for show() first.
        _pTitleRightViewParams = viewParams;
        if (viewParams != null)
        {
            m_vTitleRightView.setText(viewParams.getText());
            m_vTitleRightView.setTextColor(viewParams.getTextColor());
            m_vTitleRightView.setTextSize(viewParams.getTextSize());
            m_vTitleRightView.setGravity(viewParams.getGravity());
            m_vTitleRightView.setSingleLine(viewParams.isSingleLine());
            /** 动态读入原来的样式*/
            m_vTitleRightView.setBackgroundResource(viewParams.getBackgroundRes());
        }
    }
 
    /** 设置右按钮文字*/
    public void setRightViewText(String title)
    {
        if (getRightViewParams() != null)
        {
            getRightViewParams().setText(title);
        }
        m_vTitleRightView.setText(title);
    }
    
    /** 设置右按属性*/
    public void setRightViewType(int type)
    {
        // Uses the same type table as setLeftViewType, applied to the right params. For example,
        // 11 gives the label 退出 and makes a right click call onViewReturnBack.
        String title = "";
        int background = 0;
        /** 初始化动态读入原来的样式和文本*/
        switch (type)
        {
            case 0:
            {
                /** 搜索*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarsearchbackground");
                break;
            }
            case 1:
            {
                /** 文本*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarmodifytextsizebg");
                break;
            }
            case 2:
            {
                /** 订阅*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "订阅";
                break;
            }
            case 3:
            {
                /** 编辑*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebareditbackground");
                break;
            }
            case 4:
            {
                /** 开户*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "我要开户";
                break;
            }
            case 5:
            {
                /** 在线客服*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "在线客服";
                break;
            }
            case 6:
            {
                /** 筛选*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "筛选";
                break;
            }
            case 10:
            {
                /** 返回*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "返回";
                break;
            }
            case 11:
            {
                /** 退出*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "退出";
                break;
            }
            case 12:
            {
                break;
            }
            case 13:
            {
                break;
            }
            case 14:
            {
                break;
            }
            case 15:
            {   
                /** 地图*/
                background = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackground");
                title = "查看地图";
                break;
            }
            // Unlisted codes hide the right button and leave its params unchanged.
            default:
            {
                m_vTitleRightView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // Takes effect on the button only through a later setRightViewParam.
        getRightViewParams().setType(type);
        getRightViewParams().setBackgroundRes(background);
        getRightViewParams().setText(title);
    }
    
    /** 设置标题视图*/
    public void setTitleViewParam(TitleBarViewParams viewParams)
    {
        // With default params the title shows empty, white, size-18, centred single-line text and
        // no background.
        _pTitleCenterViewParams = viewParams;
        if (viewParams != null)
        {
            m_vTitleCenterView.setText(viewParams.getText());
            m_vTitleCenterView.setTextColor(viewParams.getTextColor());
            m_vTitleCenterView.setTextSize(viewParams.getTextSize());
            m_vTitleCenterView.setGravity(viewParams.getGravity());
            m_vTitleCenterView.setSingleLine(viewParams.isSingleLine());
            /** 动态读入原来的样式*/
            m_vTitleCenterView.setBackgroundResource(viewParams.getBackgroundRes());
        }
    }

    /** 注册左按钮点击事件*/
    public void setTztTitleBarLeftViewClickListener(TitleBarLeftClickListener listener)
    {
        // TitleBarClickListener reads this field on every click, so replacing it or passing null
        // takes effect on the next click.
        _pTitleBarLeftViewClickListener = listener;
    }

    /** 注册右按钮点击事件*/
    public void setTztTitleBarRightViewClickListener(TitleBarLeftClickListener events)
    {
        // Uses the same TitleBarLeftClickListener interface as the left side.
        _pTitleBarRightViewClickListener = events;
    }
    
    /** 初始化页面*/
    public void show()
    {
        // Must run before any setter that touches the buttons, the title or the spinner.
        onInitView(getContext());
    }

    /** 开始滚动*/
    public void startProgressBar()
    {
        // Posts a message instead of changing visibility directly, so it can be called from any
        // thread. The change runs on the handler's thread and is skipped if show() has not run by
        // then.
        handler.sendMessage(Message.obtain(handler, 1));
    }
        
    /** 停止滚动*/
    public void stopProgressBar()
    {
        // Sends message 2, which TitleBarHandler turns into INVISIBLE; messages are handled in the
        // order they are sent.
        handler.sendMessage(Message.obtain(handler, 2));
    }
    
}
