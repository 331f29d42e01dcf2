/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation.impl;

import java.util.AbstractList;
import java.util.Objects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.gmf.runtime.notation.*;

/** Notation views; all values live in EMF's reflective storage, the typed accessors go through eGet/eSet. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ViewImpl extends MinimalEObjectImpl.Container.Dynamic implements View {

	protected ViewImpl(EClass eClass) {
		super(eClass);
	}

	static NotationPackageImpl pkg() {
		return (NotationPackageImpl) NotationPackage.eINSTANCE;
	}

	Object get(EStructuralFeature f) {
		return eGet(f);
	}

	@Override
	public EList<EAnnotation> getEAnnotations() {
		return (EList<EAnnotation>) eGet(EcorePackage.Literals.EMODEL_ELEMENT__EANNOTATIONS);
	}

	@Override
	public EAnnotation getEAnnotation(String source) {
		for (EAnnotation a : getEAnnotations()) {
			if (Objects.equals(source, a.getSource())) {
				return a;
			}
		}
		return null;
	}

	@Override
	public String getType() {
		return (String) get(pkg().viewType);
	}

	@Override
	public void setType(String value) {
		eSet(pkg().viewType, value);
	}

	@Override
	public boolean isVisible() {
		return (Boolean) get(pkg().viewVisible);
	}

	@Override
	public void setVisible(boolean value) {
		eSet(pkg().viewVisible, value);
	}

	/** The set element; while unset, the element of the containing view (compartments, labels). */
	@Override
	public EObject getElement() {
		if (isSetElement()) {
			return (EObject) get(pkg().viewElement);
		}
		return eContainer() instanceof View ? ((View) eContainer()).getElement() : null;
	}

	@Override
	public void setElement(EObject value) {
		eSet(pkg().viewElement, value);
	}

	@Override
	public boolean isSetElement() {
		return eIsSet(pkg().viewElement);
	}

	@Override
	public void unsetElement() {
		eUnset(pkg().viewElement);
	}

	@Override
	public EList getChildren() {
		return new Children(getPersistedChildren(), getTransientChildren());
	}

	@Override
	public EList getPersistedChildren() {
		return (EList) get(pkg().persistedChildren);
	}

	@Override
	public EList getTransientChildren() {
		return (EList) get(pkg().transientChildren);
	}

	@Override
	public void removeChild(View child) {
		if (!getPersistedChildren().remove(child)) {
			getTransientChildren().remove(child);
		}
	}

	@Override
	public EList getSourceEdges() {
		return (EList) get(pkg().sourceEdges);
	}

	@Override
	public EList getTargetEdges() {
		return (EList) get(pkg().targetEdges);
	}

	@Override
	public EList getStyles() {
		return (EList) get(pkg().styles);
	}

	@Override
	public Style getStyle(EClass eClass) {
		for (Object s : getStyles()) {
			if (eClass.isInstance(s)) {
				return (Style) s;
			}
		}
		return null;
	}

	@Override
	public Diagram getDiagram() {
		for (EObject o = this; o != null; o = o.eContainer()) {
			if (o instanceof Diagram) {
				return (Diagram) o;
			}
		}
		return null;
	}

	/** Live concatenation of persisted and transient children; additions go to the persisted children. */
	static final class Children extends AbstractList<Object> implements EList<Object> {
		private final EList persisted, transients;

		Children(EList persisted, EList transients) {
			this.persisted = persisted;
			this.transients = transients;
		}

		@Override
		public Object get(int index) {
			int p = persisted.size();
			return index < p ? persisted.get(index) : transients.get(index - p);
		}

		@Override
		public int size() {
			return persisted.size() + transients.size();
		}

		@Override
		public void add(int index, Object element) {
			persisted.add(Math.min(index, persisted.size()), element);
		}

		@Override
		public Object set(int index, Object element) {
			int p = persisted.size();
			return index < p ? persisted.set(index, element) : transients.set(index - p, element);
		}

		@Override
		public Object remove(int index) {
			int p = persisted.size();
			return index < p ? persisted.remove(index) : transients.remove(index - p);
		}

		@Override
		public void move(int newPosition, Object object) {
			move(newPosition, indexOf(object));
		}

		@Override
		public Object move(int newPosition, int oldPosition) {
			int p = persisted.size();
			if (newPosition < p && oldPosition < p) {
				return persisted.move(newPosition, oldPosition);
			}
			if (newPosition >= p && oldPosition >= p) {
				return transients.move(newPosition - p, oldPosition - p);
			}
			throw new IndexOutOfBoundsException("cannot move between persisted and transient children");
		}
	}

	public static class NodeImpl extends ViewImpl implements Node {
		protected NodeImpl(EClass eClass) {
			super(eClass);
		}
	}

	public static class ShapeImpl extends NodeImpl implements Shape {
		protected ShapeImpl(EClass eClass) {
			super(eClass);
		}
	}

	public static class DecorationNodeImpl extends NodeImpl implements DecorationNode {
		protected DecorationNodeImpl(EClass eClass) {
			super(eClass);
		}
	}

	public static class BasicCompartmentImpl extends DecorationNodeImpl implements BasicCompartment {
		protected BasicCompartmentImpl(EClass eClass) {
			super(eClass);
		}
	}

	public static class EdgeImpl extends ViewImpl implements Edge {
		protected EdgeImpl(EClass eClass) {
			super(eClass);
		}

		@Override
		public View getSource() {
			return (View) get(pkg().edgeSource);
		}

		@Override
		public void setSource(View value) {
			eSet(pkg().edgeSource, value);
		}

		@Override
		public View getTarget() {
			return (View) get(pkg().edgeTarget);
		}

		@Override
		public void setTarget(View value) {
			eSet(pkg().edgeTarget, value);
		}
	}

	public static class DiagramImpl extends ViewImpl implements Diagram {
		protected DiagramImpl(EClass eClass) {
			super(eClass);
		}

		@Override
		public EList getEdges() {
			// One containment list holds every edge in this stub, whereas GMF notation keeps
			// persisted and transient edges apart and derives edges from both.
			return (EList) get(pkg().edges);
		}

		@Override
		public void insertEdge(Edge edge) {
			getEdges().add(edge);
		}

		@Override
		public void removeEdge(Edge edge) {
			getEdges().remove(edge);
		}

		@Override
		public MeasurementUnit getMeasurementUnit() {
			return (MeasurementUnit) get(pkg().measurementUnit);
		}

		@Override
		public void setMeasurementUnit(MeasurementUnit value) {
			eSet(pkg().measurementUnit, value);
		}
	}
}
