package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramParserProvider;
import de.vw.exam.client.design.sd.diagram.util.TypedIdStyledTextDirectManager;

import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserOptions;
import org.eclipse.gmf.runtime.diagram.ui.editparts.CompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.LabelDirectEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.labels.IRefreshableFeedbackEditPolicy;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;

/**
 * The label of a step's expression (guard condition, loop, catch, call, argument value): its text is parsed by the
 * label's parser and edited in a typed-id styled text. The generated label edit parts differ only in their element
 * type, visual id and whether the edited text is an argument value.
 * 
 * @generated NOT
 */
public abstract class SequenceDiagramLabelEditPart extends CompartmentEditPart implements ITextAwareEditPart {

	/**
	 * Extended data key of a reference drop ({@link DropObjectsRequest} with the ids of the dropped elements as
	 * objects): the kind of the dropped elements.
	 * 
	 * @generated NOT
	 */
	public static final String DROP_TYPE_KEY = "type"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	private DirectEditManager manager;

	/**
	 * @generated
	 */
	private IParser parser;

	/**
	 * @generated
	 */
	private String defaultText;

	private final IElementType parserElementType;

	private final int visualID;

	private final boolean argumentValue;

	/**
	 * @param parserElementType
	 *            the element type the label's parser is asked for
	 * @param visualID
	 *            the label's visual id
	 * @param argumentValue
	 *            whether the edited text is an argument value
	 */
	protected SequenceDiagramLabelEditPart(View view, IElementType parserElementType, int visualID,
			boolean argumentValue) {
		super(view);
		this.parserElementType = parserElementType;
		this.visualID = visualID;
		this.argumentValue = argumentValue;
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new LabelDirectEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new SDSequenceDiagramCTOEditPart.NodeLabelDragPolicy());
	}

	/**
	 * @generated
	 */
	protected String getLabelTextHelper(IFigure figure) {
		if (figure instanceof WrappingLabel) {
			return ((WrappingLabel) figure).getText();
		} else if (figure instanceof Label) {
			return ((Label) figure).getText();
		}
		return null;
	}

	/**
	 * @generated
	 */
	protected void setLabelTextHelper(IFigure figure, String text) {
		if (figure instanceof WrappingLabel) {
			((WrappingLabel) figure).setText(text);
		} else if (figure instanceof Label) {
			((Label) figure).setText(text == null ? "" : text); //$NON-NLS-1$
		}
	}

	/**
	 * The label figure is part of the parent's figure; the parent hands it over.
	 * 
	 * @generated
	 */
	public void setLabel(TypedIdLabel figure) {
		unregisterVisuals();
		setFigure(figure);
		defaultText = getLabelTextHelper(figure);
		registerVisuals();
		refreshVisuals();
	}

	/**
	 * @generated
	 */
	protected EObject getParserElement() {
		return resolveSemanticElement();
	}

	/**
	 * @generated
	 */
	protected String getLabelText() {
		String text = null;
		EObject parserElement = getParserElement();
		if (parserElement != null && getParser() != null) {
			text = getParser().getPrintString(new EObjectAdapter(parserElement), getParserOptions().intValue());
		}
		if (text == null || text.length() == 0) {
			text = defaultText;
		}
		return text;
	}

	/**
	 * @generated
	 */
	public void setLabelText(String text) {
		setLabelTextHelper(getFigure(), text);
		Object pdEditPolicy = getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
		if (pdEditPolicy instanceof IRefreshableFeedbackEditPolicy) {
			((IRefreshableFeedbackEditPolicy) pdEditPolicy).refreshFeedback();
		}
		Object sfEditPolicy = getEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE);
		if (sfEditPolicy instanceof IRefreshableFeedbackEditPolicy) {
			((IRefreshableFeedbackEditPolicy) sfEditPolicy).refreshFeedback();
		}
	}

	/**
	 * @generated
	 */
	public String getEditText() {
		if (getParserElement() == null || getParser() == null) {
			return ""; //$NON-NLS-1$
		}
		return getParser().getEditString(new EObjectAdapter(getParserElement()), getParserOptions().intValue());
	}

	/**
	 * @generated
	 */
	public ICellEditorValidator getEditTextValidator() {
		return new ICellEditorValidator() {

			public String isValid(final Object value) {
				if (value instanceof String) {
					final EObject element = getParserElement();
					final IParser parser = getParser();
					if (element != null && parser != null) {
						IParserEditStatus valid = parser.isValidEditString(new EObjectAdapter(element), (String) value);
						return valid == null || valid.getCode() == IParserEditStatus.EDITABLE ? null : valid.getMessage();
					}
				}
				// shouldn't get here
				return null;
			}
		};
	}

	/**
	 * @generated
	 */
	public IContentAssistProcessor getCompletionProcessor() {
		if (getParserElement() == null || getParser() == null) {
			return null;
		}
		return getParser().getCompletionProcessor(new EObjectAdapter(getParserElement()));
	}

	/**
	 * @generated
	 */
	public ParserOptions getParserOptions() {
		return ParserOptions.NONE;
	}

	/**
	 * @generated
	 */
	public IParser getParser() {
		if (parser == null) {
			parser = SequenceDiagramParserProvider.getParser(parserElementType, getParserElement(),
					SequenceDiagramVisualIDRegistry.getType(visualID));
		}
		return parser;
	}

	/**
	 * The text is edited in a typed-id styled text (references shown as links).
	 * 
	 * @generated NOT
	 */
	protected DirectEditManager getManager() {
		if (manager == null) {
			setManager(new TypedIdStyledTextDirectManager(this, SWT.SINGLE, argumentValue));
		}
		return manager;
	}

	/**
	 * @generated
	 */
	protected void setManager(DirectEditManager manager) {
		this.manager = manager;
	}

	/**
	 * @generated
	 */
	protected void performDirectEdit() {
		getManager().show();
	}

	/**
	 * A reference drop ({@link DropObjectsRequest}, whatever its type) is handled like a direct edit request.
	 * 
	 * @generated NOT
	 */
	public void performRequest(Request request) {
		if (request instanceof DropObjectsRequest) {
			performDirectEditRequest(request);
			return;
		}
		super.performRequest(request);
	}

	/**
	 * A reference drop goes to {@link #performReferenceDirectEdit(Point, ArrayList, String)}, every other request
	 * to {@link #performBaseDirectEditRequest(Request)}.
	 * 
	 * @generated NOT
	 */
	protected void performDirectEditRequest(Request request) {
		if (request instanceof DropObjectsRequest) {
			DropObjectsRequest drop = (DropObjectsRequest) request;
			ArrayList<String> ids = new ArrayList<String>();
			if (drop.getObjects() != null) {
				for (Object object : drop.getObjects()) {
					if (object instanceof String) {
						ids.add((String) object);
					}
				}
			}
			Object type = drop.getExtendedData().get(DROP_TYPE_KEY);
			Point location = drop.getLocation() != null ? drop.getLocation().getCopy() : new Point();
			performReferenceDirectEdit(location, ids, type instanceof String ? (String) type : null);
			return;
		}
		performBaseDirectEditRequest(request);
	}

	/**
	 * Opens the in-place editor when the part is active, editable and has a parser.
	 * 
	 * @generated NOT
	 */
	protected void performBaseDirectEditRequest(Request request) {
		final Runnable edit = new Runnable() {

			public void run() {
				if (isActive() && isEditModeEnabled() && getParser() != null) {
					performDirectEdit();
				}
			}
		};
		TransactionalEditingDomain domain = getEditingDomain();
		if (domain == null) {
			edit.run();
			return;
		}
		try {
			domain.runExclusive(edit);
		} catch (InterruptedException e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Failed to perform direct edit", e); //$NON-NLS-1$
		}
	}

	/**
	 * Inserts the dropped elements (ids, of the given kind) into the text at the location. Labels that accept
	 * references override it.
	 * 
	 * @generated NOT
	 */
	protected void performReferenceDirectEdit(Point location, ArrayList<String> ids, String type) {
		// no references in this label
	}

	/**
	 * The parent assigns the label figure ({@link #setLabel(TypedIdLabel)}); this one is used until then.
	 * 
	 * @generated NOT
	 */
	protected IFigure createFigure() {
		return new TypedIdLabel();
	}

	/**
	 * @generated
	 */
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshLabel();
	}

	/**
	 * @generated
	 */
	protected void refreshLabel() {
		setLabelTextHelper(getFigure(), getLabelText());
	}

}
