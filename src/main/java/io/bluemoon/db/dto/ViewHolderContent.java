/*
 * Base for list rows that each display one content item: subclasses bind the item in show, while
 * this class finds the shared delete button and controls its visibility.
 */
package io.bluemoon.db.dto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bluemoon.fandomMainLibrary.R;

/**
 * A row of the writing screen's part list, showing one part of type T with a delete button.
 */
public abstract class ViewHolderContent<T> extends RecyclerView.ViewHolder {

	public interface onDeleteClickListener {
		void onDelete();
	}

	public View butDelete;

	public ViewHolderContent(View itemView) {
		super(itemView);
		butDelete = itemView.findViewById(R.id.butDelete);
	}

	public abstract void show(T content);

	public void hideDeleteButton() {
		butDelete.setVisibility(View.GONE);
	}

	public void setOnDeleteClickListener(final onDeleteClickListener listener) {
		// Setting a listener always makes the button visible again, even on a row where
		// hideDeleteButton hid it.
		butDelete.setVisibility(View.VISIBLE);
		butDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete();
			}
		});
	}
}
