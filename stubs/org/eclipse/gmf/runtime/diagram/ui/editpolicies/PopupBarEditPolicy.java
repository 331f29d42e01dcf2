/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.gmf.runtime.common.ui.services.icon.IconService;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.ui.services.modelingassistant.ModelingAssistantService;

/**
 * Popup bar: when the mouse rests on the host while the default tool is active, a bar with one button per element
 * type the modeling assistant offers for the host appears there; a click on a button creates an element of that
 * type at the place the mouse rested, with the creation request of a palette tool. The bar goes when the mouse
 * leaves host and bar.
 */
public class PopupBarEditPolicy extends GraphicalEditPolicy {
	private static PopupBarEditPolicy showing;
	private IFigure bar;
	private Point place;

	private final MouseMotionListener listener = new MouseMotionListener.Stub() {
		public void mouseHover(MouseEvent me) {
			show(absolute(me));
		}

		public void mouseExited(MouseEvent me) {
			if (bar != null && (me.getSource() == bar || !onBar(absolute(me)))) {
				hide();
			}
		}
	};

	public void activate() {
		super.activate();
		getHostFigure().addMouseMotionListener(listener);
	}

	public void deactivate() {
		getHostFigure().removeMouseMotionListener(listener);
		hide();
		super.deactivate();
	}

	private static Point absolute(MouseEvent me) {
		Point p = me.getLocation().getCopy();
		((IFigure) me.getSource()).translateToAbsolute(p);
		return p;
	}

	private boolean onBar(Point p) {
		Rectangle r = bar.getBounds().getCopy();
		bar.translateToAbsolute(r);
		return r.contains(p);
	}

	private void show(Point at) {
		EditDomain domain = getHost().getViewer() == null ? null : getHost().getViewer().getEditDomain();
		IFigure layer = getLayer(LayerConstants.HANDLE_LAYER);
		if (bar != null || domain == null || layer == null || domain.getActiveTool() != domain.getDefaultTool()) {
			return;
		}
		List<?> types = ModelingAssistantService.getInstance().getTypesForPopupBar(getHost());
		if (types.isEmpty()) {
			return;
		}
		if (showing != null) {
			showing.hide();
		}
		place = at;
		bar = new Figure();
		bar.setLayoutManager(new ToolbarLayout(true));
		bar.setOpaque(true);
		bar.setBackgroundColor(ColorConstants.white);
		bar.setForegroundColor(ColorConstants.black);
		bar.setBorder(new LineBorder(ColorConstants.gray));
		for (Object type : types) {
			bar.add(new Button((IElementType) type));
		}
		bar.addMouseMotionListener(listener);
		layer.add(bar);
		// right below the mouse, or left/above of it where the control ends
		Rectangle bounds = new Rectangle(at.getTranslated(6, 6), bar.getPreferredSize());
		org.eclipse.swt.graphics.Point size = getHost().getViewer().getControl().getSize();
		if (bounds.right() > size.x) {
			bounds.x = Math.max(0, at.x - 6 - bounds.width);
		}
		if (bounds.bottom() > size.y) {
			bounds.y = Math.max(0, at.y - 6 - bounds.height);
		}
		bar.translateToRelative(bounds);
		bar.setBounds(bounds);
		showing = this;
	}

	private void hide() {
		if (bar != null && bar.getParent() != null) {
			bar.getParent().remove(bar);
		}
		bar = null;
		if (showing == this) {
			showing = null;
		}
	}

	/** Creates an element of the type where the mouse rested, as the palette's creation tool does. */
	private void create(IElementType type) {
		Point at = place;
		hide();
		CreateUnspecifiedTypeRequest request = new CreateUnspecifiedTypeRequest(Collections.singletonList(type),
				PreferencesHint.USE_DEFAULTS);
		request.setLocation(at);
		EditPart target = getHost().getTargetEditPart(request);
		Command command = (target != null ? target : getHost()).getCommand(request);
		if (command != null && command.canExecute() && getHost().getViewer() != null) {
			getHost().getViewer().getEditDomain().getCommandStack().execute(command);
		}
	}

	/** A button of the bar: a handle whose click creates an element of its type. */
	private final class Button extends Label implements Handle {
		private final IElementType type;

		Button(IElementType type) {
			super(type.getDisplayName(), IconService.getInstance().getIcon(type));
			this.type = type;
			setBorder(new org.eclipse.draw2d.MarginBorder(2));
			setToolTip(new Label(type.getDisplayName()));
		}

		public DragTracker getDragTracker() {
			return new Click(type);
		}

		public Point getAccessibleLocation() {
			Point p = getBounds().getCenter();
			translateToAbsolute(p);
			return p;
		}
	}

	/** The tracker of a button: the release of the press on it creates. */
	private final class Click extends AbstractTool implements DragTracker {
		private final IElementType type;

		Click(IElementType type) {
			this.type = type;
		}

		protected boolean handleButtonDown(int button) {
			return button == 1 && stateTransition(STATE_INITIAL, STATE_DRAG);
		}

		protected boolean handleButtonUp(int button) {
			if (button == 1 && stateTransition(STATE_DRAG, STATE_TERMINAL)) {
				create(type);
			}
			return true;
		}
	}
}
