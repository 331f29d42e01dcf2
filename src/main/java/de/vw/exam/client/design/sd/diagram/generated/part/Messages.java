package de.vw.exam.client.design.sd.diagram.generated.part;

import org.eclipse.osgi.util.NLS;

/**
 * @generated
 */
public class Messages extends NLS {

	/**
	 * @generated
	 */
	static {
		NLS.initializeMessages("messages_sd", Messages.class); //$NON-NLS-1$
	}

	/**
	 * @generated
	 */
	private Messages() {
	}

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizardTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizard_DiagramModelFilePageTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizard_DiagramModelFilePageDescription;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizard_DomainModelFilePageTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizard_DomainModelFilePageDescription;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizardOpenEditorError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizardCreationError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramCreationWizardPageExtensionError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDiagramEditorUtil_OpenModelResourceErrorDialogTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDiagramEditorUtil_OpenModelResourceErrorDialogMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDiagramEditorUtil_CreateDiagramProgressTask;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDiagramEditorUtil_CreateDiagramCommandLabel;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_isModifiable;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_handleElementContentChanged;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_IncorrectInputError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_NoDiagramInResourceError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_DiagramLoadingError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_UnsynchronizedFileSaveError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_SaveDiagramTask;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_SaveNextResourceTask;

	/**
	 * @generated
	 */
	public static String SequenceDiagramDocumentProvider_SaveAsOperation;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_ResourceErrorDialogTitle;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_ResourceErrorDialogMessage;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_WizardTitle;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_OpenModelFileDialogTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_CreationPageName;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_CreationPageTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_CreationPageDescription;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageName;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageDescription;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageSelectionTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageNoSelectionMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_RootSelectionPageInvalidSelectionMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_InitDiagramCommand;

	/**
	 * @generated
	 */
	public static String SequenceDiagramNewDiagramFileWizard_IncorrectRootError;

	/**
	 * @generated
	 */
	public static String SequenceDiagramEditor_SavingDeletedFile;

	/**
	 * @generated
	 */
	public static String SequenceDiagramEditor_SaveAsErrorTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramEditor_SaveAsErrorMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramEditor_SaveErrorTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramEditor_SaveErrorMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramElementChooser_SelectModelElementTitle;

	/**
	 * @generated
	 */
	public static String ModelElementSelectionPageMessage;

	/**
	 * @generated
	 */
	public static String ValidateActionMessage;

	/**
	 * @generated
	 */
	public static String Entity1Group_title;

	/**
	 * @generated
	 */
	public static String Entity1Group_desc;

	/**
	 * @generated
	 */
	public static String Control2Group_title;

	/**
	 * @generated
	 */
	public static String Call3Group_title;

	/**
	 * @generated
	 */
	public static String Lifeline1CreationTool_title;

	/**
	 * @generated
	 */
	public static String Lifeline1CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Alt1CreationTool_title;

	/**
	 * @generated
	 */
	public static String Alt1CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Altnext2CreationTool_title;

	/**
	 * @generated
	 */
	public static String Altnext2CreationTool_desc;

	/**
	 * @generated
	 */
	public static String While3CreationTool_title;

	/**
	 * @generated
	 */
	public static String While3CreationTool_desc;

	/**
	 * @generated
	 */
	public static String For4CreationTool_title;

	/**
	 * @generated
	 */
	public static String For4CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Break5CreationTool_title;

	/**
	 * @generated
	 */
	public static String Break5CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Return6CreationTool_title;

	/**
	 * @generated
	 */
	public static String Return6CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Try7CreationTool_title;

	/**
	 * @generated
	 */
	public static String Try7CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Catch8CreationTool_title;

	/**
	 * @generated
	 */
	public static String Catch8CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Finally9CreationTool_title;

	/**
	 * @generated
	 */
	public static String Finally9CreationTool_desc;

	/**
	 * @generated
	 */
	public static String EmptyStep1CreationTool_title;

	/**
	 * @generated
	 */
	public static String EmptyStep1CreationTool_desc;

	/**
	 * @generated
	 */
	public static String OperationCall2CreationTool_title;

	/**
	 * @generated
	 */
	public static String OperationCall2CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Ref3CreationTool_title;

	/**
	 * @generated
	 */
	public static String Ref3CreationTool_desc;

	/**
	 * @generated
	 */
	public static String SDWhileTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDAltTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDAltTOFragmentSubFragmentCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDAltNextTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDBreakTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDForTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDReturnTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDTryTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDTryTOFragmentSubFragmentCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDCatchTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String SDFinallyTOFragmentStepCompartmentEditPart_title;

	/**
	 * @generated
	 */
	public static String CommandName_OpenDiagram;

	/**
	 * @generated
	 */
	public static String SequenceDiagramModelingAssistantProviderTitle;

	/**
	 * @generated
	 */
	public static String SequenceDiagramModelingAssistantProviderMessage;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionFindAndReplace_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionFindAndReplace_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionShowInLocalBrowser_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionShowInLocalBrowser_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionShowInModelBrowser_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionShowInModelBrowser_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionStepCommentedOut_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionStepCommentedOut_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionDocumentInReport_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionDocumentInReport_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionArrangeClasses_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionArrangeClasses_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionRearrangeClasses_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionRearrangeClasses_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionClassesInTwoRows_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionClassesInTwoRows_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionCollapseChild_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionCollapseChild_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionExpandChild_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionExpandChild_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionToogleBreakpoint_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionToogleBreakpoint_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionDisableBreakpoint_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionDisableBreakpoint_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionEnableBreakpoint_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionBreakpointProperties_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionBreakpointProperties_Tooltip;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionWatch_Title;

	/**
	 * @generated
	 */
	public static String SequenceDiagramActionWatch_Tooltip;

	/**
	 * @generated
	 */
	public static String ErrorEditingBreakpoint;

}
