/*
 * Backs the league dialog's list with one row per string in the given array, and gives a dark
 * translucent background to the row whose index equals the selected position. Rows come back
 * through convertView, and a Holder stored as the row's tag caches the text view, so reused rows
 * skip the lookup.
 */
package in.renroto.eventapps.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.renroto.eventapps.R;

class SelectLeagueCustomDialogAdapter extends BaseAdapter {

    private final String[] objects;
    private final Context mContext;
    private int selectedPos = -1;

    public SelectLeagueCustomDialogAdapter(Context context, String[] objects, int selectedPos) {
        this.objects = objects;
        this.mContext = context;
        this.selectedPos = selectedPos;
    }

    @Override
    public int getCount() {
        return objects.length;
    }

    @Override
    public String getItem(int position) {
        return objects[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View row = convertView;

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(row == null) {
            row = vi.inflate(R.layout.custom_dialog_list_row, parent, false);
            holder = new Holder();
            holder.customDialogAdapterTextView = (TextView) row.findViewById(R.id.custom_dialog_list_adapter_text_view);
            row.setTag(holder);
        }
        else {
            holder = (Holder)row.getTag();
        }
        holder.customDialogAdapterTextView.setText(objects[position]);
        // Both branches set a background because a reused row may still carry the highlight from
        // another position.
        if (position == selectedPos) {
            // Alpha 150 of 255 makes the black about 59% opaque.
            row.setBackgroundColor(Color.argb(150, 0, 0, 0));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }

    class Holder {
        private TextView customDialogAdapterTextView;
    }
}
