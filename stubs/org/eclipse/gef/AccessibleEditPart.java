/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;

/** Accessibility information of an edit part; its id is the child id used with the viewer control's Accessible. */
public abstract class AccessibleEditPart {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private int accessibleID;

	/** @return the unique child id of this part (used with swt Accessible.setFocus(int)). */
	public int getAccessibleID() {
		if (accessibleID == 0) {
			accessibleID = NEXT_ID.getAndIncrement();
		}
		return accessibleID;
	}

	public abstract void getName(AccessibleEvent e);

	public void getDescription(AccessibleEvent e) {
	}

	public abstract void getChildCount(AccessibleControlEvent e);

	public abstract void getChildren(AccessibleControlEvent e);

	public void getRole(AccessibleControlEvent e) {
	}

	public abstract void getState(AccessibleControlEvent e);

	public void getValue(AccessibleControlEvent e) {
	}

	public void getLocation(AccessibleControlEvent e) {
	}
}
