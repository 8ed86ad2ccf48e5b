/*
 * Seven named dialog kinds, ranging from a generic error to network and account states.
 */
package com.talvavex.mobile.Utility;

public enum DialogType {
	ERROR,
	DISABLED,
	NETWORK,
	EXPIRED,
	LOOGEDIN,
	NOTEXISTS,
	NOTMATCHED
}
