/*
 * Dialog for editing the guard condition of a sequence-diagram container step, either a for-loop
 * (counting by index or walking a list) or a catch clause. The superclass supplies the model
 * browser tree, and createRight adds tabs chosen by the step's runtime type, then wires drag and
 * drop so browser or parameter entries dropped on a value field go through modifyText. Each value
 * field keeps its structured ExamExpressionTO as widget data, so display names can be mapped back
 * to database text. okPressed assembles a condition string from the active tab and runs the edit
 * part's parse command on the diagram command stack.
 */
package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.dialog.BrowserSashDialog;
import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.common.util.ExpressionParserUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.base.EnumTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Builds no result object: all changes reach the model through the command executed in okPressed.
 */
public class GuardConditionTabbedDialog extends BrowserSashDialog {

	/**
	 * defines a browser view filter that contains all the actual filtering
	 * 
	 */
	protected final static class MyBrowserViewFilter extends BrowserViewFilter {
		private static final long serialVersionUID = 1L;

		/**
		 * Accepts only enums, shortnames, projects, packages and attributes; every other element
		 * kind is hidden from the browser tree.
		 */
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if ((element instanceof EnumTO)) {
				return true;
			} else if ((element instanceof ShortnameTO)) {
				return true;
			} else if ((element instanceof IProject)) {
				return true;
			} else if ((element instanceof PackageTO)) {
				return true;
			} else if ((element instanceof AttributeTO)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Widget data key under which each value field stores the ExamExpressionTO behind its text;
	 * prepareTextValue and modifyText both read it, and modifyText also writes it.
	 */
	private static final String EXAM_EXPRESSION = "ExamExpression";
	/**
	 * Used both as the index tab's title and in the tab selection listener, which compares the
	 * selected tab's title against it to set forLoopKind, so both uses must stay equal.
	 */
	private static final String FOR_I = "for 'i'";
	private static final String MAX_VALUE_DESCRIPTION = "Max value must be set to \"needed\" max value + 1.";

	private static final String TOOL_TIP_TEXT_LOOP_VAR = "The loop variable for this for-loop.";
	private static final String TOOL_TIP_TEXT_MAX_VALUE = "The max value for this loop";
	private static final String TOOL_TIP_TEXT_INIT_VALUE = "The initial value for this for-loop.";
	private static final String TOOL_TIP_TEXT_STEP = "The iterating step for this for-loop.";
	private static final String TOOL_TIP_TEXT_LIST_ELEMENT = "The list element identifier for this for-loop.";
	private static final String TOOL_TIP_TEXT_LIST = "The list identifier for this for-loop.";
	private static final String TOOL_TIP_TEXT_EXCEPTION = "The name of the exception you want to catch";
	private static final String TOOL_TIP_TEXT_EXCEPTION_VAR = "A variable to which to store the exception fpr further analysis";

	private Font font;
	private TreeViewer treeViewer;
	private TreeViewer operationParamViewer;

	protected TabFolder tabFolder;
	private TabItem forVar;
	private TabItem forList;
	private Label labelLoopVar;
	private Label labelInitVal;
	private Label labelMaxVal;
	private Label labelStep;
	private Text textLoopVarFor;
	private Text textLoopVarList;

	protected Text textInitValFor;
	protected Text textInitValList;
	protected Text textMaxVal;
	protected Text textStep;

	private Label labelCatchException;
	private Label labelCatchVariable;
	private CCombo textCatchException;
	private Text textCatchVariable;	

	/**
	 * The step being edited; whether it is an SDForTO or an SDCatchTO decides which tabs
	 * createRight builds and which branch okPressed takes.
	 */
	private final SDContainerStepTO fragment;
	private Button okButton;
	/**
	 * Edit part whose parser turns the assembled condition into a command; its parent is also
	 * searched for an SDForTO to prefill the list element name.
	 */
	private final GraphicalEditPart ep;
	private ModelElementTO draggedEntityInit;
	private ModelElementTO draggedEntityMax;
	private ModelElementTO draggedEntityStep;
	private ModelElementTO draggedEntityForList;

	/**
	 * Created once and shared by both DND setup methods; the null check keeps drag support from
	 * being registered on the browser tree a second time.
	 */
	private BrowserDragSourceAdapter adapter;

	private BrowserDragSourceAdapter opParamAdapter;

	/**
	 * True when the index tab is active, false for the list tab; okPressed reads it to choose
	 * which fields to assemble. Set by the constructor, by the tab selection listener and by
	 * getTabForListControl when the stored condition has fewer than two parts.
	 */
	protected boolean forLoopKind;

	private String helpID = "de.exam.help.GuardConditionTabbedDialog";

	/**
	 * The dialog is parented to the currently active shell; the index loop kind is assumed until a
	 * tab builder or the user says otherwise.
	 */
	public GuardConditionTabbedDialog(SDContainerStepTO fragment, GraphicalEditPart p) {
		super(RCPTools.getActiveShell());
		this.fragment = fragment;
		this.ep = p;
		forLoopKind = true;
	}

	@Override
	protected BrowserViewFilter createBrowserViewFilter() {
		return new MyBrowserViewFilter();
	}

	/**
	 * Tabs are built before the DND methods run because those attach drop targets to the text
	 * fields the tab builders create. The list tab is built after the index tab, so its
	 * setSelection(1) wins when the stored condition has fewer than two parts.
	 */
	@Override
	protected Composite createRight(Composite dialogAreaComposite) {
		tabFolder = new TabFolder(dialogAreaComposite, SWT.FILL);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalSpan = 2;
		tabFolder.setLayoutData(gridData);

		getShell().setText("Edit Guard Condition Dialog");
		if (fragment instanceof SDForTO) {
			SDForTO forTO = (SDForTO) fragment;
			helpID = "de.exam.help.GuardConditionTabbedDialog";
			GridLayout gridL = new GridLayout(2, true);
			gridL.makeColumnsEqualWidth = true;
			gridL.marginBottom = 5;
			GridData gridDataDialog = new GridData(SWT.FILL, SWT.FILL, true, true);

			dialogAreaComposite.setLayout(gridL);
			dialogAreaComposite.setLayoutData(gridDataDialog);
			forVar = new TabItem(tabFolder, SWT.NONE);
			forVar.setText(FOR_I);
			forVar.setToolTipText("for loop using index");
			forVar.setControl(getTabForControl(tabFolder));

			forList = new TabItem(tabFolder, SWT.NONE);
			forList.setText("for [list]");
			forList.setToolTipText("for loop on a list");
			forList.setControl(getTabForListControl(tabFolder));

			tabFolder.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Recomputes the loop kind on every tab switch from the selected tab's title,
					// e.g. selecting "for [list]" sets it to false.
					forLoopKind = tabFolder.getSelection()[0].getText().equals(FOR_I);
				}
			});
			// The parameter viewer is only created when the diagram has its own arguments;
			// otherwise operationParamViewer stays null, which addDNDForLoopSupport checks before
			// adding drag support to it.
			if (forTO.getDiagram().getOwnArguments().size() > 0) {
				GridData gridD = new GridData(SWT.FILL, SWT.FILL, true, true);
				gridD.horizontalIndent = 5;
				gridD.horizontalSpan = 1;
				GridData gridD1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
				operationParamViewer = new BaseTypedIdTreeViewer(dialogAreaComposite, SWT.FLAT);
				operationParamViewer.getControl().setLayoutData(gridD1);
				operationParamViewer.setContentProvider(new OperationParameterContentProvider());
				operationParamViewer.setLabelProvider(new LabelProvider() {
					@Override
					public Image getImage(Object element) {
						return ImageHelper.getImage(ImageConstants.PARAMETER);
					}

					@Override
					public String getText(Object element) {
						// Only operations and arguments get a label, taken from their name's
						// display text; a missing name or any other element yields null.
						if ((element instanceof OperationTO) || (element instanceof ArgumentTO)) {
							NameTO name = ((ModelElementTO) element).getName();
							return (name != null) ? name.getDisplayText() : null;
						} else {
							return null;
						}
					}

					// Returning false means no property change ever forces a label refresh in this
					// viewer.
					@Override
					public boolean isLabelProperty(Object element, String property) {
						return false;
					}
				});
				operationParamViewer.setInput(fragment.getDiagram());
				operationParamViewer.getTree().pack();
			}
			addDNDForLoopSupport();
			addDNDForLoopListSupport();

		}
		// A catch step gets a single-column layout and one tab; the exception combo is then filled
		// with the known exception names so the user can pick one or type another.
		if (fragment instanceof SDCatchTO) {
			helpID = "de.exam.help.GuardConditionTabbedDialog_Catch";
			GridLayout gridL = new GridLayout(1, true);
			gridL.makeColumnsEqualWidth = true;
			gridL.marginBottom = 5;
			GridData gridDataDialog = new GridData(SWT.FILL, SWT.FILL, true, true);

			dialogAreaComposite.setLayout(gridL);
			dialogAreaComposite.setLayoutData(gridDataDialog);
			getShell().setText("Edit Guard Condition Dialog");

			forList = new TabItem(tabFolder, SWT.BORDER);
			forList.setText("Catch Exception");
			forList.setToolTipText("Catch Exception");
			forList.setControl(getTabCatchControl(tabFolder));

			initPythonErrors();

		}
		// Registers whichever help context the branch above chose, so F1 opens the catch page for
		// catch steps.
		RCPTools.setExamHelp(dialogAreaComposite, this.helpID);
		return dialogAreaComposite;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public boolean isHelpAvailable() {
		// help (F1) available for this dialog
		return true;
	}

