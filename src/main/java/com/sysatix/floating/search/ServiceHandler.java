/*
 * Runs PointService actions on this handler's thread, chosen by message code. The actions cover
 * opening search from the point, alpha animation, notification and window refreshes, applying a
 * query, toolbar visibility, and hiding the search window or window 0. Some cases read arguments
 * from the message, and unknown codes do nothing.
 */
package com.sysatix.floating.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysatix.floating.search.util.Logger;

 class ServiceHandler extends Handler {
    
	@Override
	public void handleMessage(Message message) {
		Bundle bundle;
		boolean flag = false;
		switch (message.what) {
		case 1:
			PointService.openFromSource(service.getApplicationContext(),
					"point");
			break;

		case 2:
			service.animateAlpha();
			break;

		case 3:
			// arg1 holds the id of the notification to cancel before showNotification(0, false)
			// runs.
			service.notificationManager.cancel(message.arg1);
			service.showNotification(0, false);
			break;

		case 4:
			service.refreshWindow(message.arg1);
			break;

		case 5:
			service.removeFullscreenView();
			break;

		case 6:
			service.refreshSearch();
			break;

		case 7:
			// obj must hold the query String, or the cast fails.
			String query = (String) message.obj;
			service.applyQuery(query);
			break;
		case 8:
			service.keyboardShown = false;
			Logger.log("fs", "show search toolbar by lay change ===== ");
			if (service.toolbar != null) {
				service.toolbar.setVisibility(View.VISIBLE);
				return;
			}
			break;

		case 9:
			if (service.toolbar != null) {
				service.toolbar.setVisibility(View.GONE);
				return;
			}
			break;

		// Codes 10 and 11 act the same way, and a missing clear_data key leaves the flag false.
		case 10:
			bundle = message.getData();
			if (bundle != null) {
				flag = bundle.getBoolean("clear_data");
			}
			service.hideSearchWindow(flag);
			break;

		case 11:
			bundle = message.getData();
			if (bundle != null) {
				flag = bundle.getBoolean("clear_data");
			}
			service.hideSearchWindow(flag);
			break;

		case 12:
			service.hide(0);
			break;

		case 13:
			service.updateToolbar();
			if (service.inputView != null) {
				service.inputView.requestLayout();
				return;
			}
			break;

		default:
			break;
		}
		return;
	}
	final PointService service;

	ServiceHandler(PointService service) {
		this.service = service;
	}
}
