package io.bluemoon.activities;

import io.bluemoon.base.PlaceholderActivity;

/**
 * The wider app's list of other fandoms.
 */
public class FandomListActivity extends PlaceholderActivity {
}
