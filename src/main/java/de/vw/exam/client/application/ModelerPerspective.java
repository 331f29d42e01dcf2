/*
 * Lays out the modeler perspective: the Properties view takes the bottom quarter under the editor
 * area, and a folder on the right, about a fifth of the width, stacks the two toolbox views and
 * the Outline.
 */
package de.vw.exam.client.application;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/** The modeler perspective: the editor area, the Properties view below it, the toolbox views and the Outline beside it. */
public class ModelerPerspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
		final String editorArea = layout.getEditorArea();
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.75f, editorArea);
		final IFolderLayout toolboxes = layout.createFolder("toolboxes", IPageLayout.RIGHT, 0.78f, editorArea); //$NON-NLS-1$
		toolboxes.addView("toolbox.sd.operations"); //$NON-NLS-1$
		toolboxes.addView("toolbox.sd.testFlowParameters"); //$NON-NLS-1$
		toolboxes.addView(IPageLayout.ID_OUTLINE);
	}
}
