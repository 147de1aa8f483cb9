package com.norritix;

public class MoonPhaseCalculator  {

    public static int julianDay(int day, int month, int year) {
        // Count the year from March so February ends it
        int shiftedYear = year - (12 - month) / 10;
        int shiftedMonth = month + 9;

        int yearDays = (int) (365.25 * (shiftedYear + 4712));
        int monthDays = (int) (30.6001 * (shiftedMonth >= 12 ? shiftedMonth - 12 : shiftedMonth) + 0.5);
        int gregorianCorrection = (int) ((shiftedYear / 100 + 49) * 0.75) - 38;
        int julianDay = monthDays + yearDays + day + 59;

        // Dates after 2299160 take the Gregorian correction
        return julianDay > 2299160 ? julianDay - gregorianCorrection : julianDay;
    }

    public static double moonAge(int day, int month, int year) {
        // Number of lunations from the Julian day
        double jd = (julianDay(day, month, year) + 4.867)/29.53059;

        // Now substract its integer part
        double ijd = Math.floor(jd);
        double mediumNewMoonDays = jd - ijd;

        // Shift by half a lunation in days
        if(mediumNewMoonDays < .5) {
            return ((mediumNewMoonDays * 29.53059) + (29.53059 / 2) + 1);
        }  else {
            return ((mediumNewMoonDays * 29.53059) - (29.53059 / 2) + 1);
        }
    }
}
