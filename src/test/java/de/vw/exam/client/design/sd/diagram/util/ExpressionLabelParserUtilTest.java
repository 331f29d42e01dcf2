/*
 * Unit-tests ExpressionLabelParserUtil.updateValues on fresh Alt, AltNext, For and argument value
 * objects. OK_STATUS means the text changed the model; CANCEL_STATUS means nothing changed or the
 * text was rejected. Expressions are built through TypedIdUtil from database text, in which ${id}
 * stands for a typed reference.
 */
package de.vw.exam.client.design.sd.diagram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/** The rules the label editors (J11 guard, J12 argument value, J13 For condition) rest on. */
public class ExpressionLabelParserUtilTest {

	private static <T extends EObject> T create(Class<T> type) {
		// Looks up the EClass by the Java type's simple name in the sequence diagram package, so
		// the two names must be equal.
		return type.cast(EcoreUtil.create((EClass) SequenceDiagramMeta.PACKAGE.getEClassifier(type.getSimpleName())));
	}

	private static ExamExpressionTO expression(String dbText, ExamExpressionTO known) {
		// The known fragments let references in dbText resolve against them; null means there are
		// none to resolve.
		return TypedIdUtil.convertToExamExpressionTO(
				TypedIdUtil.convertDbTextToRefString(dbText, known == null ? null : known.getFragments()));
	}

	@Test
	public void guardKeepsKnownReferencesAndCancelsWhenUnchanged() {
		final SDAltTO alt = create(SDAltTO.class);
		final ExamExpressionTO old = withReference("var.p", "pressure");
		alt.setGuardCondition(old);
		// ${var.p} names the reference already in the old guard, so it keeps its display text
		// pressure and stays a typed reference with id var.p.
		final IStatus changed = ExpressionLabelParserUtil.updateValues(alt, "${var.p} > 5");
		assertSame(Status.OK_STATUS, changed);
		assertEquals("pressure > 5", alt.getGuardCondition().getDisplayText());
		final TextReferenceTO reference = (TextReferenceTO) alt.getGuardCondition().getFragments().get(0);
		assertEquals("var.p", TypedIdUtil.getReferencedId(reference));
		// The same text a second time changes nothing and gives CANCEL_STATUS.
		assertSame(Status.CANCEL_STATUS, ExpressionLabelParserUtil.updateValues(alt, "${var.p} > 5"));
	}

	@Test
	public void elseOnAltNextGivesAnEmptyCondition() {
		final SDAltNextTO next = create(SDAltNextTO.class);
		next.setGuardCondition(expression("x", null));
		// else on an AltNext clears the guard to empty database text instead of storing the word.
		assertSame(Status.OK_STATUS, ExpressionLabelParserUtil.updateValues(next, "else"));
		assertEquals("", NameUtil.getDatabaseText(next.getGuardCondition()));
	}

	@Test
	public void forConditionNeedsVariableAndList() {
		final SDForTO loop = create(SDForTO.class);
		loop.setVarName("i");
		loop.setListExpression(expression("[1, 2]", null));
		// A For condition is the variable, a newline, then the list. The single line k is
		// rejected, and i with [1, 2] matches the current values, so both cancel.
		assertSame(Status.CANCEL_STATUS, ExpressionLabelParserUtil.updateValues(loop, "k"));
		assertSame(Status.CANCEL_STATUS, ExpressionLabelParserUtil.updateValues(loop, "i\n[1, 2]"));
		assertSame(Status.OK_STATUS, ExpressionLabelParserUtil.updateValues(loop, "k\n[3]"));
		assertEquals("k", loop.getVarName());
		assertEquals("[3]", loop.getListExpression().getDisplayText());
	}

	@Test
	public void emptyArgumentValueGetsAnExpressionAndUnchangedCancels() {
		final SDArgumentValueTO value = SequenceDiagramMeta.FACTORY.createSDArgumentValueTO();
		// Empty text on a value without an expression cancels, yet still leaves it an empty
		// expression.
		assertSame(Status.CANCEL_STATUS, ExpressionLabelParserUtil.updateValues(value, ""));
		assertTrue(value.getValue() != null && value.getValue().getFragments().isEmpty());
		assertSame(Status.OK_STATUS, ExpressionLabelParserUtil.updateValues(value, "'ID2'"));
		assertEquals("'ID2'", value.getValue().getDisplayText());
	}

	/** @return the condition "display > 3" whose first fragment is a typed reference */
	private static ExamExpressionTO withReference(String id, String display) {
		// The reference is put before the " > 3" text fragment, so the condition reads display >
		// 3.
		final ExamExpressionTO result = expression(" > 3", null);
		result.getFragments().add(0, TypedIdUtil.createReference(id, display, "int", true));
		return result;
	}
}
