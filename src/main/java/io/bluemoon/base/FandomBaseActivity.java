/*
 * Common base of the app's screens. The constructor fixes the layout and the id of the fragment
 * container. onCreate sets the layout, reads the fandom and extraRun from the intent, and after
 * each back-stack change points currStepFragment at whatever sits in the container.
 * replaceMainFragment swaps fragments into that container and tracks the current and first ones.
 * Action-bar visibility is a bitmask that subclasses test when building their menu, and every
 * activity result is also handed to FileUploader.
 */
package io.bluemoon.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.fileuploader.FileUploader;
import io.bluemoon.values.Values;

/**
 * Base of every screen: its layout, the fandom it shows, the fragment in its container (flMain)
 * and the action-bar items it shows.
 */
public abstract class FandomBaseActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so it uses the main looper and posted work
     * runs on the UI thread.
     */
    public Handler handler = new Handler();

    private int contentLayoutResID;
    /** id of the container that replaceMainFragment fills; 0 = none */
    protected int flMain;
    /**
     * The FragmentForReplace now in flMain, or null when the container holds another kind of
     * fragment. replaceMainFragment and every back-stack change update it.
     */
    protected FragmentForReplace currStepFragment;
    /**
     * The last fragment put in without a back-stack entry, which is the screen's base step.
     */
    protected FragmentForReplace firstFragment;
    /** id of a custom action-bar view that shows the GNB or back icon; 0 = none */
    protected int gnbViewID = 0;
    public boolean isReloadRecentVisited = false;
    protected FandomInfoBaseDTO fandomInfoBaseDTO;
    /** what a launch from a push or link asks for; 0 = a plain launch */
    protected int extraRun = 0;
    /**
     * All bits are set, so every item shows until a screen calls setBarItemVisible.
     */
    private int barItemVisibleFlags = ~0;

    public FandomBaseActivity(int contentLayoutResID, int flMain) {
        this.contentLayoutResID = contentLayoutResID;
        this.flMain = flMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView and leaves the view to the subclass.
        if (contentLayoutResID != 0)
            setContentView(contentLayoutResID);
        Bundle extras = getIntent().getExtras();
        // An intent without extras still gets an empty bundle, so the defaults in setThrowArgument
        // apply.
        setThrowArgument(extras != null ? extras : new Bundle());
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Popping back does not go through replaceMainFragment, so the current step is
                // read again from the container here.
                Fragment fm = getSupportFragmentManager().findFragmentById(flMain);
                currStepFragment = fm instanceof FragmentForReplace ? (FragmentForReplace) fm : null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the image picked from a source that FileUploader's picker started
        FileUploader.get().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Reads the launch arguments. The fandom comes from the FandomInfoBaseDTO extra, else from
     * "artistID"/"fandomName", else it is the app's own.
     */
    public void setThrowArgument(Bundle args) {
        fandomInfoBaseDTO = args.getParcelable(FandomInfoBaseDTO.CLASS_NAME);
        // The two string extras are read only when the DTO extra is absent; the other fields keep
        // what a new FandomInfoBaseDTO holds.
        if (fandomInfoBaseDTO == null) {
            fandomInfoBaseDTO = new FandomInfoBaseDTO();
            fandomInfoBaseDTO.artistID = args.getString("artistID", Values.ARTIST_ID);
            fandomInfoBaseDTO.name = args.getString("fandomName", getString(R.string.app_name));
        }
        // Read on every call, so a later call with a bundle that lacks extraRun sets it back to 0.
        extraRun = args.getInt("extraRun", 0);
    }

    public boolean hasExtraRun() {
        return extraRun != 0;
    }

    public FandomInfoBaseDTO getFandomInfoBaseDTO() {
        return fandomInfoBaseDTO;
    }

    public String getArtistID() {
        return fandomInfoBaseDTO.artistID;
    }

    public String getFandomName() {
        return fandomInfoBaseDTO.name;
    }

    public boolean isMan() {
        return fandomInfoBaseDTO.isMan;
    }

    public void setCustomActionBar(int layoutRes) {
        ActionBar ab = getSupportActionBar();
        // The title and home icon are turned off so the custom view alone fills the bar.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        // Inflated with no parent; the layout params passed here make it match the bar's width and
        // height.
        ab.setCustomView(getLayoutInflater().inflate(layoutRes, null),
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomActionBar(int layoutRes, int gnbViewID) {
        setCustomActionBar(layoutRes);
        this.gnbViewID = gnbViewID;
    }

    public void setSubTitle(int resid) {
        getSupportActionBar().setSubtitle(resid);
    }

    /**
     * @param flags a bit per action-bar item; each screen gives its items their bits
     */
    public void setBarItemVisible(int flags) {
        barItemVisibleFlags = flags;
        // Rebuilds the menu, so subclasses apply the new flags in their menu callbacks through
        // isBarItemVisibleCheck.
        supportInvalidateOptionsMenu();
    }

    protected boolean isBarItemVisibleCheck(int flag) {
        // Example: with flags 1 (binary 01), checking 1 gives true and checking 2 gives false. The
        // default of all ones shows every item.
        return (barItemVisibleFlags & flag) != 0;
    }

    public boolean hasBackStackFragment() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    public Fragment getFragment(Class<?> cls) {
        // Works because replaceMainFragment tags each fragment with its class name, so only one
        // instance per class can be found.
        return getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    public Fragment replaceMainFragment(Class<?> cls, boolean isAddBackStack) {
        return replaceMainFragment(cls, null, isAddBackStack);
    }

    public Fragment replaceMainFragment(Class<?> cls, Bundle args, boolean isAddBackStack) {
        return replaceMainFragment(cls, args, isAddBackStack, false);
    }

    /**
     * Puts a new instance of cls into flMain. A fragment not put on the back stack becomes the
     * screen's first fragment.
     */
    public Fragment replaceMainFragment(Class<?> cls, Bundle args, boolean isAddBackStack, boolean isAllowStateLoss) {
        Fragment fm;
        try {
            // The class needs a public no-argument constructor. Any failure is rethrown as
            // IllegalArgumentException carrying the class name.
            fm = (Fragment) cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
        if (args != null)
            fm.setArguments(args);
        // The tag and the back-stack name are both the class name; getFragment relies on that tag.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().replace(flMain, fm, cls.getName());
        if (isAddBackStack)
            ft.addToBackStack(cls.getName());
        // commitAllowingStateLoss lets the swap go through after state was saved, but the change
        // can be lost on restore. A plain commit throws in that case.
        if (isAllowStateLoss)
            ft.commitAllowingStateLoss();
        else
            ft.commit();
        // Recorded right away, even though the commit runs later, so currStepFragment points at
        // the new fragment before it is attached.
        if (fm instanceof FragmentForReplace) {
            currStepFragment = (FragmentForReplace) fm;
            if (!isAddBackStack)
                firstFragment = currStepFragment;
        }
        return fm;
    }
}
