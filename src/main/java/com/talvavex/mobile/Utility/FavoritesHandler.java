/*
 * Keeps favorite channel ids as keys in a private SharedPreferences file named favorites, behind a
 * lazily created singleton. setFavorite toggles an id, isFavorite checks for its key, and
 * getAllFavorites turns stored keys back into channel models by matching them against the
 * session's filtered channel list.
 */
package com.talvavex.mobile.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.channelModel;

import java.util.ArrayList;
import java.util.Map;

public class FavoritesHandler {
    private static FavoritesHandler instance;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private FavoritesHandler(Context context){

        this.context = context;
        prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * Synchronized so only one instance is built; the context from the first call is kept and
     * later contexts are ignored.
     */
    public static synchronized FavoritesHandler getInstance(Context context){

        if (instance == null){
            instance = new FavoritesHandler(context);
        }
        return instance;
    }

    /**
     * Toggles the id: calling it twice with 12 first returns true and adds key 12, then returns
     * false and removes it. Adding writes synchronously with commit; removing uses apply, which
     * updates memory at once and writes to disk later.
     */
    public boolean setFavorite(int channelId){
        boolean state = true;
        if (!prefs.contains(String.valueOf(channelId))){
            editor.putInt(String.valueOf(channelId), channelId);
            editor.commit();
            state = true;
        }
        else {
            editor.remove(String.valueOf(channelId));
            editor.apply();
            state = false;
        }

        return state;
    }

    public boolean isFavorite(int id){

        return prefs.contains(String.valueOf(id));
    }

    public ArrayList<channelModel> getAllFavorites(){

        ArrayList<channelModel> favList = new ArrayList<>();
        Map<String, ?> allEntries = prefs.getAll();
        // The whole filtered list is scanned again for each stored key. Ids no longer in the
        // session list are skipped, and the result follows the map's iteration order.
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {


            for (channelModel c : BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList())){

                if(entry.getKey().equals(String.valueOf(c.getCh_id()))){

                    if (!containsChannel(favList, c.getCh_id())){
                        favList.add(c);
                    }
                }
            }
        }
        return favList;
    }

    private boolean containsChannel(ArrayList<channelModel> favChannels, int search){

        boolean contains = false;
        for (channelModel channel: favChannels){
            if (channel.getCh_id() == search){
                contains = true;
                break;
            }
        }

        return contains;
    }

}
