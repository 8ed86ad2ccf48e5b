package com.talvavex.mobile.Models;

/**
 * One programme of a channel's EPG. start, end and date are the date-time strings as the
 * server sends them; ch_Logo is the channel logo URL.
 */
public class ChannelDetModel {
    String title;
    String start;
    String end;
    String description;
    String date;
    String ch_Logo;
    String ch_name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCh_Logo() {
        return ch_Logo;
    }

    public void setCh_Logo(String ch_Logo) {
        this.ch_Logo = ch_Logo;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }
}
