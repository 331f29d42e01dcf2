package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.parsers.SDAltNextTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDAltTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDArgumentValueTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDBreakTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDCatchTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDForTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDReturnTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.parsers.SDWhileTOLabelExpressionLabelParser;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.ui.services.parser.GetParserOperation;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserProvider;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserService;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.ui.services.parser.ParserHintAdapter;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SequenceDiagramParserProvider extends AbstractProvider
		implements
			IParserProvider {

	/**
	 * @generated
	 */
	private IParser sDWhileTOLabel_4009Parser;

	/**
	 * @generated
	 */
	private IParser getSDWhileTOLabel_4009Parser() {
		if (sDWhileTOLabel_4009Parser == null) {
			sDWhileTOLabel_4009Parser = new SDWhileTOLabelExpressionLabelParser();
		}
		return sDWhileTOLabel_4009Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDAltTOLabel_4008Parser;

	/**
	 * @generated
	 */
	private IParser getSDAltTOLabel_4008Parser() {
		if (sDAltTOLabel_4008Parser == null) {
			sDAltTOLabel_4008Parser = new SDAltTOLabelExpressionLabelParser();
		}
		return sDAltTOLabel_4008Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDAltNextTOLabel_4007Parser;

	/**
	 * @generated
	 */
	private IParser getSDAltNextTOLabel_4007Parser() {
		if (sDAltNextTOLabel_4007Parser == null) {
			sDAltNextTOLabel_4007Parser = new SDAltNextTOLabelExpressionLabelParser();
		}
		return sDAltNextTOLabel_4007Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDBreakTOLabel_4006Parser;

	/**
	 * @generated
	 */
	private IParser getSDBreakTOLabel_4006Parser() {
		if (sDBreakTOLabel_4006Parser == null) {
			sDBreakTOLabel_4006Parser = new SDBreakTOLabelExpressionLabelParser();
		}
		return sDBreakTOLabel_4006Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDForTOLabel_4005Parser;

	/**
	 * @generated
	 */
	private IParser getSDForTOLabel_4005Parser() {
		if (sDForTOLabel_4005Parser == null) {
			sDForTOLabel_4005Parser = new SDForTOLabelExpressionLabelParser();
		}
		return sDForTOLabel_4005Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDReturnTOLabel_4004Parser;

	/**
	 * @generated
	 */
	private IParser getSDReturnTOLabel_4004Parser() {
		if (sDReturnTOLabel_4004Parser == null) {
			sDReturnTOLabel_4004Parser = new SDReturnTOLabelExpressionLabelParser();
		}
		return sDReturnTOLabel_4004Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDCatchTOLabel_4003Parser;

	/**
	 * @generated
	 */
	private IParser getSDCatchTOLabel_4003Parser() {
		if (sDCatchTOLabel_4003Parser == null) {
			sDCatchTOLabel_4003Parser = new SDCatchTOLabelExpressionLabelParser();
		}
		return sDCatchTOLabel_4003Parser;
	}

	/**
	 * @generated
	 */
	private IParser sDArgumentValueTOLabel_4001Parser;

	/**
	 * @generated
	 */
	private IParser getSDArgumentValueTOLabel_4001Parser() {
		if (sDArgumentValueTOLabel_4001Parser == null) {
			sDArgumentValueTOLabel_4001Parser = new SDArgumentValueTOLabelExpressionLabelParser();
		}
		return sDArgumentValueTOLabel_4001Parser;
	}

	/**
	 * @generated
	 */
	protected IParser getParser(int visualID) {
		switch (visualID) {
			case 4001 :
				return getSDArgumentValueTOLabel_4001Parser();
			case 4003 :
				return getSDCatchTOLabel_4003Parser();
			case 4004 :
				return getSDReturnTOLabel_4004Parser();
			case 4005 :
				return getSDForTOLabel_4005Parser();
			case 4006 :
				return getSDBreakTOLabel_4006Parser();
			case 4007 :
				return getSDAltNextTOLabel_4007Parser();
			case 4008 :
				return getSDAltTOLabel_4008Parser();
			case 4009 :
				return getSDWhileTOLabel_4009Parser();
		}
		return null;
	}

	/**
	 * Utility method that consults ParserService
	 * @generated
	 */
	public static IParser getParser(IElementType type, EObject object,
			String parserHint) {
		return ParserService.getInstance().getParser(
				new HintAdapter(type, object, parserHint));
	}

	/**
	 * @generated
	 */
	public IParser getParser(IAdaptable hint) {
		String vid = (String) hint.getAdapter(String.class);
		if (vid != null) {
			return getParser(SequenceDiagramVisualIDRegistry.getVisualID(vid));
		}
		View view = (View) hint.getAdapter(View.class);
		if (view != null) {
			return getParser(SequenceDiagramVisualIDRegistry.getVisualID(view));
		}
		return null;
	}

	/**
	 * @generated
	 */
	public boolean provides(IOperation operation) {
		if (operation instanceof GetParserOperation) {
			IAdaptable hint = ((GetParserOperation) operation).getHint();
			if (SequenceDiagramElementTypes.getElement(hint) == null) {
				return false;
			}
			return getParser(hint) != null;
		}
		return false;
	}

	/**
	 * @generated
	 */
	private static class HintAdapter extends ParserHintAdapter {

		/**
		 * @generated
		 */
		private final IElementType elementType;

		/**
		 * @generated
		 */
		public HintAdapter(IElementType type, EObject object, String parserHint) {
			super(object, parserHint);
			assert type != null;
			elementType = type;
		}

		/**
		 * @generated
		 */
		public Object getAdapter(Class adapter) {
			if (IElementType.class.equals(adapter)) {
				return elementType;
			}
			return super.getAdapter(adapter);
		}
	}

}
