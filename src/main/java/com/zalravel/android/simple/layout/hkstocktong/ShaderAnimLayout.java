/*
 * RelativeLayout that reveals its children from the right edge: dispatchDraw clips drawing to a
 * rectangle whose left side sits at width × (1 − clipProgress), so 1.0 shows everything and 0.0
 * shows nothing. The constructor prepares a 100 ms linear ShaderAnimation tied to this layout, and
 * when an animation it listens to ends, the layout becomes VISIBLE or GONE according to
 * visibleOnEnd.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShaderAnimLayout extends RelativeLayout implements Animation.AnimationListener
{
    public ShaderAnimLayout(Context ctx, AttributeSet attrs)
    {
        this(ctx, attrs, 0);
    }

    public ShaderAnimLayout(Context ctx, AttributeSet attrs, int defStyle)
    {
        super( ctx, attrs, defStyle );
        clipAnimation.setDuration( 100L );
        clipAnimation.setInterpolator( ( new LinearInterpolator() ) );
    }

    protected void dispatchDraw( Canvas canvas )
    {
        clipPath.reset();
        // Example: width 400 and clipProgress 0.25 clip drawing to x from 300 to 400.
        clipPath.addRect( getWidth() * ( 1.0F - clipProgress ), 0.0F, getWidth(),
                getBottom(), android.graphics.Path.Direction.CW );
        canvas.clipPath( clipPath, android.graphics.Region.Op.INTERSECT );
        super.dispatchDraw( canvas );
    }

    public void onAnimationEnd( Animation animation )
    {
        setVisibility( visibleOnEnd ? View.VISIBLE : View.GONE );
    }

    public void onAnimationRepeat( Animation animation )
    {
    }

    public void onAnimationStart( Animation animation )
    {
    }

    boolean visibleOnEnd  = false;
    float   clipProgress = 1.0F;
    private Path clipPath = new Path();
    private ShaderAnimation clipAnimation = new ShaderAnimation( this );
}
