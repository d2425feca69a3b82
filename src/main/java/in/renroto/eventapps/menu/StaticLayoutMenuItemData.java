/*
 * Menu entry that opens StaticLayoutFragment and carries one int, the layout id, on top of the
 * MenuItemData fields. The Builder creates the item, binds the fragment class and sets the id.
 * Parcel round trips go through writeToParcel and CREATOR.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

import in.renroto.eventapps.fragments.StaticLayoutFragment;

public class StaticLayoutMenuItemData extends MenuItemData implements Parcelable {

    private int layoutId;

    private StaticLayoutMenuItemData() {

    }

    /**
     * Parcel reads must mirror writeToParcel: the base fields come first through super, then
     * layoutId as the single trailing int.
     */
    private StaticLayoutMenuItemData(Parcel in) {
        super(in);
        layoutId = in.readInt();
    }

    public static final Parcelable.Creator<StaticLayoutMenuItemData> CREATOR
            = new Parcelable.Creator<StaticLayoutMenuItemData>() {
        @Override
        public StaticLayoutMenuItemData createFromParcel(Parcel in) {
            return new StaticLayoutMenuItemData(in);
        }

        @Override
        public StaticLayoutMenuItemData[] newArray(int size) {
            return new StaticLayoutMenuItemData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        //Now write this object's info
        parcel.writeInt(layoutId);
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder extends MenuItemData.Builder<Builder> {

        public Builder() {
            item = new StaticLayoutMenuItemData();
            setFragment(StaticLayoutFragment.class);
        }

        /**
         * Writes straight into the item under construction, so if it is called twice the last
         * value wins.
         */
        public Builder setLayoutId(int layoutId) {
            ((StaticLayoutMenuItemData)item).layoutId = layoutId;
            return this;
        }
    }
}
