/*
 * Shows the stored notifications as a list, newest first, and opens a detail dialog for one of
 * them. On each resume it registers a local broadcast receiver, reloads the list from storage and
 * clears the app's posted status-bar notifications. If an id is pending, it then opens that
 * notification's dialog. The id comes either from the menu arguments or from a broadcast's
 * "notificationId" extra. The dialog can dismiss, delete after a confirmation, share and, for two
 * link actions, open a link. The nested adapter binds rows and switches between the list and an
 * empty view each time it reports a full data change.
 */
package in.renroto.eventapps.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.GenericFragmentHolderActivity;
import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.NotificationMenuItemData;
import in.renroto.eventapps.notifications.Notification;
import in.renroto.eventapps.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotificationsFragment extends Fragment {
    private NotificationMenuItemData mNotificationMenuItemData;
    private RecyclerView recyclerView;
    private View emptyView;
    private List<Notification> mNotifications;

    /**
     * Id of the notification whose dialog should open on the next refresh; -1 means none.
     */
    private long notificationId;
    /**
     * Set when an id arrives from arguments or a broadcast, and cleared once the matching dialog
     * has been shown.
     */
    private boolean needToShowNotificationDialog = false;

    /**
     * Stores the menu data under "menuData", where onCreate reads it back as a
     * NotificationMenuItemData.
     */
    public static NotificationsFragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable("menuData", menuItemData);
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotificationMenuItemData = getArguments().getParcelable("menuData");
        if (mNotificationMenuItemData != null) {
            notificationId = mNotificationMenuItemData.getNotificationId();
            // A pending id makes the first refresh in onResume open that notification's dialog.
            if (notificationId != -1)
                needToShowNotificationDialog = true;
        }

        // Obtain the shared Tracker instance.
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mNotificationMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Builds the list and its adapter, but the adapter gets its data only later, in
     * refreshNotifications during onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.notifications_rv);
        emptyView = contentView.findViewById(R.id.notifications_empty_view);
        initViewsAndListeners();
        return contentView;
    }

    private void initViewsAndListeners() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Maps the clicked adapter position into mNotifications, which is the same list object the
        // adapter holds, so positions match.
        final NotificationsListAdapter.NotificationViewHolder.NotificationViewHolderClickListener listener = new NotificationsListAdapter.NotificationViewHolder.NotificationViewHolderClickListener() {
            @Override
            public void onClick(Context context, int position) {
                Notification notification = mNotifications.get(position);
                showNotificationDetailDialog(getActivity(), notification);
            }
        };
        recyclerView.setAdapter(new NotificationsListAdapter(emptyView, listener));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mMessageReceiver, new IntentFilter("broadcast_notification"));
        refreshNotifications();
        ((MainActivity) getActivity()).setActionBarTitle(getString(mNotificationMenuItemData.getTitleResId()));
    }

    /**
     * Reloads all rows, pushes them to the adapter and then, if an id is pending, opens its
     * dialog.
     */
    private void refreshNotifications() {
        // Passes no selection, only an ordering on the timestamp column descending, so the newest
        // notification comes first.
        mNotifications = Notification.find(Notification.class, null, null, null,
                Notification.COL_TIMESTAMP + " desc", null);
        ((NotificationsListAdapter) recyclerView.getAdapter()).setNotificationsList(mNotifications);
        // Fires the adapter's data observer, which switches between the list and the empty view.
        recyclerView.getAdapter().notifyDataSetChanged();
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Only the first match opens a dialog and clears the flag. If, say, id 42 is not yet
        // stored, the flag stays set and the next resume or broadcast tries again.
        if (needToShowNotificationDialog && notificationId != -1) {
            for (int i = 0; i < mNotifications.size(); i++) {
                if (mNotifications.get(i).getId() == notificationId) {
                    showNotificationDetailDialog(getActivity(), mNotifications.get(i));
                    needToShowNotificationDialog = false;
                    return;
                }
            }
        }
    }

    /**
     * Builds a dialog with the title, alert text and OK and Delete buttons. It adds an Open link
     * button only for the two link actions, plus a share text view inside the custom layout.
     */
    private void showNotificationDetailDialog(final Context context, final Notification notification) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated without a parent because the dialog supplies its own container once setView is
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_custom_popup_dialog, null);

        builder.setTitle(notification.getTitle());
        builder.setView(view);

        TextView bodyTextView  = (TextView) view.findViewById(R.id.notification_dialog_body_text);
        bodyTextView.setText(notification.getAlert());

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Deleting takes two steps: this dialog closes, then a yes/no confirmation opens, and only
        // Yes removes anything.
        builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.confirm);
                builder.setMessage(R.string.notifications_dialog_message_confirm_delete);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the item from the shared list, deletes its stored record, then
                        // notifies the adapter. An emptied list thus shows the empty view.
                        if (notification != null) {
                            mNotifications.remove(notification);
                            notification.delete();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
            }
        });

        // Any other action, including a null one, gets no neutral button, because the constant is
        // compared against the value.
        if("open_link_inside".equals(notification.getAction())||("open_link_outside".equals(notification.getAction())))  {
            builder.setNeutralButton(R.string.open_link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // "open_link_inside" loads the link in the app's web view fragment through the
                    // holder activity. "open_link_outside" hands the parsed URI to whichever app
                    // handles ACTION_VIEW.
                    if (notification.getAction().equals("open_link_inside")) {
                        Intent intent = new Intent(context, GenericFragmentHolderActivity.class);
                        intent.putExtra("fragmentIdentification", GenericFragmentHolderActivity.FRAGMENT_ID_WEBVIEW);
                        intent.putExtra("url", notification.getLink());
                        context.startActivity(intent);
                    } else if (notification.getAction().equals("open_link_outside")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(notification.getLink()));
                        context.startActivity(intent);
                    }
                }
            });
        }

        // The dialog is created and kept first so the share handler below can dismiss it. Its
        // views come from the inflated layout, so they are reachable through view.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView shareTextView  = (TextView) view.findViewById(R.id.notification_dialog_share_text);
        // Sharing closes the dialog and then passes the alert text and link to the shared content
        // helper.
        shareTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (notification != null) {
                    Utils.shareContent(context, notification.getAlert(), notification.getLink());
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with the action "broadcast_notification" is broadcasted.
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1, so refreshNotifications reloads the list
            // but skips the dialog search.
            notificationId = intent.getLongExtra("notificationId", -1);
            needToShowNotificationDialog = true;
            refreshNotifications();
        }
    };

    /**
     * Binds notifications to rows and keeps the empty view and the list in opposite visibility
     * after each full data change.
     */
    public static class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.NotificationViewHolder> {
        private List<Notification> notifications;
        private View mEmptyView = null;
        /**
         * Filled in by onAttachedToRecyclerView, and used to hide the list when there is nothing
         * to show.
         */
        private View mRecyclerView = null;
        /**
         * One Calendar and one formatter are reused across every bind to avoid per-row
         * allocations. The pattern gives unpadded day and month, a four-digit year and a 12-hour
         * time with an AM/PM marker.
         */
        private final Calendar mCalendar = Calendar.getInstance();
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("d-M-yyyy h:mm a", Locale.getDefault());
        private final NotificationViewHolder.NotificationViewHolderClickListener mClickListener;

        NotificationsListAdapter(View emptyView,
                                 NotificationViewHolder.NotificationViewHolderClickListener itemClickListener) {
            super();
            mEmptyView = emptyView;
            mClickListener = itemClickListener;
            // Only onChanged is overridden, so only notifyDataSetChanged updates the empty-view
            // state; item-level notifications would not.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    setEmptyViewVisibility();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
        }

        private void setEmptyViewVisibility() {
            // Exactly one of the two views is visible: the empty view when the list has zero
            // items, otherwise the list.
            mEmptyView.setVisibility(notifications.size() == 0 ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(notifications.size() == 0 ? View.GONE : View.VISIBLE);
        }

        public void setNotificationsList(List<Notification> notifications) {
            // Stores the reference only. The caller must call notifyDataSetChanged for rows and
            // the empty view to update.
            this.notifications = notifications;
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification_item, viewGroup, false);
            NotificationViewHolder viewHolder = new NotificationViewHolder(v, mClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
            Notification notification = notifications.get(i);
            notificationViewHolder.alertTV.setText(notification.getAlert());
            notificationViewHolder.titleTV.setText(notification.getTitle());
            // Turns the raw action string into readable text through the static helper on
            // Notification.
            notificationViewHolder.actionDescriptionTV.setText(Notification.getActionDescription(notification.getAction()));
            // The stored timestamp is taken as epoch milliseconds and formatted in the device's
            // default locale.
            mCalendar.setTimeInMillis(notification.getTimestamp());
            notificationViewHolder.timestampTV.setText(mDateFormat.format(mCalendar.getTime()));
        }

        /**
         * Holds the four row text views and forwards row clicks, with the position current at
         * click time, to the fragment's callback.
         */
        static class NotificationViewHolder extends RecyclerView.ViewHolder {
            final TextView alertTV;
            final TextView titleTV;
            final TextView actionDescriptionTV;
            final TextView timestampTV;
            final NotificationViewHolderClickListener listener;

            public NotificationViewHolder(View itemView, NotificationViewHolderClickListener listener) {
                super(itemView);
                this.alertTV = (TextView) itemView.findViewById(R.id.notification_row_alert);
                this.titleTV = (TextView) itemView.findViewById(R.id.notification_row_title);
                this.actionDescriptionTV = (TextView) itemView.findViewById(R.id.notification_row_click_action_description);
                this.timestampTV = (TextView) itemView.findViewById(R.id.notification_row_timestamp);
                this.listener = listener;
                // The click listener field is already set here, because field initializers run
                // right after super(itemView) and before the rest of the constructor.
                itemView.setOnClickListener(notificationClickListener);
            }

            final View.OnClickListener notificationClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than at bind time, so rows
                    // that moved after a removal report their current index.
                    if (listener != null)
                        listener.onClick(v.getContext(), getAdapterPosition());
                }
            };

            /**
             * Callback through which a row reports its context and adapter position. The fragment
             * uses it to open the detail dialog.
             */
            public static interface NotificationViewHolderClickListener {
                void onClick(Context context, int position);
            }
        }
    }
}
