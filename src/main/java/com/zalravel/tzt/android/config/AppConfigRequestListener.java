/*
 * Adds common fields to each outgoing request and keeps session tokens in step with replies.
 * Before sending, it fills in the mobile code, device type, source tags, station and the token
 * chosen by tokentype, then picks the connection; after a reply, it stores the reply's Token back
 * into the slot for the same tokentype. The token slots are static fields of AppConfig, so every
 * request sharing a tokentype shares one token.
 */
package com.zalravel.tzt.android.config;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

import com.zalravel.tzt.android.widget.a.HttpRequestListener;

class AppConfigRequestListener
    implements HttpRequestListener
{

    final AppConfig config;

    AppConfigRequestListener(AppConfig appconfig)
    {
        config = appconfig;
    }

    @Override
    public void onPrepareRequest(Request request)
    {
        // A mobile code set at runtime wins; otherwise the mobilecode setting is sent, so
        // MobileCode is always put.
        if(AppConfig.mobileCode != null && AppConfig.mobileCode.length() > 0)
        {
            request.put("MobileCode", AppConfig.mobileCode);
        } else
        {
            String s = config.getSystemSettings().getValue("mobilecode", 0);
            request.put("MobileCode", s);
        }
        request.put("MobileType", config.settings.getValue("mobiletype", 0));
        request.put("cfrom", config.settings.getValue("tztcfrom", 0));
        request.put("tfrom", config.settings.getValue("tzttfrom", 0));
        request.put("op_station", AppConfig.stationManager.getOpStation());
        int j = request.getInt("tokentype");
        String s3;
        switch(j)
        {
        default:
            s3 = AppConfig.defaultToken;
            break;

        case 1:
            s3 = AppConfig.secondToken;
            break;

        case 2:
            s3 = AppConfig.thirdToken;
            break;
        }
        request.put("Token", s3);
        // A request without reqlinktype falls back to linkTypeDefault, though currentConnection
        // returns the Jy connection for any type.
        int k = request.getInt("reqlinktype", AppConfig.linkTypeDefault);
        request.connection = config.currentConnection(k);
    }

    @Override
    public void onResponse(Request request, Response response)
    {
        // A null reply changes no token, and a reply without Token keeps the current one because
        // the stored value is passed as the default.
        if(response == null)
        {
            return;
        } else
        {
            int i = request.getInt("tokentype");
            switch(i)
            {
            default:
                AppConfig.defaultToken = response.getString("Token", AppConfig.defaultToken);
                break;

            case 1:
                AppConfig.secondToken = response.getString("Token", AppConfig.secondToken);
                break;

            case 2:
                AppConfig.thirdToken = response.getString("Token", AppConfig.thirdToken);
                break;
            }
            return;
        }
    }
}
