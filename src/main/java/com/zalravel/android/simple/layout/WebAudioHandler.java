/*
 * Web view callbacks for share, video, photo and upload requests from the owning web form; only
 * share reports the request as handled.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;

import java.util.Map;

class WebAudioHandler implements TztWebViewAudioListener
{
    final WebFormView owner;

    WebAudioHandler(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onShare(int code, String url, Map params)
    {
        // Every share type falls to the default branch, so any share request returns true.
        switch (AppUtil.parseInt((String) params.get("sharetype")))
        {
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOpenVideo(int code, String url, Map params)
    {
        return false;
    }

    @Override
    public boolean onPhotograph(int code, String url, Map params)
    {
        return false;
    }

    /**
     * Adds no extra upload parameters.
     */
    @Override
    public Map getUpLoadImageAddParam(byte[] p1)
    {
        return null;
    }
}
