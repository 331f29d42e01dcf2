/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gmf.runtime.notation.impl.NotationPackageImpl;

/**
 * The notation EPackage, built in code (see NotationPackageImpl) and registered in EPackage.Registry under
 * {@link #eNS_URI}. EClasses: View (abstract, extends ecore EModelElement), Node, Shape, DecorationNode,
 * BasicCompartment, Edge, Diagram, Style (abstract), FillStyle, DrawerStyle, RoutingStyle, LineTypeStyle.
 */
public interface NotationPackage extends EPackage {
	String eNAME = "notation";
	String eNS_URI = "http://www.eclipse.org/gmf/runtime/1.0.2/notation";
	String eNS_PREFIX = "notation";
	NotationPackage eINSTANCE = NotationPackageImpl.init();

	EClass getView();
	EClass getNode();
	EClass getEdge();
	EClass getDiagram();
	EClass getStyle();
	EClass getFillStyle();
	EAttribute getFillStyle_FillColor();
	EAttribute getFillStyle_Gradient();
	EClass getDrawerStyle();
	EAttribute getDrawerStyle_Collapsed();
	EClass getRoutingStyle();
	EAttribute getLineTypeStyle_LineType();

	interface Literals {
		/**
		 * GMF's Literals lists every notation class and feature; this stub has only these two.
		 */
		EClass FILL_STYLE = eINSTANCE.getFillStyle();
		EClass ROUTING_STYLE = eINSTANCE.getRoutingStyle();
	}
}
