/*
 * Matching key for a stock entry, holding a trimmed, upper-cased key and a numeric code, where a
 * code below 0x1000 counts as unset (0). indexIn, containsIn and removeFrom share one equality
 * rule. Two entries match when the keys are equal and the codes are equal or either code is 0 or
 * less. The title constructors keep only the text after the first dot.
 */
package com.zalravel.android.simple.app;

import java.util.LinkedList;
import java.util.Vector;

/**
 * 股票代码匹配键
 */
public class MatchKey {

    public MatchKey() {
    }

    /**
     * When code_ is null, neither key nor code is assigned, so both keep their defaults ("" and 0)
     * whatever key_ holds.
     */
    public MatchKey(String key_, String code_) {
        if (key_ == null) {
            key_ = "";
        }

        if (code_ != null) {
            key = key_.trim().toUpperCase();

            code = AppUtil.parseInt(code_);
            // Example: "600000" parses to 600000 and is kept, while "12" parses to 12, which is
            // below 4096, and becomes 0.
            if (code < 0x1000) {
                code = 0;
            }
        }
    }

    public MatchKey(String key_, int code_) {
        key = (key_ == null ? "" : key_);
        key = key.trim().toUpperCase();

        code = code_;
        if (code < 0x1000) {
            code = 0;
        }
    }

    /** 返回当前键名的下标, 不存在返回-1 */
    public int indexIn(LinkedList list) {
        if (list == null || list.size() <= 0) {
            return -1;
        }

        int n = list.size();
        MatchKey temp;
        // The scan returns the index of the first match; null entries are skipped.
        for (int i = 0; i < n; i++) {
            temp = (MatchKey) list.get(i);
            if (temp == null)
                continue;

            // 键名相同且代码相同(或任一代码未设置)则认为相等
            if (temp.key.equals(key)) {
                // Example: "ABC" with code 0 matches "ABC" with any code, but "ABC" 5000 does not
                // match "ABC" 6000.
                if (temp.code == code || code <= 0 || temp.code <= 0)
                    return i;
            }
        }

        return -1;
    }

    /** 判断包含当前键名的话则删除 */
    public void removeFrom(Vector vec) {
        if (vec == null || vec.size() <= 0) {
            return;
        }

        int n = vec.size();
        MatchKey temp;
        for (int i = 0; i < n; i++) {
            temp = (MatchKey) vec.elementAt(i);
            if (temp == null)
                continue;

            // 键名相同且代码相同(或任一代码未设置)则认为相等
            if (temp.key.equals(key)) {
                if (temp.code == code || code <= 0 || temp.code <= 0) {
                    // Only the first match is removed; the method returns at once, so later
                    // duplicates stay in the vector.
                    vec.remove(i);
                    return;
                }
            }
        }

        return;
    }

    /** 判断是否包含当前键名 */
    public boolean containsIn(Vector vec) {
        if (vec == null || vec.size() <= 0) {
            return false;
        }

        int n = vec.size();
        MatchKey temp;
        for (int i = 0; i < n; i++) {
            temp = (MatchKey) vec.elementAt(i);
            if (temp == null)
                continue;

            // 键名相同且代码相同(或任一代码未设置)则认为相等
            if (temp.key.equals(key)) {
                if (temp.code == code || code <= 0 || temp.code <= 0)
                    return true;
            }
        }

        return false;
    }

    public MatchKey(String title_, String key_, int code_) {
        this(key_, code_);
        title = (title_ == null ? "" : title_);

        // 查找"."后内容
        if (title.indexOf(".") >= 0) {
            // Example: a title of "SH.600000" becomes "600000"; with no dot the title is kept
            // whole.
            title = title.substring(title.indexOf(".") + 1, title.length());
        }
    }

    public MatchKey(String title_, String key_, String code_) {
        this(key_, code_);
        title = (title_ == null ? "" : title_);

        // 查找"."后内容
        if (title.indexOf(".") >= 0) {
            title = title.substring(title.indexOf(".") + 1, title.length());
        }
    }

    // 其他信息
    public String title = ""; // 别名

    public String key = ""; // 匹配关键字

    public int code = 0; // 市场前缀+股票代码

    public String extra = ""; // 保留数据

    public int status = 0; // 状态: 0 已同步

    /** Takes the place of an equal key already in the list (removes it; the caller adds this one). */
    public void attachTo(Vector vec) { removeFrom(vec); }
}
