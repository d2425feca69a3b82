/*
 * Menu entry that opens ContactUsFragment with only the base title, icon and fragment data; it
 * adds no fields, so parceling passes straight through to MenuItemData.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.ContactUsFragment;

public class ContactUsMenuItemData extends MenuItemData implements Parcelable{
    /**
     * Needed so a parcelled item comes back as this type; the base CREATOR would yield a plain
     * MenuItemData.
     */
    public static final Creator<ContactUsMenuItemData> CREATOR = new Creator<ContactUsMenuItemData>() {
        @Override
        public ContactUsMenuItemData createFromParcel(Parcel in) {
            return new ContactUsMenuItemData(in);
        }

        @Override
        public ContactUsMenuItemData[] newArray(int size) {
            return new ContactUsMenuItemData[size];
        }
    };

    private ContactUsMenuItemData(){}

    private ContactUsMenuItemData(Parcel in) {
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

    public static class Builder extends MenuItemData.Builder<ContactUsMenuItemData.Builder> {
        /**
         * Replacing item first means setFragment stores ContactUsFragment on the object build()
         * will return.
         */
        public Builder() {
            item = new ContactUsMenuItemData();
            setFragment(ContactUsFragment.class);
        }
    }
}
