/*
 * Row holder for editable text that writes every edit back into the ContentText it currently
 * shows. The holder registers itself as the EditText's TextWatcher once, in the constructor, and
 * show swaps the target before it sets the text.
 */
package io.bluemoon.db.dto;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bluemoon.fandomMainLibrary.R;

/**
 * The writing screen's row for a text box; what is typed goes into the shown ContentText.
 */
public class ViewHolderText extends ViewHolderContent<ContentText> implements TextWatcher {

	public EditText etText;
	private ContentText content;

	public ViewHolderText(View itemView) {
		super(itemView);
		etText = (EditText) itemView.findViewById(R.id.etText);
		etText.addTextChangedListener(this);
	}

	public static ViewHolderText createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolderText(inflater.inflate(R.layout.listitem_write_text, parent, false));
	}

	@Override
	public void show(ContentText content) {
		// The content is swapped before setText because setText fires afterTextChanged; done the
		// other way round, the new text would be written into the previously shown item.
		this.content = content;
		etText.setText(content.text);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// only the text after the change is kept
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// only the text after the change is kept
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, so the item always holds the full current text.
		content.text = s.toString();
	}
}
