/*
 * Static factory that returns a new layout object on each call: a diagram layout bound to the
 * given edit part, plus step, fragment and connection layouts that take no arguments, all typed as
 * FreeFormLayoutEx.
 */
package de.vw.exam.client.design.sd.diagram.layout;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;

/**
 * Layout factory for SD Diagram elements.
 */
public class SDLayoutFactory {

    /**
     * Private constructor to avoid instantiation
     */
    private SDLayoutFactory() {

    }

    public static FreeFormLayoutEx getDiagramLayout(EditPart simpelCallEditPart) {
        return new SDDiagramLayout(simpelCallEditPart);
    }

    public static FreeFormLayoutEx getStepLayout() {
        return new SDStepLayout();
    }

    public static FreeFormLayoutEx getFragmentLayout() {
        return new SDFragmentLayout();
    }

    public static FreeFormLayoutEx getConnectionLayout() {
        return new SDConnectionLayout();
    }

}
