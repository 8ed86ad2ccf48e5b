/*
 * Stores hidden channel ids and a password in one private preference file. Each id is saved as an
 * int under its own decimal string as the key. Hiding commits at once and unhiding applies in the
 * background. Because the password key shares the file with the ids, it has to be skipped when the
 * ids are listed.
 */
package com.talvavex.mobile.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class HiddenChannelManager {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String PREF_NAME;
    final String PASSWORD = "password";
    final String DEFAULT_PASSWORD = "0000";
    private final int PRIVATE_MODE = Context.MODE_PRIVATE;

    public HiddenChannelManager(Context context) {
        this.context = context;
        PREF_NAME = context.getPackageName();
        // Every instance opens the same fixed-name file, and the one editor created here is reused
        // for every write.
        preferences = this.context.getSharedPreferences("HIDE_CHANNEL", PRIVATE_MODE);
        editor = preferences.edit();

    }

    public boolean setPassword(String pwd){
        // Surrounding whitespace is dropped before storing, and a null pwd throws. The result
        // tells whether the commit reached disk.
        return editor.putString(PASSWORD, pwd.trim()).commit();
    }

    public String getPassword(){
        // Until a password has been stored, the default constant is returned.
        return preferences.getString(PASSWORD, DEFAULT_PASSWORD);
    }

    public void hideChannels(int channelIDS[]){
        for(int i: channelIDS) {
            // Each id is committed on its own, so hiding an id twice just overwrites its key.
            editor.putInt(String.valueOf(i), i).commit();
        }
    }
    public boolean hideChannel(int channelID){
        return editor.putInt(String.valueOf(channelID), channelID).commit();
    }

    public int[] getHideChannelIds(){
        Map<String, ?> keys = preferences.getAll();
        // The password shares the preference file, so it is not a channel id
        int hiddenChannelIds[] = new int[keys.containsKey(PASSWORD) ? keys.size() - 1 : keys.size()];
        int i = 0;
        for(Map.Entry<String,?> entry : keys.entrySet()){
            if (PASSWORD.equals(entry.getKey()))
                continue;
            // Values are parsed back from their string form, so key "12" holding 12 gives 12. The
            // order follows the map, not the order of hiding.
            hiddenChannelIds[i] = Integer.parseInt(entry.getValue().toString());
            i++;
        }
        return hiddenChannelIds;
    }


    public void unHideChannels(int channelIDS[]){
        for(int i: channelIDS) {
            // apply() writes to disk later, but reads through preferences see the removal at once.
            editor.remove(String.valueOf(i)).apply();
        }
    }

    public void unHideChannel(int channelID){
           editor.remove(String.valueOf(channelID)).apply();
    }

    public boolean containsID(int ID){
       return preferences.contains(String.valueOf(ID));
    }

}
