package io.bluemoon.activity.schedule;

/**
 * A concrete schedule screen that adds nothing to ScheduleListBaseActivity.
 */
public class ScheduleListActivity extends ScheduleListBaseActivity {
}
