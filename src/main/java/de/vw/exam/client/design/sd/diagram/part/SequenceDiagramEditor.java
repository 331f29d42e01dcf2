package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.common.diagram.editor.ExamMarqueeToolEntry;
import de.vw.exam.client.common.diagram.editor.ISelectableDiagramEditorPart;
import de.vw.exam.client.common.diagram.util.DiagramTools;
import de.vw.exam.client.common.editor.autosave.EditorPartAutoSaveRunnable;
import de.vw.exam.client.common.editor.findreplace.FindResult;
import de.vw.exam.client.common.editor.findreplace.FindStart;
import de.vw.exam.client.common.editor.findreplace.IFindReplace;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.richtext.RelayoutableRichTextComposite;
import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.common.ui.dialog.MessageDialogNonModal;
import de.vw.exam.client.common.ui.editor.IGraphicalDebugEditor;
import de.vw.exam.client.common.ui.editor.ILinkedEditor;
import de.vw.exam.client.design.sd.diagram.edit.action.DeleteActionWrapper;
import de.vw.exam.client.design.sd.diagram.edit.notification.UpdateBackgroundColorNotification;
import de.vw.exam.client.design.sd.diagram.edit.parts.RichTextCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDMarqueeDragTracker;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider.SequenceDiagramDocumentProviderImpl;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.part.SequenceDiagramHeaderEditor;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.editor.IPerspectiveSwitchListener;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.log.Logger;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.PerformMeasureUtil;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.devel.SequenceDiagramModelImpl;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ExposeHelper;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteToolbar;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.MarqueeSelectionTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalRedoAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.MEditingDomainElement;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts.DiagramDocumentEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.osgi.service.prefs.Preferences;

/**
 * @generated NOT
 */
