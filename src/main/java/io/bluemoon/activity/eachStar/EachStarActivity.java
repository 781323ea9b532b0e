/*
 * Star main screen that adds one rule to its base: a launch by a SEND intent sets extraRun after
 * the base has read its arguments, so the base cannot overwrite it.
 */
package io.bluemoon.activity.eachStar;

import android.content.Intent;
import android.os.Bundle;

public class EachStarActivity extends EachStarBaseActivity {

	@Override
	public void setThrowArgument(Bundle args) {
		super.setThrowArgument(args);
		// an image shared in from another app (the SEND image/* entry) is written about: extra run 5
		if (Intent.ACTION_SEND.equals(getIntent().getAction()))
			extraRun = 5;
	}
}
