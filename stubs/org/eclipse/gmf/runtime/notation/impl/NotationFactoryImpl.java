/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.gmf.runtime.notation.*;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.gmf.runtime.notation.impl.StyleImpl.DrawerStyleImpl;
import org.eclipse.gmf.runtime.notation.impl.StyleImpl.FillStyleImpl;
import org.eclipse.gmf.runtime.notation.impl.StyleImpl.RoutingStyleImpl;
import org.eclipse.gmf.runtime.notation.impl.ViewImpl.*;

/** Creates the notation objects (also reflectively, for XMI loading and EcoreUtil.copy). */
public class NotationFactoryImpl extends EFactoryImpl implements NotationFactory {

	public static NotationFactory init() {
		return (NotationFactory) NotationPackage.eINSTANCE.getEFactoryInstance();
	}

	@Override
	public EObject create(EClass c) {
		NotationPackageImpl p = ViewImpl.pkg();
		if (c == p.node) return new NodeImpl(c);
		if (c == p.shape) return new ShapeImpl(c);
		if (c == p.decorationNode) return new DecorationNodeImpl(c);
		if (c == p.basicCompartment) return new BasicCompartmentImpl(c);
		if (c == p.edge) return new EdgeImpl(c);
		if (c == p.diagram) return new DiagramImpl(c);
		if (c == p.fillStyle) return new FillStyleImpl(c);
		if (c == p.drawerStyle) return new DrawerStyleImpl(c);
		if (c == p.routingStyle) return new RoutingStyleImpl(c);
		if (c == p.lineTypeStyle) return new StyleImpl(c);
		// Any other notation class, such as Bounds or ShapeStyle, which GMF's factory builds,
		// throws here in this stub.
		throw new IllegalArgumentException("The class '" + c.getName() + "' is not a valid classifier");
	}

	@Override
	public Object createFromString(EDataType type, String text) {
		if (type == ViewImpl.pkg().gradientData) {
			if (text == null || text.isBlank()) {
				return null;
			}
			String[] v = text.split(",");
			return new GradientData(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
		}
		if (type == ViewImpl.pkg().measurementUnitEnum) {
			for (MeasurementUnit u : MeasurementUnit.values()) {
				if (u.getLiteral().equals(text) || u.name().equals(text)) {
					return u;
				}
			}
			return null;
		}
		return super.createFromString(type, text);
	}

	@Override
	public String convertToString(EDataType type, Object value) {
		if (type == ViewImpl.pkg().gradientData) {
			return value == null ? null : value.toString();
		}
		if (type == ViewImpl.pkg().measurementUnitEnum) {
			return value == null ? null : ((MeasurementUnit) value).getLiteral();
		}
		return super.convertToString(type, value);
	}

	@Override
	public Node createNode() {
		return (Node) create(ViewImpl.pkg().node);
	}

	@Override
	public Shape createShape() {
		return (Shape) create(ViewImpl.pkg().shape);
	}

	@Override
	public DecorationNode createDecorationNode() {
		return (DecorationNode) create(ViewImpl.pkg().decorationNode);
	}

	@Override
	public BasicCompartment createBasicCompartment() {
		return (BasicCompartment) create(ViewImpl.pkg().basicCompartment);
	}

	@Override
	public Edge createEdge() {
		return (Edge) create(ViewImpl.pkg().edge);
	}

	@Override
	public Diagram createDiagram() {
		return (Diagram) create(ViewImpl.pkg().diagram);
	}

	@Override
	public FillStyle createFillStyle() {
		return (FillStyle) create(ViewImpl.pkg().fillStyle);
	}

	@Override
	public DrawerStyle createDrawerStyle() {
		return (DrawerStyle) create(ViewImpl.pkg().drawerStyle);
	}

	@Override
	public RoutingStyle createRoutingStyle() {
		return (RoutingStyle) create(ViewImpl.pkg().routingStyle);
	}
}
