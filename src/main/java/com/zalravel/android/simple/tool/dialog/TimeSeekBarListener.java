package com.zalravel.android.simple.tool.dialog;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Sets the auto-login time from the seek bar and refreshes the highlighted title.
 */
class TimeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final ActionDialog owner;
  private final String tmpstr;
  private final TextView mesView;

  TimeSeekBarListener(ActionDialog actionDialog, String text, TextView textView)
  {
    this.owner = actionDialog;
    this.tmpstr = text;
    this.mesView = textView;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Minimum is 10, e.g. progress 20 gives "30".
    String str1 = String.valueOf(progress + 10);
    if (this.owner.requestId == 4020)
    {
      // Saves the value only when that auto-login time is enabled; the title updates either way.
      if (this.owner.config.doRzrqAutoLoginTime)
        this.owner.config.autoRzrqLoginTime = str1;
    }
    else if (this.owner.config.doAutoLoginTime)
    {
      this.owner.config.autoLoginTime = str1;
    }
    String str3 = this.tmpstr.replace("xx", str1);
    SpannableString spannableString = new SpannableString(str3);
    int color = AppUtil.highlightColor;
    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Only the first match of the number is highlighted, so
    // the same digits earlier in the title would highlight the wrong place.
    spannableString.setSpan(new ForegroundColorSpan(color), str3.indexOf(str1), str3.indexOf(str1) + str1.length(), 33);
    this.mesView.setText(spannableString);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
