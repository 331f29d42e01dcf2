/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.View;

/** A diagram edit part whose model is a notation view. */
public interface IGraphicalEditPart extends org.eclipse.gef.GraphicalEditPart {
	View getNotationView();

	View getPrimaryView();

	EObject resolveSemanticElement();

	TransactionalEditingDomain getEditingDomain();

	IDiagramEditDomain getDiagramEditDomain();

	IMapMode getMapMode();

	EditPart findEditPart(EditPart epBegin, EObject theElement);

	void enableEditMode();

	void disableEditMode();

	boolean isEditModeEnabled();
}
