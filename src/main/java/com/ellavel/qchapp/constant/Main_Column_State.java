/*
 * Enumerates three display states, delete, show and hide, carrying no extra data.
 */
package com.ellavel.qchapp.constant;

public enum Main_Column_State {
	DELETE, SHOW, HIDE

}
