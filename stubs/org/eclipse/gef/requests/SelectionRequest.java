/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.swt.SWT;

/** A location request with the mouse button and the keyboard modifiers (SWT state mask). */
public class SelectionRequest extends LocationRequest {
	private int modifiers;
	private int lastButtonPressed;

	public SelectionRequest() {
	}

	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers(int mask) {
		modifiers = mask;
	}

	public int getLastButtonPressed() {
		return lastButtonPressed;
	}

	public void setLastButtonPressed(int button) {
		lastButtonPressed = button;
	}

	public boolean isAltKeyPressed() {
		return (modifiers & SWT.ALT) != 0;
	}

	public boolean isControlKeyPressed() {
		return (modifiers & SWT.CONTROL) != 0;
	}

	public boolean isShiftKeyPressed() {
		return (modifiers & SWT.SHIFT) != 0;
	}

	public boolean isLeftMouseButtonPressed() {
		return (modifiers & SWT.BUTTON1) != 0;
	}

	public boolean isRightMouseButtonPressed() {
		return (modifiers & SWT.BUTTON3) != 0;
	}

	public boolean isAnyMouseButtonPressed() {
		return (modifiers & SWT.BUTTON_MASK) != 0;
	}
}
