package de.vw.exam.client.design.sd.diagram.header.generated.part;

import org.eclipse.osgi.util.NLS;

/**
 * @generated
 */
public class Messages extends NLS {

    /**
     * @generated
     */
    static {
        NLS.initializeMessages("messages", Messages.class); //$NON-NLS-1$
    }

    /**
     * @generated
     */
    private Messages() {
        // Do not instantiate
    }

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizardTitle;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizard_DiagramModelFilePageTitle;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizard_DiagramModelFilePageDescription;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizard_DomainModelFilePageTitle;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizard_DomainModelFilePageDescription;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizardOpenEditorError;

    /**
     * @generated
     */
    public static String TransferObjectsCreationWizardCreationError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderCreationWizardPageExtensionError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDiagramEditorUtil_OpenModelResourceErrorDialogTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDiagramEditorUtil_OpenModelResourceErrorDialogMessage;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDiagramEditorUtil_CreateDiagramProgressTask;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDiagramEditorUtil_CreateDiagramCommandLabel;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_isModifiable;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_handleElementContentChanged;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_IncorrectInputError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_NoDiagramInResourceError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_DiagramLoadingError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_UnsynchronizedFileSaveError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_SaveDiagramTask;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_SaveNextResourceTask;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderDocumentProvider_SaveAsOperation;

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
    public static String SequenceDiagramHeaderNewDiagramFileWizard_CreationPageName;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_CreationPageTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_CreationPageDescription;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageName;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageDescription;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageSelectionTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageNoSelectionMessage;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_RootSelectionPageInvalidSelectionMessage;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_InitDiagramCommand;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderNewDiagramFileWizard_IncorrectRootError;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderEditor_SavingDeletedFile;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderEditor_SaveAsErrorTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderEditor_SaveAsErrorMessage;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderEditor_SaveErrorTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderEditor_SaveErrorMessage;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderElementChooserDialog_SelectModelElementTitle;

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
    public static String ClassInterface1CreationTool_title;

    /**
     * @generated
     */
    public static String ClassInterface1CreationTool_desc;

    /**
     * @generated
     */
    public static String EmptyStep2CreationTool_title;

    /**
     * @generated
     */
    public static String Ref1CreationTool_title;

    /**
     * @generated
     */
    public static String Ref1CreationTool_desc;

    /**
     * @generated
     */
    public static String Alt2CreationTool_title;

    /**
     * @generated
     */
    public static String Alt2CreationTool_desc;

    /**
     * @generated
     */
    public static String Altnext3CreationTool_title;

    /**
     * @generated
     */
    public static String Altnext3CreationTool_desc;

    /**
     * @generated
     */
    public static String Altelse4CreationTool_title;

    /**
     * @generated
     */
    public static String Altelse4CreationTool_desc;

    /**
     * @generated
     */
    public static String While5CreationTool_title;

    /**
     * @generated
     */
    public static String While5CreationTool_desc;

    /**
     * @generated
     */
    public static String For6CreationTool_title;

    /**
     * @generated
     */
    public static String For6CreationTool_desc;

    /**
     * @generated
     */
    public static String Break7CreationTool_title;

    /**
     * @generated
     */
    public static String Break7CreationTool_desc;

    /**
     * @generated
     */
    public static String Return8CreationTool_title;

    /**
     * @generated
     */
    public static String Return8CreationTool_desc;

    /**
     * @generated
     */
    public static String Try9CreationTool_title;

    /**
     * @generated
     */
    public static String Try9CreationTool_desc;

    /**
     * @generated
     */
    public static String Catch10CreationTool_title;

    /**
     * @generated
     */
    public static String Catch10CreationTool_desc;

    /**
     * @generated
     */
    public static String Finally11CreationTool_title;

    /**
     * @generated
     */
    public static String Finally11CreationTool_desc;

    /**
     * @generated
     */
    public static String OperationCall1CreationTool_title;

    /**
     * @generated
     */
    public static String CommandName_OpenDiagram;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderModelingAssistantProviderTitle;

    /**
     * @generated
     */
    public static String SequenceDiagramHeaderModelingAssistantProviderMessage;
}
