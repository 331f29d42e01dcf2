package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.common.diagram.edit.TypedIdStyledTextDirectEditManager;
import de.vw.exam.client.common.diagram.edit.TypedIdStyledTextWithDialogOptionCellEditor;
import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.common.ui.id.text.EXAMStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.dialogs.ArgumentValueEditDialog;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

@SuppressWarnings("restriction") 
public final class TypedIdStyledTextDirectManager extends TypedIdStyledTextDirectEditManager<SDArgumentValueTO> {
	
	private final CodeCompletionComboBoxDirectManager comboManager;
	
	private final ITextAwareEditPart source;
	
	private static class TypedIdStyledTextListener {
		
		protected final TypedIdStyledTextDirectManager manager;
		
		public TypedIdStyledTextListener(final TypedIdStyledTextDirectManager manager) {
			this.manager = manager;
		}
		
	}
	
	private static final class TypedIdStyledTextTraverseListener extends TypedIdStyledTextListener implements TraverseListener {

		public TypedIdStyledTextTraverseListener(TypedIdStyledTextDirectManager manager) {
			super(manager);
		}
		
		@Override
		public void keyTraversed(final TraverseEvent e) {
			if (e.character != '\t') {
				return;
			}
			if (e.doit) {
				e.doit = false;
			}
			super.manager.commit();
			final int dir = e.stateMask == SWT.SHIFT ? -1 : 1;
			EditPart labelParent = super.manager.getSource().getParent();
			final SDOperationCallTOEditPart operationCallEditPart = SDDiagramUtil.getTypedParent(labelParent, SDOperationCallTOEditPart.class);
			final List<SDArgumentValueTOEditPart> labels = SDDiagramUtil.getTypedChildEditParts(operationCallEditPart, SDArgumentValueTOEditPart.class);
			int newIndex = labels.indexOf(labelParent) + dir;
			if (newIndex == labels.size()) {
				newIndex = 0;
			}
			if (newIndex < 0) {
				newIndex = labels.size() - 1;
			}
			if (newIndex < 0) {
				newIndex = 0;
			}
			labelParent.setSelected(EditPart.SELECTED_NONE);
			super.manager.getSource().setSelected(EditPart.SELECTED_NONE);
			if (!labels.isEmpty()) {
				labelParent = labels.get(newIndex);
				final List<SDArgumentValueTO4001LabelEditPart> newSources = SDDiagramUtil.getTypedChildEditParts(labelParent, SDArgumentValueTO4001LabelEditPart.class);
				if (newSources.size() > 0) {
					newSources.get(0).performRequest(new DirectEditRequest());
				}
			}
		}
	}
	
	private static final class TypedIdStyledTextKeyListener extends TypedIdStyledTextListener implements KeyListener {

		public TypedIdStyledTextKeyListener(TypedIdStyledTextDirectManager manager) {
			super(manager);
		}
		
		@Override
		public void keyPressed(final KeyEvent e) {
			if ((e.stateMask & SWT.CTRL) != 0 && e.character == ' ') {
				super.manager.handleSpaceKey();
			}
			if (e.character == SWT.CR ||
				e.character == SWT.ESC) {
				super.manager.getSource().getContentPane().setVisible(true);
				super.manager.getSource().refresh();
			} else {
				super.manager.getSource().getContentPane().setVisible(false);
			}
		}

		@Override
		public void keyReleased(final KeyEvent e) {
			if ((e.stateMask & SWT.CTRL) != 0) {
				if (e.character == '\u0016') {
					// paste
					if (e.widget instanceof EXAMStyledText) {
						@SuppressWarnings("unused")
						final EXAMStyledText w = (EXAMStyledText)e.widget;
					}
				} else if (e.character == '\u0003') {
					// copy
					if (e.widget instanceof EXAMStyledText) {
						final EXAMStyledText w = (EXAMStyledText)e.widget;
						w.copy();
					}
				} else if (e.character == '\u0018') {
					// cut
					if (e.widget instanceof EXAMStyledText) {
						final EXAMStyledText w = (EXAMStyledText)e.widget;
						w.cut();
					}
				} else if (e.character == '\u0001') {
					// select all
					if (e.widget instanceof EXAMStyledText) {
						final EXAMStyledText w = (EXAMStyledText)e.widget;
						w.selectAll();
					}
				} 
			}
		}
		
	}
	
	public TypedIdStyledTextDirectManager(final ITextAwareEditPart source, final int style, final boolean isDialogOption) {
		super(source, style, isDialogOption);
		this.comboManager = new CodeCompletionComboBoxDirectManager(source, source.getFigure(), this, SDDiagramUtil.getCto(source, SDSequenceDiagramCTO.class));
		this.source = source;
	}
	
	private int oldWidth = -1;
	
	protected void toDoAfterModified(final ModifyEvent event) {
		final Point newSize = getCellEditor().getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getCellEditor().getControl().setSize((newSize.x < oldWidth ? oldWidth : newSize.x), newSize.y);
	}
	
	@Override
	protected void toDoBeforeModify(final VerifyEvent event) {
		oldWidth = getCellEditor().getControl().getSize().x;
		super.toDoBeforeModify(event);
	}

