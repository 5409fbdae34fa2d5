/*
 * Builds a modal dialog that shows a progress bar from the mydialog layout, centred horizontally,
 * with no title and not cancelable by default; the callers shown switch cancelable on before
 * showing it.
 */
package globaldata1;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import in.pelvino.varkari.R;

public class CustomProgressDialog extends Dialog{

    ProgressBar mProgressBar;


    public  CustomProgressDialog(Context context){
        super(context, R.style.dialog);

        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);

        setContentView(R.layout.mydialog);

        mProgressBar=findViewById(R.id.customProgressBar);

        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);

    }
}
