package com.zalravel.android.simple.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener
  implements BDLocationListener
{
  final MainApplication application;

  public LocationListener(MainApplication paramMainApplication)
  {
    this.application = paramMainApplication;
  }

  @Override
  public void onReceiveLocation(BDLocation paramBDLocation)
  {
    if (paramBDLocation != null)
    {
      AppState.longitude = new StringBuilder(String.valueOf(paramBDLocation.getLongitude())).toString();
      AppState.latitude = new StringBuilder(String.valueOf(paramBDLocation.getLatitude())).toString();
      System.out.println("location:" + AppState.longitude + ";;;;" + AppState.latitude);
    }
  }

  @Override
  public void onReceivePoi(BDLocation paramBDLocation)
  {
    if (paramBDLocation != null)
    {
      AppState.longitude = new StringBuilder(String.valueOf(paramBDLocation.getLongitude())).toString();
      AppState.latitude = new StringBuilder(String.valueOf(paramBDLocation.getLatitude())).toString();
      System.out.println("poiLocation:" + AppState.longitude + ";;;;" + AppState.latitude);
    }
  }
}
