/*
 * Defines every EClass, EEnum and feature of the ws1 transfer objects when the class is first
 * initialised, then publishes the packages globally. The static package fields are created empty
 * first. The static block then runs build, which attaches a factory to each package, declares
 * classifiers package by package in dependency order, registers each concrete class's constructor
 * with its package's factory, and finally puts the packages into the global registry. The typed
 * package and factory classes at the end look classifiers and features up only by the names given
 * in build, so those strings are the contract between the two halves.
 */
package de.vw.exam.shared.ws1.impl;

import java.util.function.Function;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.common.util.Enumerator;

import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.AnyEditorFactory;
import de.vw.exam.shared.ws1.anyeditor.AnyEditorPackage;
import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.base.DiagramTO;
import de.vw.exam.shared.ws1.base.EnumTO;
import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SequenceDiagramTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.base.TestActivityTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.parameter.ToolboxGetterTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterClassTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterGroupTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterTO;
import de.vw.exam.shared.ws1.properties.PropertiesPackage;
import de.vw.exam.shared.ws1.properties.PropertiesTO;
import de.vw.exam.shared.ws1.properties.SequenceDiagramDetailsPropertiesTO;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDBreakTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationDetailTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import de.vw.exam.shared.ws1.sd.SDWhileTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramFactory;
import de.vw.exam.shared.ws1.sd.SequenceDiagramPackage;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationSdTO;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesFactory;
import de.vw.exam.shared.ws1.types.TypesPackage;

/**
 * Builds the ws1 transfer-object model in code: one EPackage per ws1 Java package (basetypes, types, base, browser,
 * parameter, properties, searchreplace, anyeditor, sd), each with its EFactory creating the implementation classes
 * of this package, and registers every package in {@link EPackage.Registry#INSTANCE} under its nsURI
 * ({@code http://de.vw.exam/shared/ws1/<package>}), so that XMI resources save and load the model.
 * <p>
 * Ids are plain String attributes; references between transfer objects are EReferences. Features not backed by a
 * typed accessor (e.g. the setters of ModelElementTO) are reached reflectively with {@code eGet/eSet} and the
 * feature name given here.
 */
public final class Ws1Model {

	/**
	 * Saved XMI names packages by nsURI, so changing this prefix stops files written with the old
	 * value from resolving against these packages.
	 */
	public static final String NS_URI_BASE = "http://de.vw.exam/shared/ws1/";

	private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;
	private static final EDataType STRING = EcorePackage.Literals.ESTRING;
	private static final EDataType BOOL = EcorePackage.Literals.EBOOLEAN;
	/**
	 * Primitive EInt: an unset value reads 0 and cannot be null.
	 */
	private static final EDataType INT = EcorePackage.Literals.EINT;
	/**
	 * EIntegerObject holds a java.lang.Integer, so unlike INT it can be null; lineNumber uses it
	 * with a default of 0.
	 */
	private static final EDataType INTEGER = EcorePackage.Literals.EINTEGER_OBJECT;

	/**
	 * Static initialisers run in textual order, so these fields exist before build() runs; moved
	 * below the static block, they would still be null there.
	 */
	private static final Ws1EPackage BASETYPES = new Ws1EPackage();
	/**
	 * The four typed subclasses are held as their concrete types so that the public accessors can
	 * hand them out as the package interfaces.
	 */
	private static final TypesPackageImpl TYPES = new TypesPackageImpl();
	private static final Ws1EPackage BASE = new Ws1EPackage();
	private static final Ws1EPackage BROWSER = new Ws1EPackage();
	private static final Ws1EPackage PARAMETER = new Ws1EPackage();
	private static final PropertiesPackageImpl PROPERTIES = new PropertiesPackageImpl();
	private static final Ws1EPackage SEARCHREPLACE = new Ws1EPackage();
	private static final AnyEditorPackageImpl ANYEDITOR = new AnyEditorPackageImpl();
	private static final SequenceDiagramPackageImpl SD = new SequenceDiagramPackageImpl();

	static {
		// Runs once, on first use of any static member, so calling any accessor below is enough to
		// have every package built and registered.
		build();
	}

	private Ws1Model() {
	}

	public static SequenceDiagramPackage sdPackage() {
		return SD;
	}

	public static TypesPackage typesPackage() {
		return TYPES;
	}

	public static AnyEditorPackage anyEditorPackage() {
		return ANYEDITOR;
	}

	public static PropertiesPackage propertiesPackage() {
		return PROPERTIES;
	}

