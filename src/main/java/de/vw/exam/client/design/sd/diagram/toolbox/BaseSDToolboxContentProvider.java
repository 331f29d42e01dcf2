package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.ui.views.ModelerToolboxContentProvider;
import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;

/**
 * This class provides the children for the sequence diagram toolbox.
 * Match patterns are used, to find legal identifiers.
 *
 */
public class BaseSDToolboxContentProvider extends ModelerToolboxContentProvider {

	// @formatter:off 
	/**
	 * Matches variable names: a letter followed by letters, digits or
	 * underscores.
	 */
	private static final Pattern PYTHON_VARIABLE_PATTERN = Pattern
			.compile("[a-zA-Z][_a-zA-Z0-9]*");

	// @formatter:on 

	@Override
	public Object[] getChildren(Object parentElement) {

		// Starts as null so that any parent not handled below ends up as NO_CHILDREN instead of
		// null.
		Object[] children = null;
		if (parentElement instanceof ToolboxRoot) {
			ToolboxRoot root = (ToolboxRoot) parentElement;
			children = root.getRootElements().toArray();
		} else if (parentElement instanceof ToolboxFolder) {
			ToolboxFolder toolboxFolder = (ToolboxFolder) parentElement;
			SequenceDiagramEditor editor = (SequenceDiagramEditor) RCPTools
					.getActiveEditor();
			// Folders are matched by display name, and only "Local Variables" is filled here.
			// Subclasses must handle their own folders before delegating, or those folders show up
			// empty.
			if ("Local Variables".equals(toolboxFolder.getName())) {
				toolboxFolder = fillVariablesFolder(toolboxFolder, editor);
				children = toolboxFolder.getContainedSDVariables().toArray();
			}
		}
		if (null == children) {
			children = IFilteredWorkbenchAdapter.NO_CHILDREN;
		}
		return children;
	}

	/**
	 * @param variablesFolder
	 *            Needed to fill the folder with content
	 * @param editor
	 *            The SequenceDiagramEditor to fetch the model information
	 * @return The variables folder with the variables
	 */
	protected static ToolboxFolder fillVariablesFolder(
			ToolboxFolder variablesFolder, SequenceDiagramEditor editor) {
		// Duplicates are decided by the name set, not by the result set. Two argument values with
		// the same text are different objects, so a set of objects alone would not merge them.
		Set<Object> variables = new HashSet<Object>();
		Set<String> alreadyDefinedVariables = new HashSet<String>();
		EList<SDLifelineTO> lines = editor.getDiagramCTO().getLifelines();
		// Every call into every lifeline is scanned, so a variable assigned anywhere in the
		// diagram is listed.
		for (final SDLifelineTO line : lines) {
			for (final SDOperationCallTO call : line.getCalledBy()) {
				handleArgumentValues(alreadyDefinedVariables, variables,
						call.getArgumentValues());
			}
		}
		variablesFolder.setContainedSDVariables(variables);
		return variablesFolder;
	}

	/**
	 * A matcher is used on the value, to ensure that only valid variable names
	 * are applied in the toolbox
	 * 
	 * @param alreadyDefinedVariables
	 *            A set which contains all variables to prevent duplicities
	 * @param variables
	 *            A set of all variables to add a variable
	 * @param argumentValues
	 *            A collection containing all values which should be put in the
	 *            toolbox.
	 */
	private static void handleArgumentValues(
			Set<String> alreadyDefinedVariables, Set<Object> variables,
			Collection<SDArgumentValueTO> argumentValues) {
		for (final SDArgumentValueTO argumentValue : argumentValues) {
			SDArgumentTO argument = argumentValue.getArgument();
			if (argument != null) {
				// Arguments whose mechanism is IN are skipped, and argument values without an
				// argument are skipped too.
				if (!argument.getMechanism().equals(Mechanism.IN)) {
					// Value Object is an ExamExpressionTO
					ExamExpressionTO value = argumentValue.getValue();
					if (value == null) {
						continue;
					}
					// Get the Fragments of the ExamExpression
					EList<TextFragmentTO> fragments = value.getFragments();
					// Only an expression made of exactly one fragment can be a plain name. Null,
					// empty and multi-fragment expressions are all skipped.
					if (fragments == null || fragments.isEmpty()
							|| fragments.size() > 1) {
						// ignore
						continue;
					}
					final TextFragmentTO textFragmentTO = fragments.get(0);
					// The single fragment must also be plain text.
					if (!(textFragmentTO instanceof TextPlainTO)) {
						continue;
					}
					final TextPlainTO t = (TextPlainTO) textFragmentTO;
					Matcher matcher = PYTHON_VARIABLE_PATTERN.matcher(t
							.getDisplayText());
					// matches() checks the whole text, so "x1" and "a_b" pass, while "1x", "_a"
					// and "a b" fail.
					if (matcher.matches()) {
						// add() returns false for a name already seen, so the first argument value
						// found for a name is kept and later ones are dropped. Which one is first
						// follows the lifeline and call order.
						if (alreadyDefinedVariables.add(t.getDisplayText())) {
							// It is also necessary to add the Object here
							variables.add(argumentValue);
						}
					}
				}
			}
		}
	}

}
