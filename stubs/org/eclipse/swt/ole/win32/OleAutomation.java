/* Stand-in for SWT's Windows-only OLE support (org.eclipse.swt.ole.win32.OleAutomation): written for this project,
 * not the real library. It stands for the automation object of the client's rich text control; the project only
 * passes it around (de.vw.exam.client.common.richtext.RichTextUtil finds the control an instance belongs to). */
package org.eclipse.swt.ole.win32;

/** Handle of a rich text control's automation object; opaque, compared by identity. */
public final class OleAutomation {
}