	/** All packages of the model (for registering them in a resource set's own package registry). */
	public static EPackage[] allPackages() {
		// Returns a fresh array on each call, in the order build registers the packages; changing
		// the array does not affect the model.
		return new EPackage[] { BASETYPES, TYPES, BASE, BROWSER, PARAMETER, PROPERTIES, SEARCHREPLACE, ANYEDITOR, SD };
	}

	// ----------------------------------------------------------------------------------------------- building

	private static void init(final Ws1EPackage p, final String name, final Ws1Factory factory) {
		// Name, nsPrefix and last nsURI segment are the same string, for example "sd" for the
		// sequence-diagram package.
		p.setName(name);
		p.setNsPrefix(name);
		p.setNsURI(NS_URI_BASE + name);
		// Ecore pairs EPackage.eFactoryInstance with EFactory.ePackage, so this also makes
		// factory.getEPackage() return p. Ws1Factory.create checks that value, and cls relies on
		// the factory being set when it registers creators.
		p.setEFactoryInstance(factory);
	}

	/**
	 * Mirrors a Java enum as an EEnum; every constant must implement Enumerator, or the cast below
	 * throws ClassCastException. Name, literal and value are copied from the Enumerator, and the
	 * constant itself becomes the literal's instance, which Ws1Factory.createFromString returns
	 * when loading.
	 */
	private static EEnum eenum(final Ws1EPackage p, final Class<? extends Enum<?>> type) {
		final EEnum e = ECORE.createEEnum();
		e.setName(type.getSimpleName());
		e.setInstanceClass(type);
		// Literals are added in the declaration order of the Java constants.
		for (final Enum<?> constant : type.getEnumConstants()) {
			final Enumerator en = (Enumerator) constant;
			final EEnumLiteral l = ECORE.createEEnumLiteral();
			l.setName(en.getName());
			l.setLiteral(en.getLiteral());
			l.setValue(en.getValue());
			l.setInstance(en);
			e.getELiterals().add(l);
		}
		p.getEClassifiers().add(e);
		return e;
	}

	/** Creates an EClass; a non-null creator makes it concrete and registers the implementation with the factory. */
	private static EClass cls(final Ws1EPackage p, final Class<?> type, final Function<EClass, ? extends EObject> creator,
			final EClass... supers) {
		// Uses the interface's simple name as the EClass name, which is also the key used by the
		// factory and the typed package lookups; for example, SDLifelineTO.class yields
		// "SDLifelineTO".
		return cls(p, type.getSimpleName(), type, creator, supers);
	}

	/**
	 * This overload serves classes whose EClass name differs from the Java type's simple name, or
	 * that have no Java type at all (type may be null, as for ArgumentValueTO).
	 */
	private static EClass cls(final Ws1EPackage p, final String name, final Class<?> type,
			final Function<EClass, ? extends EObject> creator, final EClass... supers) {
		final EClass c = ECORE.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		// With no creator the EClass is abstract, so Ws1Factory.create refuses it; TextFragmentTO
		// and SDStepTO, for example, pass null and stay abstract.
		c.setAbstract(creator == null);
		// The order of supers matters: EMF lists inherited features in supertype order, which
		// fixes the feature IDs (see the padding loop for SDSequenceDiagramCTO).
		c.getESuperTypes().addAll(java.util.Arrays.asList(supers));
		p.getEClassifiers().add(c);
		// The cast needs init to have set a Ws1Factory or a subclass on p first, which build does
		// for all nine packages before declaring any class.
		if (creator != null) {
			((Ws1Factory) p.getEFactoryInstance()).register(c.getName(), creator);
		}
		return c;
	}

	/**
	 * defaultLiteral is text that the attribute type's factory turns into a value when it is read;
	 * for example, "true" gives Boolean.TRUE for visible and "0" gives Integer 0 for lineNumber.
	 * Without one, an unset attribute reads as the type's own default, such as null for EString.
	 */
	private static EAttribute attr(final EClass c, final String name, final EClassifier type, final String defaultLiteral) {
		final EAttribute a = ECORE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		if (defaultLiteral != null) {
			a.setDefaultValueLiteral(defaultLiteral);
		}
		c.getEStructuralFeatures().add(a);
		return a;
	}

	private static EAttribute attr(final EClass c, final String name, final EClassifier type) {
		return attr(c, name, type, null);
	}

