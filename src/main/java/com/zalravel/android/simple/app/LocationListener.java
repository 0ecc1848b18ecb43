/*
 * Receives location fixes and POI results from the location SDK and stores their longitude and
 * latitude as strings in AppState's static fields. The last callback of either kind wins, and null
 * results are ignored.
 */
package com.zalravel.android.simple.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener
  implements BDLocationListener
{
  final MainApplication application;

  public LocationListener(MainApplication mainApplication)
  {
    this.application = mainApplication;
  }

  @Override
  public void onReceiveLocation(BDLocation location)
  {
    if (location != null)
    {
      // String.valueOf gives the double's decimal text; wrapping it in a StringBuilder and calling
      // toString yields the same text.
      AppState.longitude = new StringBuilder(String.valueOf(location.getLongitude())).toString();
      AppState.latitude = new StringBuilder(String.valueOf(location.getLatitude())).toString();
      System.out.println("location:" + AppState.longitude + ";;;;" + AppState.latitude);
    }
  }

  @Override
  public void onReceivePoi(BDLocation location)
  {
    // Handled the same way as onReceiveLocation; only the log prefix differs.
    if (location != null)
    {
      AppState.longitude = new StringBuilder(String.valueOf(location.getLongitude())).toString();
      AppState.latitude = new StringBuilder(String.valueOf(location.getLatitude())).toString();
      System.out.println("poiLocation:" + AppState.longitude + ";;;;" + AppState.latitude);
    }
  }
}
