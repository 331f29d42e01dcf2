package de.vw.exam.client.design.sd.diagram.header.edit.part;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.header.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.figures.SDSequenceDiagramCTOLayer;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderElementTypes;
import de.vw.exam.client.design.sd.diagram.properties.PropertiesNotification;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.Collections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.core.edithelpers.CreateElementRequestAdapter;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.notation.View;

public class SDSequenceDiagramCTOEditPart extends de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDSequenceDiagramCTOEditPart implements Adapter {

	private Notifier target;

	public SDSequenceDiagramCTOEditPart(View view) {
		super(view);
	}

	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDSequenceDiagramCTOItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDSequenceDiagramCTOCanonicalEditPolicy());
		removeEditPolicy(EditPolicy.LAYOUT_ROLE);
	}

	/**
	 * @generated NOT
	 */
	protected IFigure createFigure() {
		// SDSequenceDiagramCTOLayer
		SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(this, SDSequenceDiagramCTO.class);
		if (cto != null) {
			cto.eAdapters().add(this);
		}
		IFigure retVal = new SDSequenceDiagramCTOLayer();
		retVal.setOpaque(false);
		retVal.setBorder(new MarginBorder(0));
		retVal.setLayoutManager(new XYLayout());
		return retVal;
	}

	/**
	 * @generated NOT
	 */
	public void deactivate() {
		SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(this, SDSequenceDiagramCTO.class);
		if (cto != null) {
			cto.eAdapters().remove(this);
		}
		super.deactivate();
	}

	/**
	 * @generated NOT
	 */
	public Command getCommand(Request baseRequest) {
		if (baseRequest instanceof EditCommandRequestWrapper) {
			return getDestroyCommand((EditCommandRequestWrapper) baseRequest);
		} else if (baseRequest instanceof CreateUnspecifiedTypeRequest) {
			CreateUnspecifiedTypeRequest request = (CreateUnspecifiedTypeRequest) baseRequest;
			if (request.getElementTypes().contains(SequenceDiagramElementTypes.SDLifelineTO_1004)) {

				CreateUnspecifiedTypeRequest targetRequest = new CreateUnspecifiedTypeRequest(Collections.singletonList((IElementType) SequenceDiagramHeaderElementTypes.SDLifelineTO_2004),
						SequenceDiagramHeaderEditorPlugin.DIAGRAM_PREFERENCES_HINT);
				targetRequest.setExtendedData(request.getExtendedData());
				targetRequest.setLocation(request.getLocation());
				targetRequest.getExtendedData().put("visual_id", 2004);
				return super.getCommand(targetRequest);
			}
		}
		if (baseRequest instanceof CreateViewAndElementRequest) {
			return getCreateLifelineViewCommand((CreateViewAndElementRequest) baseRequest);
		}
		Command retVal = super.getCommand(baseRequest);
		return retVal;
	}

	/**
	 * @generated NOT
	 */
	private Command getCreateLifelineViewCommand(CreateViewAndElementRequest request) {
		CreateViewAndElementRequest.ViewAndElementDescriptor viewAndElementDescriptor = request.getViewAndElementDescriptor();
		if (viewAndElementDescriptor.getSemanticHint().equals(Integer.toString(1004))) {
			CreateViewAndElementRequest.ViewAndElementDescriptor targetViewElementDescriptor = new CreateViewAndElementRequest.ViewAndElementDescriptor(new CreateElementRequestAdapter(
					new CreateElementRequest(SequenceDiagramHeaderElementTypes.SDLifelineTO_2004)), viewAndElementDescriptor.getViewKind(), Integer.toString(2004),
					SequenceDiagramHeaderEditorPlugin.DIAGRAM_PREFERENCES_HINT);
			CreateViewAndElementRequest targetRequest = new CreateViewAndElementRequest(targetViewElementDescriptor);
			targetRequest.setExtendedData(request.getExtendedData());
			Command retVal = super.getCommand(targetRequest);
			return retVal;
		}
		return super.getCommand(request);
	}

	/**
	 * @generated NOT
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (childEditPart instanceof GraphicalEditPart) {
			GraphicalEditPart p = (GraphicalEditPart) childEditPart;
			IFigure f = p.getFigure();
			if (f == null) {
				p.getFigure();
			}
		}
		if(((GraphicalEditPart) childEditPart).getFigure() != null) {
			super.addChildVisual(childEditPart, index);
		}
	}

	/**
	 * @generated NOT
	 */
	private Command getDestroyCommand(EditCommandRequestWrapper requestWrapper) {
		IEditCommandRequest cmdRequest = requestWrapper.getEditCommandRequest();
		if (cmdRequest instanceof DestroyElementRequest) {
			return null;
		} else {
			return super.getCommand(requestWrapper);
		}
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

	@Override
	public void notifyChanged(Notification notification) {
		super.notifyChanged(notification);
		if (notification instanceof PropertiesNotification) {
			final SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(this, SDSequenceDiagramCTO.class);
			final EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
			final Object newValue = notification.getNewValue();

			final RecordingCommand cmd = new RecordingCommand(getEditingDomain()) {
				@Override
				public void doExecute() {
					cto.eSet(feature, newValue);
				}
			};
			getEditingDomain().getCommandStack().execute(cmd);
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
}
