/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.gmf.runtime.notation.*;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;

/** Builds the notation model with EcoreFactory and registers it under its nsURI. */
public class NotationPackageImpl extends EPackageImpl implements NotationPackage {
	EClass view, node, shape, decorationNode, basicCompartment, edge, diagram, style, fillStyle, drawerStyle,
			routingStyle, lineTypeStyle;
	EAttribute viewType, viewVisible, fillColor, gradient, collapsed, avoidObstructions, lineType, measurementUnit;
	EReference viewElement, persistedChildren, transientChildren, sourceEdges, targetEdges, styles, edgeSource,
			edgeTarget, edges;
	EDataType gradientData;
	EEnum measurementUnitEnum;

	private static final EcoreFactory F = EcoreFactory.eINSTANCE;
	private static final EcorePackage E = EcorePackage.eINSTANCE;

	public static NotationPackage init() {
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof NotationPackage) {
			return (NotationPackage) registered;
		}
		NotationPackageImpl p = new NotationPackageImpl();
		p.build();
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	private NotationPackageImpl() {
		super(eNS_URI, new NotationFactoryImpl());
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
	}

	private void build() {
		createResource(eNS_URI);
		gradientData = F.createEDataType();
		gradientData.setName("GradientData");
		gradientData.setInstanceClass(GradientData.class);
		getEClassifiers().add(gradientData);
		measurementUnitEnum = F.createEEnum();
		measurementUnitEnum.setName("MeasurementUnit");
		measurementUnitEnum.setInstanceClass(MeasurementUnit.class);
		for (MeasurementUnit u : MeasurementUnit.values()) {
			EEnumLiteral l = F.createEEnumLiteral();
			l.setName(u.getName());
			l.setLiteral(u.getLiteral());
			l.setValue(u.getValue());
			l.setInstance(u);
			measurementUnitEnum.getELiterals().add(l);
		}
		getEClassifiers().add(measurementUnitEnum);

		view = cls("View", View.class, true, E.getEModelElement());
		node = cls("Node", Node.class, false, view);
		shape = cls("Shape", Shape.class, false, node);
		decorationNode = cls("DecorationNode", DecorationNode.class, false, node);
		basicCompartment = cls("BasicCompartment", BasicCompartment.class, false, decorationNode);
		edge = cls("Edge", Edge.class, false, view);
		diagram = cls("Diagram", Diagram.class, false, view);
		style = cls("Style", Style.class, true);
		fillStyle = cls("FillStyle", FillStyle.class, false, style);
		drawerStyle = cls("DrawerStyle", DrawerStyle.class, false, style);
		routingStyle = cls("RoutingStyle", RoutingStyle.class, false, style);
		lineTypeStyle = cls("LineTypeStyle", null, false, style);

		viewType = attr(view, "type", E.getEString(), null);
		viewVisible = attr(view, "visible", E.getEBoolean(), "true");
		viewElement = ref(view, "element", E.getEObject(), false, false);
		viewElement.setUnsettable(true);
		persistedChildren = ref(view, "persistedChildren", view, true, true);
		transientChildren = ref(view, "transientChildren", view, true, true);
		transientChildren.setTransient(true);
		styles = ref(view, "styles", style, true, true);
		sourceEdges = ref(view, "sourceEdges", edge, false, true);
		targetEdges = ref(view, "targetEdges", edge, false, true);
		edgeSource = ref(edge, "source", view, false, false);
		edgeTarget = ref(edge, "target", view, false, false);
		opposites(sourceEdges, edgeSource);
		opposites(targetEdges, edgeTarget);
		edges = ref(diagram, "edges", edge, true, true);
		// Diagrams default to PIXEL in this stub, whereas in GMF notation the measurementUnit
		// attribute defaults to Himetric.
		measurementUnit = attr(diagram, "measurementUnit", measurementUnitEnum, MeasurementUnit.PIXEL.getLiteral());
		fillColor = attr(fillStyle, "fillColor", E.getEInt(), "16777215");
		gradient = attr(fillStyle, "gradient", gradientData, null);
		collapsed = attr(drawerStyle, "collapsed", E.getEBoolean(), null);
		avoidObstructions = attr(routingStyle, "avoidObstructions", E.getEBoolean(), null);
		// This stub types lineType as EInt on a LineTypeStyle class with no instance class,
		// whereas GMF notation has a LineTypeStyle interface whose lineType is the LineType enum.
		lineType = attr(lineTypeStyle, "lineType", E.getEInt(), null);
	}

	private EClass cls(String name, Class<?> instanceClass, boolean isAbstract, EClass... supers) {
		EClass c = F.createEClass();
		c.setName(name);
		if (instanceClass != null) {
			c.setInstanceClass(instanceClass);
		}
		c.setAbstract(isAbstract);
		for (EClass s : supers) {
			c.getESuperTypes().add(s);
		}
		getEClassifiers().add(c);
		return c;
	}

	private static EAttribute attr(EClass owner, String name, EClassifier type, String defaultLiteral) {
		EAttribute a = F.createEAttribute();
		init(a, owner, name, type);
		a.setDefaultValueLiteral(defaultLiteral);
		return a;
	}

	private static EReference ref(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference r = F.createEReference();
		init(r, owner, name, type);
		r.setContainment(containment);
		r.setResolveProxies(!containment && type == EcorePackage.Literals.EOBJECT);
		r.setUpperBound(many ? -1 : 1);
		return r;
	}

	private static void init(EStructuralFeature f, EClass owner, String name, EClassifier type) {
		f.setName(name);
		f.setEType(type);
		owner.getEStructuralFeatures().add(f);
	}

	private static void opposites(EReference many, EReference single) {
		many.setEOpposite(single);
		single.setEOpposite(many);
		many.setTransient(true);
	}

	@Override
	public EClass getView() {
		return view;
	}

	@Override
	public EClass getNode() {
		return node;
	}

	@Override
	public EClass getEdge() {
		return edge;
	}

	@Override
	public EClass getDiagram() {
		return diagram;
	}

	@Override
	public EClass getStyle() {
		return style;
	}

	@Override
	public EClass getFillStyle() {
		return fillStyle;
	}

	@Override
	public EAttribute getFillStyle_FillColor() {
		return fillColor;
	}

	@Override
	public EAttribute getFillStyle_Gradient() {
		return gradient;
	}

	@Override
	public EClass getDrawerStyle() {
		return drawerStyle;
	}

	@Override
	public EAttribute getDrawerStyle_Collapsed() {
		return collapsed;
	}

	@Override
	public EClass getRoutingStyle() {
		return routingStyle;
	}

	@Override
	public EAttribute getLineTypeStyle_LineType() {
		return lineType;
	}
}
