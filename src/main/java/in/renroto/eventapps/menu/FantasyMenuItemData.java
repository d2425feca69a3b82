/*
 * Menu entry for FantasyFragment carrying an int and a String after the base fields in the parcel;
 * the Builder offers a setter for the int alone.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.FantasyFragment;

public class FantasyMenuItemData extends MenuItemData implements Parcelable {
    public static final Creator<FantasyMenuItemData> CREATOR = new Creator<FantasyMenuItemData>() {
        @Override
        public FantasyMenuItemData createFromParcel(Parcel in) {
            return new FantasyMenuItemData(in);
        }

        @Override
        public FantasyMenuItemData[] newArray(int size) {
            return new FantasyMenuItemData[size];
        }
    };
    private int fanOfArray;
    private String apiURL;

    private FantasyMenuItemData(){}

    /**
     * Reads fanOfArray then apiURL, the order writeToParcel uses; readString gives back null when
     * null was written.
     */
    private FantasyMenuItemData(Parcel in) {
        super(in);
        fanOfArray = in.readInt();
        apiURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super goes first because the base constructor consumes title, icon and fragment before
        // this class reads its own values.
        super.writeToParcel(dest, flags);
        dest.writeInt(fanOfArray);
        dest.writeString(apiURL);
    }

    public int getFanOfArray() {
        return fanOfArray;
    }

    public static class Builder extends MenuItemData.Builder<FantasyMenuItemData.Builder> {
        public Builder() {
            // The subclass item is installed before the fragment preset; build() still returns it
            // typed as MenuItemData, so callers cast to reach getFanOfArray.
            item = new FantasyMenuItemData();
            setFragment(FantasyFragment.class);
        }

        public FantasyMenuItemData.Builder setFanOfArray(int fanOfArray) {
            ((FantasyMenuItemData)item).fanOfArray = fanOfArray;
            return this;
        }
    }
}