	/**
	 * Containment makes the source own the target, so adding an object to a containment list or
	 * setting it removes the object from its previous container. Non-containment links resolve
	 * proxies, so targets in other resources arrive as proxies and are resolved on access;
	 * containment links do not. With many set the upper bound is -1 (unbounded) and the feature is
	 * an EList; otherwise it is single-valued.
	 */
	private static EReference ref(final EClass c, final String name, final EClass type, final boolean containment,
			final boolean many) {
		final EReference r = ECORE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(containment);
		r.setResolveProxies(!containment);
		r.setUpperBound(many ? -1 : 1);
		c.getEStructuralFeatures().add(r);
		return r;
	}

	/** Reference that is neither saved nor loaded (runtime link only). */
	private static EReference transientRef(final EClass c, final String name, final EClass type) {
		// After a load, context and contextResident are unset until code assigns them again.
		final EReference r = ref(c, name, type, false, false);
		r.setTransient(true);
		return r;
	}

	/**
	 * Both ends must be set, and EMF then keeps them in step: adding a step to containedSteps sets
	 * that step's container, and setting targetLifeline adds the call to that lifeline's calledBy.
	 */
	private static void opposite(final EReference a, final EReference b) {
		a.setEOpposite(b);
		b.setEOpposite(a);
	}

