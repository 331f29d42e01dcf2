/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.gmf.runtime.notation.impl.NotationFactoryImpl;

/** Creates the notation objects; {@code create(EClass)} serves the same classes for XMI loading and copying. */
public interface NotationFactory extends EFactory {
	NotationFactory eINSTANCE = NotationFactoryImpl.init();

	/**
	 * GMF's factory also creates bounds, sizes and many more styles; this stub has only these
	 * nine.
	 */
	Node createNode();
	Shape createShape();
	DecorationNode createDecorationNode();
	BasicCompartment createBasicCompartment();
	Edge createEdge();
	Diagram createDiagram();
	FillStyle createFillStyle();
	DrawerStyle createDrawerStyle();
	RoutingStyle createRoutingStyle();
}