	/**
	 * OK starts disabled when the step has no expression yet, except for catch steps, which are
	 * always editable because an empty catch condition is still assembled in okPressed.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		this.okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		ExamExpressionTO expressionTO = ExpressionLabelParserUtil.getStepExpression(this.fragment);
		if (expressionTO == null && !(fragment instanceof SDCatchTO)) {
			this.okButton.setEnabled(false);
		} else {
			this.okButton.setEnabled(true);
		}
	}

	/**
	 * No object is handed back after closing; the model change has already been executed on the
	 * command stack.
	 */
	@Override
	protected Object returnObjectAfterClose() {
		return null;
	}

	/**
	 * Splits the catch guard condition into exception name (t1) and variable name (t2); returns
	 * null for any step that is not a catch.
	 */
	private Pair<String, String> returnCondCatchLoop() {
		if (fragment instanceof SDCatchTO) {
			SDCatchTO catchFragment = (SDCatchTO) this.fragment;
			Pair<String, String> retVal = ExpressionLabelParserUtil.getCatchGuardConditionParts(catchFragment
					.getGuardCondition());
			return retVal;
		}
		return null;
	}

	/**
	 * Looks the button up by its id in the button bar rather than through the okButton field.
	 */
	public Button getOKButton() {
		return this.getButton(IDialogConstants.OK_ID);
	}

