/*
 * Application subclass that adds nothing beyond its platform base class startup.
 */
package com.ralratia.FireJudge;

public class GameApplication extends com.xkcquc.GameApplication {
	public void onCreate() {
		super.onCreate();
	}
}
