/*
 * Tests the renewal screen's ways to pay: card or net banking through checkout, and an uploaded
 * receipt. Every path ends on the payment confirmation screen. confirmation() reads that screen's
 * message, then checks that Continue returns to the exam hub.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class RenewalTest extends AppTest {

    RenewalActivity1 renewal;

    void openRenewal() throws Exception {
        logIn();
        renewal = start(RenewalActivity1.class, null);
    }

    /** Waits for the confirmation screen and returns what it says. */
    String confirmation(int pmode) throws Exception {
        // The test peeks rather than takes the intent, so follow can still open the screen from
        // it. A missing pmode extra reads as -1. Here 1 marks a recorded payment and 0 a failed
        // one.
        waitFor(() -> shadowOf(renewal).peekNextStartedActivity() != null);
        assertEquals(pmode, shadowOf(renewal).peekNextStartedActivity().getIntExtra("pmode", -1));
        PaymentCinfirmActivity confirm = follow(renewal, PaymentCinfirmActivity.class);
        String said = ((TextView) confirm.findViewById(R.id.statusTV)).getText().toString();
        click(confirm, R.id.continueBtn);
        assertEquals(OnlineExamActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        return said;
    }

    @Test
    public void paymentChoiceSetsTheAmountAndTheUnpaidCheckoutFails() throws Exception {
        openRenewal();
        // Save with no payment method chosen starts nothing.
        click(renewal, R.id.pSave);
        assertNull(shadowOf(renewal).getNextStartedActivity());

        click(renewal, R.id.cardTV);
        assertTrue(((RadioButton) renewal.findViewById(R.id.cardBtn)).isChecked());
        // Choosing card sets the amount to 200 * 100 = 20000.
        assertEquals(200 * 100, renewal.ammount);
        click(renewal, R.id.netTV);
        assertTrue(((RadioButton) renewal.findViewById(R.id.netBtn)).isChecked());
        assertTrue(!((RadioButton) renewal.findViewById(R.id.cardBtn)).isChecked());

        click(renewal, R.id.pSave);
        assertEquals("Payment failed. Please try again.", confirmation(0));
    }

    @Test
    public void paidCheckoutIsRecorded() throws Exception {
        openRenewal();
        click(renewal, R.id.cardBtn);
        // The success callback is called directly with a payment id, as if checkout had succeeded.
        renewal.onPaymentSuccess("pay_test_1");
        assertEquals("Payment successful. Your renewal is recorded.", confirmation(1));
    }

    @Test
    public void uploadedReceiptIsSent() throws Exception {
        openRenewal();
        click(renewal, R.id.uploadBtn);
        Intent chooser = shadowOf(renewal).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri receipt = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real encoded PNG is registered for the URI, because the server refuses a receipt whose
        // decoded photo is empty.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(renewal.getContentResolver()).registerInputStream(receipt, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI for the chooser's request makes the screen read and
        // send the image.
        shadowOf(renewal).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(receipt));
        assertEquals("Payment successful. Your renewal is recorded.", confirmation(1));
    }
}