public class SequenceDiagramEditor extends
		de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor
		implements RichTextContainer, IFindReplace, IGraphicalDebugEditor,
		ISelectableDiagramEditorPart, ILinkedEditor, IEditorPartLockRunnableBuilder,
		IPerspectiveSwitchListener, IBreakpointListener,
		ILockingEditor, IBreakpointManagerListener {

	private static final Logger LOG = Log.logger(SequenceDiagramEditor.class);

	public static final String WEIGHT_PALETTE = "de.vw.exam.client.design.sd.diagram.wights.palette";
	public static final String WEIGHT_DIAGRAM = "de.vw.exam.client.design.sd.diagram.wights.diagram";

	private IWorkbench workbench;

//	HSplitter Wrapper Composite:
//	+---------------------------+
//  | +-------+ +-------------+ |
//  | |       | | GMF Composite | |
//  | |       | | with Header | |
//  | |       | | & Body      | |
//  | |       | | elements    | |
//  | |Palette| | (both vert) | |
//  | |       | |             | |
//  | +-------+ +-------------+ |
//  +---------------------------+

	protected SashForm viewerComposite;

	/**
	 * top composite, containing the diagram header
	 */
	private Composite headerComposite;
	/**
	 * lower composite, containing the diagram body
	 */
	private Composite bodyComposite;
	/**
	 * composite, hosting the palette.
	 */
	private Composite paletteComposite;


	private static final GridData HEADER_LAYOUT_DATA= new GridData(SWT.FILL, SWT.TOP, true, false);
	private static final GridData BODY_LAYOUT_DATA  = new GridData(SWT.FILL, SWT.FILL, true, false);

	private final SequenceDiagramHeaderEditor headerEditor;
	private Composite parent;
	private RichTextDialog dlg;
	private IEditorInput edInput = null;
	private final SequenceDiagramSelectionSynchronizer selectionSynchronizer;
	private final SequenceDiagramEditorFindAndReplace findAndReplaceDelegate;
	private GraphicalEditPart oldDebugStepEditPart;
	public final SequenceDiagramEditorLockSupport lockSupport;
	private SashForm diagramComposite;
	private SequenceDiagramEditorControlListener listener;

	/**
	 * @generated NOT
	 */
	public SequenceDiagramEditor() {
		super(false);

		this.setDocumentProvider(SequenceDiagramDocumentProvider.INSTANCE);
		this.headerEditor = new SequenceDiagramHeaderEditor(false, this, this);
		this.headerEditor.setEditDomain(this
				.getEditDomain());
		this.selectionSynchronizer = new SequenceDiagramSelectionSynchronizer(this);
		this.findAndReplaceDelegate = new SequenceDiagramEditorFindAndReplace(this);
		this.lockSupport = new SequenceDiagramEditorLockSupport(this);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);
		this.workbench= site.getWorkbenchWindow().getWorkbench();
		this.getSite().getPage().addPartListener(this);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointManagerListener(this);
		OperationHistoryFactory.getOperationHistory().setLimit(this.getUndoContext(), Integer.MAX_VALUE);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void doSave(final IProgressMonitor progressMonitor) {
		PerformMeasureUtil.start("Save SequenceDiagram");
		super.doSave(progressMonitor);
		PerformMeasureUtil.stop("Save SequenceDiagram");
	}

	public void switchPaletteState() {
		boolean visible = this.paletteComposite.getVisible();
		this.setPaletteState(!visible);
	}

	public void setPaletteState(boolean visible) {
		this.paletteComposite.setVisible(visible);
		if (!visible) {
			int[] oldWeights = this.viewerComposite.getWeights();
			// set palette to minimal width and diagram to maximum
			this.viewerComposite.setWeights(new int[] { 0, oldWeights[0] + oldWeights[1] });
		} else {
			// restore old weights
			IPreferenceStore preferenceStore = SequenceDiagramEditorPlugin
					.getInstance().getPreferenceStore();
			if (preferenceStore != null) {
                                this.viewerComposite.setWeights(new int[] { preferenceStore.getInt(WEIGHT_PALETTE), preferenceStore.getInt(WEIGHT_DIAGRAM) });
			}
		}
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	@Override
	public void createPartControl(final Composite par) {
		this.parent = par;
		final GridData paletteLayoutData= this.setupControl(par);


		final PaletteViewer paletteViewer = this.createPaletteViewer(paletteLayoutData);

                this.viewerComposite.setSashWidth(5);
		this.diagramComposite = new SashForm(this.viewerComposite, SWT.VERTICAL);
                this.createHeader();
		this.createBody();

		// set the default weight of the header composite
		this.diagramComposite.setWeights(new int[] { HEADER_LAYOUT_DATA.heightHint, BODY_LAYOUT_DATA.heightHint });

		//set initial Palette State
		IPreferenceStore preferenceStore = SequenceDiagramEditorPlugin.getInstance().getPreferenceStore();
		preferenceStore.setDefault(WEIGHT_PALETTE, 10);
		preferenceStore.setDefault(WEIGHT_DIAGRAM, 90);
                this.viewerComposite.setWeights(new int[] { preferenceStore.getInt(WEIGHT_PALETTE), preferenceStore.getInt(WEIGHT_DIAGRAM) });

		this.diagramComposite.setSashWidth(0);
		this.paletteComposite.addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				// store the new weights
				int[] weights = SequenceDiagramEditor.this.viewerComposite.getWeights();
				IPreferenceStore store = SequenceDiagramEditorPlugin.getInstance().getPreferenceStore();
				store.setValue(WEIGHT_PALETTE,weights[0]);
				store.setValue(WEIGHT_DIAGRAM,weights[1]);
			}
		});
		// set all partControl
		this.getEditDomain().setPaletteViewer(paletteViewer);
		this.headerEditor.setGlobalPaletteViewer(paletteViewer);
		this.headerEditor.createPartControl(this.headerComposite);
        super.createPartControl(this.bodyComposite);
        // create a listener for scrolling the header
        this.getDiagramViewerControl().getHorizontalBar().addSelectionListener(this.headerEditor);
        this.getDiagramViewerControl().getViewport().addCoordinateListener(this.headerEditor);
        this.listener=new SequenceDiagramEditorControlListener(this);
        // listen to zoom changes
        SDDiagramUtil.getZoomManager(this.getGraphicalViewer().getRootEditPart()).addZoomListener(listener);

        new SequenceDiagramEditorDND(this.bodyComposite, this);

		this.getDiagramEditPart().getFigure().addLayoutListener(new SequenceDiagramEditorLayoutListener(this));

		 this.removeRefStepIfNecessary(paletteViewer);

		this.diagramComposite.addControlListener(this.listener);

		final Preferences prefs = Platform.getPreferencesService().getRootNode().node(InstanceScope.SCOPE).node("de.vw.exam.client.common.diagram");
		String zoomFactor = prefs.get("initial_zoom_factor","100%");

		final RootEditPart rep= this.getGraphicalViewer().getRootEditPart();
		if (rep instanceof ScalableRootEditPart) {
			final ScalableRootEditPart srep= (ScalableRootEditPart) rep;
			srep.getZoomManager().setZoomAsText(zoomFactor);
		} else if (rep instanceof ScalableFreeformRootEditPart) {
			final ScalableFreeformRootEditPart srep= (ScalableFreeformRootEditPart) rep;
			srep.getZoomManager().setZoomAsText(zoomFactor);
		} else {
			throw new ClassCastException("unknown root edit part type");
		}

		if (this.containsInvisibleReferences()) {

			MessageDialogNonModal.openWarning(
					this.getSite().getShell(),
					"Invisible References detected",
					this.getMessageForInvisibleElements());
		}
		SequenceDiagramDocumentProvider docProvider = (SequenceDiagramDocumentProvider) this
				.getDocumentProvider();

		if (!this.isEditorInputReadOnly()) {
			try {
				IStatus autoFixResult = docProvider
						.removeNonExistingArgValues(this.getEditorInput());
				if (!autoFixResult.isOK()) {
					MessageDialogNonModal.openWarning(this.getSite().getShell(), "Dead Arguments removed",
							autoFixResult.getMessage());
					LOG.warn(autoFixResult.getMessage());
				}
			} catch (ExecutionException e1) {
				LOG.error("Failed to check the SequenceDiagram for missing Arguments.", e1);
			}
		}
	}

	protected boolean containsInvisibleReferences() {

		RefContextTO context = null;
		IDocumentProvider documentProvider = this.getDocumentProvider();
		if (documentProvider instanceof SequenceDiagramDocumentProviderImpl) {

			SequenceDiagramDocumentProviderImpl prov =
				(SequenceDiagramDocumentProviderImpl) documentProvider;
			SequenceDiagramDocumentProviderImpl.ResourceSetInfo info =
				prov.getResourceSetInfo(this.getEditorInput());

			context = info.getContext();
		}
		if (null == context || null == context.getContainedElementsPool()) {

			return false;
		}
		for(ModelElementTO elem : context.getContainedElementsPool()) {
			if (!elem.isVisible()) {

				return true;
			}
		}
		l1:
		for (SDStepTO step : SequenceDiagramModelImpl.get().getAllSteps(this.getDiagramCTO())) {
			if (step instanceof SDGuardStepTO) {

				SDGuardStepTO guardStep = (SDGuardStepTO) step;
				if (expressionContainsInvisibleReference(guardStep.getGuardCondition())) {

					return true;
				}

			} else if (step instanceof SDForTO) {

				SDForTO forStep = (SDForTO) step;
				if (expressionContainsInvisibleReference(forStep.getListExpression())) {

					return true;
				}

			} else if (step instanceof SDCallStepTO) {

				SDCallStepTO callStep = (SDCallStepTO) step;
				SDCallTO call = callStep.getCall();
				if (call instanceof SDOperationCallTO) {

					SDOperationCallTO operationCall = (SDOperationCallTO) call;
					List<SDArgumentValueTO> argumentValues = operationCall
							.getArgumentValues();
					for (SDArgumentValueTO argumentValue : argumentValues) {
						if (expressionContainsInvisibleReference(argumentValue
								.getValue())) {

							return true;
						}
					}
					continue l1;
				}
			}
		}
		return false;
	}

	private static boolean expressionContainsInvisibleReference(ExamExpressionTO exp) {

		if (exp == null) { // a cleared argument value

			return false;
		}
		for (TextFragmentTO fragment : exp.getFragments()) {

			if (!(fragment instanceof TextReferenceTO)) {

				continue;
			}
			TextReferenceTO ref = (TextReferenceTO) fragment;
			if (!ref.isVisible()) {

				return true;
			}
		}
		return false;
	}

	protected String getMessageForInvisibleElements() {

		return "This editor contains references to Elements, that have been deleted or are not visible to you due to missing access rights. You can edit the contents but you are NOT ALLOWED TO SAVE as long as those references have not been removed.\n";
	}


	/**
	 * Overwrites the reveal method of the viewer so that the focus is set
	 * to the accessible object of the revealed part.
	 */
	@Override
	protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
	    // overwrite the reveal method of the DiagramGraphicalViewer to set the focus to the accessible object!
	    return new DiagramGraphicalViewer() {

               @Override
               public void reveal(EditPart part) {
                   if (null==part) {
                       return ;
                   }

                   EditPart current = part.getParent();
                   while (current != null) {
                       ExposeHelper helper = (ExposeHelper) current.getAdapter(ExposeHelper.class);
                       if (helper != null)
                           helper.exposeDescendant(part);

                       current = current.getParent();
                   }

                   // get the accessible object and set the focus
                   AccessibleEditPart acc = (AccessibleEditPart) part.getAdapter(AccessibleEditPart.class);
                   if (acc != null) {
                      try {
                         this.getControl().getAccessible().setFocus(acc.getAccessibleID());
                      } catch (NullPointerException npe) {
                          // the SWT Accessibility System tries to work with Thread Local data, which becomes null if focus is lost
                      }
                   }
               }


	    };
	}


	/**
	 * @param paletteViewer
	 * @generated NOT
	 */
	private void removeRefStepIfNecessary(PaletteViewer paletteViewer) {
		SDSequenceDiagramCTO cto = SDDiagramUtil.getModelElement(
				this.getGraphicalViewer().getRootEditPart().getContents(),
				SDSequenceDiagramCTO.class);

		if (ElementKind.OPERATION_IMPLEMENTATION == cto.getParentType()) {

			// remove ref entry
			List<?> children = paletteViewer.getPaletteRoot().getChildren();
			for (Object o : children) {
				if (o instanceof PaletteDrawer) {

					PaletteDrawer d = (PaletteDrawer) o;
					List<?> items = d.getChildren();
					ToolEntry ref = null;
					for (Object element : items) {
						if (element instanceof ToolEntry
								&& null == ref) {

							ToolEntry entry = (ToolEntry) element;
							ref = (entry.getId().equals("createRef3CreationTool") ? (ToolEntry) element : null);
						}
					}
					if (ref != null) {
						d.remove(ref);
					}
				}
			}
		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void setInput(final IEditorInput input) {

		super.setInput(input);
	}

	/**
	 * use reflection to call a private method in the base class (gmf generated code)
	 * @param name construction operation
	 * @param input
	 */
	private void callPrivateBaseClassMethod(final String name, final IEditorInput input) {

		if (null == input) {

			return;
		}
		try {
			// call parents method
			final Method method = DiagramDocumentEditor.class.getDeclaredMethod(name, IEditorInput.class);
			method.setAccessible(true);
			method.invoke(this, input);

		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			SequenceDiagramEditorPlugin.getInstance().logError(
					"Error during call Method " + this.getClass().getName() + "." + name, e);
		}
	}

	public static void callBaseClassSetInput(final EditorPart diagramComposite, final IEditorInput input) {

		try {
			// call base class method
			final Field field = EditorPart.class.getDeclaredField("editorInput");
			field.setAccessible(true);
			field.set(diagramComposite, input);

		} catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
			SequenceDiagramEditorPlugin.getInstance().logError(
					"Error during call Method " + diagramComposite.getClass().getName() + ".setInput()", e);
			}
		}


	@Override
	public IEditorInput getEditorInput() {
		return this.edInput;
	}

	/**
	 * @generated NOT
	 */
	public void doSetInput(IEditorInput input, boolean disposeEditorContents) throws CoreException {
		if (null == input) {

			this.close(this.isSaveOnCloseNeeded());
			this.edInput = input;

		} else {

	        final IEditorInput theInput = input;
	        IDocumentProvider provider = this.getDocumentProvider();
	        IDocumentProvider headerProvider = this.headerEditor.getDocumentProvider();

	        final IEditorInput oldInput = this.getEditorInput();

	        if (null != oldInput) {

                headerProvider.disconnect(oldInput);
                provider.disconnect(oldInput);

                if(disposeEditorContents) {

                    this.releaseInput();
                }

                if (oldInput instanceof ExamElementEditorInput) {

                    final ExamElementEditorInput eeei = (ExamElementEditorInput) oldInput;
                    final String text = LockSupport.calculateName(eeei.getFullname(), true, null, false, eeei.getType());
                    eeei.setToolTipText(text);
                }
            }
	        this.edInput = input;
	        this.callPrivateBaseClassMethod("updateDocumentProvider", theInput);

	        provider = this.getDocumentProvider();
	        headerProvider = this.headerEditor.getDocumentProvider();

	        if (provider == null || !(provider instanceof IDiagramDocumentProvider)) {
	            IStatus providerStatus = new Status(IStatus.ERROR,
	                    "de.vw.exam.client.design.sd.diagram",
	                    0, "No DiagramDocumentProvider available", null); //$NON-NLS-1$

	            throw new CoreException(providerStatus);
	        }

	        input = theInput;

	        // check if the input has its own editing domain
	        if (!(theInput instanceof MEditingDomainElement)) {

	            // provide the editor's editing domain to the input
	            input = ((IDiagramDocumentProvider) provider).createInputWithEditingDomain(
	                    theInput, this.createEditingDomain());
	        }
	        provider.connect(input);
	        headerProvider.connect(input);

	        try {

	        	this.stopListening();
	            callBaseClassSetInput(this, input);
	    		callBaseClassSetInput(this.headerEditor, input);
	            Assert.isNotNull(this.getDiagram(), "Couldn't load/create diagram view");

	            this.configureDiagramEditDomain();

	            this.startListening();
	        } catch (Throwable e) {
	            if (null == this.getDiagram()) {
	                IStatus status = provider.getStatus(input);
	                if (status == null) {
	                    status = new Status(IStatus.ERROR,
	                            "de.vw.exam.client.design.sd.diagram",
	                            0, "Error during SequenceDiagram initialization ",
	                            e);
	                }
	                throw new CoreException(status);
	            }
	        }
	        this.callPrivateBaseClassMethod("initializeTitle", input);
	        if (null!=oldInput && disposeEditorContents) {

	        	this.headerEditor.initializeGraphicalViewerContents();
		        this.headerEditor.layout(this.headerEditor.getDiagramEditPart().getFigure());
			    this.initializeGraphicalViewerContents();
	        }
	        this.headerEditor.setCommandStack(this.getCommandStack());
		}
		this.firePropertyChange(IEditorPart.PROP_INPUT);
	}


	/**
	 * create the body composite
	 */
	private void createBody() {
		this.bodyComposite = new Composite(this.diagramComposite,SWT.NONE);
		this.bodyComposite.setLayoutData(BODY_LAYOUT_DATA);
		this.bodyComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
	}

	/**
	 * create the header composite
	 */
	private void createHeader() {
		this.headerComposite = new Composite(this.diagramComposite,SWT.NONE);
		this.headerComposite.setLayoutData(HEADER_LAYOUT_DATA);
		this.headerComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
	}

	/**
	 * Creates a palette viewer in its own composite.
	 * @param paletteLayoutData
	 * @return the created palette viewer
	 */
	private PaletteViewer createPaletteViewer(GridData paletteLayoutData) {

		    this.paletteComposite = new Composite(this.viewerComposite, SWT.BORDER);
		    this.paletteComposite.setLayoutData(paletteLayoutData);
		    this.paletteComposite.setLayout(new FillLayout(SWT.HORIZONTAL));

			final PaletteViewer paletteViewer= this.getPaletteViewerProvider()
					.createPaletteViewer(this.paletteComposite);

			paletteViewer.getContextMenu().addMenuListener(new IMenuListener() {

				public void menuAboutToShow(IMenuManager mgr) {

					final IContributionItem[] items= mgr.getItems();
					for (IContributionItem item : items) {

						item.setVisible(false);
					}
				}
			});
			return paletteViewer;
	}

	private void initRichText(final Composite par) {

		if (null == this.dlg
				|| this.dlg.getRichTextComposite().isDisposed()) {

			this.dlg = new RichTextDialog(par.getShell());
			this.dlg.createContents(par.getShell());
		}
	}

	private GridData setupControl(final Composite par) {

		this.initRichText(par);

        this.viewerComposite = new SashForm(par,SWT.HORIZONTAL);
        final GridLayout layout= new GridLayout(2, false);
		layout.marginLeft= 0;
		layout.marginRight= 0;
		layout.marginTop= 0;
		layout.marginBottom= 0;
		layout.horizontalSpacing= 0;
		layout.verticalSpacing= 0;

        this.viewerComposite.setLayout(layout);

		final GridData paletteLayoutData= new GridData(SWT.FILL, SWT.FILL, false, true, 1, 2);
		paletteLayoutData.minimumWidth= 20;
		paletteLayoutData.widthHint= 20;

		HEADER_LAYOUT_DATA.widthHint= 800;
		HEADER_LAYOUT_DATA.heightHint= 30;

		BODY_LAYOUT_DATA.widthHint= 800;
		BODY_LAYOUT_DATA.heightHint= 200;

		return paletteLayoutData;
	}

	@Override
	public Control getGraphicalControl() {
		return super.getGraphicalControl();
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();

		final SDContextMenuProvider contextProvider = new SDContextMenuProvider(this,
				this.getDiagramGraphicalViewer());
		this.getDiagramGraphicalViewer().setContextMenu(contextProvider);
		this.getSite().registerContextMenu(
				"org.eclipse.gmf.runtime.diagram.ui.DiagramEditorContextMenu", //$NON-NLS-1$
				contextProvider, this.getDiagramGraphicalViewer());

		this.addPropertyListener(this.lockSupport);
		this.lockSupport.scheduleAutoSave();
	}

	public SequenceDiagramHeaderEditor getHeaderEditor() {
		return this.headerEditor;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class type) {
		if (IPropertySheetPage.class == type) {
			return new ExamTabbedPropertySheetPage(this);
		} else if (IActionBars.class == type) {
			return this.getEditorSite().getActionBars();
		} else if (KeyHandler.class == type) {
			return this.getKeyHandler();
		} else if (type == IContentOutlinePage.class) {
			 return new IContentOutlinePage() {

				private Canvas canvas;
				private ScrollableThumbnail thumbnail;

				@Override
				public void createControl(final Composite par) {

					this.canvas = new Canvas(par, SWT.BORDER);
					final LightweightSystem lws = new LightweightSystem(this.canvas);
					final RootEditPart rootEditPart = SequenceDiagramEditor.this.getDiagramEditPart().getRoot();
					if (rootEditPart instanceof ScalableFreeformRootEditPart) {

					    final ScalableFreeformRootEditPart sfrep = (ScalableFreeformRootEditPart) rootEditPart;

					    this.thumbnail = new ScrollableThumbnail((Viewport) (sfrep).getFigure());
					    this.thumbnail.setSource(sfrep.getLayer(LayerConstants.PRINTABLE_LAYERS));

					} else if (rootEditPart instanceof ScalableRootEditPart) {

						final ScalableRootEditPart srep= (ScalableRootEditPart) rootEditPart;
					    this.thumbnail = new ScrollableThumbnail((Viewport) srep.getFigure());
					    this.thumbnail.setSource(srep.getLayer(LayerConstants.PRINTABLE_LAYERS));
					} else {

						throw new IllegalArgumentException("Unsupported RootEditPart type");
					}
				    lws.setContents(this.thumbnail);
				}

				@Override
				public Control getControl() {

					return this.canvas;
				}

				@Override
				public void dispose() {

					if (null != this.thumbnail) {
						this.thumbnail.deactivate();
						this.thumbnail = null;
					}
					if (null != this.canvas) {

						this.canvas.dispose();
					}
				}

				@Override
				public void setActionBars(final IActionBars actionBars) {
					//IGNORE
				}

				@Override
				public void setFocus() {
					//IGNORE
				}

				@Override
				public void addSelectionChangedListener(
						final ISelectionChangedListener selChangedListener) {
					//IGNORE
				}

				@Override
				public ISelection getSelection() {
					return null;
				}

				@Override
				public void removeSelectionChangedListener(
						final ISelectionChangedListener selChangedListener) {
					//IGNORE
				}

				@Override
				public void setSelection(final ISelection selection) {
					//IGNORE
				}
			};
		}
		return super.getAdapter(type);
	}

	@SuppressWarnings("restriction")
	@Override
	protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {

		final PaletteRoot paletteRoot = super.createPaletteRoot(existingPaletteRoot);
		final Object paletteElement = paletteRoot.getChildren().get(0);
		if (!(paletteElement instanceof PaletteToolbar)) {

			// first element is not the toolbar
			return paletteRoot;
		}
		final PaletteToolbar toolbar= (PaletteToolbar) paletteElement;

		for (Iterator<?> sectionIterator = toolbar.getChildren()
				.iterator(); sectionIterator.hasNext();) {

			PaletteEntry type = (PaletteEntry) sectionIterator.next();
			if (type.getId().equals("selectionTool")) {

				if (type instanceof ToolEntry) {
					ToolEntry toppy= (ToolEntry) type;
					toppy.setToolClass(MySelectionToolEx.class);
				}
				break;
			}
		}

		final MarqueeToolEntry mte = new ExamMarqueeToolEntry() {
			@Override
			public org.eclipse.gef.Tool createTool() {
				MarqueeDragTracker tracker = new SDMarqueeDragTracker();
				tracker.setMarqueeBehavior(MarqueeSelectionTool.BEHAVIOR_NODES_TOUCHED);
				return tracker;
			}
		};
		mte.setToolClass(SDMarqueeDragTracker.class);
		toolbar.add(mte);

		// use the custom selection tool as default tool
		this.getEditDomain().setDefaultTool(new MySelectionToolEx());
		return paletteRoot;
	}

	/**
	 * needed for the action which handles things when header/body is scrolled
	 * @return the canvas of the diagram viewer
	 */
	public FigureCanvas getDiagramViewerControl() {

		return (FigureCanvas) this.getDiagramGraphicalViewer().getControl();
	}

	@Override
	public void dispose() {
		IEditorInput input = this.getEditorInput();
		if (input instanceof ExamElementEditorInput) {

			ExamElementEditorInput eeei = (ExamElementEditorInput) input;
			String text = LockSupport.calculateName(eeei.getFullname(), true, null, false, eeei.getType());
			eeei.setToolTipText(text);
		}
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointManagerListener(this);

		this.getSite().getPage().removePartListener(this);
		final ActionRegistry actionRegistry = this.getActionRegistry();
		final IAction action = actionRegistry.getAction(ActionFactory.DELETE.getId());
		if (null != action) {

			actionRegistry.removeAction(action);
		}
		// dispose "our" composites here, the supertype knows nothing about them
		SequenceDiagramEditor.disposeComposite(this.paletteComposite);
		SequenceDiagramEditor.disposeComposite(this.headerComposite);
		SequenceDiagramEditor.disposeComposite(this.bodyComposite);
		SequenceDiagramEditor.disposeComposite(this.viewerComposite);

		this.headerEditor.dispose();

		this.lockSupport.dispose();

		if (null != this.dlg
				&& !this.dlg.getRichTextComposite().isDisposed()) {

			this.dlg.getRichTextComposite().dispose();
			this.dlg.close();
			this.dlg= null;
		}
		this.removePropertyListener(this.lockSupport);
		super.dispose();
	}

	protected static void disposeComposite(final Composite widget) {

	    if (null!=widget) {

	       widget.dispose();
	    }
	}

	@Override
	protected void performSave(final boolean overwrite, final IProgressMonitor progressMonitor) {

		final SDSequenceDiagramCTO model = this.getDiagramCTO();
		final ArrayList<SDLifelineTO> lifelinesToRemove = new ArrayList<>();
		for (SDLifelineTO ll : model.getLifelines()) {
			this.removeUnusedOperationCalls(ll);
			// lifelines without any calls are removed
			if (ll.getCalledBy().size() < 1) {
				lifelinesToRemove.add(ll);
			}
		}
		this.removeUnusedLifelines(model, lifelinesToRemove);
		super.performSave(overwrite, progressMonitor);
		this.getCommandStack().markSaveLocation();
		this.getOperationHistory().dispose(this.getUndoContext(), true, true, true);
		final GlobalUndoAction undo = (GlobalUndoAction) this.getActionRegistry().getAction(ActionFactory.UNDO.getId());
		undo.setUndoContext(this.getUndoContext());
		final GlobalRedoAction redo = (GlobalRedoAction) this.getActionRegistry().getAction(ActionFactory.REDO.getId());
		redo.setUndoContext(this.getUndoContext());
	}

	private void removeUnusedLifelines(final SDSequenceDiagramCTO model, final List<SDLifelineTO> lifelinesToRemove) {

		final List<SDLifelineTOEditPart> lifelineEditPartsToRemove = SDDiagramUtil.getTypedChildEditParts(
				this.getDiagramEditPart(), SDLifelineTOEditPart.class);
		final Iterator<SDLifelineTOEditPart> it = lifelineEditPartsToRemove.iterator();
		while (it.hasNext()) {
			if (!lifelinesToRemove.contains(SDDiagramUtil.getModelElement(it.next()))) {
				it.remove();
			}
		}
		final ArrayList<Adapter> adaptersToRemove = new ArrayList<>();
		for (Adapter adapter : model.eAdapters()) {
			if (adapter instanceof EditPart
					&& lifelinesToRemove.contains(SDDiagramUtil.getModelElement((EditPart) adapter))) {
				adaptersToRemove.add(adapter);
			}
		}
		for (Adapter adapter : adaptersToRemove) {
			model.eAdapters().remove(adapter);
		}
		for (SDLifelineTOEditPart ll : lifelineEditPartsToRemove) {
			final EditCommandRequestWrapper req = new EditCommandRequestWrapper(
					new DestroyElementRequest(SDDiagramUtil.getTypedModel(ll, View.class), false));
			ll.removeNotify();
			ll.deactivate();
			final Command cmd = ll.getCommand(req);
			if (cmd != null && cmd.canExecute()) {
				cmd.execute();
			}
		}
	}

	private void removeUnusedOperationCalls(final SDLifelineTO ll) {

		final Iterator<SDOperationCallTO> it = ll.getCalledBy().iterator();
		final IUndoableOperation operation = new AbstractTransactionalCommand(this.getEditingDomain(),
				"Remove unused Operations", null) {

			@Override
			protected CommandResult doExecuteWithResult(final IProgressMonitor monitor, final IAdaptable info)
					throws ExecutionException {
				// calls whose step no longer belongs to a diagram are removed
				while (it.hasNext()) {
					final SDOperationCallTO next = it.next();
					final SDSequenceDiagramCTO dgm = next.getStep().getDiagram();
					if (dgm == null) {
						it.remove();
					}
				}
				return CommandResult.newOKCommandResult();
			}
		};
		try {
			this.getOperationHistory().execute(operation, null, null);
		} catch (ExecutionException e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Error while Saving Diagram", e);
		}
	}

	@Override
    public void postLayout(IFigure container) {

	  final Control control = this.getDiagramGraphicalViewer().getControl();
	  final Point controlSize= control.getSize();

	  IFigure dgm = this.getDiagramViewerControl().getViewport().getContents();
	  int diagramWidth = dgm != null ? dgm.getBounds().width : container.getBounds().width;

	  Rectangle headerBounds = this.headerEditor.setDiagramSize(
			  controlSize.x,
			  diagramWidth + this.getDiagramViewerControl().getVerticalBar().getSize().x);

        int windowHeight = this.viewerComposite.getBounds().height;
        Rectangle dgmBounds = new Rectangle(headerBounds.x, 0, headerBounds.width, 0);
        dgmBounds.y = headerBounds.y + headerBounds.height;
        dgmBounds.height = windowHeight - headerBounds.height;

        this.updateHeaderPosition();

        if (dgmBounds.height > 0) {

            // set the relative weights
            this.diagramComposite.setWeights(new int[] { headerBounds.height,dgmBounds.height });
            this.updateDiagramPage(headerBounds.height, dgmBounds.height);
        }

        final LayoutManager layoutManager = container.getLayoutManager();
        if (layoutManager instanceof SDDiagramLayout) {

        	final SDDiagramLayout lm = (SDDiagramLayout) layoutManager;
            lm.layoutHeaderLifelines();
            lm.layoutCallerHeaderFigure();
        }
    }

	public void updateHeaderPosition() {

	    final FigureCanvas headerViewerCtrl = this.headerEditor.getControl();
		final FigureCanvas bodyControl = (FigureCanvas) this.getDiagramGraphicalViewer().getControl();
	    headerViewerCtrl.scrollToX(bodyControl.getHorizontalBar().getSelection());
	}

    /**
     * sets the weights for header/body units of the diagram
     * @param  headerHeight
     * @param  bodyHeight
     */
	public void updateDiagramPage(final int headerHeight, final int bodyHeight) {

	    final int[] weights= this.diagramComposite.getWeights();
        if (weights.length != 2) {

            return;
        }
        if (weights[0] != headerHeight && weights[1] != bodyHeight) {

            this.diagramComposite.setWeights(new int[] { headerHeight, bodyHeight });
        }
	}

	@Override
	public void gotoMarker(final IMarker marker) {

		final String typedid = marker.getAttribute("de.vw.exam.client.execution.testdebugger.location", "");
		if (!typedid.isEmpty()) {

			this.selectObjects(new String[] { typedid });
		}
	}

	@Override
	public void selectObjects(final String[] localIds) {

		final GraphicalViewer gv = this.getGraphicalViewer();
		DiagramTools.selectObjects(gv, localIds, this);
		if (gv.getSelectedEditParts().size() <=0) {
			return;
		}
		final EditPart editPart = (EditPart) gv.getSelectedEditParts().get(0);
		if (!(gv.getControl() instanceof FigureCanvas)) {
			return;
		}
		final FigureCanvas fc = (FigureCanvas) gv.getControl();
		final int maxy = fc.getVerticalBar().getMaximum();
		final int miny = fc.getVerticalBar().getMinimum();
		final int maxx = fc.getHorizontalBar().getMaximum();
		final int minx =fc.getHorizontalBar().getMinimum();

		if (!(editPart instanceof GraphicalEditPart)) {
			return;
		}
		final GraphicalEditPart gep = (GraphicalEditPart) editPart;
		IFigure target= gep.getFigure();
		org.eclipse.draw2d.geometry.Rectangle exposeRegion  = gep.getFigure().getBounds().getCopy();
		target.translateToAbsolute(exposeRegion);
		this.getDiagramEditPart().getFigure().translateToRelative(exposeRegion);

		// keep the coordinates within the scroll range
		exposeRegion.y = (exposeRegion.y < miny) ? miny : exposeRegion.y;
		exposeRegion.y = (exposeRegion.y > maxy) ? maxy : exposeRegion.y;
		exposeRegion.x = (exposeRegion.x < minx) ? minx : exposeRegion.x;
		exposeRegion.x = (exposeRegion.x > maxx) ? maxx : exposeRegion.x;

		fc.scrollSmoothTo(exposeRegion.x, exposeRegion.y);

	}


	private void updateDeleteAction() {
		final KeyHandler retVal = this.getKeyHandler();

		final ActionRegistry registry = this.getActionRegistry();
		final IAction actionUntyped = registry.getAction(ActionFactory.DELETE.getId());
		if(actionUntyped instanceof DeleteAction) {
			final DeleteAction action = (DeleteAction) actionUntyped;
			final DeleteActionWrapper deleteActionWrapper = new DeleteActionWrapper(this,action);
			deleteActionWrapper.setActionDefinitionId(ActionFactory.DELETE.getCommandId());
			registry.removeAction(action);
			registry.registerAction(deleteActionWrapper);
			retVal.put(KeyStroke.getPressed(SWT.DEL, 127, SWT.NULL), deleteActionWrapper);
			retVal.put(KeyStroke.getPressed(SWT.BS, 8, SWT.NULL), deleteActionWrapper);


			final Object headerActionRegistryUntyped = this.headerEditor
					.getAdapter(ActionRegistry.class);
			if (headerActionRegistryUntyped instanceof ActionRegistry) {
				final ActionRegistry headerActionRegistry = (ActionRegistry) headerActionRegistryUntyped;
				final IAction headerDeleteAction = headerActionRegistry.getAction(ActionFactory.DELETE.getId());
				headerActionRegistry.removeAction(headerDeleteAction);
				headerActionRegistry.registerAction(deleteActionWrapper);
				final KeyHandler headerKeyHandler = this.headerEditor.getDiagramGraphicalViewer().getKeyHandler();
				headerKeyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, SWT.NULL), deleteActionWrapper);
				headerKeyHandler.put(KeyStroke.getPressed(SWT.BS, 8, SWT.NULL), deleteActionWrapper);
			}
		}

	}

	@Override
	protected void setDocumentProvider(IEditorInput input) {

		if (input instanceof ExamElementEditorInput) {

			this.setDocumentProvider(SequenceDiagramDocumentProvider.INSTANCE);

		} else {

			super.setDocumentProvider(input);
		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	public RichTextBoxComposite getRichTextComposite() {

		// recreate the dialog if its composite has been disposed
		if (this.dlg.getRichTextComposite().isDisposed()) {

			this.initRichText(this.parent);
		}
		return this.dlg.getRichTextComposite();
	}

	@Override
	protected void initializeGraphicalViewerContents() {

		super.initializeGraphicalViewerContents();
		this.updateDeleteAction();
		registerActions(this, ActionFactory.UNDO);
		registerActions(this, ActionFactory.REDO);
		registerActions(this, ActionFactory.COPY);
		registerActions(this, ActionFactory.PASTE);
		// adding our find action
		registerActions(this, ActionFactory.FIND);
		registerActions(this, ActionFactory.SELECT_ALL);

		final Control graphicalControl = this.getGraphicalControl();
		RCPTools.setExamHelp(this.workbench,graphicalControl,this);

		this.lockSupport.loaded(this, getDiagramCTO());
		this.lockSupport.scheduleLockRefresh();
		this.getDiagramEditPart().refresh();

		PerformMeasureUtil.stop("Open SequenceDiagram");
	}

	protected static void registerActions(final IAdaptable adapter, final ActionFactory factory) {
		final IActionBars bars = (IActionBars) adapter.getAdapter(IActionBars.class);
		final ActionRegistry registry = (ActionRegistry) adapter.getAdapter(ActionRegistry.class);
		final IUndoContext context = (IUndoContext) adapter.getAdapter(IUndoContext.class);
		if ((bars != null) && (registry != null)) {
			IAction action = bars.getGlobalActionHandler(factory.getId());
			if (null!=context) {
				if (action instanceof GlobalUndoAction) {
					final GlobalUndoAction undo = (GlobalUndoAction) action;
					undo.setUndoContext(context);
				}
				if (action instanceof GlobalRedoAction) {
					final GlobalRedoAction redo = (GlobalRedoAction) action;
					redo.setUndoContext(context);
				}
			}
			if (null!=action) {
				registry.registerAction(action);
			}
		}
	}

	@Override
	public IGraphicalEditPart createEditPart() {

		return EditPartService.getInstance().createGraphicEditPart(
				this.getDiagram());
	}

	@Override
	public void setFocus() {

		this.bodyComposite.setFocus();
	}

	@Override
	protected SelectionSynchronizer getSelectionSynchronizer() {

		return this.selectionSynchronizer;
	}

	@Override
	public RelayoutableRichTextComposite getRtComposite() {

		// recreate the dialog if its composite has been disposed
		if (this.dlg.getRichTextComposite().isDisposed()) {

			this.initRichText(this.parent);
		}
		return this.dlg.getRichTextComposite();
	}

	@Override
	public void setDebugMarker(String location) {

		this.selectObjects(new String[] { location });
		final List<?> selectedEditParts = this.getGraphicalViewer()
				.getSelectedEditParts();
		if (selectedEditParts == null || selectedEditParts.isEmpty()) {

			this.hitBreakpoint(null);

		} else {

			for (Object object : selectedEditParts) {

				if (object instanceof EditPart) {

					final EditPart part = (EditPart) object;
					final SDStepTO modelElement = SDDiagramUtil.getModelElement(
							part, SDStepTO.class);
					this.hitBreakpoint(modelElement.getLocalId());
				}
			}
		}
	}

	@Override
	public SDSequenceDiagramCTO getDiagramCTO() {

		return SDDiagramUtil.getCto(this.getDiagramEditPart(),
				SDSequenceDiagramCTO.class);
	}

	@Override
	public FindResult find(final String text, final FindStart start) {

		return this.findAndReplaceDelegate.find(text, start);
	}

	@Override
	public FindResult replace(final String searchString,
			final String replaceText, final FindStart start) {

		return this.findAndReplaceDelegate.replace(searchString, replaceText, start);
	}

	@Override
	public FindResult replaceAll(final String searchString, final String replaceText) {

		return this.findAndReplaceDelegate.replaceAll(searchString, replaceText);
	}

	/**
	 * Restores the background of the previously highlighted step and highlights
	 * the first selected edit part.
	 * @param localId
	 */
	protected void hitBreakpoint(final String localId) {

		if (null != this.oldDebugStepEditPart) {

			final SDStepTO oldStep = SDDiagramUtil
					.getModelElement(this.oldDebugStepEditPart,SDStepTO.class);
			if (null != oldStep) {

				final TransactionalEditingDomain domain=TransactionUtil.getEditingDomain(oldStep.eResource());
				RecordingCommand cmd = new RecordingCommand(domain) {

					@Override
					protected void doExecute() {

						SequenceDiagramEditor.this.restoreStepBackgroundColor();
					}
				};
				domain.getCommandStack().execute(cmd);
				this.oldDebugStepEditPart.refresh();

			}
		}

		GraphicalEditPart debugStepEditPart = null;
		final List<?> selectedEditParts = this.getGraphicalViewer().getSelectedEditParts();
		// NULL is a valid input
		final Object debugStepEditPartUntyped = (selectedEditParts.size() > 0) ? selectedEditParts.get(0) : null;

		if (null != debugStepEditPartUntyped
				&& (debugStepEditPartUntyped instanceof GraphicalEditPart)) {

			debugStepEditPart = (GraphicalEditPart) debugStepEditPartUntyped ;
			highlightStepInDebug(debugStepEditPart);
		}
		this.oldDebugStepEditPart = debugStepEditPart;
	}

	void restoreStepBackgroundColor() {

		final SDStepTO oldStep= SDDiagramUtil.getModelElement(this.oldDebugStepEditPart,SDStepTO.class);
		final FillStyle style= UpdateBackgroundColorNotification.calculateStyle(this.oldDebugStepEditPart, oldStep);
		this.oldDebugStepEditPart.notifyChanged(new UpdateBackgroundColorNotification(style));
	}

	/**
	 * Highlights the step by giving its background a different color.
	 *
	 * @param debugStepEditPart the Editpart to be modified
	 */
	private static void highlightStepInDebug(final GraphicalEditPart debugStepEditPart) {
		SDStepTO step = SDDiagramUtil.getModelElement(debugStepEditPart,SDStepTO.class);

		if (null != step) {

			final View view = debugStepEditPart.getPrimaryView();
			Style styleUntyped = view.getStyle(NotationPackage.Literals.FILL_STYLE);
			// a view without a fill style gets a new one, added in the write transaction below
			final FillStyle fillStyle = styleUntyped instanceof FillStyle ? (FillStyle) styleUntyped
					: NotationFactory.eINSTANCE.createFillStyle();
			int color = FigureUtilities.colorToInteger(ColorHelper.getOrCreate(new RGB(197,219,174)));

			final TransactionalEditingDomain domain=TransactionUtil.getEditingDomain(view);

			RecordingCommand cmd = new RecordingCommand(domain) {
				@Override
				protected void doExecute() {
					if (fillStyle.eContainer() == null) {
						view.getStyles().add(fillStyle);
					}
					fillStyle.setFillColor(color);
					fillStyle.setGradient(null);
				}
				@Override
				public boolean canRedo() {
					return false;
				}
				@Override
				public boolean canUndo() {
					return false;
				}
			};
			domain.getCommandStack().execute(cmd);
			debugStepEditPart.notifyChanged(new UpdateBackgroundColorNotification(fillStyle));
			debugStepEditPart.refresh();
		}
	}

	@Override
	public AbstractItemWithLocalIdTO getItemWithLocalId(final EditPart editPart) {

		final EObject withLocalId = SDDiagramUtil.getModelElement(editPart);
		if (withLocalId instanceof AbstractItemWithLocalIdTO) {

			return (AbstractItemWithLocalIdTO) withLocalId;
		}
		return null;
	}

	@Override
    public ModelElementTO getLinkedElement() {
        return this.getDiagramCTO();
    }

	@Override
	public boolean isWritable() {
		return this.lockSupport.isWritable();
	}

	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	@Override
	public Tool getDefaultTool() {
		return this.getEditDomain().getDefaultTool();
	}

	@Override
	public EditorPartAutoSaveRunnable buildEditorPartAutoSaveRunnable() {
		return new EditorPartAutoSaveRunnable(this, this.lockSupport);
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
		if (part instanceof SequenceDiagramEditor
				&& !RCPTools.isActivePerspective(IDebugUIConstants.ID_DEBUG_PERSPECTIVE)) {

			RCPTools.showPerspective(this.getPreferredPerspectiveId());
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {

		if (part == this) {

			final IToolBarManager tm= this.getEditorSite().getActionBars().getToolBarManager();
			final String id = ActionFactory.DELETE.getId();
			final IContributionItem find = tm.find(id);
			if (null != find) {

				tm.remove(find);
			}
			final ActionRegistry reg= this.getActionRegistry();
			IAction action = reg.getAction(id);
			if (null != action) {

				tm.insertAfter(ActionFactory.PASTE.getId(), action);
			}
			tm.update(true);
			action = reg.getAction(ActionFactory.FIND.getId());
			if (null != action) {

				action.setEnabled(true);
			}

			// set undo and redo contexts if needed
			final GlobalUndoAction undo = (GlobalUndoAction) reg.getAction(ActionFactory.UNDO.getId());
			if (null != undo) {

				undo.setUndoContext(SequenceDiagramEditor.this.getUndoContext());
			}
			final GlobalRedoAction redo = (GlobalRedoAction) reg.getAction(ActionFactory.REDO.getId());
			if (null != redo) {

				redo.setUndoContext(SequenceDiagramEditor.this.getUndoContext());
			}

			// set the palette
			final ICommandService service= (ICommandService) this.getSite().getService(ICommandService.class);
			final org.eclipse.core.commands.Command cmd = service
                                .getCommand("de.vw.exam.client.design.sd.diagram.switchPalette");

			final State state= cmd.getState("org.eclipse.ui.commands.toggleState");
			final Object valueUntyped = state.getValue();
			// the palette visibility is the opposite of the toggle state
			boolean value = true;
			if (valueUntyped instanceof Boolean ) {

				value = !((Boolean)valueUntyped);
			}
			this.setPaletteState(value);
		}
		this.getEditorSite().getActionBars().updateActionBars();
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		// clear out old editor reference
		RichTextCompartmentEditPart.clearAllEditors();
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}

	@Override
	public void deactivateSwitching() {
		this.getSite().getPage().removePartListener(this);
	}

	@Override
	public String getPreferredPerspectiveId() {
		return "perspective.modeler.nonRestricted";
	}

	@Override
	public void activateSwitching() {
		this.getSite().getPage().addPartListener(this);
	}

	@Override
	public String getTitleToolTip() {
		return super.getTitleToolTip();
	}

	@Override
	public void setTitleToolTip(final String text) {
		final IEditorInput input = this.getEditorInput();
		if (input instanceof ExamElementEditorInput) {
			((ExamElementEditorInput) input).setToolTipText(text);
		}
		super.setTitleToolTip(text);
	}

	@Override
	public void breakpointManagerEnablementChanged(final boolean enabled) {
		final IBreakpointManager bpm = DebugPlugin.getDefault().getBreakpointManager();
		for (final IBreakpoint breakpoint : bpm.getBreakpoints()) {
			this.refreshStepBecauseOfBreakpointChange(breakpoint);
		}
	}

	@Override
	public void breakpointAdded(final IBreakpoint breakpoint) {
		return;
	}

	@Override
	public void breakpointRemoved(final IBreakpoint breakpoint, final IMarkerDelta delta) {
		this.refreshStepBecauseOfBreakpointChange(breakpoint);
	}

	@Override
	public void breakpointChanged(final IBreakpoint breakpoint, final IMarkerDelta delta) {
		this.refreshStepBecauseOfBreakpointChange(breakpoint);
	}

	private void refreshStepBecauseOfBreakpointChange(final IBreakpoint breakpoint) {
		final IMarker marker = breakpoint.getMarker();
		final String localIdBreakpoint = marker.getAttribute("de.vw.exam.client.execution.testdebugger.location", "");
		final String uuidBreakpoint = marker.getAttribute("de.vw.exam.client.execution.testdebugger.parentElementUuid", "");
		final SDSequenceDiagramCTO model = this.getDiagramCTO();
		final String uuidDiagram = model.getUuid();
		if (!uuidDiagram.equals(uuidBreakpoint)) {
			// Breakpoint is attached to another diagram
			return;
		}
		if (localIdBreakpoint.isEmpty()) {
			// Breakpoint is not attached to a step
			return;
		}
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				for (final Object obj : SequenceDiagramEditor.this.getDiagramGraphicalViewer().getEditPartRegistry().values()) {
					if (!(obj instanceof org.eclipse.gef.GraphicalEditPart)) {
						return;
					}
					final org.eclipse.gef.GraphicalEditPart editPart = (org.eclipse.gef.GraphicalEditPart) obj;
					final AbstractItemWithLocalIdTO withLocalId = SequenceDiagramEditor.this.getItemWithLocalId(editPart);
					if (withLocalId == null) {
						continue;
					}

					if (localIdBreakpoint.equals(withLocalId.getLocalId())) {
						IFigure figure;
						try {
							figure = editPart.getFigure();
							figure = (IFigure) figure.getChildren().get(0);
							if ((figure instanceof StepFigure) && (breakpoint instanceof IExamBreakpoint)) {
								SDDiagramLayout.fixBreakpointIcon((StepFigure) figure, (IExamBreakpoint) breakpoint);
							}
						} catch (final Exception e) {
						}
					}
				}
			}
		});

	}

	@Override
	public void getLocks() {

		this.lockSupport.aquireLocksAfterFirstChange(this,this.getDiagramCTO());
	}

	@Override
	public void releaseLocks() {

		this.lockSupport.releaseLocks();
	}

	public void setWritable(final boolean isWritable) {
		final IDocumentProvider documentProvider = getDocumentProvider();
		final IEditorInput input = getEditorInput();

		if (!isWritable && documentProvider instanceof SequenceDiagramDocumentProviderImpl) {
			final SequenceDiagramDocumentProviderImpl provider = ((SequenceDiagramDocumentProviderImpl) documentProvider);
			final SequenceDiagramDocumentProviderImpl.ResourceSetInfo info = provider.getResourceSetInfo(input);

			info.setModifiable(false);
			info.setReadOnly(true);

			info.fCanBeSaved = false;
		}
	}
}
