/*
 * Makes MOD1 plus a, c, x or v select all, copy, cut or paste in every instance, set once in the
 * constructor over StyledText's default bindings.
 */
package de.vw.exam.client.common.ui.id.text;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/**
 * The client's styled text: a StyledText with the usual editing keys bound (select all, copy, cut, paste with the
 * platform modifier) whatever the platform's defaults.
 */
public class EXAMStyledText extends StyledText {

	public EXAMStyledText(Composite parent, int style) {
		super(parent, style);
		// Uppercase A is bound too, so select all also fires when the key arrives as a capital; c,
		// x and v are bound in lowercase only.
		setKeyBinding('a' | SWT.MOD1, ST.SELECT_ALL);
		setKeyBinding('A' | SWT.MOD1, ST.SELECT_ALL);
		setKeyBinding('c' | SWT.MOD1, ST.COPY);
		setKeyBinding('x' | SWT.MOD1, ST.CUT);
		setKeyBinding('v' | SWT.MOD1, ST.PASTE);
	}
}
