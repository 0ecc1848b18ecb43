/*
 * Animates a ShaderAnimLayout's clip progress from 0 to 1 when it should end visible and from 1 to
 * 0 otherwise (0.75 at time 0.25 when hiding). It invalidates the layout on each frame so it
 * redraws.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShaderAnimation extends Animation {
   final ShaderAnimLayout layout;

   ShaderAnimation(ShaderAnimLayout layout) {
      this.layout = layout;
   }

   @Override
   protected void applyTransformation(float interpolatedTime, Transformation t) {

      layout.clipProgress = layout.visibleOnEnd ? interpolatedTime : 1 - interpolatedTime;
      layout.invalidate();
      super.applyTransformation(interpolatedTime, t);
   }
}
