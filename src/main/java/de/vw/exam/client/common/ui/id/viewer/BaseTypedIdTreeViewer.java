/*
 * Shows model and browser elements in a JFace tree by name, through a default label provider that
 * calls the static nameOf helper, which other label providers also use as their fallback. The
 * constructor also hands the tree to ReselectDrawListener so that selected rows stay highlighted
 * after focus moves away.
 */
package de.vw.exam.client.common.ui.id.viewer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Tree viewer of model elements (typed ids): elements are shown by their names until a caller sets its own label
 * provider; the selection stays visible when the tree has no focus.
 */
public class BaseTypedIdTreeViewer extends TreeViewer {

	public BaseTypedIdTreeViewer(Composite parent, int style) {
		super(parent, style);
		// Hash lookup lets the viewer find the tree item for an element quickly, so elements must
		// keep a stable equals and hashCode while they are shown.
		setUseHashlookup(true);
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return nameOf(element);
			}
		});
		ReselectDrawListener.fixTree(getTree());
	}

	/** @return the display name of a model or browser element, else its string form */
	public static String nameOf(Object element) {
		NameTO name = null;
		if (element instanceof ModelElementTO) {
			name = ((ModelElementTO) element).getName();
		} else if (element instanceof BrowserElementTO) {
			name = ((BrowserElementTO) element).getName();
		} else if (element != null) {
			return element.toString();
		}
		// A null element also ends here, because name stays null, so it shows as the empty string,
		// as does an element without a name or display text.
		return name == null || name.getDisplayText() == null ? "" : name.getDisplayText(); //$NON-NLS-1$
	}
}
