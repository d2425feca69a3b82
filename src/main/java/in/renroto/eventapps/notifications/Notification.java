/*
 * Sugar ORM record for one received push, holding the alert text, title, action, an optional link
 * and the receive time in milliseconds. The push receivers create and save these records.
 * getActionDescription turns an action string into a short hint text.
 */
package in.renroto.eventapps.notifications;

import com.orm.StringUtil;
import com.orm.SugarRecord;

public class Notification extends SugarRecord<Notification>{
    private String alert;
    private String title;
    /**
     * ACTION_NONE is only a default for records built with the no-argument constructor. The full
     * constructor overwrites it, so null or an empty string can also be stored.
     */
    private String action = ACTION_NONE;
    private String link;
    private long timestamp;

    public static final String ACTION_NONE 					= "none";
    public static final String ACTION_OPEN_LINK_INSIDE 		= "open_link_inside";
    public static final String ACTION_OPEN_LINK_OUTSIDE 	= "open_link_outside";

    //Column names
    public static final String COL_TIMESTAMP = StringUtil.toSQLName("timestamp");

    public Notification() {
        //Sugar db requires there be a default constructor
    }

    public Notification(String alert, String title, String action, String link, long timestamp) {
        this.alert = alert;
        this.title = title;
        this.action = action;
        this.link = link;
        this.timestamp = timestamp;
    }

    public String getAlert() {
        return alert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getLink() { return link; }

    public long getTimestamp() {
        return timestamp;
    }

    private final static String ACTION_DESCRIPTION_NONE 			 = "";
    private final static String ACTION_DESCRIPTION_OPEN_LINK_INSIDE = "Click to open link";
    private final static String ACTION_DESCRIPTION_OPEN_LINK_OUTSIDE = "Click to open link";

    /**
     * Calls equals on the constant, so a null action is accepted. Null, none and any unknown value
     * all yield the empty string, and both link actions map to the same text.
     */
    public static String getActionDescription(String action) {
        String actionDescription = ACTION_DESCRIPTION_NONE;

        if (ACTION_OPEN_LINK_INSIDE.equals(action)) {
            actionDescription = ACTION_DESCRIPTION_OPEN_LINK_INSIDE;
        } else if (ACTION_OPEN_LINK_OUTSIDE.equals(action)) {
            actionDescription = ACTION_DESCRIPTION_OPEN_LINK_OUTSIDE;
        }
        return actionDescription;
    }

    @Override
    public String toString() {
        return "Notification: " +
               "id: " + getId() + ", " +
               "alert: " + alert + ", " +
               "title: " + title + ", " +
               "action: " + action + ", " +
               "link: " + link + ", " +
               "timestamp: " + timestamp;
    }

}
