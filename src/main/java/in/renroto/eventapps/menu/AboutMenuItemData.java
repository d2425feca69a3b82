/*
 * Menu entry that opens AboutFragment and carries nothing beyond the base title, icon and fragment
 * class, so its parcel methods only defer to MenuItemData.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.AboutFragment;

public class AboutMenuItemData extends MenuItemData implements Parcelable{
    /**
     * Its own CREATOR makes unparceling rebuild this subclass rather than a plain MenuItemData.
     */
    public static final Creator<AboutMenuItemData> CREATOR = new Creator<AboutMenuItemData>() {
        @Override
        public AboutMenuItemData createFromParcel(Parcel in) {
            return new AboutMenuItemData(in);
        }

        @Override
        public AboutMenuItemData[] newArray(int size) {
            return new AboutMenuItemData[size];
        }
    };

    private AboutMenuItemData(){}

    private AboutMenuItemData(Parcel in) {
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

    public static class Builder extends MenuItemData.Builder<AboutMenuItemData.Builder> {
        /**
         * Swaps the base builder's placeholder item for this subclass before presetting the
         * fragment, so the preset lands on the object build() returns.
         */
        public Builder() {
            item = new AboutMenuItemData();
            setFragment(AboutFragment.class);
        }
    }
}
