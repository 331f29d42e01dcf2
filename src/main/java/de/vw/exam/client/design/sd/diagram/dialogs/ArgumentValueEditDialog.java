package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.Set;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * This class extends the BaseValueEditDialog for adding SDArgumentValueTOs and defines needed abstract methods.
 *
 */
public class ArgumentValueEditDialog extends BaseValueEditDialog<SDArgumentValueTO> {

    /**
     * This is the default constructor.
     *
     * @param argValueTO the object to be edited. this can be in the first instance just an empty SDArgumentValueTO
     *            with a link to the used argument
     */
    public ArgumentValueEditDialog(SDArgumentValueTO argValueTO) {
        // No parent element is passed to the base dialog; the edited value is handed over and read
        // back below as valueTO.
        super(null, argValueTO);
    }

    @Override
    protected void createDialogContents(Composite dialogAreaComposite) {
        super.createDialogContents(dialogAreaComposite);
        // setFilters replaces any filter the base dialog installed, so only the flow-diagram
        // filter applies; refresh re-applies it to the tree that was already built.
        getBrowserTreeViewer().setFilters(new ViewerFilter[] {getFilter()});
        getBrowserTreeViewer().refresh();
    }

    /**
     * Builds an exclusion list: every kind in ELEMENT_ALL that is not valid in a flow diagram goes
     * into the type filter. A kind missing from ELEMENT_ALL is never excluded.
     */
    protected BrowserViewFilter getFilter() {
        Set<ElementKind> types = ElementKindUtil.getShownTypesTO(ElementKindUtil.ELEMENTS_VALID_IN_FLOWDIAGRAM);
        BrowserViewFilter filter = new BrowserViewFilter();
        for (ElementKind kind : ElementKindUtil.ELEMENT_ALL) {
            if (!types.contains(kind)) {
                filter.getTypeFilter().add(kind);
            }
        }
        return filter;
    }

    /**
     * Sets the title of the shell (dialog).
     */
    protected void setShellTitle() {
        getShell().setText("Argument Value EditDialog");
    }

    /**
     * Returns the corresponding PythonType of the current element.
     *
     * @return the Python type
     */
    protected PythonType getPythonType() {
        return valueTO.getArgument().getPyType();
    }

    /**
     * @return the image for a class
     */
    protected Image getClassImage() {
        return ImageHelper.getImage(ImageConstants.CLASS);
    }

    /**
     * Gets the value of the currently handled value.
     *
     * @return the value of the value
     */
    protected ExamExpressionTO getValue() {
        return NameUtil.copy(valueTO.getValue());
    }

    /**
     * Returns a specific value label text.
     *
     * @return the value label text
     */
    protected String getValueLabelText() {
        // Needs the argument, its name and realKind to be set already; a null in any of them
        // throws here.
        return "Enter elements for " + valueTO.getArgument().getName().getDisplayText() + " (" + realKind.getName() + "):";
    }

    /**
     * Returns the current element, which is the argument of the edited value.
     *
     * @return the element
     */
    protected ModelElementTO getElementFromValue() {
        return valueTO.getArgument();
    }
}
