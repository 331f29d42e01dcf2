/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.swt.events.KeyEvent;

/** A key press or release (character, key code, modifiers) that a KeyHandler binds to an action. */
public class KeyStroke {
	private final boolean onPressed;
	private final char character;
	private final int keyCode;
	private final int stateMask;

	KeyStroke(char character, int keyCode, int stateMask, boolean onPressed) {
		this.character = character;
		this.keyCode = keyCode;
		this.stateMask = stateMask;
		this.onPressed = onPressed;
	}

	public static KeyStroke getPressed(char character, int keyCode, int stateMask) {
		return new KeyStroke(character, keyCode, stateMask, true);
	}

	public static KeyStroke getPressed(char character, int stateMask) {
		return new KeyStroke(character, 0, stateMask, true);
	}

	public static KeyStroke getPressed(int keyCode, int stateMask) {
		return new KeyStroke((char) 0, keyCode, stateMask, true);
	}

	public static KeyStroke getReleased(char character, int keyCode, int stateMask) {
		return new KeyStroke(character, keyCode, stateMask, false);
	}

	public static KeyStroke getReleased(char character, int stateMask) {
		return new KeyStroke(character, 0, stateMask, false);
	}

	public static KeyStroke getReleased(int keyCode, int stateMask) {
		return new KeyStroke((char) 0, keyCode, stateMask, false);
	}

	/** Whether the event matches this stroke (a zero character or key code in the stroke matches any). */
	boolean matches(KeyEvent event, boolean pressed) {
		if (pressed != onPressed || (event.stateMask & org.eclipse.swt.SWT.MODIFIER_MASK) != stateMask) {
			return false;
		}
		if (character != 0 && keyCode != 0) {
			return character == event.character && keyCode == event.keyCode;
		}
		if (character != 0) {
			return character == event.character;
		}
		return keyCode == event.keyCode;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof KeyStroke)) {
			return false;
		}
		KeyStroke other = (KeyStroke) obj;
		return other.onPressed == onPressed && other.character == character && other.keyCode == keyCode
				&& other.stateMask == stateMask;
	}

	public int hashCode() {
		return (character * 31 + keyCode) * 31 + stateMask + (onPressed ? 1 : 0);
	}
}
