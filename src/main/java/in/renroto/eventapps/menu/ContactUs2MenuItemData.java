/*
 * Menu entry opening ContactUs2Fragment that also carries four int values, which the Builder fills
 * and plain getters expose. In the parcel the base fields come first, then these four in a fixed
 * order that the Parcel constructor and writeToParcel must both follow. Items come only from the
 * Builder or from a parcel, since both constructors are private.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.ContactUs2Fragment;

public class ContactUs2MenuItemData extends MenuItemData implements Parcelable{
    public static final Creator<ContactUs2MenuItemData> CREATOR = new Creator<ContactUs2MenuItemData>() {
        @Override
        public ContactUs2MenuItemData createFromParcel(Parcel in) {
            return new ContactUs2MenuItemData(in);
        }

        @Override
        public ContactUs2MenuItemData[] newArray(int size) {
            return new ContactUs2MenuItemData[size];
        }
    };
    private int contactTwitterResId;
    private int contactFacebookResId;
    private int contactWebsiteResId;
    private int contactPoweredByRenroto;

    private ContactUs2MenuItemData(){}

    /**
     * Reads website, Facebook, Twitter, then the powered-by value, mirroring writeToParcel; this
     * differs from the declaration order, and because all four are ints, swapping two reads would
     * silently mix the values up.
     */
    private ContactUs2MenuItemData(Parcel in) {
        super(in);
        contactWebsiteResId = in.readInt();
        contactFacebookResId = in.readInt();
        contactTwitterResId = in.readInt();
        contactPoweredByRenroto = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must be written first because the Parcel constructor calls super(in) before
        // reading its own.
        super.writeToParcel(dest, flags);
        dest.writeInt(contactWebsiteResId);
        dest.writeInt(contactFacebookResId);
        dest.writeInt(contactTwitterResId);
        dest.writeInt(contactPoweredByRenroto);
    }

    public int getContactPoweredByRenroto() {
        return contactPoweredByRenroto;
    }

    public int getContactTwitterResId() {
        return contactTwitterResId;
    }

    public int getContactWebsiteResId() {
        return contactWebsiteResId;
    }

    public int getContactFacebookResId() {
        return contactFacebookResId;
    }

    public static class Builder extends MenuItemData.Builder<ContactUs2MenuItemData.Builder> {
        public Builder() {
            // The item is replaced before setFragment so the preset fragment goes on the subclass
            // instance.
            item = new ContactUs2MenuItemData();
            setFragment(ContactUs2Fragment.class);
        }

        /**
         * The cast relies on the constructor having set item to this type; returning this typed
         * builder keeps the other contact setters reachable in a chain.
         */
        public ContactUs2MenuItemData.Builder setContactWebsiteResId(int contactWebsiteResId) {
            ((ContactUs2MenuItemData)item).contactWebsiteResId = contactWebsiteResId;
            return this;
        }
        public ContactUs2MenuItemData.Builder setContactFacebookResId(int contactFacebookResId) {
            ((ContactUs2MenuItemData)item).contactFacebookResId = contactFacebookResId;
            return this;
        }
        public ContactUs2MenuItemData.Builder setContactTwitterResId (int contactTwitterResId) {
            ((ContactUs2MenuItemData)item).contactTwitterResId = contactTwitterResId;
            return this;
        }
        public ContactUs2MenuItemData.Builder setContactPoweredByRenroto (int contactPoweredByRenroto) {
            ((ContactUs2MenuItemData)item).contactPoweredByRenroto = contactPoweredByRenroto;
            return this;
        }
    }
}
