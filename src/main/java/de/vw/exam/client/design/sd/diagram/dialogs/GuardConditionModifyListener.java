package de.vw.exam.client.design.sd.diagram.dialogs;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Modify listener for the dialog used to modify the guard and/or the condition of a combined fragment. It enables and
 * disables the 'OK' button of the dialog depending on whether the guard's syntax is correct.
 */
public class GuardConditionModifyListener implements ModifyListener {

    private final Text firstField;
    private final Text secondField;
    private final Text thirdField;
    private final CCombo comboField;
    private final Text textField;
    private final GuardConditionTabbedDialog dialog;

    /**
     * Instantiates a listener that can be attached to one Text field.
     *
     * @param first first Text object
     * @param guardDialog dialog associated with GuardConditionModifyListener
     */
    public GuardConditionModifyListener(Text first, GuardConditionTabbedDialog guardDialog) {
        this.firstField = first;
        this.secondField = null;
        this.thirdField = null;
        this.comboField = null;
        this.textField = null;
        this.dialog = guardDialog;
    }

    /**
     * Instantiates a listener that can be attached to two Text fields.
     *
     * @param first first Text object
     * @param second second Text object
     * @param guardDialog dialog associated with GuardConditionModifyListener
     */
    public GuardConditionModifyListener(Text first, Text second, GuardConditionTabbedDialog guardDialog) {
        this.firstField = first;
        this.secondField = second;
        this.thirdField = null;
        this.comboField = null;
        this.textField = null;
        this.dialog = guardDialog;
    }

    /**
     * Instantiates a listener that can be attached to a combo field and a Text field.
     *
     * @param combo combo
     * @param text Text
     * @param guardDialog dialog associated with GuardConditionModifyListener
     */
    public GuardConditionModifyListener(CCombo combo, Text text, GuardConditionTabbedDialog guardDialog) {
        this.firstField = null;
        this.secondField = null;
        this.thirdField = null;
        this.comboField = combo;
        this.textField = text;
        this.dialog = guardDialog;
    }

    /**
     * Instantiates a listener that can be attached to three Text fields.
     *
     * @param first first Text object
     * @param second second Text object
     * @param third third Text object
     * @param guardDialog dialog associated with GuardConditionModifyListener
     */
    public GuardConditionModifyListener(Text first, Text second, Text third, GuardConditionTabbedDialog guardDialog) {
        this.firstField = first;
        this.secondField = second;
        this.thirdField = third;
        this.comboField = null;
        this.textField = null;
        this.dialog = guardDialog;
    }

    /**
     * This method enables or disables the connected 'OK' button depending on whether the currently active
     * guard/condition tab contains a valid syntax string or not. If the conditions are met, the button will be enabled.
     */
    public void modifyText(ModifyEvent e) {
        // Nothing to update while there is no dialog or it has no OK button yet.
        if (this.dialog == null)
            return;
        Button ok = this.dialog.getOKButton();
        if (ok == null)
            return;

        String firstText;
        String secondText;
        String thirdText;

        // Combo mode: OK is off only when the trimmed combo text is empty while the trimmed text
        // field is not. Both empty or both filled enable it.
        if (comboField != null && textField != null) {
            firstText = comboField.getText();
            secondText = textField.getText();
            if (firstText.trim().isEmpty() && !secondText.trim().isEmpty()) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }
            return;
        }

        // Only the Text constructors reach this point. A combo listener built with a null combo or
        // text arrives here with firstField null.
        firstText = firstField.getText();
        if (secondField == null) {
            // The tab containing the guard text field was modified.
            // Ok must be enabled if and only if the text contains none of the forbidden characters
            if (firstText.contains("=") || firstText.contains("<") || firstText.contains(">")
                            || firstText.contains("!") || firstText.contains(";") || firstText.contains("\0")) {

                // The next two checks are exact opposites, so exactly one of them sets the button.
                // The forbidden characters are = < > ! ; and NUL. Example: "a<b" disables OK, "a
                // and b" enables it, and an empty guard is accepted.
                ok.setEnabled(false);
            }

            if (!firstText.contains("=") && !firstText.contains("<") && !firstText.contains(">")
                            && !firstText.contains("!") && !firstText.contains(";")
                            && !firstText.contains("\0")) {
                ok.setEnabled(true);
            }

        } else {
            // The tab containing the condition was modified.
            // Ok must be enabled if the first text contains no forbidden characters and the
            // condition text fields are either all filled or all empty
            secondText = secondField.getText();

            // Two fields: only the first text is checked for forbidden characters, and both must
            // be filled or both empty. Example: "x" and "" disables OK; "" and "" enables it.
            // Nothing is trimmed here, so a blank counts as filled.
            if (thirdField == null) {
                if (firstText.contains("=") || firstText.contains("<") || firstText.contains(">")
                                || firstText.contains("!") || firstText.contains(";") || firstText.contains("\0")
                                || firstText.isEmpty() || secondText.isEmpty()) {
                    ok.setEnabled(false);
                }

                if (!firstText.contains("=") && !firstText.contains("<") && !firstText.contains(">")
                                && !firstText.contains("!") && !firstText.contains(";")
                                && !firstText.contains("\0")) {
                    if (!firstText.isEmpty() && !secondText.isEmpty()
                                    || firstText.isEmpty() && secondText.isEmpty()) {
                        ok.setEnabled(true);
                    }
                }
            } else {
                // Three fields: same rule, and all three must be filled or all three empty.
                thirdText = thirdField.getText();
                if (firstText.contains("=") || firstText.contains("<") || firstText.contains(">")
                                || firstText.contains("!") || firstText.contains(";") || firstText.contains("\0")
                                || firstText.isEmpty() || secondText.isEmpty() || thirdText.isEmpty()) {
                    ok.setEnabled(false);
                }

                if (!firstText.contains("=") && !firstText.contains("<") && !firstText.contains(">")
                                && !firstText.contains("!") && !firstText.contains(";")
                                && !firstText.contains("\0")) {
                    if (!firstText.isEmpty() && !secondText.isEmpty() && !thirdText.isEmpty()
                                    || firstText.isEmpty() && secondText.isEmpty() && thirdText.isEmpty()) {
                        ok.setEnabled(true);
                    }
                }
            }
        }
    }
}
