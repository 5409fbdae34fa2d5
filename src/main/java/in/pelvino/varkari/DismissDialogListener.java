/*
 * A dialog button listener that only dismisses its dialog. It keeps a reference to an
 * ExamActivity1 that onClick never uses.
 */
package in.pelvino.varkari;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ExamActivity1 examActivity;

    DismissDialogListener(ExamActivity1 examActivity1) {
        this.examActivity = examActivity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
