package app.dp.profile;

import app.schedule.WeekdaySchedule;

/**
 * Turns a passage-mode schedule into the profile object a setting carries.
 */
public interface PassageModeConverter {
  Object toPassageModeSchedule(WeekdaySchedule schedule);
}
