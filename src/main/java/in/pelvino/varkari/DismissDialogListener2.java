/*
 * Dismisses the clicked dialog and does nothing else. The ExamActivity1 it stores is never read by
 * its onClick.
 */
package in.pelvino.varkari;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final ExamActivity1 examActivity;

    DismissDialogListener2(ExamActivity1 examActivity1) {
        this.examActivity = examActivity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