	/**
	 * The order of steps matters. All factories are attached first, so cls can register creators
	 * in any package. Packages are then filled so that every EClass used as a supertype or
	 * reference type already exists: types before browser and base, and everything before sd.
	 * Registration comes last, so the global registry never exposes a half-built package.
	 */
	private static void build() {
		init(BASETYPES, "basetypes", new Ws1Factory());
		// Packages with typed factory interfaces get their own Ws1Factory subclasses; the others
		// use the plain one.
		init(TYPES, "types", new TypesFactoryImpl());
		init(BASE, "base", new Ws1Factory());
		init(BROWSER, "browser", new Ws1Factory());
		init(PARAMETER, "parameter", new Ws1Factory());
		init(PROPERTIES, "properties", new Ws1Factory());
		init(SEARCHREPLACE, "searchreplace", new Ws1Factory());
		init(ANYEDITOR, "anyeditor", new AnyEditorFactoryImpl());
		init(SD, "sd", new SequenceDiagramFactoryImpl());

		// basetypes
		final EEnum booleanOrNull = eenum(BASETYPES, BooleanOrNull.class);
		final EEnum elementKind = eenum(BASETYPES, ElementKind.class);
		final EEnum mechanism = eenum(BASETYPES, Mechanism.class);
		final EEnum pythonType = eenum(BASETYPES, PythonType.class);

		// types
		final EClass nameTO = cls(TYPES, NameTO.class, NameTOImpl::new);
		// The empty default means an unset displayText reads as "" rather than null.
		attr(nameTO, "displayText", STRING, "");
		cls(TYPES, SimpleNameTO.class, SimpleNameTOImpl::new, nameTO);
		cls(TYPES, PlaceholderNameTO.class, PlaceholderNameTOImpl::new, nameTO);
		// Abstract, so only TextPlainTO and TextReferenceTO fragments can be created.
		final EClass fragment = cls(TYPES, TextFragmentTO.class, null);
		attr(fragment, "displayText", STRING, "");
		cls(TYPES, TextPlainTO.class, TextPlainTOImpl::new, fragment);
		final EClass reference = cls(TYPES, TextReferenceTO.class, TextReferenceTOImpl::new, fragment);
		attr(reference, "referencedId", STRING);
		// Unset visibility reads true.
		attr(reference, "visible", BOOL, "true");
		attr(reference, "tooltip", STRING);
		final EClass ers = cls(TYPES, ExpandedReferencingStringTO.class, ExpandedReferencingStringTOImpl::new);
		// An expanded string owns its fragments in list order; ExamExpressionTO inherits this
		// list, so an expression is a sequence of plain and reference fragments.
		ref(ers, "fragments", fragment, true, true);
		final EClass expression = cls(TYPES, ExamExpressionTO.class, ExamExpressionTOImpl::new, ers);

		// base
		// browser (every server model element is a browser element)
		final EClass browserElement = cls(BROWSER, BrowserElementTO.class, BrowserElementTOImpl::new);
		attr(browserElement, "id", STRING);
		// Names are contained objects, not strings, so either a SimpleNameTO or a
		// PlaceholderNameTO can be stored here.
		ref(browserElement, "name", nameTO, true, false);

		// Every base element is a browser element, so id and name come first among its features.
		final EClass modelElement = cls(BASE, ModelElementTO.class, ModelElementTOImpl::new, browserElement);
		attr(modelElement, "type", elementKind);
		attr(modelElement, "visible", BOOL, "true");
		final EClass argument = cls(BASE, ArgumentTO.class, ArgumentTOImpl::new, modelElement);
		attr(argument, "mechanism", mechanism);
		cls(BASE, AttributeTO.class, AttributeTOImpl::new, modelElement);
		final EClass classTO = cls(BASE, ClassTO.class, ClassTOImpl::new, modelElement);
		final EClass diagramTO = cls(BASE, DiagramTO.class, DiagramTOImpl::new, modelElement);
		cls(BASE, EnumTO.class, EnumTOImpl::new, modelElement);
		final EClass operationTO = cls(BASE, OperationTO.class, OperationTOImpl::new, modelElement);
		cls(BASE, PackageTO.class, PackageTOImpl::new, modelElement);
		cls(BASE, SequenceDiagramTO.class, SequenceDiagramTOImpl::new, modelElement);
		cls(BASE, ShortnameTO.class, ShortnameTOImpl::new, modelElement);
		// TestFlowTO is concrete and is also the supertype of the four flow kinds below.
		final EClass testFlow = cls(BASE, TestFlowTO.class, TestFlowTOImpl::new, modelElement);
		final EClass legacyAdminCase = cls(BASE, LegacyAdminCaseTO.class, LegacyAdminCaseTOImpl::new, testFlow);
		final EClass legacyTestCase = cls(BASE, LegacyTestCaseTO.class, LegacyTestCaseTOImpl::new, testFlow);
		final EClass testActivity = cls(BASE, TestActivityTO.class, TestActivityTOImpl::new, testFlow);
		final EClass testSequence = cls(BASE, TestSequenceTO.class, TestSequenceTOImpl::new, testFlow);

		// parameter
		final EClass getter = cls(PARAMETER, ToolboxGetterTO.class, ToolboxGetterTOImpl::new);
		// Each parameter class declares its own usageCausesProblem instead of sharing a supertype,
		// so these three attributes are distinct features that share a name.
		attr(getter, "usageCausesProblem", BOOL);
		final EClass container = cls(PARAMETER, ToolboxParameterContainerTO.class, ToolboxParameterContainerTOImpl::new);
		attr(container, "usageCausesProblem", BOOL);
		attr(container, "type", elementKind);
		ref(container, "getters", getter, true, true);
		final EClass parameter = cls(PARAMETER, ToolboxParameterTO.class, ToolboxParameterTOImpl::new);
		attr(parameter, "usageCausesProblem", BOOL);
		// ToolboxParameterClassTO and ToolboxParameterGroupTO are concrete but declare no
		// features.
		cls(PARAMETER, ToolboxParameterClassTO.class, ToolboxParameterClassTOImpl::new);
		cls(PARAMETER, ToolboxParameterGroupTO.class, ToolboxParameterGroupTOImpl::new);

		// properties
		final EClass properties = cls(PROPERTIES, PropertiesTO.class, null);
		// Repeats the three display flags of SDSequenceDiagramCTO under the same names; the two
		// sets are separate features, and nothing here links them.
		final EClass sdProperties = cls(PROPERTIES, SequenceDiagramDetailsPropertiesTO.class,
				SequenceDiagramDetailsPropertiesTOImpl::new, properties);
		attr(sdProperties, "showLifelineFullnames", booleanOrNull);
		attr(sdProperties, "showLifelineStereotypes", booleanOrNull);
		attr(sdProperties, "showLifelineTwoRows", booleanOrNull);

		// searchreplace
		final EClass location = cls(SEARCHREPLACE, SRImplLocationTO.class, SRImplLocationTOImpl::new);
		attr(location, "elementId", STRING);
		// SRImplLocationSdTO inherits elementId and adds argumentId.
		final EClass sdLocation = cls(SEARCHREPLACE, SRImplLocationSdTO.class, SRImplLocationSdTOImpl::new, location);
		attr(sdLocation, "argumentId", STRING);

		// anyeditor
		final EClass itemWithLocalId = cls(ANYEDITOR, AbstractItemWithLocalIdTO.class, null);
		// localId is a plain string that SDLifelineTO, SDStepTO and SDCallTO all inherit.
		attr(itemWithLocalId, "localId", STRING);
		final EClass editable = cls(ANYEDITOR, AbstractEditableWithCreateNextLocalIdTO.class, null);
		// Primitive int, so a new SDSequenceDiagramCTO starts with nextLocalId at 0.
		attr(editable, "nextLocalId", INT);
		final EClass diagramItem = cls(ANYEDITOR, IDiagramItemTO.class, null);
		// Marked as an interface on top of being abstract, so it serves only as a second supertype
		// of lifelines, steps and calls and is never instantiated.
		diagramItem.setInterface(true);
		cls(ANYEDITOR, LockedObjectTO.class, LockedObjectTOImpl::new);
		final EClass refContext = cls(ANYEDITOR, RefContextTO.class, RefContextTOImpl::new);
		// The pool owns model elements, so putting an element here removes it from any other
		// container.
		ref(refContext, "containedElementsPool", modelElement, true, true);
		// super type of SDArgumentValueTO holding its value; no Java interface of its own
		final EClass argumentValue = cls(ANYEDITOR, "ArgumentValueTO", null, null);
		// The value is a contained ExamExpressionTO, reached through
		// AnyEditorPackage.getArgumentValueTO_Value.
		ref(argumentValue, "value", expression, true, false);

		// sd
		final EClass sdClass = cls(SD, SDClassTO.class, SDClassTOImpl::new, classTO);
		// A class on a diagram owns its stereotype names and its package name as NameTO objects,
		// in addition to the inherited name.
		ref(sdClass, "assignedStereotypes", nameTO, true, true);
		ref(sdClass, "packageName", nameTO, true, false);
		final EClass sdOperation = cls(SD, SDOperationTO.class, SDOperationTOImpl::new, operationTO);
		final EClass sdArgument = cls(SD, SDArgumentTO.class, SDArgumentTOImpl::new, argument);
		// Arguments are owned by their operation; each argument's operation reference is the
		// container side of that pair, and EMF fills it in.
		opposite(ref(sdOperation, "arguments", sdArgument, true, true), ref(sdArgument, "operation", sdOperation, false, false));
		// clazz only points at a class that is owned elsewhere.
		ref(sdOperation, "clazz", sdClass, false, false);
		attr(sdOperation, "defaultStepText", STRING);
		attr(sdOperation, "defaultDocumentStepInReport", BOOL);
		attr(sdArgument, "pyType", pythonType);
		attr(sdArgument, "defaultValue", STRING);
		attr(sdArgument, "defaultLiteralId", STRING);
		// Inherits every operation feature, including the arguments pair, without adding any.
		cls(SD, SDOperationDetailTO.class, SDOperationDetailTOImpl::new, sdOperation);
		// SDTestFlowTO extends ModelElementTO directly, not TestFlowTO; only the kind-specific
		// classes below are both.
		final EClass sdTestFlow = cls(SD, SDTestFlowTO.class, SDTestFlowTOImpl::new, modelElement);
		attr(sdTestFlow, "defaultStepText", STRING);
		attr(sdTestFlow, "defaultDocumentStepInReport", BOOL);
		// a called flow of a kind is also of that kind's type (see SDTestFlowOfKindTOImpl)
		cls(SD, "SDTestSequenceFlowTO", SDTestFlowOfKindTOImpl.Sequence.class, SDTestFlowOfKindTOImpl.Sequence::new,
				sdTestFlow, testSequence);
		// Each of these passes sdTestFlow first, so its features come first, and the kind type
		// second; the shared ModelElementTO ancestor appears only once among the inherited
		// features.
		cls(SD, "SDTestActivityFlowTO", SDTestFlowOfKindTOImpl.Activity.class, SDTestFlowOfKindTOImpl.Activity::new,
				sdTestFlow, testActivity);
		cls(SD, "SDLegacyTestCaseFlowTO", SDTestFlowOfKindTOImpl.LegacyTestCase.class,
				SDTestFlowOfKindTOImpl.LegacyTestCase::new, sdTestFlow, legacyTestCase);
		cls(SD, "SDLegacyAdminCaseFlowTO", SDTestFlowOfKindTOImpl.LegacyAdminCase.class,
				SDTestFlowOfKindTOImpl.LegacyAdminCase::new, sdTestFlow, legacyAdminCase);

		// The supertype order, diagramTO then editable, puts the inherited id, name, type, visible
		// and nextLocalId at feature IDs 0 to 4.
		final EClass cto = cls(SD, SDSequenceDiagramCTO.class, SDSequenceDiagramCTOImpl::new, diagramTO, editable);
		final EClass lifeline = cls(SD, SDLifelineTO.class, SDLifelineTOImpl::new, itemWithLocalId, diagramItem);
		// Abstract base of every step kind, including SDReturnTO further down the guard-step
		// branch.
		final EClass step = cls(SD, SDStepTO.class, null, itemWithLocalId, diagramItem);
		final EClass containerStep = cls(SD, SDContainerStepTO.class, null, step);
		final EClass guardStep = cls(SD, SDGuardStepTO.class, null, containerStep);
		// A diagram's root step is an SDReturnTO, which is a guard step, so it can hold contained
		// steps and a guard condition.
		final EClass returnStep = cls(SD, SDReturnTO.class, SDReturnTOImpl::new, guardStep);
		final EClass alt = cls(SD, SDAltTO.class, SDAltTOImpl::new, guardStep);
		final EClass altNext = cls(SD, SDAltNextTO.class, SDAltNextTOImpl::new, guardStep);
		cls(SD, SDBreakTO.class, SDBreakTOImpl::new, guardStep);
		cls(SD, SDWhileTO.class, SDWhileTOImpl::new, guardStep);
		final EClass catchStep = cls(SD, SDCatchTO.class, SDCatchTOImpl::new, guardStep);
		final EClass forStep = cls(SD, SDForTO.class, SDForTOImpl::new, containerStep);
		final EClass tryStep = cls(SD, SDTryTO.class, SDTryTOImpl::new, containerStep);
		final EClass finallyStep = cls(SD, SDFinallyTO.class, SDFinallyTOImpl::new, containerStep);
		// Call steps are plain steps, not containers; the call itself is held in their call
		// reference.
		final EClass callStep = cls(SD, SDCallStepTO.class, SDCallStepTOImpl::new, step);
		// Abstract base of the two call kinds; like steps and lifelines, it carries a localId.
		final EClass call = cls(SD, SDCallTO.class, null, itemWithLocalId, diagramItem);
		final EClass operationCall = cls(SD, SDOperationCallTO.class, SDOperationCallTOImpl::new, call);
		final EClass testFlowRef = cls(SD, SDTestFlowRefTO.class, SDTestFlowRefTOImpl::new, call);
		final EClass sdArgumentValue = cls(SD, SDArgumentValueTO.class, SDArgumentValueTOImpl::new, argumentValue);

		// The root is held directly by the diagram, not through containedSteps, so its container
		// reference stays unset.
		ref(cto, "rootStep", returnStep, true, false);
		// Lifelines belong to the diagram, and each lifeline's diagram reference is the back
		// pointer that EMF keeps in step.
		opposite(ref(cto, "lifelines", lifeline, true, true), ref(lifeline, "diagram", cto, false, false));
		attr(cto, "parentType", elementKind);
		attr(cto, "uuid", STRING);
		// Primitive, so a diagram with no stored width reads 0.
		attr(cto, "stepTextWidth", INT);
		// context and the contextResident reference declared further down are two separate one-way
		// links, not opposites, so setting one does not set the other.
		transientRef(cto, "context", refContext);
		// the code addresses the three lifeline display flags by feature ID 19, 20, 21 (PropertiesNotification,
		// header SDLifelineTOEditPart): transient placeholders put them there
		while (cto.getEAllStructuralFeatures().size() < 19) {
			// The name uses the current feature count, so each placeholder is named after the ID
			// it occupies.
			attr(cto, "reserved" + cto.getEAllStructuralFeatures().size(), STRING).setTransient(true);
		}
		attr(cto, "showLifelineFullnames", booleanOrNull);
		attr(cto, "showLifelineStereotypes", booleanOrNull);
		attr(cto, "showLifelineTwoRows", booleanOrNull);
		// Declared after the flags, so it gets ID 22; features added after this line leave IDs 19
		// to 21 unchanged.
		ref(cto, "ownArguments", sdArgument, true, true);
		// Declared only here because refContext was created before cto existed, and a reference's
		// type must exist when ref is called.
		transientRef(refContext, "contextResident", cto);

		// A lifeline points at a class it does not own.
		ref(lifeline, "clazz", sdClass, false, false);
		attr(lifeline, "xPos", INT);
		// Many-to-one: a lifeline lists every operation call that targets it.
		opposite(ref(lifeline, "calledBy", operationCall, false, true), ref(operationCall, "targetLifeline", lifeline, false, false));

		// a new step has an empty text (the commands test getStepText().isEmpty())
		attr(step, "stepText", STRING, "");
		// Transient with a default of 0, so it is never saved, and on a new or freshly loaded step
		// it reads 0 until set.
		final EAttribute lineNumber = attr(step, "lineNumber", INTEGER, "0");
		lineNumber.setTransient(true);
		// Primitive booleans, so an unset value reads false.
		attr(step, "commentedOut", BOOL);
		attr(step, "documentStepInReport", BOOL);
		// containedSteps is typed SDStepTO, so any step kind can nest, including other container
		// steps; each step's container points back at its owner.
		opposite(ref(containerStep, "containedSteps", step, true, true), ref(step, "container", containerStep, false, false));
		ref(guardStep, "guardCondition", expression, true, false);
		// Alternative branches are owned by their SDAltTO, and each SDAltNextTO refers back to its
		// alt.
		opposite(ref(alt, "altNext", altNext, true, true), ref(altNext, "alt", alt, false, false));
		opposite(ref(tryStep, "catch", catchStep, true, true), ref(catchStep, "try", tryStep, false, false));
		// A try owns any number of catches but at most one finally; both kinds of child point back
		// through their own try reference.
		opposite(ref(tryStep, "finally", finallyStep, true, false), ref(finallyStep, "try", tryStep, false, false));
		attr(forStep, "varName", STRING);
		ref(forStep, "listExpression", expression, true, false);
		// A call step owns exactly one call, and the call's step reference is the back pointer.
		opposite(ref(callStep, "call", call, true, false), ref(call, "step", callStep, false, false));
		// Argument values are owned per call; each one points at, but does not own, the argument
		// it fills.
		ref(operationCall, "argumentValues", sdArgumentValue, true, true);
		ref(operationCall, "operation", sdOperation, false, false);
		// A flow reference can point at an SDTestFlowTO or at any of its four kind subclasses.
		ref(testFlowRef, "testFlow", sdTestFlow, false, false);
		ref(sdArgumentValue, "argument", sdArgument, false, false);

		// Registered only after every feature is declared; put replaces any package already
		// registered under the same nsURI.
		for (final EPackage p : allPackages()) {
			EPackage.Registry.INSTANCE.put(p.getNsURI(), p);
		}
	}

