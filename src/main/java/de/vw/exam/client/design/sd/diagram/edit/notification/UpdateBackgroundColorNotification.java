package de.vw.exam.client.design.sd.diagram.edit.notification;

import de.vw.exam.client.design.sd.diagram.figures.SDFigureUtilities;
import de.vw.exam.client.design.sd.diagram.providers.SequenceDiagramNotationViewProvider;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramColorRegistry;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.swt.graphics.Color;

/**
 * This notification triggers the update of the step background color when the {@link SDStepTO} changed.
 */
public class UpdateBackgroundColorNotification extends NotificationImpl {
  private final EAttribute feature;

  /**
   * Constructs a UpdateBackgroundColorNotification instance with the {@link FillStyle} serving as bearer of the {@link
   * EAttribute view attribute} belonging to the notation tree.
   * @param style the style
   */
  public UpdateBackgroundColorNotification(FillStyle style) {
    // Event type -1 is none of the standard Notification types, the notifier is null and the new
    // value is the style itself.
    super(-1, null, style);
    // A style with a gradient reports the gradient attribute, and any other style reports the fill
    // color. The feature is fixed here, so later changes to the style do not alter it.
    feature = style.getGradient() != null
        ? NotationPackage.eINSTANCE.getFillStyle_Gradient()
        : NotationPackage.eINSTANCE.getFillStyle_FillColor();
  }

  @Override
  public Object getFeature() {
    return feature;
  }

  /**
   * Returns the calculated {@link FillStyle} based on the {@link SDStepTO} model element attributes.
   * @param part the diagram part
   * @param step the model element
   * @return the style.
   */
  public static FillStyle calculateStyle(GraphicalEditPart part, SDStepTO step) {
    Pair<Color, Color> highlightColor = SDFigureUtilities.getHighlightColor(step);

    // Each non-null half of the highlight pair is looked up in the diagram color registry. The
    // returned colors are not kept here.
    if (highlightColor.t1 != null) {
      DiagramColorRegistry.getInstance().getColor(FigureUtilities.colorToInteger(highlightColor.t1));
    }

    if (highlightColor.t2 != null) {
      DiagramColorRegistry.getInstance().getColor(FigureUtilities.colorToInteger(highlightColor.t2));
    }

    // An existing FillStyle on the primary view is reused, so repeated calls do not attach
    // duplicate styles. One is created and added to the view only when none exists.
    Style existingStyle = part.getPrimaryView().getStyle(NotationPackage.Literals.FILL_STYLE);
    FillStyle style = null;

    if (existingStyle instanceof FillStyle) {
      style = (FillStyle) existingStyle;
    } else {
      style = NotationFactory.eINSTANCE.createFillStyle();
      part.getPrimaryView().getStyles().add(style);
    }

    // The values derived from the step are written into the same instance that is attached to the
    // view, and that instance is returned.
    SequenceDiagramNotationViewProvider.updateStyle(step, style);
    return style;
  }
}
