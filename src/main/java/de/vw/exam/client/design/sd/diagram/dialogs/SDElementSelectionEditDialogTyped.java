package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.dialog.ElementSelectionEditDialog;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class realizes a dialog for selection an element of a given type.
 *
 */
public class SDElementSelectionEditDialogTyped<T extends ModelElementTO> extends ElementSelectionEditDialog {

    // the TreeViewer showing all ExamElements
    private TreeViewer viewer;

    protected SDSequenceDiagramCTO diagram;

    // the current selected Element
    private T element;
    /**
     * Kept because T is erased at runtime; isInstance and cast use it to accept only elements of
     * the requested type.
     */
    private final Class<T> type;

    /**
     * Instantiates a new sequence diagram element selection edit dialog typed.
     * 
     * @param diagram the current sequence diagram
     * @param type the type of possible selectable elements
     */
    public SDElementSelectionEditDialogTyped(SDSequenceDiagramCTO diagram, Class<T> type) {
        this.type = type;
        this.diagram = diagram;
    }

    @Override
    protected void cancelPressed() {
        // Clears a choice made by the selection listener, so a cancelled dialog returns null.
        element = null;
        super.cancelPressed();
    }

    // (non-Javadoc)
    // @see org.eclipse.jface.dialogs.Dialog#isHelpAvailable()
    @Override
    public boolean isHelpAvailable() {
        return true;
    }

    @Override
    protected void okPressed() {
        // Only the first selected element counts. If it is not a T (including an empty selection),
        // element keeps whatever the tree listener last set.
        StructuredSelection selection = (StructuredSelection) viewer.getSelection();
        Object firstElement = selection.getFirstElement();

        if (type.isInstance(firstElement)) {
            element = type.cast(firstElement);
        }
        super.okPressed();
        saveIndividualSettings();
    }

    /**
     * Adds the tree selection listener.
     */
    private void addTreeSelectionListener() {
        final Tree tree = viewer.getTree();
        tree.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Button okButton = getButton(IDialogConstants.OK_ID);
                TreeItem[] selection = tree.getSelection();

                // OK is enabled only for exactly one selected item of type T. An invalid selection
                // disables OK but leaves the last valid element in place.
                if (selection.length != 1) { // dont allow multiselection
                    okButton.setEnabled(false);
                } else {
                    Object elem = selection[0].getData();
                    if (type.isInstance(elem)) {
                        okButton.setEnabled(true);
                        setElement(type.cast(elem));
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            }
        });
    }


    /*
     * (non-Javadoc)
     * 
     * @see de.vw.exam.client.common.ui.dialog.ElementSelectionEditDialog#createDialogContents(org.eclipse.swt.widgets.
     * Composite)
     */
    @Override
    protected void createDialogContents(Composite dialogAreaComposite) {
        getShell().setText(getTitle());

        // getFilter is called once per build; subclasses add kinds to the set it returns.
        Set<ElementKind> filter = getFilter();
        viewer = DialogFactory.createBrowserTree(dialogAreaComposite, new BrowserViewFilter(), filter);
        addTreeSelectionListener();

        // getHelpID returns null unless a subclass overrides it.
        RCPTools.setExamHelp(dialogAreaComposite, getHelpID());
        loadIndividualSettings();
    }


    protected Set<ElementKind> getFilter() {
        Set<ElementKind> filter = new HashSet<ElementKind>();
        return filter;
    }

    protected String getTitle() {
        return "Select Element";
    }

    protected String getHelpID() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createButtonBar(Composite parent) {
        Control ret = super.createButtonBar(parent);
        // OK starts disabled and is enabled only once the tree selection holds a single T.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.vw.exam.client.common.ui.dialog.ElementSelectionEditDialog#returnObjectAfterClose()
     */
    @Override
    protected Object returnObjectAfterClose() {
        // Returns the element either way; null after cancel or when nothing valid was chosen.
        return (element != null) ? element : null;
    }

    /**
     * Gets the structured viewer. 
     * This is needed in child classes to add filters to the current viewer.
     * 
     * @return the structured viewer
     */
    protected StructuredViewer getStructuredViewer() {
        return viewer;
    }

    /**
     * Sets the element.
     * 
     * @param newElement the new current element
     */
    void setElement(T newElement) {
        // Package-private, so only the tree listener and classes in this package set the choice.
        this.element = newElement;
    }

    /**
     * Gets the element (to get the final selected element).
     * 
     * @return the final selected element
     */
    public T getElement() {
        return element;
    }
}
