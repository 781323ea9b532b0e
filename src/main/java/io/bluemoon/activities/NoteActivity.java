/*
 * Shows a note as one line of text, the partner name and then the content, by putting it on its
 * own intent under EXTRA_DETAIL before the base class's onCreate runs.
 */
package io.bluemoon.activities;

import android.os.Bundle;

import io.bluemoon.base.PlaceholderActivity;
import io.bluemoon.db.dto.NoteDTO;

/**
 * The wider app's conversation screen, opened on a note.
 */
public class NoteActivity extends PlaceholderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NoteDTO dto = getIntent().getParcelableExtra("NoteDTO");
        getIntent().putExtra(EXTRA_DETAIL, dto.getPartnerName() + " : " + dto.content);
        super.onCreate(savedInstanceState);
    }
}
