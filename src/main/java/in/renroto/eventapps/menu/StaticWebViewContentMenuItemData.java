/*
 * Menu entry that opens StaticWebViewContentFragment and carries one int, webViewStringResId, on
 * top of the MenuItemData fields. The Builder creates the item and binds the fragment class, and
 * setWebViewStringResId fills in the id. As a Parcelable it is written by writeToParcel and
 * rebuilt by the private Parcel constructor, and both keep the same field order.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.StaticWebViewContentFragment;

public class StaticWebViewContentMenuItemData extends MenuItemData implements Parcelable {

    private int webViewStringResId;

    private StaticWebViewContentMenuItemData() {

    }

    /**
     * The base fields come first through super, then the id, matching the order in writeToParcel.
     */
    private StaticWebViewContentMenuItemData(Parcel in) {
        super(in);
        webViewStringResId = in.readInt();
    }

    public static final Parcelable.Creator<StaticWebViewContentMenuItemData> CREATOR
            = new Parcelable.Creator<StaticWebViewContentMenuItemData>() {
        @Override
        public StaticWebViewContentMenuItemData createFromParcel(Parcel in) {
            return new StaticWebViewContentMenuItemData(in);
        }

        @Override
        public StaticWebViewContentMenuItemData[] newArray(int size) {
            return new StaticWebViewContentMenuItemData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        //Now write this object's info
        parcel.writeInt(webViewStringResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getWebViewStringResId() {
        return webViewStringResId;
    }

    public static class Builder extends MenuItemData.Builder<StaticWebViewContentMenuItemData.Builder> {

        public Builder() {
            item = new StaticWebViewContentMenuItemData();
            setFragment(StaticWebViewContentFragment.class);
        }

        /**
         * The cast of the inherited item to this class holds because this Builder's constructor
         * always creates a StaticWebViewContentMenuItemData.
         */
        public StaticWebViewContentMenuItemData.Builder setWebViewStringResId(int webViewStringResId) {
            ((StaticWebViewContentMenuItemData) item).webViewStringResId = webViewStringResId;
            return this;
        }
    }
}
