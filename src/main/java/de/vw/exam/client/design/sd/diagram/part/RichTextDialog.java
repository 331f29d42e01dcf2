package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.richtext.RelayoutableRichTextComposite;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Just a dialog to show a {@link RelayoutableRichTextComposite}. Have access to the containing
 * {@link RelayoutableRichTextComposite}.
 */
public class RichTextDialog extends Window {

	/**
	 * Stays null until createContents has run, so the composite exists only once the window
	 * contents are built.
	 */
	private RelayoutableRichTextComposite richTextComposite;

	public RelayoutableRichTextComposite getRichTextComposite() {
		return richTextComposite;
	}

	/**
	 * Standard Constructor for new dialog.
	 * 
	 * @param parentShell
	 *            The parent shell.
	 */
	public RichTextDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createContents(Composite parent) {
		// The composite goes into the container built by the superclass, and the same container is
		// returned unchanged. It is laid out to fill horizontally and vertically.
		Composite container = (Composite) super.createContents(parent);
		richTextComposite = new RelayoutableRichTextComposite(container,
				new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL), false, false);
		return container;
	}

}
