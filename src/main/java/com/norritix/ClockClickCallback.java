/*
 * Wraps a NorriTixActivity reference as an AppListCallback; the body only stores that reference.
 */
package com.norritix;

class ClockClickCallback implements AppListCallback
{
  final NorriTixActivity activity;

  ClockClickCallback(NorriTixActivity clockweatheractivity)
  {
    activity = clockweatheractivity;
  }
}
