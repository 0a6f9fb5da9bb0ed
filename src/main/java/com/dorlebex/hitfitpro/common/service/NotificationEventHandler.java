/*
 * Receives notification events from the device's notification channel and turns them into local
 * changes. Action operations and a full clear go to the shared notification cache. Block-list
 * changes arrive as numeric strings, which handleCommand maps to stored preferences or app-list
 * removals. Deletions are accepted but do nothing.
 */
package com.dorlebex.hitfitpro.common.service;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.receiver.NotificationCache;
import com.dorlebex.hitfitpro.common.util.AppListHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.mediatek.ctrl.notification.NotificationEventListener;

public class NotificationEventHandler implements NotificationEventListener
{
	@Override
	public void notifyBlockListChanged(String str)
	{
		try
		{
			// A string that is not a whole number, or any exception thrown while handling the
			// code, is swallowed, so the callback never passes an error on.
			handleCommand(Integer.parseInt(str));
		}
		catch (Exception localException)
		{
		}
	}

	@Override
	public void notifyNotificationActionOperate(String value, String id)
	{
		NotificationCache.getInstance().operateAction(value, id);
	}

	@Override
	public void notifyNotificationDeleted(String value)
	{
	}

	@Override
	public void clearAllNotificationData()
	{
		NotificationCache.getInstance().clearAll();
	}


	/**
	 * Codes 10001 to 10009 each clear their own block flag by saving false under the matching key.
	 * Code 0 and other codes up to 10009 change nothing. Larger codes are offset, so 10012 removes
	 * app-list entry 3.
	 */
	public void handleCommand(int paramInt)
	{
		switch (paramInt)
		{
			case 0:
			default:
				// codes above 10009 address an entry of the app list
				if (paramInt > 10009)
					AppListHelper.removeApp(HitFitApplication.getInstance(), paramInt - 10009);
				break;
			case 10001:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10001, false);
				break;
			case 10002:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10002, false);
				break;
			case 10003:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10003, false);
				break;
			case 10004:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10004, false);
				break;
			case 10005:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10005, false);
				break;
			case 10006:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10006, false);
				break;
			case 10007:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10007, false);
				break;
			case 10008:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10008, false);
				break;
			case 10009:
				PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.BLOCK_KEY_10009, false);
				break;
		}
	}
}
