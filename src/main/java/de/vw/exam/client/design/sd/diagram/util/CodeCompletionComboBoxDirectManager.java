/*
 * Builds the choice list for a combo-box direct editor of sequence-diagram argument values, and
 * collects the text fragments of all argument values in the diagram. getItemsForDgm walks every
 * argument value and turns references and whole display texts into entries. It records in the
 * inherited fullNameValues map which stored text each shown entry stands for. fillArgumentValues
 * gathers the raw fragments from the same list. Both produce results only when the inherited
 * diagram is an SDSequenceDiagramCTO.
 */
package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.common.diagram.edit.BaseCodeCompletionComboBoxDirectManager;
import de.vw.exam.client.common.diagram.edit.TypedIdStyledTextDirectEditManager;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The implementation of the {@link CodeCompletionComboBoxDirectManager}.
 * It is the direct-editor of editpart<br>
 * {@link de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart}.
 */
public class CodeCompletionComboBoxDirectManager extends BaseCodeCompletionComboBoxDirectManager {

	/**
	 * @param source the editpart for which this direct-edit-manager gets provided.
	 * @param figure the figure where the label is rendered which gets edited.
	 * @param owner the editor that is owning this edit part.
	 */
	public CodeCompletionComboBoxDirectManager(GraphicalEditPart source, IFigure figure, TypedIdStyledTextDirectEditManager< ? > owner, AbstractEditableWithCreateNextLocalIdTO ate) {
		super(source, figure, owner, ate);
	}

	/**
	 * Get the text for the dropdownbox.
	 */
	@Override
	public ArrayList<String> getItemsForDgm() {

		// Returns null rather than an empty list for any other diagram type, unlike
		// fillArgumentValues below.
		if (!(diagram instanceof SDSequenceDiagramCTO)) return null;
		String input = "";
		ArrayList<String> retVal = new ArrayList<>();
		// When an argument-value label is being edited, the argument's own name comes first and
		// maps to itself.
		if (this.getEditPart() instanceof SDArgumentValueTO4001LabelEditPart) {
			final ArgumentTO argument = SDDiagramUtil.getModelElement(this.getEditPart(), SDArgumentValueTO.class).getArgument();
			final String name = argument.getName().getDisplayText();
			this.fullNameValues.put(name, name);
			retVal.add(name);
		}

		final List<SDArgumentValueTO> argumentValues = SDDiagramUtil.getAllArgumentValues((SDSequenceDiagramCTO) diagram);
		for (final SDArgumentValueTO value : argumentValues) {
			// Values without an expression are skipped entirely, so they add neither entries nor
			// map keys.
			if (value == null || value.getValue() == null) continue;
			final StringBuilder sb = new StringBuilder();
			for (final TextFragmentTO f : value.getValue().getFragments()) {
				if (f instanceof TextPlainTO) {
					sb.append(f.getDisplayText());
					continue;
				}
				// Every fragment that is not plain text is treated as a reference. Its stored text
				// goes into the builder, and a labelled entry is added only while no recorded
				// entry maps to that stored text yet.
				final TextReferenceTO ref = (TextReferenceTO) f;
				final String dbText = NameUtil.getDatabaseText(ref);
				sb.append(dbText);
				if (!this.fullNameValues.containsValue(dbText)) {
					// For a reference shown as x with tooltip int, the entry reads 'x' : int and
					// maps back to the stored text.
					input = ('\'') + ref.getDisplayText() + ('\'') + " : " + ref.getTooltip();
					retVal.add(input);
					this.fullNameValues.put(input, dbText);
				}
			}
			final String plainTextValue = value.getValue().getDisplayText();
			// The whole display text becomes an entry that maps to the concatenated stored texts,
			// unless containsPlainText finds it among the keys already recorded.
			if (!containsPlainText(plainTextValue, this.fullNameValues.keySet())) {
				input = plainTextValue;
				this.fullNameValues.put(input, sb.toString());
				retVal.add(plainTextValue);
			}
		}

		return retVal;
	}

	/**
	 * Collects the fragments of all argument values of the sequence diagram.
	 */
	@Override
	protected Set<TextFragmentTO> fillArgumentValues() {
		final Set<TextFragmentTO> retVal = new HashSet<>();
		if (!(diagram instanceof SDSequenceDiagramCTO)) return retVal;
		final SDSequenceDiagramCTO cto = (SDSequenceDiagramCTO) diagram;
		final List<SDArgumentValueTO> argumentValues = SDDiagramUtil.getAllArgumentValues(cto);
		for (final SDArgumentValueTO value : argumentValues) {
			if (value.getValue() != null) {
				retVal.addAll(value.getValue().getFragments());
			}
		}
		return retVal;
	}
}
