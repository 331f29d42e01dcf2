/*
 * Extends the generated notation view provider in two ways: new nodes get a fill colour or
 * gradient taken from their step's highlight colours, and call-step views are placed at the step's
 * index within its container. createNode lets the superclass build the node, then looks up the
 * step and the node's fill style and passes both to updateStyle. updateStyle is public and static,
 * so existing views can be restyled with it outside node creation.
 */
package de.vw.exam.client.design.sd.diagram.providers;

import de.vw.exam.client.design.sd.diagram.figures.SDFigureUtilities;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.graphics.Color;

public class SequenceDiagramNotationViewProvider
		extends
		de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramNotationViewProvider {
	@Override
	public Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		Node retVal = super.createNode(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
		SDStepTO step = null;
		FillStyle style = null;
		// With a null adapter both step and style stay null, and updateStyle leaves the node
		// unstyled.
		if (semanticAdapter != null) {
			Object stepUntyped = semanticAdapter.getAdapter(SDStepTO.class);
			if (stepUntyped instanceof SDStepTO)
				step = (SDStepTO) stepUntyped;
			// A node without a fill style, or an adapter that yields no SDStepTO, leaves one of
			// the two null, and then no styling is done.
			Style styleUntyped = retVal.getStyle(NotationPackage.Literals.FILL_STYLE);
			if (styleUntyped instanceof FillStyle)
				style = (FillStyle) styleUntyped;
		}
		updateStyle(step, style);
		return retVal;
	}

	/**
	 * Does nothing unless both arguments are set; the result depends on which of the two highlight
	 * colours is present.
	 */
	public static void updateStyle(SDStepTO step, FillStyle style) {
		if (step != null && style != null) {
			Pair<Color, Color> highlightColor = SDFigureUtilities.getHighlightColor(step);
			// Two colours give a gradient from t1 to t2, built with gradient style 1.
			if (highlightColor.t1 != null && highlightColor.t2 != null) {
				int color0 = FigureUtilities.colorToInteger(highlightColor.t1);
		        int color1 = FigureUtilities.colorToInteger(highlightColor.t2);
				style.setGradient(new GradientData(color0, color1, 1));
			} else if (highlightColor.t1 == null && highlightColor.t2 != null) {
				int color0 = FigureUtilities.colorToInteger(highlightColor.t2);
				style.setFillColor(color0);
				style.setGradient(null);
			} else if (highlightColor.t1 != null && highlightColor.t2 == null) {
				int color0 = FigureUtilities.colorToInteger(highlightColor.t1);
				style.setFillColor(color0);
				style.setGradient(null);
			} else {
				// With no highlight colours the fill integer is set to 0 and any gradient is
				// removed.
				style.setFillColor(0);
				style.setGradient(null);
			}
		}
	}

	@Override
	public Node createSDCallStepTO_2009(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		// place the view at the step's position within its container; a changed index forces a persisted view
		int preparedIndex = index;
		// For example, if the step is third in its container's contained steps, preparedIndex
		// becomes 2; a caller index of -1 then differs, so persisted is forced to true. A null
		// container keeps the caller's index.
		if (domainElement instanceof SDCallStepTO) {
			SDCallStepTO step = (SDCallStepTO) domainElement;
			SDContainerStepTO container = step.getContainer();
			// If the step is missing from its container's list, indexOf returns -1 and that value
			// is passed on.
			preparedIndex = container != null ? container.getContainedSteps().indexOf(step) : index;
		}
		return super.createSDCallStepTO_2009(domainElement, containerView, preparedIndex,
				persisted || preparedIndex != index, preferencesHint);
	}
}
