/*
 * Selects a TestFlow for a sequence diagram. The typed base only enables OK for a single selected
 * TestFlowTO, and this class supplies the title, help id and extra element kinds.
 */
package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.Set;

/**
 * The SDTestCaseSelectionDialog realizes the dialog for selecting a TestFlow.
 *
 */
public class SDTestCaseSelectionDialog extends SDElementSelectionEditDialogTyped<TestFlowTO> {

    /**
     * Instantiates a new SDTestCaseSelectionDialog dialog.
     * 
     * @param diagram the current sequence diagram
     */
    public SDTestCaseSelectionDialog(SDSequenceDiagramCTO diagram) {
        super(diagram, TestFlowTO.class);
    }

    @Override
    protected Set<ElementKind> getFilter() {

        // A fresh set from the base, extended by seven kinds and passed to the browser tree.
        Set<ElementKind> filter = super.getFilter();
        filter.add(ElementKind.TEST_LOGIC);
        filter.add(ElementKind.LIBRARY);
        filter.add(ElementKind.PACKAGE);
        filter.add(ElementKind.LEGACY_TEST_CASE);
        filter.add(ElementKind.TEST_SEQUENCE);
        filter.add(ElementKind.TEST_ACTIVITY);
        filter.add(ElementKind.LEGACY_ADMIN_CASE);

        return filter;
    }

    @Override
    protected String getTitle() {
        return "Select TestFlow";
    }

    @Override
    protected String getHelpID() {
        return "de.exam.help.UseCaseSelectionDialog";
    }
}
