/*
 * Base for fragments hosted in a screen's single container; a subclass overrides allowBackPressed
 * when it needs to block going back.
 */
package io.bluemoon.base;

/**
 * A fragment that FandomBaseActivity.replaceMainFragment puts into the screen's container.
 */
public abstract class FragmentForReplace extends FragmentBase {

    public FragmentForReplace(int layoutResID) {
        super(layoutResID);
    }

    /**
     * @return false to keep the screen from going back
     */
    public boolean allowBackPressed() {
        return true;
    }
}