	// ------------------------------------------------------------------------------------ typed packages/factories

	private static final class SequenceDiagramPackageImpl extends Ws1EPackage implements SequenceDiagramPackage {
		/**
		 * Each getter resolves its classifier or feature by name on every call, so the names must
		 * match those in build; a renamed class makes c return null and the feature getters throw.
		 */
		@Override public EClass getSDAltNextTO() { return c("SDAltNextTO"); }
		@Override public EClass getSDAltTO() { return c("SDAltTO"); }
		@Override public EClass getSDArgumentValueTO() { return c("SDArgumentValueTO"); }
		/**
		 * argument is declared on SDArgumentValueTO itself, while its value reference comes from
		 * ArgumentValueTO in the anyeditor package.
		 */
		@Override public EReference getSDArgumentValueTO_Argument() { return r("SDArgumentValueTO", "argument"); }
		@Override public EClass getSDBreakTO() { return c("SDBreakTO"); }
		@Override public EClass getSDCallStepTO() { return c("SDCallStepTO"); }
		@Override public EClass getSDCatchTO() { return c("SDCatchTO"); }
		@Override public EClass getSDFinallyTO() { return c("SDFinallyTO"); }
		@Override public EClass getSDForTO() { return c("SDForTO"); }
		@Override public EClass getSDLifelineTO() { return c("SDLifelineTO"); }
		@Override public EAttribute getSDLifelineTO_XPos() { return a("SDLifelineTO", "xPos"); }
		@Override public EClass getSDOperationCallTO() { return c("SDOperationCallTO"); }
		@Override public EReference getSDOperationCallTO_Operation() { return r("SDOperationCallTO", "operation"); }
		@Override public EReference getSDOperationCallTO_TargetLifeline() { return r("SDOperationCallTO", "targetLifeline"); }
		@Override public EClass getSDReturnTO() { return c("SDReturnTO"); }
		@Override public EClass getSDSequenceDiagramCTO() { return c("SDSequenceDiagramCTO"); }
		@Override public EReference getSDSequenceDiagramCTO_Lifelines() { return r("SDSequenceDiagramCTO", "lifelines"); }
		/**
		 * These three attributes are the ones that the padding in build keeps at feature IDs 19 to
		 * 21.
		 */
		@Override public EAttribute getSDSequenceDiagramCTO_ShowLifelineFullnames() { return a("SDSequenceDiagramCTO", "showLifelineFullnames"); }
		@Override public EAttribute getSDSequenceDiagramCTO_ShowLifelineStereotypes() { return a("SDSequenceDiagramCTO", "showLifelineStereotypes"); }
		@Override public EAttribute getSDSequenceDiagramCTO_ShowLifelineTwoRows() { return a("SDSequenceDiagramCTO", "showLifelineTwoRows"); }
		@Override public EAttribute getSDSequenceDiagramCTO_StepTextWidth() { return a("SDSequenceDiagramCTO", "stepTextWidth"); }
		/**
		 * documentStepInReport is declared on SDStepTO and inherited by every step kind.
		 */
		@Override public EAttribute getSDStepTO_DocumentStepInReport() { return a("SDStepTO", "documentStepInReport"); }
		@Override public EClass getSDTestFlowRefTO() { return c("SDTestFlowRefTO"); }
		@Override public EClass getSDTryTO() { return c("SDTryTO"); }
		@Override public EClass getSDWhileTO() { return c("SDWhileTO"); }
	}

