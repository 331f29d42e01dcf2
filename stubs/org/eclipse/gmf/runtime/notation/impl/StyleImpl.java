/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.gmf.runtime.notation.*;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;

/** Notation styles; values live in EMF's reflective storage. Plain StyleImpl serves LineTypeStyle. */
public class StyleImpl extends MinimalEObjectImpl.Container.Dynamic implements Style {

	protected StyleImpl(EClass eClass) {
		super(eClass);
	}

	static NotationPackageImpl pkg() {
		return ViewImpl.pkg();
	}

	public static class FillStyleImpl extends StyleImpl implements FillStyle {
		protected FillStyleImpl(EClass eClass) {
			super(eClass);
		}

		@Override
		public int getFillColor() {
			return (Integer) eGet(pkg().fillColor);
		}

		@Override
		public void setFillColor(int value) {
			eSet(pkg().fillColor, value);
		}

		@Override
		public GradientData getGradient() {
			return (GradientData) eGet(pkg().gradient);
		}

		@Override
		public void setGradient(GradientData value) {
			eSet(pkg().gradient, value);
		}
	}

	public static class DrawerStyleImpl extends StyleImpl implements DrawerStyle {
		protected DrawerStyleImpl(EClass eClass) {
			super(eClass);
		}

		@Override
		public boolean isCollapsed() {
			return (Boolean) eGet(pkg().collapsed);
		}

		@Override
		public void setCollapsed(boolean value) {
			eSet(pkg().collapsed, value);
		}
	}

	public static class RoutingStyleImpl extends StyleImpl implements RoutingStyle {
		protected RoutingStyleImpl(EClass eClass) {
			super(eClass);
		}

		@Override
		public boolean isAvoidObstructions() {
			return (Boolean) eGet(pkg().avoidObstructions);
		}

		@Override
		public void setAvoidObstructions(boolean value) {
			eSet(pkg().avoidObstructions, value);
		}
	}
}
