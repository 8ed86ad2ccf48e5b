package com.talvavex.mobile.Models;

import java.io.Serializable;

/**
 * A URL from the database's "run_a_urls" node, held in the session's aurl list.
 */
public class Aurl implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public Aurl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