	private static final class SequenceDiagramFactoryImpl extends Ws1Factory implements SequenceDiagramFactory {
		/**
		 * Each create passes the EClass name to Ws1Factory.create, which calls the creator
		 * registered by build and then casts the result; SDLifelineTO, for example, is built by
		 * SDLifelineTOImpl::new.
		 */
		@Override public SDArgumentValueTO createSDArgumentValueTO() { return (SDArgumentValueTO) create("SDArgumentValueTO"); }
		@Override public SDLifelineTO createSDLifelineTO() { return (SDLifelineTO) create("SDLifelineTO"); }
		/**
		 * Creates the type used as a diagram's rootStep.
		 */
		@Override public SDReturnTO createSDReturnTO() { return (SDReturnTO) create("SDReturnTO"); }
		@Override public SDSequenceDiagramCTO createSDSequenceDiagramCTO() { return (SDSequenceDiagramCTO) create("SDSequenceDiagramCTO"); }
	}

	private static final class TypesPackageImpl extends Ws1EPackage implements TypesPackage {
		@Override public EClass getPlaceholderNameTO() { return c("PlaceholderNameTO"); }
		@Override public EClass getSimpleNameTO() { return c("SimpleNameTO"); }
		/**
		 * displayText is looked up on TextFragmentTO, not on NameTO, which has its own attribute
		 * with the same name.
		 */
		@Override public EAttribute getTextFragmentTO_DisplayText() { return a("TextFragmentTO", "displayText"); }
	}

