package com.norritix;

class ClockClickCallback implements AppListCallback
{ //; Clock:ClickCallback
  final NorriTixActivity activity;

  ClockClickCallback(NorriTixActivity clockweatheractivity)
  { //; Clock:ClickCallback:New
    activity = clockweatheractivity;
  }
}
