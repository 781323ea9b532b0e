/*
 * Concrete artist list screen; it adds nothing to ArtistListBaseActivity.
 */
package io.bluemoon.activity.artistlist;

public class ArtistListActivity extends ArtistListBaseActivity {
}
