/*
 * Looks up a string resource by its name at run time through getIdentifier. A name that does not
 * exist gives id 0, and getString then throws Resources.NotFoundException instead of returning
 * null.
 */
package com.ralratia.util;

import android.content.res.Resources;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Texts of the update and shine views, and the names of their art, from the string resources.
 */
public class TextManager {
	public static String getText(String name) {
		Resources res = Cocos2dxActivity.getContext().getResources();
		return res.getString(res.getIdentifier(name, "string", Cocos2dxActivity.getContext().getPackageName()));
	}
}
