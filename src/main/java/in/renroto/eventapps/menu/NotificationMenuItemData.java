/*
 * Menu entry for NotificationsFragment that also carries a long notification id, parcelled after
 * the base fields and set only through the Builder.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.NotificationsFragment;

public class NotificationMenuItemData extends MenuItemData implements Parcelable {
    public static final Creator<NotificationMenuItemData> CREATOR = new Creator<NotificationMenuItemData>() {
        @Override
        public NotificationMenuItemData createFromParcel(Parcel in) {
            return new NotificationMenuItemData(in);
        }

        @Override
        public NotificationMenuItemData[] newArray(int size) {
            return new NotificationMenuItemData[size];
        }
    };
    private long notificationId;

    private NotificationMenuItemData(){}

    /**
     * readLong must pair with writeLong; reading this 8-byte value with readInt would return the
     * wrong value.
     */
    private NotificationMenuItemData(Parcel in) {
        super(in);
        notificationId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, the order the Parcel constructor relies on.
        super.writeToParcel(dest, flags);
        dest.writeLong(notificationId);
    }

    public long getNotificationId() {
        return notificationId;
    }

    public static class Builder extends MenuItemData.Builder<NotificationMenuItemData.Builder> {
        public Builder() {
            // The item is swapped to this type before the fragment preset; until setNotificationId
            // is called, the id stays at the default 0.
            item = new NotificationMenuItemData();
            setFragment(NotificationsFragment.class);
        }

        public NotificationMenuItemData.Builder setNotificationId(long notificationId) {
            ((NotificationMenuItemData)item).notificationId = notificationId;
            return this;
        }
    }
}
