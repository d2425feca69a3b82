/*
 * Menu entry that opens GroundRecordsFragment; it holds just the base title, icon and fragment
 * class, so the parcel methods only delegate to MenuItemData.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.GroundRecordsFragment;

public class GroundRecordsMenuItemData extends MenuItemData implements Parcelable{
    /**
     * A separate CREATOR keeps the runtime type when this item is restored from a parcel.
     */
    public static final Creator<GroundRecordsMenuItemData> CREATOR = new Creator<GroundRecordsMenuItemData>() {
        @Override
        public GroundRecordsMenuItemData createFromParcel(Parcel in) {
            return new GroundRecordsMenuItemData(in);
        }

        @Override
        public GroundRecordsMenuItemData[] newArray(int size) {
            return new GroundRecordsMenuItemData[size];
        }
    };

    private GroundRecordsMenuItemData(){}

    private GroundRecordsMenuItemData(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static class Builder extends MenuItemData.Builder<GroundRecordsMenuItemData.Builder> {
        /**
         * The placeholder base item is swapped for this subclass first, so the fragment preset and
         * later setTitle or icon calls reach the object build() returns.
         */
        public Builder() {
            item = new GroundRecordsMenuItemData();
            setFragment(GroundRecordsFragment.class);
        }
    }
}
