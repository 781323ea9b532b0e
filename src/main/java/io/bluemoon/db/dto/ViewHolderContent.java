package io.bluemoon.db.dto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the writing screen's part list, showing one part of type T with a delete button.
 */
public abstract class ViewHolderContent<T> extends RecyclerView.ViewHolder {

	public interface onDeleteClickListener {
		void onDelete();
	}

	public ViewHolderContent(View itemView) {
		super(itemView);
	}

	public abstract void show(T content);

	public void hideDeleteButton() {
		// TODO(J10): hide the row's delete button
	}

	public void setOnDeleteClickListener(onDeleteClickListener listener) {
		// TODO(J10): show the delete button and call listener.onDelete() on its click
	}
}
