/*
 * Selects the class for a new lifeline in a sequence diagram. The constructor records the ids of
 * classes that already have a lifeline; after the base dialog has built its tree, a viewer filter
 * rejects those classes, so a class cannot be picked twice. getFilter adds extra element kinds to
 * the set the base hands to the browser tree.
 */
package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.ArrayList;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

/**
 * The Class SDClassSelectionEditDialog realizes the dialog to select a class.
 *
 */
public class SDClassSelectionEditDialog extends SDElementSelectionEditDialogTyped<ClassTO> {

    /**
     * Filled once in the constructor, so lifelines added to the diagram later are not reflected
     * while this dialog exists.
     */
    private final ArrayList<String> classIds = new ArrayList<String>();

    /**
     * Instantiates a new SD class selection edit dialog.
     * 
     * @param diagram the current sequence diagram
     */
    public SDClassSelectionEditDialog(SDSequenceDiagramCTO diagram) {

        super(diagram, ClassTO.class);

        for (SDLifelineTO ll : diagram.getLifelines()) {
            classIds.add(ll.getClazz().getId());
        }
    }

    @Override
    protected Set<ElementKind> getFilter() {
        // The base returns a new empty set on each call, so adding to it affects only this dialog.
        Set<ElementKind> filter = super.getFilter();
        filter.add(ElementKind.TEST_LOGIC);
        filter.add(ElementKind.LIBRARY);
        filter.add(ElementKind.PACKAGE);
        filter.add(ElementKind.IMPLEMENTATION_CLASS);
        filter.add(ElementKind.INTERFACE);

        filter.add(ElementKind.MAPPING_CLASS);
        filter.add(ElementKind.PARAMETER_CLASS);
        filter.add(ElementKind.EVENT);

        return filter;
    }

    @Override
    protected void createDialogContents(Composite dialogAreaComposite) {
        // Must run first, because the base creates the viewer that the filter below is attached
        // to.
        super.createDialogContents(dialogAreaComposite);
        getStructuredViewer().addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {

                if (element instanceof ClassTO) {
                    String id = ((ClassTO) element).getId();

                    // Classes whose id is already on a lifeline are rejected; all other elements
                    // pass so the tree structure above classes stays visible.
                    return !classIds.contains(id);
                }

                return true;
            }});
    }

    @Override
    protected String getTitle() {
        return "Select Lifeline";
    }

    @Override
    protected String getHelpID() {
        return "de.exam.help.ClassSelectionDialogSD";
    }
}
