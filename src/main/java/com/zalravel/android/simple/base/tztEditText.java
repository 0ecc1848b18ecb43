/*
 * An EditText that registers its own touch and click handlers in every constructor and diverts
 * later setOnTouchListener calls into a field, so outside code cannot displace those handlers. It
 * holds a FormPageLayout helper and a partner view that bindHelper fills at most once. It stamps
 * times on each text change, tracks whether a right icon is shown, and keeps one ActionCallback
 * that several setters share.
 */
package com.zalravel.android.simple.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zalravel.android.simple.tool.ActionCallback;

public class tztEditText extends EditText {
    String pendingText = "";
    int inputType;
    FormPageLayout editHelper;
    /**
     * The two-argument and helper constructors point this at the view itself; the three-argument
     * constructor leaves it null until bindHelper sets it.
     */
    tztEditText partner;
    View.OnTouchListener externalTouchListener;
    public long lastClickTime;
    public boolean rightIconShown;
    public boolean touchSuppressed;
    public ActionCallback actionCallback;
    public long touchDownTime;
    /** When the text last changed and the time before; the searches wait for a pause. */
    public long lastInputTime;
    public long prevInputTime;
    private Context context;

    View.OnTouchListener touchHandler;
    View.OnClickListener clickHandler;
    View.OnTouchListener editTouchHandler;

    public tztEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new EditTextDrawableTouchListener(this);
        clickHandler = new EditTextClickListener(this);
        editTouchHandler = new EditTextTouchGuard(this);
        // Calls super directly, because this class's own setOnTouchListener only stores the
        // listener.
        super.setOnTouchListener(touchHandler);
        super.setOnClickListener(clickHandler);
        partner = this;
    }

    public tztEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHandler = new EditTextDrawableTouchListener(this);
        clickHandler = new EditTextClickListener(this);
        editTouchHandler = new EditTextTouchGuard(this);
        super.setOnTouchListener(touchHandler);
        super.setOnClickListener(clickHandler);
    }

    public tztEditText(Context context, FormPageLayout helper) {
        super(context);
        touchHandler = new EditTextDrawableTouchListener(this);
        clickHandler = new EditTextClickListener(this);
        editTouchHandler = new EditTextTouchGuard(this);
        super.setOnTouchListener(touchHandler);
        super.setOnClickListener(clickHandler);
        this.context = context;
        this.editHelper = helper;
        partner = this;
    }

    public void setRightDrawable(Drawable drawable, boolean shown) {
        // getCompoundDrawables orders the drawables left, top, right, bottom, so only slot 2, the
        // right drawable, is replaced and the other three are kept.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
        rightIconShown = shown;
    }

    public void bindHelper(FormPageLayout helper, tztEditText partner) {
        // Takes effect only once: a null helper is ignored, and so is any call after a helper has
        // been set, including one set by the helper constructor.
        if (helper != null && editHelper == null) {
            editHelper = helper;
            this.partner = partner;
        }
    }

    public void setActionCallback(ActionCallback callback) {
        actionCallback = callback;
    }

    public void setKeyboardCallback(ActionCallback callback) {
        setActionCallback(callback);
    }

    public void setDropDownListener(ActionCallback callback) {
        setActionCallback(callback);
    }

    public void setDropDownDrawable(Drawable drawable, boolean shown) {
        setRightDrawable(drawable, shown);
    }

    public void setDialogBackground(Drawable drawable, boolean shown) {
        setRightDrawable(drawable, shown);
    }

    public boolean isPasswordInputType(int inputType) {
        // Masking with 4095 keeps the input class and variation bits; 129 is TYPE_CLASS_TEXT (1)
        // plus TYPE_TEXT_VARIATION_PASSWORD (128). The test uses the argument, not the stored
        // inputType field.
        return (inputType & 4095) == 129;
    }

    @Override
    public Editable getText() {
        Editable editable = super.getText();
        // Callers never receive null; an EmptyEditable is returned in its place.
        if (editable == null) {
            editable = new EmptyEditable(this);
        }
        return editable;
    }

    @Override // android.widget.EditText, android.widget.TextView
    public void setInputType(int type) {
        super.setInputType(type);
        this.inputType = type;
    }

    @Override // android.view.View
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Stores the listener instead of registering it, so the handler installed by the
        // constructor stays attached to the view.
        externalTouchListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Example: edits at 1000 ms and then 1300 ms leave prevInputTime at 1000 and lastInputTime
        // at 1300, a 300 ms gap. touchDownTime and lastClickTime copy those two values.
        prevInputTime = lastInputTime;
        lastInputTime = System.currentTimeMillis();
        touchDownTime = prevInputTime;
        lastClickTime = lastInputTime;
    }
}
