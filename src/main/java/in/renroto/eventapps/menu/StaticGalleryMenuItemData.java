/*
 * Menu entry that opens StaticGalleryFragment and carries two ints, the gallery image array and
 * the gallery image links array, on top of the MenuItemData fields. The nested Builder creates the
 * object, binds the fragment class and fills the two ints through chained setters. The object also
 * crosses component boundaries as a Parcelable: writeToParcel writes it, and CREATOR rebuilds it
 * through the private Parcel constructor.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.StaticGalleryFragment;

public class StaticGalleryMenuItemData extends MenuItemData implements Parcelable {

    private int galleryImageArray;
    private int galleryImageLinksArray;

    private StaticGalleryMenuItemData() {

    }

    /**
     * Reads the base fields through super first, then the two ints in the same order that
     * writeToParcel writes them. Swapping the order would silently exchange the two values.
     */
    private StaticGalleryMenuItemData(Parcel in) {
        super(in);
        galleryImageArray = in.readInt();
        galleryImageLinksArray = in.readInt();
    }

    public static final Parcelable.Creator<StaticGalleryMenuItemData> CREATOR
            = new Parcelable.Creator<StaticGalleryMenuItemData>() {
        @Override
        public StaticGalleryMenuItemData createFromParcel(Parcel in) {
            return new StaticGalleryMenuItemData(in);
        }

        @Override
        public StaticGalleryMenuItemData[] newArray(int size) {
            return new StaticGalleryMenuItemData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        //Now write this object's info
        parcel.writeInt(galleryImageArray);
        parcel.writeInt(galleryImageLinksArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGalleryImageArray() {
        return galleryImageArray;
    }

    public int getGalleryImageLinksArray() { return galleryImageLinksArray; }

    public static class Builder extends MenuItemData.Builder<Builder> {

        public Builder() {
            item = new StaticGalleryMenuItemData();
            setFragment(StaticGalleryFragment.class);
        }

        public Builder setGalleryImageArray(int galleryImageArray) {
            ((StaticGalleryMenuItemData)item).galleryImageArray = galleryImageArray;
            return this;
        }

        public Builder setGalleryImageLinksArray(int galleryImageLinksArray) {
            ((StaticGalleryMenuItemData)item).galleryImageLinksArray = galleryImageLinksArray;
            return this;
        }
    }
}
