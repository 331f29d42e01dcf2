package de.vw.exam.client.design.sd.diagram.header.edit.part;

import de.vw.exam.client.common.diagram.preferences.DiagramPreferences;
import de.vw.exam.client.common.diagram.util.DiagramTools;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.header.edit.policies.LifelineHeaderShapeEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.figures.BaseHeaderFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.devel.BooleanConverter;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;

public class SDLifelineTOEditPart extends de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart implements
		Adapter {

	private boolean showLifelineFullnames = false;
	private boolean showLifelineStereotypes = false;
	private boolean showLifelineTwoRows = false;

	private Notifier target;

	public SDLifelineTOEditPart(View view) {
		super(view);
	}

	@Override
	public EditPolicy getPrimaryDragEditPolicy() {
		return null;
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return super.getDragTracker(request);
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy("de.vw.exam.client.design.sd.diagram.header.edit.policies.BaseHeaderShapeEditPolicy", new LifelineHeaderShapeEditPolicy());
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected LayoutEditPolicy createLayoutEditPolicy() {
		FlowLayoutEditPolicy lep = new FlowLayoutEditPolicy() {

			protected Command getCreateCommand(CreateRequest request) {
				return null;
			}

			protected Command createAddCommand(EditPart child, EditPart after) {
				return null;
			}

			protected Command createMoveChildCommand(EditPart child, EditPart after) {
				return null;
			}

			protected void showLayoutTargetFeedback(Request request) {
				// Do nothing
			}

		};
		return lep;
	}

	/**
	 * @generated not
	 */
	@Override
	public Command getCommand(Request request) {
		if (request instanceof ChangeBoundsRequest && RequestConstants.REQ_MOVE.equals(request.getType())) {
			ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
			EditPolicy policy = getEditPolicy("de.vw.exam.client.design.sd.diagram.header.edit.policies.BaseHeaderShapeEditPolicy");
			if (policy != null) {
				return policy.getCommand(changeBoundsRequest);
			}
			return null;
		}

		return super.getCommand(request);
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected NodeFigure createNodeFigure() {
		final SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(this, SDSequenceDiagramCTO.class);
		cto.eAdapters().add(this);

		showLifelineFullnames = DiagramTools.evaluateBooleanOption(cto.getShowLifelineFullnames(),
				"sd_show_lifelines_fullname");
		showLifelineStereotypes = DiagramTools.evaluateBooleanOption(cto.getShowLifelineStereotypes(),
				"sd_show_lifelines_stereotype");
		showLifelineTwoRows = DiagramTools.evaluateBooleanOption(cto.getShowLifelineTwoRows(),
				"sd_show_lifelines_in_two_rows");
		NodeFigure nodeFigure = super.createNodeFigure();
		nodeFigure.setBorder(null);
		BaseHeaderFigure lifelineFigure = updatePrimaryShape();

		final SDLifelineTO lifeline = SDDiagramUtil.getModelElement(this, SDLifelineTO.class);
		if (lifeline != null) {
			SDClassTO clazz = lifeline.getClazz();
			setLifelinePackage(lifelineFigure, clazz);
			setLifelineStereotypes(lifelineFigure, clazz);
		}
		return nodeFigure;
	}

	@Override
	protected IFigure createNodeShape() {
		BaseHeaderFigure headerLifelineFigure = new BaseHeaderFigure();
		return primaryShape = headerLifelineFigure;
	}

	private BaseHeaderFigure updatePrimaryShape() {
		BaseHeaderFigure lifelineFigure = (BaseHeaderFigure) super.getPrimaryShape();

		RectangleFigure lifelineFigureContentPane = (RectangleFigure) super.getPrimaryShape().getContentPane();

		IFigure contentFigure;

		if (!showLifelineStereotypes) {
			contentFigure = lifelineFigure.getFigureHeaderLifelineStereotypes();
			if (lifelineFigureContentPane.getChildren().contains(contentFigure)) {
				lifelineFigureContentPane.remove(contentFigure);
			}
		} else {
			contentFigure = lifelineFigure.getFigureHeaderLifelineStereotypes();
			if (!lifelineFigureContentPane.getChildren().contains(contentFigure)) {
				setLifelineStereotypes(lifelineFigure,
						SDDiagramUtil.getModelElement(this, SDLifelineTO.class).getClazz());
				lifelineFigureContentPane.add(contentFigure, 0);
				contentFigure.invalidateTree();
			}
		}

		if (!showLifelineFullnames) {
			contentFigure = lifelineFigure.getFigureHeaderLifelinePackage();
			if (lifelineFigureContentPane.getChildren().contains(contentFigure)) {
				lifelineFigureContentPane.remove(contentFigure);
			}
		} else {
			contentFigure = lifelineFigure.getFigureHeaderLifelinePackage();
			if (!lifelineFigureContentPane.getChildren().contains(contentFigure)) {
				setLifelinePackage(lifelineFigure, SDDiagramUtil.getModelElement(this, SDLifelineTO.class).getClazz());
				int index = showLifelineStereotypes ? 1 : 0;
				lifelineFigureContentPane.add(contentFigure, index);
				contentFigure.invalidateTree();
			}
		}
		lifelineFigure.invalidateTree();
		return lifelineFigure;
	}

	private void setLifelineStereotypes(BaseHeaderFigure lifelineFigure, SDClassTO clazz) {
		if (!showLifelineStereotypes || clazz == null) {
			return;
		}
		EList<NameTO> stereotypNames = clazz.getAssignedStereotypes();
		StringBuilder sb = new StringBuilder("\u00AB");
		boolean firstStereotyp = true;
		for (NameTO name : stereotypNames) {
			if (firstStereotyp) {
				firstStereotyp = false;
			} else {
				sb.append(", ");
			}
			sb.append(name.getDisplayText());
		}
		sb.append("\u00BB");
		// more than the two guillemets means at least one stereotype name
		if (sb.length() > 2) {
			lifelineFigure.getFigureHeaderLifelineStereotypes().setVisible(true);
			lifelineFigure.getFigureHeaderLifelineStereotypes().setText(sb.toString());
		}
	}

	@SuppressWarnings("deprecation")
	private void setLifelinePackage(BaseHeaderFigure lifelineFigure, SDClassTO clazz) {
		if (!showLifelineFullnames || clazz == null) {
			return;
		}
		String pkg = clazz.getPackageName().getDisplayText();
		lifelineFigure.getFigureHeaderLifelinePackage().setText(pkg);
	}

	/**
	 * @generated NOT
	 */
	protected void installNotificationAdapters() {
		if (target != null) {
			EList<Adapter> adapters = target.eAdapters();
			if (!adapters.contains(this)) {
				adapters.add(this);
			}
		}
	}

	/**
	 * @generated NOT
	 */
	protected void removeNotificationAdapters() {
		if (target != null) {
			EList<Adapter> adapters = target.eAdapters();
			adapters.remove(this);

		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void notifyChanged(Notification notification) {
		Object featureUntyped = notification.getFeature();
		Object newValueUntyped = notification.getNewValue();
		if (getParent() != null) {
			if ((featureUntyped instanceof EAttribute) && (newValueUntyped instanceof BooleanOrNull)) {
				EAttribute feature = (EAttribute) featureUntyped;
				BooleanOrNull newValue = (BooleanOrNull) newValueUntyped;

				boolean value = BooleanConverter.asBool(newValue);
				if (BooleanOrNull.NULL == newValue) {
					value = getPrefByFeature(feature, false);
				}

				setBooleanValueByFeature(feature, value);

				updatePrimaryShape();

				refresh();
				IDiagramWorkbenchPart wp = SDDiagramUtil.getGMFDiagramEditor(this, SequenceDiagramEditor.class);
				SequenceDiagramEditor editor = null;
				if (wp instanceof SequenceDiagramEditor) {
					editor = (SequenceDiagramEditor) wp;
				}
				SDDiagramUtil.refreshViewer(editor, null);
			}
			super.notifyChanged(notification);
		} else {
			removeNotificationAdapters();
		}
	}

	// feature IDs of the lifeline display options of the sequence diagram CTO
	private void setBooleanValueByFeature(EAttribute feature, boolean value) {
		switch (feature.getFeatureID()) {
			case 19:
				showLifelineFullnames = value;
			break;
			case 20:
				showLifelineStereotypes = value;
			break;
			case 21:
				showLifelineTwoRows = value;
			break;
			default:
			break;
		}
	}

	private static boolean getPrefByFeature(EAttribute feature, boolean def) {
		switch (feature.getFeatureID()) {
			case 19:
				return DiagramPreferences.getPreferenceBoolean("sd_show_lifelines_fullname");
			case 20:
				return DiagramPreferences.getPreferenceBoolean("sd_show_lifelines_stereotype");
			case 21:
				return DiagramPreferences.getPreferenceBoolean("sd_show_lifelines_in_two_rows");
			default:
				return def;
		}
	}

	/**
	 * @generated NOT
	 */
	public Notifier getTarget() {
		return target;
	}

	/**
	 * @generated NOT
	 */
	public void setTarget(Notifier newTarget) {
		if (target == newTarget) {
			return;
		}
		removeNotificationAdapters();
		target = newTarget;
		installNotificationAdapters();
	}

	/**
	 * @return false
	 * @generated NOT
	 */
	public boolean isAdapterForType(Object type) {
		return false;
	}

	public boolean isShowLifelineTwoRows() {
		return showLifelineTwoRows;
	}
}
