/*
 * Process-wide static holder for one channel list: the setter keeps the given reference, and the
 * getter returns null until it is set.
 */
package com.talvavex.mobile.Utility;

import java.util.ArrayList;

public class ChannelsList {

    private static ArrayList chList;
    public static void setChList(ArrayList channelList){

        chList =  channelList;
    }

    public static ArrayList getChList(){

        return chList;
    }
}