	/**
	 * The step expression is split at each newline into init, max and optional step parts; for
	 * example a condition displayed as "0", "10", "1" on three lines fills init 0, max 10 and step
	 * 1. With fewer than two parts every field stays empty. Only called for SDForTO steps, which
	 * the cast below relies on.
	 */
	private Control getTabForControl(TabFolder tabFol) {
		List<ExamExpressionTO> condition = TypedIdUtil.split(Pattern.compile("\n"),
				ExpressionLabelParserUtil.getStepExpression(this.fragment));
		Composite composite = new Composite(tabFol, SWT.FILL);
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);

		composite.setLayout(gridLayout);

		labelLoopVar = new Label(composite, SWT.FILL);
		labelLoopVar.setLayoutData(gridData);

		textLoopVarFor = new Text(composite, SWT.BORDER);
		textLoopVarFor.setLayoutData(gridData);
		textLoopVarFor.setBackground(ColorConstants.white);
		textLoopVarFor.setToolTipText(TOOL_TIP_TEXT_LOOP_VAR);

		labelLoopVar.setText("loop var: ");

		labelInitVal = new Label(composite, SWT.FILL);

		textInitValFor = new Text(composite, SWT.BORDER);
		textInitValFor.setLayoutData(gridData);
		textInitValFor.setBackground(ColorConstants.white);
		textInitValFor.setToolTipText(TOOL_TIP_TEXT_INIT_VALUE);
		labelInitVal.setText("init value: ");

		labelMaxVal = new Label(composite, SWT.FILL);
		labelMaxVal.setText("max value: ");

