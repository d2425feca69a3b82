/*
 * Web-view menu entry for FantasyFragment that appends one int user id to whatever the parent
 * WebViewMenuItemData parcels. Its Builder extends the parent builder and presets the fragment
 * class.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.FantasyFragment;

public class FantasyWebViewMenuItemData extends WebViewMenuItemData implements Parcelable {
    public static final Creator<FantasyWebViewMenuItemData> CREATOR = new Creator<FantasyWebViewMenuItemData>() {
        @Override
        public FantasyWebViewMenuItemData createFromParcel(Parcel in) {
            return new FantasyWebViewMenuItemData(in);
        }

        @Override
        public FantasyWebViewMenuItemData[] newArray(int size) {
            return new FantasyWebViewMenuItemData[size];
        }
    };
    private int userId;

    private FantasyWebViewMenuItemData(){}

    /**
     * userId is read after super(in) consumes the parent's data, matching writeToParcel writing it
     * last.
     */
    private FantasyWebViewMenuItemData(Parcel in) {
        super(in);
        userId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(userId);
    }

    public int getUserId() {
        return userId;
    }
    public static class Builder extends WebViewMenuItemData.Builder {
        /**
         * The item is set to this type before setFragment so the preset applies to it; setUserId
         * then casts item back to reach the private field.
         */
        public Builder() {
            item = new FantasyWebViewMenuItemData();
            setFragment(FantasyFragment.class);
        }

        public FantasyWebViewMenuItemData.Builder setUserId(int userId) {
            ((FantasyWebViewMenuItemData)item).userId = userId;
            return this;
        }
    }
}
