/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserOptions;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserService;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.LabelDirectEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.label.ILabelDelegate;
import org.eclipse.gmf.runtime.diagram.ui.label.WrappingLabelDelegate;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.emf.ui.services.parser.ParserHintAdapter;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.directedit.locator.CellEditorLocatorAccess;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * A compartment showing one text of the semantic element (through the parser found for the view), editable in
 * place with a direct-edit manager.
 */
public class TextCompartmentEditPart extends CompartmentEditPart implements ITextAwareEditPart {
	private DirectEditManager manager;
	private ILabelDelegate labelDelegate;
	private IParser parser;
	private boolean parserSearched;

	public TextCompartmentEditPart(EObject model) {
		super(model);
	}

	@Override
	protected IFigure createFigure() {
		return new WrappingLabel();
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new LabelDirectEditPolicy());
	}

	protected ILabelDelegate createLabelDelegate() {
		IFigure f = getFigure();
		return new WrappingLabelDelegate(f instanceof WrappingLabel ? (WrappingLabel) f : null);
	}

	public ILabelDelegate getLabelDelegate() {
		if (labelDelegate == null) {
			labelDelegate = createLabelDelegate();
		}
		return labelDelegate;
	}

	// ------------------------------------------------------------------ parser

	/** The element and view type handed to the parser. */
	protected IAdaptable getParserElementAdapter() {
		View view = getNotationView();
		return new ParserHintAdapter(resolveSemanticElement(), view == null ? null : view.getType());
	}

	/**
	 * A search that finds no parser, or throws, is never repeated because parserSearched stays
	 * true, whereas GMF's TextCompartmentEditPart searches again while its parser is null.
	 */
	public IParser getParser() {
		if (!parserSearched) {
			parserSearched = true;
			try {
				parser = ParserService.getInstance().getParser(getParserElementAdapter());
			} catch (RuntimeException e) {
				parser = null;
			}
		}
		return parser;
	}

	public ParserOptions getParserOptions() {
		return ParserOptions.NONE;
	}

	public String getEditText() {
		IParser p = getParser();
		if (p != null && resolveSemanticElement() != null) {
			return p.getEditString(getParserElementAdapter(), getParserOptions().intValue());
		}
		IFigure f = getFigure();
		return f instanceof WrappingLabel ? ((WrappingLabel) f).getText() : "";
	}

	public void setLabelText(String text) {
		IFigure f = getFigure();
		if (f instanceof WrappingLabel) {
			((WrappingLabel) f).setText(text);
		} else if (f instanceof org.eclipse.draw2d.Label) {
			((org.eclipse.draw2d.Label) f).setText(text == null ? "" : text);
		}
	}

	/** The text shown: the parser's print string, or the current text when there is no parser. */
	protected String getLabelText() {
		IParser p = getParser();
		if (p != null && resolveSemanticElement() != null) {
			return p.getPrintString(getParserElementAdapter(), getParserOptions().intValue());
		}
		return null;
	}

	public ICellEditorValidator getEditTextValidator() {
		return new ICellEditorValidator() {
			public String isValid(Object value) {
				IParser p = getParser();
				if (p == null || !(value instanceof String)) {
					return null;
				}
				IParserEditStatus status = p.isValidEditString(getParserElementAdapter(), (String) value);
				return status == null || status.isOK() ? null : status.getMessage();
			}
		};
	}

	public IContentAssistProcessor getCompletionProcessor() {
		IParser p = getParser();
		return p == null ? null : p.getCompletionProcessor(getParserElementAdapter());
	}

	// ------------------------------------------------------------------ direct edit

	protected DirectEditManager getManager() {
		if (manager == null) {
			manager = new DirectEditManager(this, TextCellEditor.class,
					CellEditorLocatorAccess.INSTANCE.getTextCellEditorLocator(this)) {
				@Override
				protected void initCellEditor() {
					String text = getEditText();
					getCellEditor().setValue(text == null ? "" : text);
					getCellEditor().setValidator(getEditTextValidator());
				}
			};
		}
		return manager;
	}

	protected void setManager(DirectEditManager manager) {
		this.manager = manager;
	}

	protected void performDirectEdit() {
		DirectEditManager m = getManager();
		if (m != null) {
			m.show();
		}
	}

	/**
	 * The request is not read: a typed initial character or click location it carries is not
	 * passed to the editor, whereas GMF starts direct edit with them; here the manager is always
	 * shown with the full edit text.
	 */
	@Override
	protected void performDirectEditRequest(Request request) {
		if (isActive() && isEditable()) {
			performDirectEdit();
		}
	}

	protected boolean isEditable() {
		return isEditModeEnabled();
	}

	// ------------------------------------------------------------------ refresh

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		String text = getLabelText();
		if (text != null) {
			setLabelText(text);
		}
	}

	@Override
	protected void handleNotificationEvent(Notification event) {
		IParser p = getParser();
		if (event.getNotifier() != null && event.getNotifier() != getNotationView() && p != null
				&& !p.isAffectingEvent(event, getParserOptions().intValue())) {
			return;
		}
		super.handleNotificationEvent(event);
	}
}