		textMaxVal = new Text(composite, SWT.BORDER);
		textMaxVal.setLayoutData(gridData);
		textMaxVal.setBackground(ColorConstants.white);
		textMaxVal.setToolTipText(TOOL_TIP_TEXT_MAX_VALUE);

		GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData2.horizontalSpan = 2;

		Label descr = new Label(composite, SWT.FILL);
		descr.setText(MAX_VALUE_DESCRIPTION);
		descr.setLayoutData(gridData2);
		descr.setBackground(null);

		GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, false);

		labelStep = new Label(composite, SWT.FILL);
		labelStep.setText("step: ");
		textStep = new Text(composite, SWT.BORDER);
		textStep.setLayoutData(gridData1);
		textStep.setBackground(ColorConstants.white);
		textStep.setToolTipText(TOOL_TIP_TEXT_STEP);

		// Two or more parts mean an index loop; a missing third part gets an empty expression so
		// the step field and its data are still set.
		if (condition.size() >= 2) {
			textLoopVarFor.setText(((SDForTO) this.fragment).getVarName());
			ExamExpressionTO initValExpression = condition.get(0);
			ExamExpressionTO maxValExpression = condition.get(1);
			ExamExpressionTO stepValExpression = condition.size() > 2 ? condition.get(2)
					: TypesMeta.FACTORY.createExamExpressionTO();

			textInitValFor.setText(initValExpression.getDisplayText());
			// Keeping the original expression on the field lets prepareTextValue later swap
			// displayed reference names for their database text.
			textInitValFor.setData(EXAM_EXPRESSION, initValExpression);

			textMaxVal.setText(maxValExpression.getDisplayText());
			textMaxVal.setData(EXAM_EXPRESSION, maxValExpression);

			textStep.setText(stepValExpression.getDisplayText());
			textStep.setData(EXAM_EXPRESSION, stepValExpression);

			tabFolder.setSelection(0);
			forLoopKind = true;
		}

		// Each listener receives the edited field followed by the other two required fields and
		// the dialog; the step field gets no listener, so it does not take part in these checks.
		GuardConditionModifyListener listener = new GuardConditionModifyListener(textLoopVarFor, textInitValFor,
				textMaxVal, this);
		textLoopVarFor.addModifyListener(listener);

		listener = new GuardConditionModifyListener(textInitValFor, textLoopVarFor, textMaxVal, this);
		textInitValFor.addModifyListener(listener);

		listener = new GuardConditionModifyListener(textMaxVal, textInitValFor, textLoopVarFor, this);
		textMaxVal.addModifyListener(listener);

		return composite;
	}

	/** returns a tab item for editing proper catch conditions */
	private Control getTabCatchControl(TabFolder tabFol) {
		Pair<String, String> condition = returnCondCatchLoop();
		Composite composite = new Composite(tabFol, SWT.FILL);
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);

		labelCatchException = new Label(composite, SWT.NONE);
		labelCatchException.setText("exception: ");

		textCatchException = new CCombo(composite, SWT.BORDER);
		textCatchException.setLayoutData(gridData);
		textCatchException.setBackground(ColorConstants.white);
		textCatchException.setToolTipText(TOOL_TIP_TEXT_EXCEPTION);

		labelCatchVariable = new Label(composite, SWT.NONE);
		labelCatchVariable.setText("variable: ");

		textCatchVariable = new Text(composite, SWT.BORDER);
		textCatchVariable.setLayoutData(gridData);
		textCatchVariable.setBackground(ColorConstants.white);
		textCatchVariable.setToolTipText(TOOL_TIP_TEXT_EXCEPTION_VAR);

		if (condition != null) {
			String exception = condition.t1;
			String variable = condition.t2;

			if (exception == null) {
				exception = "";
			}
			if (variable == null) {
				variable = "";
			}

			textCatchException.setText(exception);
			textCatchVariable.setText(variable);

		}

		// add the modify listener
		GuardConditionModifyListener listener = new GuardConditionModifyListener(textCatchException,
				textCatchVariable, this);
		textCatchException.addModifyListener(listener);
		textCatchVariable.addModifyListener(listener);

		return composite;
	}

	/**
	 * An empty condition gets a default "[]" expression so the list field has something to show. A
	 * condition with fewer than two parts is treated as a list loop: the element name comes from
	 * the enclosing SDForTO found above the edit part, or "i" if none is found, and the list tab
	 * is selected. With two or more parts the list fields stay empty and the index tab remains
	 * active.
	 */
	private Control getTabForListControl(TabFolder tabFol) {
		List<ExamExpressionTO> condition = TypedIdUtil.split(Pattern.compile("\n"),
				ExpressionLabelParserUtil.getStepExpression(this.fragment));
		Composite composite = new Composite(tabFol, SWT.FILL);
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);

		labelLoopVar = new Label(composite, SWT.NONE);
		labelLoopVar.setText("list element: ");
		textLoopVarList = new Text(composite, SWT.BORDER);
		textLoopVarList.setLayoutData(gridData);
		textLoopVarList.setBackground(ColorConstants.white);
		textLoopVarList.setToolTipText(TOOL_TIP_TEXT_LIST_ELEMENT);

		labelInitVal = new Label(composite, SWT.NONE);

		labelInitVal.setText("list: ");
		textInitValList = new Text(composite, SWT.BORDER);
		textInitValList.setLayoutData(gridData);
		textInitValList.setBackground(ColorConstants.white);
		textInitValList.setToolTipText(TOOL_TIP_TEXT_LIST);

		if (condition.size() < 1) {
			ExamExpressionTO exp = TypesMeta.FACTORY.createExamExpressionTO();
			TextPlainTO expressionFragment = NameUtil.createTextPlainTO("[]");
			exp.getFragments().add(expressionFragment);
			condition.add(exp);
		}
		if (condition.size() < 2) {
			SDForTO forTO = SDDiagramUtil.getModelElement(this.ep.getParent(), SDForTO.class);
			if (forTO != null) {
				textLoopVarList.setText(forTO.getVarName());
			} else {
				textLoopVarList.setText("i");
			}
			textInitValList.setText(condition.get(0).getDisplayText());
			textInitValList.setData(EXAM_EXPRESSION, condition.get(0));
			tabFolder.setSelection(1);
			forLoopKind = false;
		}

		GuardConditionModifyListener listener = new GuardConditionModifyListener(textLoopVarList, textInitValList, this);
		textLoopVarList.addModifyListener(listener);

		listener = new GuardConditionModifyListener(textInitValList, textLoopVarList, this);
		textInitValList.addModifyListener(listener);

		return composite;
	}

	/**
	 * Same newline character the tab builders use when splitting the stored condition into parts.
	 */
	public static final char LOOP_GUARD_SEPARATOR = '\n';

	/**
	 * For loops, the old condition is rebuilt from the variable name and list expression only to
	 * decide whether the editor must be marked dirty. An empty assembled for-condition skips the
	 * command and falls through to the final close without changing the model. A catch step always
	 * assembles and executes its condition, even when both fields are empty.
	 */
	@Override
	public void okPressed() {
		String condition = "";
		if (this.fragment instanceof SDForTO) {
			SDForTO fFrag = (SDForTO) this.fragment;
			String oldCondition = ExpressionParserUtil.assembleFORLoopGuardConditionParts(fFrag.getVarName(), fFrag
					.getListExpression().getDisplayText(), null, null);

			if (forLoopKind) {
				String txtVar = textLoopVarFor.getText().trim();
				String strInitVal = prepareTextValue(textInitValFor);
				String strMaxVal = prepareTextValue(textMaxVal);
				String strStepVal = prepareTextValue(textStep);

				condition = ExpressionParserUtil.assembleFORLoopGuardConditionParts(txtVar, strInitVal, strMaxVal,
						strStepVal);
			} else {
				String txtVar = textLoopVarList.getText().trim();
				// In list mode the list field becomes the second argument and max and step are
				// passed as null.
				String txtVal = prepareTextValue(textInitValList);

				condition = ExpressionParserUtil.assembleFORLoopGuardConditionParts(txtVar, txtVal, null, null);
			}
			// Only a non-empty condition is sent to the parser; otherwise control drops past the
			// catch branch to the plain close at the end.
			if (!"".equals(condition)) {
				ICommand editCmd = null;
				if (ep instanceof ITextAwareEditPart) {
					ITextAwareEditPart epText = (ITextAwareEditPart) ep;
					// The parser wraps the fragment in an adapter and builds a command that will
					// write the new condition text into it.
					editCmd = epText.getParser().getParseCommand(new EObjectAdapter(this.fragment), condition, 0);
					editCmd.setLabel("Edit ForCondition");
				}
				// A command that cannot execute is silently dropped, but the dialog still closes
				// and may still mark the editor dirty.
				if ((editCmd != null) && editCmd.canExecute()) {
					ep.getDiagramEditDomain().getDiagramCommandStack().execute(new ICommandProxy(editCmd));
				}
				if (!condition.equals(oldCondition)) {
					SDDiagramUtil.markEditorDirty(ep);
				}

				// Returning here keeps the final super.okPressed from running a second time for
				// the same press.
				super.okPressed();
				return;
			}
		}

		if (this.fragment instanceof SDCatchTO) {
			SDCatchTO cFrag = (SDCatchTO) this.fragment;
			String oldCondition = cFrag.getGuardCondition().getDisplayText();

			condition = ExpressionParserUtil.assembleCatchGuardConditionParts(this.textCatchException.getText(),
					this.textCatchVariable.getText());

			ICommand editCmd = null;

			if (ep instanceof ITextAwareEditPart) {
				ITextAwareEditPart epText = (ITextAwareEditPart) ep;
				editCmd = epText.getParser().getParseCommand(new EObjectAdapter(this.fragment), condition, 0);
				editCmd.setLabel("Edit CatchCondition");
			}
			if ((editCmd != null) && editCmd.canExecute()) {
				ep.getDiagramEditDomain().getDiagramCommandStack().execute(new ICommandProxy(editCmd));
			}
			// Marks dirty only when the text actually changed, e.g. re-confirming an unchanged
			// "Exception e" leaves the editor clean.
			if (!condition.equals(oldCondition)) {
				SDDiagramUtil.markEditorDirty(ep);
			}

			super.okPressed();
			return;
		}

		super.okPressed();
	}

	/**
	 * Each fragment's display text found in the field is replaced by its database text; for
	 * example, if a fragment shows "count" and its database text is D, the field text "count + 1"
	 * becomes "D + 1". Fields without a stored expression, such as typed-only values, are returned
	 * just trimmed.
	 */
	private static String prepareTextValue(Text text) {
		String txtVar = text.getText().trim();
		Object data = text.getData(EXAM_EXPRESSION);
		if (data instanceof ExamExpressionTO) {
			ExamExpressionTO expression = (ExamExpressionTO) data;
			for (TextFragmentTO fragment : expression.getFragments()) {
				String displayText = fragment.getDisplayText();
				String replacement = NameUtil.getDatabaseText(fragment);
				if (!displayText.equals(replacement)) {
					txtVar = txtVar.replace(displayText, replacement);
				}
			}
			return txtVar;
		}
		return txtVar;
	}

	/**
	 * Releases the font before closing, if one exists and is not already disposed, since SWT fonts
	 * are not freed automatically.
	 */
	@Override
	protected void cancelPressed() {
		if ((font != null) && (!font.isDisposed())) {
			font.dispose();
		}
		super.cancelPressed();
	}

	public void setDraggedEntity(ModelElementTO newEntity) {
		this.draggedEntityInit = newEntity;
	}

	public ModelElementTO getDraggedEntity() {
		return this.draggedEntityInit;
	}

	public void setDraggedEntityMax(ModelElementTO newEntity) {
		this.draggedEntityMax = newEntity;
	}

	public ModelElementTO getDraggedEntityMax() {
		return this.draggedEntityMax;
	}

	public void setDraggedEntityStep(ModelElementTO newEntity) {
		this.draggedEntityStep = newEntity;
	}

	public ModelElementTO getDraggedEntityStep() {
		return this.draggedEntityStep;
	}

	public void setDraggedEntityForList(ModelElementTO newEntity) {
		this.draggedEntityForList = newEntity;
	}

	public ModelElementTO getDraggedEntityForList() {
		return this.draggedEntityForList;
	}

	/**
	 * Registers the browser tree, and the parameter viewer when it exists, as drag sources using
	 * local selection transfer, then makes the init, max and step fields drop targets with the
	 * same operations value. Each drop takes only the first selected element and ignores anything
	 * that is not a ModelElementTO. The loop variable field gets no drop target.
	 */
	private void addDNDForLoopSupport() {
		int operations = 19;
		if (this.adapter == null) {
			this.adapter = new BrowserDragSourceAdapter(getBrowserTreeViewer());
			getBrowserTreeViewer().addDragSupport(operations, new Transfer[] { LocalSelectionTransfer.getTransfer() },
					adapter);
		}
		if (operationParamViewer != null) {
			if (this.opParamAdapter == null) {
				this.opParamAdapter = new BrowserDragSourceAdapter(operationParamViewer);
			}
			operationParamViewer.addDragSupport(operations, new Transfer[] { LocalSelectionTransfer.getTransfer() },
					opParamAdapter);
		}

		DropTarget targetInitialValFor = new DropTarget(textInitValFor, operations);
		targetInitialValFor.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });

		targetInitialValFor.addDropListener(new DropTargetAdapter() {

			@Override
			public void drop(DropTargetEvent event) {
				// Local selection transfer delivers the dragged selection itself, so the tree
				// selection is read from event.data.
				if (event.data instanceof TreeSelection) {
					Object data = ((TreeSelection) event.data).getFirstElement();
					if (data instanceof ModelElementTO) {
						ModelElementTO element = (ModelElementTO) data;
						GuardConditionTabbedDialog.this.modifyText(textInitValFor, element);
					}
				}
			}

		});

		DropTarget targetMaxValFor = new DropTarget(textMaxVal, operations);
		targetMaxValFor.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });

		targetMaxValFor.addDropListener(new DropTargetAdapter() {

			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof TreeSelection) {
					Object data = ((TreeSelection) event.data).getFirstElement();
					if (data instanceof ModelElementTO) {
						GuardConditionTabbedDialog.this.modifyText(textMaxVal, (ModelElementTO) data);
					}
				}
			}

		});

		DropTarget targetStepFor = new DropTarget(textStep, operations);
		targetStepFor.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });

		targetStepFor.addDropListener(new DropTargetAdapter() {

			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof TreeSelection) {
					Object data = ((TreeSelection) event.data).getFirstElement();
					if (data instanceof ModelElementTO) {
						GuardConditionTabbedDialog.this.modifyText(textStep, (ModelElementTO) data);
					}
				}
			}

		});
	}

	/**
	 * Adds a drop target to the list field only. Because createRight calls addDNDForLoopSupport
	 * first, the browser adapter already exists here and the null branch is skipped in that order.
	 */
	private void addDNDForLoopListSupport() {
		int operations = 19;

		if (this.adapter == null) {
			this.adapter = new BrowserDragSourceAdapter(treeViewer);
			getBrowserTreeViewer().addDragSupport(operations, new Transfer[] { LocalSelectionTransfer.getTransfer() },
					adapter);
		}

		// The parameter viewer's drag support itself is registered only in addDNDForLoopSupport;
		// this branch just ensures the adapter object exists.
		if ((operationParamViewer != null) && (this.opParamAdapter == null)) {
			this.opParamAdapter = new BrowserDragSourceAdapter(operationParamViewer);
		}

		DropTarget targetInitialValList = new DropTarget(textInitValList, operations);
		targetInitialValList.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });

		targetInitialValList.addDropListener(new DropTargetAdapter() {

			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof TreeSelection) {
					Object data = ((TreeSelection) event.data).getFirstElement();
					if (data instanceof ModelElementTO) {
						GuardConditionTabbedDialog.this.modifyText(textInitValList, (ModelElementTO) data);
					}
				}
			}

		});
	}

	/**
	 * Inserts a dropped element as a link at the caret. An operation implementation is inserted
	 * only if the server reports exactly one OUT or IN_OUT argument: arguments IN, OUT give 1 and
	 * insert; OUT, IN_OUT give 2 and nothing happens. If that server call fails, the error is
	 * logged and nothing is inserted. Any other element kind is always inserted.
	 */
	public void modifyText(Text line, ModelElementTO element) {
		int pos = line.getCaretPosition();
		String txt = line.getText();
		boolean addElement = false;
		if (element.getType() == ElementKind.OPERATION_IMPLEMENTATION) {
			try {
				int outArgs = 0;
				List<BrowserElementTO> arguments = ExamServerRepo.INSTANCE.srv().modeler()
						.getChildren(element, Collections.singleton(ElementKind.ARGUMENT));
				for (BrowserElementTO argument : arguments) {
					if (argument instanceof ArgumentTO) {
						ArgumentTO argumentTyped = (ArgumentTO) argument;
						Mechanism mechanism = argumentTyped.getMechanism();
						// Counts arguments whose mechanism can return a value; plain IN arguments
						// leave the count unchanged.
						outArgs = (mechanism == Mechanism.OUT) || (mechanism == Mechanism.IN_OUT) ? ++outArgs : outArgs;
					}
				}
				if (1 == outArgs) {
					addElement = true;
				}
			} catch (RemoteException | ExamException e) {
				SequenceDiagramEditorPlugin.getInstance().logError("Error while DND OperationCalls", e);
			}
		} else {
			addElement = true;
		}
		Object data = line.getData(EXAM_EXPRESSION);
		// A field with no stored expression, such as one the user only typed into, gets its
		// current text wrapped as a plain expression so insertion works the same way.
		if (data == null) {
			data = TypedIdUtil.convertToExamExpressionTO(NameUtil.createSimpleStringTO(txt));
		}
		if (addElement && (data instanceof ExamExpressionTO)) {
			ExamExpressionTO dataTyped = (ExamExpressionTO) data;
			ExamExpressionTO dataModified = null;

			for (TextFragmentTO frag : dataTyped.getFragments()) {
				String displayText = frag.getDisplayText();
				// Only reference fragments are swapped back to database text before reconversion,
				// so the rebuilt expression recovers its links from the existing fragments.
				if (txt.contains(displayText) && (frag instanceof TextReferenceTO)) {
					txt = txt.replace(displayText, NameUtil.getDatabaseText(frag));
				}
			}

			ExpandedReferencingStringTO convertDbTextToRefString = TypedIdUtil.convertDbTextToRefString(txt, dataTyped
					.getFragments());
			dataTyped = TypedIdUtil.convertToExamExpressionTO(convertDbTextToRefString);

			List<ModelElementTO> elements = Collections.singletonList(element);

			// Operation calls are inserted one position after the caret, plain links exactly at
			// the caret.
			if (element.getType() == ElementKind.OPERATION_IMPLEMENTATION) {
				dataModified = TypedIdUtil.insertOperationCallLinksInExpression(pos + 1, dataTyped, elements);
			} else {
				dataModified = TypedIdUtil.insertPlainLinksInExpression(pos, dataTyped, elements);
			}
			// Both the stored expression and the visible text are replaced, keeping them in step
			// for the next drop or for prepareTextValue in okPressed.
			line.setData(EXAM_EXPRESSION, dataModified);
			line.setText(dataModified.getDisplayText());
		}
	}

	/**
	 * Override if StructuredViewer for the SelectionChangeListener is not the same as used in loadIndividualSettings().
	 * The Listener itself should be implemented in subclasses.
	 */
	@Override
	protected void addSelectionChangeListener() {
		// Delegates to the superclass only when getStructuredViewer returns a viewer; with null
		// nothing is registered.
		if (this.getStructuredViewer() != null) {
			super.addSelectionChangeListener();
		}
	}

	@Override
	protected void loadIndividualSettings() {
		// Same null guard as addSelectionChangeListener, so settings are loaded only when a
		// structured viewer exists.
		if (this.getStructuredViewer() != null) {
			super.loadIndividualSettings();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected StructuredViewer getStructuredViewer() {
		// Returns the treeViewer field, which the two guarded overrides above check for null.
		return treeViewer;
	}

	/**
	 * Adds every name from the shared exception list to the combo in list order; the combo stays
	 * editable, so names outside the list can still be typed.
	 */
	private void initPythonErrors() {

		for (String error : ExpressionParserUtil.PYTHON_EXCEPTIONS) {
			this.textCatchException.add(error);
		}

	}

}
