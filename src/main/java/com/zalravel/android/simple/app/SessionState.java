package com.zalravel.android.simple.app;

import java.util.ArrayList;

/** 会话状态 */
public class SessionState {
    /**
     * dirty starts as true only when AppState.isSupportedKind() holds, and is false otherwise.
     */
    public SessionState() {
        if (AppState.isSupportedKind()) {
            dirty = true;
        }
    }

    // 视图属性
    public String name = "";

    public String value = "";

    public int widthHint = 0;

    public int heightHint = 0;

    public int gravity = 0;

    public int scale = 1;

    public int minScale = 1;

    public String caption = "";

    public int tabIndex = 0;

    public short styleId = 0;

    /**
     * Defaults: scale and minScale 1, lineSpacing 56, selectedIndex and focusIndex -1.
     */
    public short lineSpacing = 56;

    public int viewFlags = 0;

    // 表格数据
    public String[] headers;

    /**
     * This and the other table arrays stay null until filled, so check them before use.
     */
    public int[] widths;

    public int startRow;

    public int endRow;

    public int pageIndex;

    public String[][] cellTexts; // 表格值

    public ArrayList itemsA = new ArrayList();

    public ArrayList itemsB = new ArrayList();

    public ArrayList itemsC = new ArrayList();

    public int selectedIndex = -1;

    public ArrayList itemsD = new ArrayList();

    public ArrayList itemsE = new ArrayList();

    public int focusIndex = -1;

    public ArrayList itemsF = new ArrayList();

    public int columnIndex;

    public int rowIndex;

    public String pageTitle;

    public String labelA;

    public String labelB;

    public String labelC;

    public String labelD;

    public boolean hasSelection;

    public boolean visible = true;

    public boolean enabled = true;

    public boolean dirty;

    public int itemCount;

}
