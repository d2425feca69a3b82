/*
 * Menu entry that opens VenueFragment and adds no fields of its own, so its Parcel form holds only
 * the MenuItemData fields. The Builder just creates the item and binds the fragment class, and
 * both writeToParcel and the Parcel constructor defer to the base class.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.VenueFragment;

public class VenueMenuItemData extends MenuItemData implements Parcelable {

    private VenueMenuItemData() {

    }

    private VenueMenuItemData(Parcel in) {
        super(in);
    }

    /**
     * Parcelable requires CREATOR so that a parcelled entry comes back as a VenueMenuItemData and
     * not as the base type.
     */
    public static final Parcelable.Creator<VenueMenuItemData> CREATOR
            = new Parcelable.Creator<VenueMenuItemData>() {
        @Override
        public VenueMenuItemData createFromParcel(Parcel in) {
            return new VenueMenuItemData(in);
        }

        @Override
        public VenueMenuItemData[] newArray(int size) {
            return new VenueMenuItemData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder extends MenuItemData.Builder<VenueMenuItemData.Builder> {

        public Builder() {
            item = new VenueMenuItemData();
            setFragment(VenueFragment.class);
        }
    }
}
