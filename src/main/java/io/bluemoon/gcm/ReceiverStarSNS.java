/*
 * SNS post receiver that reports EachStarBaseActivity's isLive flag as whether the star screen is
 * live.
 */
package io.bluemoon.gcm;

import io.bluemoon.activity.eachStar.EachStarBaseActivity;

public class ReceiverStarSNS extends ReceiverStarSNSBase {

    @Override
    public boolean isLiveEachStarActivity() {
        return EachStarBaseActivity.isLive;
    }
}
