/*
 * A vertical popup menu of buttons built from comma-separated label and tag strings. layoutButtons
 * adds the buttons from the last item to the first, styles them in one of two schemes chosen by
 * the textColor argument, and routes each button tap to a MenuButtonClickListener made for this
 * menu. A tap on the menu background dismisses the PopupWindow registered through setPopup.
 */
package com.zalravel.android.simple.layout.tabs;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;

import java.util.LinkedList;

public class PopupMenuView extends LinearLayout {
    /**
     * Set through setPopup and dismissed by DismissClickListener; null until a window is
     * registered.
     */
    PopupWindow popup;
    public OnMenuItemClickListener itemListener;
    private LinkedList items = new LinkedList();
    private OnClickListener itemClickHandler = new MenuButtonClickListener(this);

    public PopupMenuView(Context context, ViewGroupBase base, LinkedList items, int height, int textColor) {
        super(context);
        this.items = items;
        layoutButtons(height, textColor);
    }

    public void layoutButtons(int height, int textColor) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        // -1 (white) picks the light scheme: a white panel with white-text buttons on the
        // tzt_hqbottombtnbg drawable and no separators; any other value becomes the buttons'
        // background, with black text, a grey panel and a 1px light grey line after each button.
        if (textColor == -1) {
            setBackgroundColor(-1);
        } else {
            setBackgroundColor(-7829368);
        }
        setOnClickListener(new DismissClickListener(this));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        buttonParams.weight = 1.0f;
        // 17 is Gravity.CENTER; the height comes from the caller, and weight 1 shares any spare
        // space among the buttons.
        buttonParams.gravity = 17;
        if (items != null && items.size() > 0) {
            // Walking backwards adds the last item first, so items A, B, C appear as C, B, A from
            // top to bottom.
            for (int i = items.size() - 1; i >= 0; i--) {
                String item = (String) items.get(i);
                if (item != null && item.length() > 0) {
                    // Field 0 is the label and field 1 the tag, so "A,7" yields label A and tag 7;
                    // an item without a second field gets no tag, and empty items or labels
                    // produce no button.
                    String[] data = AppUtil.split(item, ",");
                    if (data != null && data.length > 0 && data[0] != null && data[0].length() > 0) {
                        Button button = new Button(getContext());
                        button.setLayoutParams(buttonParams);
                        button.setText(data[0]);
                        if (data.length > 1 && data[1] != null && data[1].length() > 0) {
                            button.setTag(data[1]);
                        }
                        button.setTextSize((float) AppState.getInstance().fontSize);
                        if (textColor == -1) {
                            button.setTextColor(-1);
                            button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg"));
                        } else {
                            button.setTextColor(-16777216);
                            button.setBackgroundColor(textColor);
                        }
                        button.setGravity(Gravity.CENTER);
                        button.setOnClickListener(this.itemClickHandler);
                        ImageView lineView = new ImageView(getContext());
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        lineView.setBackgroundColor(-3355444);
                        addView(button);
                        if (textColor != -1) {
                            addView(lineView);
                        }
                    }
                }
            }
        }

    }

    /**
     * Stores the given window, or clears the field on null, after which a background tap does
     * nothing.
     */
    public void setPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popup = popupWindow;
        } else {
            this.popup = null;
        }
    }

    public void setItemListener(OnMenuItemClickListener listener) {
        this.itemListener = listener;
    }
}
