/*
 * Keeps one process-wide list of toolbox views that registered for element changes, ignoring null
 * and views already listed.
 */
package de.vw.exam.client.rpc.api.notifications;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.vw.exam.client.common.ui.views.BaseModelerToolbox;

/**
 * Registry of the views that show server elements and want to hear when an element changed.
 */
public final class ElementChangedNotifier {

	/**
	 * A copy-on-write list, so code iterating the listeners is not disturbed by a registration
	 * made at the same time.
	 */
	private static final List<BaseModelerToolbox> LISTENERS = new CopyOnWriteArrayList<>();

	private ElementChangedNotifier() {
	}

	public static void addElementChangedListener(BaseModelerToolbox listener) {
		if (listener != null && !LISTENERS.contains(listener)) {
			LISTENERS.add(listener);
		}
	}
}
