/*
 * Asks the home-screen launcher, by broadcast, to add a named shortcut with an icon that starts
 * the given activity.
 */
package com.quarara.android.driver.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ShortcutHelper {
	/* 请桌面创建快捷方式 */
	public static void addShortcutToHomeScreen(Context context, String pkg,
			String className, int iconRes, String name) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut starts pkg/className the way a launcher entry would.
		launch.setComponent(new ComponentName(pkg, className));
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
