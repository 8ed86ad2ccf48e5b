/*
 * Holds one message as an int id, a title and a content string. The three-argument constructor
 * fills all of them, the two-argument one leaves the id at 0 until setID runs, and the empty one
 * leaves every field at its default.
 */
package com.talvavex.mobile.Models;

public class Messages {
    //private variables
    int _id;
    String _title;
    String _content;

    // Empty constructor
    public Messages(){
    }
    // constructor
    public Messages(int id, String title, String _content){
        this._id = id;
        this._title = title;
        this._content = _content;
    }

    // constructor
    public Messages(String title, String _content){
        this._title = title;
        this._content = _content;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting title
    public String getMessageTitle(){
        return this._title;
    }

    // setting title
    public void setMessageTitle(String title){
        this._title = title;
    }

    // getting message content
    public String getMessageContent(){
        return this._content;
    }

    // setting content
    public void setMessageContent(String content){
        this._content = content;
    }
}
