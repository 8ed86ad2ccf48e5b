package com.talvavex.mobile.Models;

/**
 * One programme of a channel's EPG. sd, ed and date are the start, end and date strings as the
 * server sends them; ch_Logo is the channel logo URL.
 */
public class ChannelDetModel {
    String title;
    String sd;
    String ed;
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

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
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
