package com.talvavex.mobile.Models;

import java.io.Serializable;

/**
 * Element type of the session's aurl list. No member of it is read or written yet.
 */
public class Aurl implements Serializable {
    private static final long serialVersionUID = 1L;
}
