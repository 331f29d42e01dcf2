/*
 * Holds the help context identifiers of the editor dialogs as public string constants. It has no
 * state or methods, and every value shares one common dotted prefix.
 */
package de.vw.exam.client.design.sd.diagram.util;

/**
 * HelpSystemTools is a container for the help system ids of different dialogs.
 *
 */
public class HelpSystemTools {

	public static final String OD_CLASSINSTANCE_EDIT_DIALOG = "de.exam.help.ClassInstanceEditDialog";
	public static final String OD_CLASS_SELECTION_DIALOG = "de.exam.help.ClassSelectionDialog";
	public static final String UD_USECASE_CREATION_DIALOG = "de.exam.help.UsecaseCreationDialog";
	public static final String CD_CLASS_CREATION_DIALOG = "de.exam.help.ClassCreationDialog";

	/**
	 * This selection dialog has its own identifier, which differs from OD_CLASS_SELECTION_DIALOG's
	 * only by a trailing suffix.
	 */
	public static final String SD_CLASS_SELECTION_DIALOG = "de.exam.help.ClassSelectionDialogSD";
	public static final String SD_OPERATION_SELECTION_DIALOG = "de.exam.help.OperationSelectionDialog";
	public static final String SD_USECASE_SELECTION_DIALOG = "de.exam.help.UseCaseSelectionDialog";
	public static final String SD_EDIT_GUARD_CONDITION_DIALOG = "de.exam.help.GuardConditionTabbedDialog";
	/**
	 * The catch variant of the guard condition dialog uses a separate identifier with an
	 * underscore suffix.
	 */
	public static final String SD_EDIT_GUARD_CONDITION_DIALOG_CATCH = "de.exam.help.GuardConditionTabbedDialog_Catch";
	public static final String SD_EDIT_STEP_TEXT_DIALOG = "de.exam.help.EditStepTextDialog";

	public static final String CD_ATTRIBUTE_CREATION_DIALOG = "de.exam.help.AttributeCreationDialog";
	public static final String CD_OPERATION_CREATION_DIALOG = "de.exam.help.OperationCreationDialog";
	public static final String CD_PARAMETER_CREATION_DIALOG = "de.exam.help.ParameterCreationDialog";

	public static final String AD_SELECT_OPERATION_DIALOG = "de.exam.help.CallOperationActionDialog";
	public static final String AD_SELECT_TESTFLOW_DIALOG = "de.exam.help.CallBehaviorActionDialog";

}
