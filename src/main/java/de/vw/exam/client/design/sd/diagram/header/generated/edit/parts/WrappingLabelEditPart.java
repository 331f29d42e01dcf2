package de.vw.exam.client.design.sd.diagram.header.generated.edit.parts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserOptions;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.CompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.emf.ui.services.parser.ParserHintAdapter;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.Image;

/**
 * The class name label of a lifeline head (visual id 5001). Its figure is the name figure of the head's shape,
 * handed over by the head with {@link #setLabel(IFigure)}.
 *
 * @generated
 */
public class WrappingLabelEditPart extends CompartmentEditPart implements ITextAwareEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 5001;

	/**
	 * @generated
	 */
	private IParser parser;

	/**
	 * @generated
	 */
	private String defaultText = ""; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public WrappingLabelEditPart(View view) {
		super(view);
	}

	/**
	 * A plain label until the head hands over its name figure.
	 *
	 * @generated
	 */
	@Override
	protected IFigure createFigure() {
		return new WrappingLabel();
	}

	/**
	 * @generated
	 */
	public void setLabel(IFigure figure) {
		unregisterVisuals();
		setFigure(figure);
		defaultText = getLabelTextHelper(figure);
		registerVisuals();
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
		return ""; //$NON-NLS-1$
	}

	/**
	 * @generated
	 */
	protected void setLabelTextHelper(IFigure figure, String text) {
		if (figure instanceof WrappingLabel) {
			((WrappingLabel) figure).setText(text);
		} else if (figure instanceof Label) {
			((Label) figure).setText(text);
		}
	}

	/**
	 * @generated
	 */
	protected void setLabelIconHelper(IFigure figure, Image icon) {
		if (figure instanceof WrappingLabel) {
			((WrappingLabel) figure).setIcon(icon);
		} else if (figure instanceof Label) {
			((Label) figure).setIcon(icon);
		}
	}

	/**
	 * @generated
	 */
	protected Image getLabelIcon() {
		return null;
	}

	/**
	 * @generated
	 */
	public EObject getParserElement() {
		return resolveSemanticElement();
	}

	/**
	 * @generated
	 */
	protected String getLabelText() {
		String text = null;
		EObject parserElement = getParserElement();
		if (parserElement != null && getParser() != null) {
			text = getParser().getPrintString(new ParserHintAdapter(parserElement, null), getParserOptions().intValue());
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
	}

	/**
	 * @generated
	 */
	public String getEditText() {
		if (getParserElement() == null || getParser() == null) {
			return ""; //$NON-NLS-1$
		}
		return getParser().getEditString(new ParserHintAdapter(getParserElement(), null), getParserOptions().intValue());
	}

	/**
	 * The name is not edited in the header.
	 *
	 * @generated
	 */
	public ICellEditorValidator getEditTextValidator() {
		return null;
	}

	/**
	 * @generated
	 */
	public IContentAssistProcessor getCompletionProcessor() {
		return null;
	}

	/**
	 * @generated
	 */
	public ParserOptions getParserOptions() {
		return ParserOptions.NONE;
	}

	/**
	 * The parser the parser providers give for this label's visual id, if any.
	 *
	 * @generated
	 */
	public IParser getParser() {
		if (parser == null && getParserElement() != null) {
			parser = ParserService.getInstance().getParser(
					new ParserHintAdapter(getParserElement(), Integer.toString(VISUAL_ID)));
		}
		return parser;
	}

	/**
	 * @generated
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshLabel();
	}

	/**
	 * @generated
	 */
	protected void refreshLabel() {
		IFigure figure = getFigure();
		if (figure == null) {
			return;
		}
		setLabelTextHelper(figure, getLabelText());
		setLabelIconHelper(figure, getLabelIcon());
	}
}
