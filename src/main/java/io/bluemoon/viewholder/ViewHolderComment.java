/*
 * Caches the child views of one comment row, so an adapter can bind data without searching the row
 * again.
 */
package io.bluemoon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

/**
 * The views of one comment row.
 */
public class ViewHolderComment {

    public TextView tvUserID;
    public TextView tvRegistTime;
    public TextView tvBoardContent;
    public View flAddedItem;
    public ImageView ivUser;
    public View butMore;
    public View butDeleteMessage;
    public View rlListItemComment;

    /**
     * Each view is looked up once here. A missing id leaves its field null. A cast throws
     * ClassCastException if the layout uses another view type for that id.
     */
    public ViewHolderComment(View v) {
        tvUserID = (TextView) v.findViewById(R.id.tvUserID);
        tvRegistTime = (TextView) v.findViewById(R.id.tvRegistTime);
        tvBoardContent = (TextView) v.findViewById(R.id.tvBoardContent);
        // The field name differs from the id: flAddedItem holds the view whose id is
        // flAddedItemGroup.
        flAddedItem = v.findViewById(R.id.flAddedItemGroup);
        ivUser = (ImageView) v.findViewById(R.id.ivUser);
        butMore = v.findViewById(R.id.butMore);
        butDeleteMessage = v.findViewById(R.id.butDeleteMessage);
        rlListItemComment = v.findViewById(R.id.rlListItemComment);
    }
}
