/*
 * Web-view menu entry for NotificationsFragment that adds a share URL string and a load URL string
 * on top of what the parent WebViewMenuItemData parcels. The Builder presets the fragment and sets
 * both strings, and either may stay null.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.NotificationsFragment;

public class NotificationWebViewMenuItemData extends WebViewMenuItemData implements Parcelable {
    public static final Creator<NotificationWebViewMenuItemData> CREATOR = new Creator<NotificationWebViewMenuItemData>() {
        @Override
        public NotificationWebViewMenuItemData createFromParcel(Parcel in) {
            return new NotificationWebViewMenuItemData(in);
        }

        @Override
        public NotificationWebViewMenuItemData[] newArray(int size) {
            return new NotificationWebViewMenuItemData[size];
        }
    };
    private String shareURLString;
    private String loadURLString;

    private NotificationWebViewMenuItemData(){}

    /**
     * The share URL is read before the load URL, the same order writeToParcel writes them after
     * the parent's data.
     */
    private NotificationWebViewMenuItemData(Parcel in) {
        super(in);
        shareURLString = in.readString();
        loadURLString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an item built without one of the URLs still parcels and
        // reads back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(shareURLString);
        dest.writeString(loadURLString);
    }

    public String getShareURLString() {
        return shareURLString;
    }

    public String getLoadURLString() {
        return loadURLString;
    }

    public static class Builder extends WebViewMenuItemData.Builder {
        public Builder() {
            // The subclass item is installed first so that setFragment and the casts in the URL
            // setters below all act on it.
            item = new NotificationWebViewMenuItemData();
            setFragment(NotificationsFragment.class);
        }

        public NotificationWebViewMenuItemData.Builder setLoadURLString(String loadURLString) {
            ((NotificationWebViewMenuItemData)item).loadURLString = loadURLString;
            return this;
        }
        public NotificationWebViewMenuItemData.Builder setShareURLString(String shareURLString) {
            ((NotificationWebViewMenuItemData)item).shareURLString = shareURLString;
            return this;
        }
    }
}
