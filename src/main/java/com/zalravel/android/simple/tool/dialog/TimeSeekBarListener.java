/*
 * Keeps the dialog title and the stored auto-login time in step with the seek bar. Each progress
 * change becomes a time value of progress plus 10. That value is saved to AppState when the
 * matching flag is on, and it replaces the xx placeholder in the title template, coloured with
 * highlightColor.
 */
package com.zalravel.android.simple.tool.dialog;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;
import android.widget.TextView;
import android.text.Spanned;

import com.zalravel.android.simple.app.AppUtil;

class TimeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final ActionDialog owner;
  private final String titleTemplate;
  private final TextView messageView;

  TimeSeekBarListener(ActionDialog actionDialog, String text, TextView textView)
  {
    this.owner = actionDialog;
    this.titleTemplate = text;
    this.messageView = textView;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Progress 0 gives 10 and progress 20 gives 30; the upper end depends on the seek bar's
    // maximum in the inflated layout.
    String value = String.valueOf(progress + 10);
    // Request 4020 writes the Rzrq time and every other request writes autoLoginTime, each only
    // when its do flag is set; the title updates in every case.
    if (this.owner.requestId == 4020)
    {
      if (this.owner.config.doRzrqAutoLoginTime)
        this.owner.config.autoRzrqLoginTime = value;
    }
    else if (this.owner.config.doAutoLoginTime)
    {
      this.owner.config.autoLoginTime = value;
    }
    String title = this.titleTemplate.replace("xx", value);
    SpannableString spannableString = new SpannableString(title);
    int color = AppUtil.highlightColor;
    // Only the first match of the number is highlighted, so the same digits earlier in the title
    // would highlight the wrong place.
    spannableString.setSpan(new ForegroundColorSpan(color), title.indexOf(value), title.indexOf(value) + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.messageView.setText(spannableString);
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
