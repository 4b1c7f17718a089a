/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: its application class.
 */
package com.xkcquc;

import android.app.Application;

public class GameApplication extends Application {
}