	private static final class TypesFactoryImpl extends Ws1Factory implements TypesFactory {
		/**
		 * ExamExpressionTO is concrete and inherits the fragments list of
		 * ExpandedReferencingStringTO.
		 */
		@Override public ExamExpressionTO createExamExpressionTO() { return (ExamExpressionTO) create("ExamExpressionTO"); }
		@Override public SimpleNameTO createSimpleNameTO() { return (SimpleNameTO) create("SimpleNameTO"); }
		@Override public TextPlainTO createTextPlainTO() { return (TextPlainTO) create("TextPlainTO"); }
	}

	private static final class AnyEditorPackageImpl extends Ws1EPackage implements AnyEditorPackage {
		/**
		 * ArgumentValueTO has no Java interface, so the package exposes only its value reference.
		 */
		@Override public EReference getArgumentValueTO_Value() { return r("ArgumentValueTO", "value"); }
	}

	private static final class AnyEditorFactoryImpl extends Ws1Factory implements AnyEditorFactory {
		/**
		 * RefContextTO is the only class this factory creates through a typed method.
		 */
		@Override public RefContextTO createRefContextTO() { return (RefContextTO) create("RefContextTO"); }
	}

	private static final class PropertiesPackageImpl extends Ws1EPackage implements PropertiesPackage {
		/**
		 * These are same-named attributes to those on SDSequenceDiagramCTO, but they are separate
		 * features on a different EClass.
		 */
		@Override public EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineFullnames() { return a("SequenceDiagramDetailsPropertiesTO", "showLifelineFullnames"); }
		@Override public EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineStereotypes() { return a("SequenceDiagramDetailsPropertiesTO", "showLifelineStereotypes"); }
		@Override public EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineTwoRows() { return a("SequenceDiagramDetailsPropertiesTO", "showLifelineTwoRows"); }
	}
}
