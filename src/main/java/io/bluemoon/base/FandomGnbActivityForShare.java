package io.bluemoon.base;

/**
 * A GNB screen from which the app can be shared (the drawer's ShareFandom item).
 */
public abstract class FandomGnbActivityForShare extends FandomGnbActivity {

    public FandomGnbActivityForShare(int contentLayoutResID, int flMain) {
        super(contentLayoutResID, flMain);
    }

    public FandomGnbActivityForShare(int contentLayoutResID, int flMain, GnbItem currGnbItem) {
        super(contentLayoutResID, flMain, currGnbItem);
    }
}
