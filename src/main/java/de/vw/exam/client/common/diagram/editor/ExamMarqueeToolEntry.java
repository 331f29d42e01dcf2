/*
 * Palette tool entry that only fixes the label and description; all tool behaviour is the GEF
 * marquee tool entry's.
 */
package de.vw.exam.client.common.diagram.editor;

import org.eclipse.gef.palette.MarqueeToolEntry;

/** Palette entry of the EXAM diagrams' marquee tool (selects the elements inside a dragged rectangle). */
public class ExamMarqueeToolEntry extends MarqueeToolEntry {

	public ExamMarqueeToolEntry() {
		super("Marquee", "Select the elements inside a rectangle"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
