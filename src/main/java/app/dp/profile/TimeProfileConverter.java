package app.dp.profile;

import app.schedule.ScheduleConfig;

/**
 * Turns a time profile into the profile object a setting carries.
 */
public interface TimeProfileConverter {
  Object toTimeProfile(ScheduleConfig profile);
}
