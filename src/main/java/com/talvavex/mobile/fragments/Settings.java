package com.talvavex.mobile.fragments;

import android.app.Fragment;

/**
 * Settings fragment. It has no view or behaviour of its own: the main screens show their settings
 * in a grid with SettingsAdapter, and MainActivity only declares a field of this type.
 */
public class Settings extends Fragment {
}
