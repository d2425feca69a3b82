/*
 * Static helpers. shareContent builds one text message and opens a chooser with an explicit send
 * intent for each activity that accepts plain text. Two checks scan MenuProvider.MENU_ITEMS for an
 * item of a given class. getLeaguesData returns league ids, names and embed codes as three
 * parallel arrays. It reads them from a JSON string in default shared preferences when one is
 * stored, and from string-array resources otherwise.
 */
package in.renroto.eventapps.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import in.renroto.eventapps.MenuProvider;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.NotificationMenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Example: dialogueText "Final tonight" and shareLink "L" give "Final tonight L (download
     * <app_name> android app: <playstore_link>)"; a null link drops the space and link.
     */
    public static void shareContent(Context context, String dialogueText, String shareLink) {
        StringBuilder status = new StringBuilder();
        status.append(dialogueText);

        if(shareLink!=null){
            status.append(" ").append(shareLink);
        }

        status.append(" (download ")
                .append(context.getString(R.string.app_name))
                .append(" android app: ").append(context.getString(R.string.playstore_link))
                .append(")");
        final List<Intent> targetShareIntents = new ArrayList<>();
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Every activity that handles ACTION_SEND with text/plain; an empty result ends the method
        // with nothing shown.
        List<ResolveInfo> resInfos = context.getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                // A substring match, so any package whose name contains this text takes this
                // branch.
                if (packageName.contains("com.facebook.katana")) {
                    // Facebook gets only the link, without the description text (the text when there is no link)
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfos.get(i).activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                    intent.putExtra(Intent.EXTRA_TEXT, shareLink != null ? shareLink : status.toString());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfos.get(i).activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, status.toString());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // The first intent is the chooser's base and is removed from the list, so the
                // rest, passed as initial intents, do not show it twice.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
                context.startActivity(chooserIntent);
            }
        }
    }

    /**
     * Returns true at the first NotificationMenuItemData; an empty menu list gives false.
     */
    public static boolean isNotificationsItemEnabled(){
        for(int i = 0; i < MenuProvider.MENU_ITEMS.size(); i++) {
            if (MenuProvider.MENU_ITEMS.get(i) instanceof NotificationMenuItemData) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same scan, for SelectLeagueMenuItemData.
     */
    public static boolean isLeagueSelectWebviewUsed(){
        for(int i = 0; i < MenuProvider.MENU_ITEMS.size(); i++) {
            if (MenuProvider.MENU_ITEMS.get(i) instanceof SelectLeagueMenuItemData) {
                return true;
            }
        }
        return false;
    }


    /*
     * @return String[][] {leagueIds array, leagueNames array, leagueEmbedCodes array};
     */
    public static String[][] getLeaguesData(Context context, int leagueIdsResourceId, int leagueNamesResourceId, int leagueEmbedCodesResourceId){

        // Slots are filled at the INDEX_LEAGUE_* positions, so callers read them by those
        // constants.
        String[][] leaguesData = new String[3][];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String leaguesArrayResponseString = prefs.getString(Constants.PREF_LEAGUES_ARRAY_STRING, null);
        // The resource arrays are returned as they are, so their lengths are not checked against
        // each other.
        if(leaguesArrayResponseString==null) {
            leaguesData[Constants.INDEX_LEAGUE_ID] = context.getResources().getStringArray(leagueIdsResourceId); //league ids
            leaguesData[Constants.INDEX_LEAGUE_NAME] = context.getResources().getStringArray(leagueNamesResourceId); //league names
            leaguesData[Constants.INDEX_LEAGUE_EMBED_CODE] = context.getResources().getStringArray(leagueEmbedCodesResourceId); //league embed codes
        } else {
            try{
                JSONArray leaguesArrayResponse = new JSONArray(leaguesArrayResponseString);

                // All three are sized alike, so index i in each refers to the same league; two
                // stored objects give three arrays of length two.
                leaguesData[Constants.INDEX_LEAGUE_ID] = new String[leaguesArrayResponse.length()];
                leaguesData[Constants.INDEX_LEAGUE_NAME] = new String[leaguesArrayResponse.length()];
                leaguesData[Constants.INDEX_LEAGUE_EMBED_CODE] = new String[leaguesArrayResponse.length()];

                for (int i = 0; i < leaguesArrayResponse.length(); i++) {
                    JSONObject jObj = leaguesArrayResponse.getJSONObject(i);
                    leaguesData[Constants.INDEX_LEAGUE_ID][i] = jObj.getString(Constants.JSON_KEY_LEAGUES_LEAGUE_ID);
                    leaguesData[Constants.INDEX_LEAGUE_NAME][i] = jObj.getString(Constants.JSON_KEY_LEAGUES_LEAGUE_NAME);
                    leaguesData[Constants.INDEX_LEAGUE_EMBED_CODE][i] = jObj.getString(Constants.JSON_KEY_LEAGUES_LEAGUE_EMBED_CODE);
                }
            } catch(JSONException e) {
                // If the stored text is not a JSON array, all three slots stay null; if an entry
                // lacks a key, the arrays exist and keep null for every value not yet read.
                Log.e(Constants.TAG, "Utils: getLeaguesData: JSONException parsing prefs string to json", e);
            }
        }
        return leaguesData;
    }
}
