package io.bluemoon.activities;

import io.bluemoon.base.PlaceholderActivity;

/**
 * The wider app's settings.
 */
public class SettingActivity extends PlaceholderActivity {
}
