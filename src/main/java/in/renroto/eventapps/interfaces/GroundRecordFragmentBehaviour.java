/*
 * Contract taking a Context to reload data or return share text.
 */
package in.renroto.eventapps.interfaces;

import android.content.Context;

public interface GroundRecordFragmentBehaviour {
    void refreshData(Context context);

    String getShareData(Context context);
}
