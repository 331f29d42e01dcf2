/*
 * Gives toolbox tree entries their text, icon and tooltip. Folders, sequence diagram argument
 * values, referencing strings and text fragments are handled first, and any other element falls
 * back to BaseTypedIdTreeViewer.nameOf for its text and DialogFactory.imageOf for its icon.
 */
package de.vw.exam.client.common.ui.views;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

/** Labels of a toolbox tree: folders by name with a folder icon, model elements by name with their kind's icon. */
public class ToolboxLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof ToolboxFolder) {
			return ((ToolboxFolder) element).getName();
		}
		if (element instanceof SDArgumentValueTO) {
			final ExpandedReferencingStringTO value = ((SDArgumentValueTO) element).getValue();
			// An argument value without a value shows as empty text instead of failing.
			return value == null ? "" : value.getDisplayText(); //$NON-NLS-1$
		}
		if (element instanceof ExpandedReferencingStringTO) {
			return ((ExpandedReferencingStringTO) element).getDisplayText();
		}
		if (element instanceof TextFragmentTO) {
			return ((TextFragmentTO) element).getDisplayText();
		}
		// Model and browser elements get their names here, and other objects get their toString.
		return BaseTypedIdTreeViewer.nameOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ToolboxFolder) {
			// The shared folder image needs a running workbench; without one, folders have no
			// icon.
			return PlatformUI.isWorkbenchRunning()
					? PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER)
					: null;
		}
		// Attributes, argument values and text fragments all share the parameter icon.
		if (element instanceof AttributeTO) {
			return ImageHelper.getImage(ImageConstants.PARAMETER);
		}
		if (element instanceof SDArgumentValueTO || element instanceof TextFragmentTO) {
			return ImageHelper.getImage(ImageConstants.PARAMETER);
		}
		return DialogFactory.imageOf(element);
	}

	@Override
	public String getToolTipText(Object element) {
		// The tooltip repeats the label so that names cut off in a narrow view can still be read.
		return getText(element);
	}
}
