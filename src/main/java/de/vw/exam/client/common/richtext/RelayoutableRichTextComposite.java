/*
 * Keeps a rich text box as tall as its text needs. A modify listener calls relayout on every edit,
 * including every setRtf; relayout measures the box at its current width, writes that height into
 * its GridData height hint and lays the parent out again.
 */
package de.vw.exam.client.common.richtext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Rich text box that grows and shrinks with its text: after every change its height hint (grid data) follows the
 * text's height at the current width, and the parent is laid out again.
 */
public class RelayoutableRichTextComposite extends RichTextBoxComposite {

	/** the height hint given at creation: the box never gets lower */
	private final int minimumHeight;

	public RelayoutableRichTextComposite(Composite parent, GridData layoutData, boolean withToolBar,
			boolean withBorder) {
		super(parent, layoutData, withToolBar, withBorder);
		// With no grid data the minimum is SWT.DEFAULT, a negative value, so Math.max leaves the
		// measured height as it is.
		this.minimumHeight = layoutData == null ? SWT.DEFAULT : layoutData.heightHint;
		getStyledText().addModifyListener(e -> relayout());
	}

	/** Fits the height to the text and lays out the parent. */
	public void relayout() {
		if (isDisposed()) {
			return;
		}
		// Before the first layout the width is still 0, so SWT.DEFAULT is used and the text is
		// measured unwrapped.
		final int width = getSize().x > 0 ? getSize().x : SWT.DEFAULT;
		final Point size = computeSize(width, SWT.DEFAULT, true);
		if (getLayoutData() instanceof GridData) {
			((GridData) getLayoutData()).heightHint = Math.max(size.y, minimumHeight);
			if (getParent() != null && !getParent().isDisposed()) {
				getParent().layout(true, true);
			}
		}
	}
}