	protected ExpandedReferencingStringTO getInitText() {
		final SDArgumentValueTO argumentValueTO = SDDiagramUtil.getModelElement(this.source, SDArgumentValueTO.class);
		SDArgumentTO argument = argumentValueTO == null ? null : argumentValueTO.getArgument();
		String txt = getSource().getEditText();
		if (txt == null || txt.isEmpty()) {
			txt = this.getSource().getParser().getPrintString(this.getSource(), 0);
			txt = txt.replaceAll(".", " ");
		}
		if (txt == null || txt.trim().isEmpty()) {
			if ((argument != null) && (PythonType.ENUM == argument.getPyType()) && !"".equals(argument.getDefaultLiteralId())) {
				// find enum literal type
				try {
					BrowserElementTO literal = ExamServerRepo.INSTANCE.srv().modeler().findById(argument.getDefaultLiteralId());
					ExamProxy.setProxyURI(literal);
					NameTO literalName = (literal != null) ? literal.getName() : null;
					txt = (literalName != null) ? literalName.getDisplayText() : "";
					return TypedIdUtil.createElementLink(literal);
				} catch (RemoteException | ExamException e) {
					SequenceDiagramEditorPlugin.getInstance().logError("Error while receiving Enum Literal", e);
				}
			} else {
				txt = argument != null ? argument.getDefaultValue() : null;
			}
		}
		if (txt == null || txt.trim().isEmpty()) {
			txt = "            ";
		}
		final ExpandedReferencingStringTO s = TypedIdUtil.convertDbTextToRefString(txt, null);
		return s;
	}

	protected BaseValueEditDialog<SDArgumentValueTO> createArgumentValueEditDialog(ModelElementTO selElement) {
		SDArgumentValueTO av = SDDiagramUtil.getModelElement(getSource(), SDArgumentValueTO.class);
		return new ArgumentValueEditDialog(av);
	}
	
	@Override
	protected void initCellEditor() {
		super.initCellEditor();
		final TypedIdStyledText typedIdStyledText = getCellEditor().getTypedIdStyledText();
		typedIdStyledText.setTextLimit(4095);
		typedIdStyledText.addKeyListener(new TypedIdStyledTextKeyListener(this));
		typedIdStyledText.addTraverseListener(new TypedIdStyledTextTraverseListener(this));
		// select all text
		typedIdStyledText.selectAll();
	}
	
	/**
	 * Attempt to find the position for the beginning of the current code completion request
	 * 
	 * @param uiString the display text
	 * @param styledText the cell editor
	 * @return the index after the last delimiter before the caret, or 0 if there is none
	 */
	private static int findPositionForCodecompletion(final String uiString, final TypedIdStyledText styledText) {
		int result = 0;
		for (int i = 0; i < styledText.getSelection().y; i++) {
			final char c = uiString.charAt(i);
			switch (c) {
			case '@': case '(': case ')': case '[': case ']': case '{': case '}': case ',': {
				result = i + 1;	
				break;
			}
			}
		}
		return result;
	}

	public void handleSpaceKey() {
		if (this.comboManager == null) {
			return;
		}
		TypedIdStyledText styledText = null;
		if (getCellEditor() instanceof TypedIdStyledTextWithDialogOptionCellEditor) {
			styledText = ((TypedIdStyledTextWithDialogOptionCellEditor)getCellEditor()).getTypedIdStyledText();
		} else {
			styledText = (TypedIdStyledText)getCellEditor().getControl();
		}
		final String uiText = styledText.getUiText();
		final int position = findPositionForCodecompletion(uiText, styledText);
		this.comboManager.setSelection(new org.eclipse.draw2d.geometry.Point(position, styledText.getSelection().y).getSWTPoint());
		this.comboManager.setStartUIString(uiText.substring(position, styledText.getSelection().y));
		this.comboManager.show();
	}

	@Override
	public void commit() {
		Object value = null;
		final TypedIdStyledTextCellEditor ce = getCellEditor();
		if (ce != null) {
			value = ce.getValue();
			if (value instanceof ExpandedReferencingStringTO) {
				value = NameUtil.getDatabaseText((ExpandedReferencingStringTO)value);
			}
		}
		String editText = getSource().getEditText();
		if (editText == null) {
			editText = "";
		}
		if (value == null) {
			value = "";
		}
		boolean valueChanged = false;
		if (!editText.equals(value)) {
			this.setDirty(true);
			SDDiagramUtil.markEditorDirty(getSource());
			valueChanged = true;
		}
		super.commit();
		if (valueChanged) {
			this.getSource().refresh();
			this.getSource().getFigure().invalidate();
			this.getSource().getRoot().getContents().refresh();
			final IFigure diagramFigure = SDDiagramUtil.getDiagramFigure(this.getSource());
			diagramFigure.invalidateTree();
			diagramFigure.revalidate();
		}
	}
	
	@Override
	public void bringDown() {
		super.bringDown();
	}
	
	@Override
	protected boolean isDirty() {
		if (getCellEditor() != null && 
			getCellEditor().getControl() != null && 
			!getCellEditor().getControl().isDisposed()) {
			final String editText = this.source.getEditText();
			if (editText == null) {
				return true;
			}
			final ExamExpressionTO expr = getCellEditor().getTypedIdStyledText().toExamExpressionTO();
			if (expr != null && editText.isEmpty()) {
				return !expr.getDisplayText().isEmpty();
			}
		}
		return super.isDirty();
	}

	// some getters and delegates
	
	public ITextAwareEditPart getSource() {
		return this.source;
	}
	
	DirectEditRequest getLocalDirectEditRequest() {
		return super.getDirectEditRequest();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
}
