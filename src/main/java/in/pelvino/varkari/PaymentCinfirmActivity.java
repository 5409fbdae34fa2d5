/*
 * Shows how a renewal payment ended, with success text and image or failure text and an alert
 * icon, chosen by the "pmode" extra. A continue button leads back to the hub.
 */
package in.pelvino.varkari;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PaymentCinfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.renewal_name));
        setSupportActionBar(toolbar);
        TextView statusTV = (TextView) findViewById(R.id.statusTV);
        ImageView statusIV = (ImageView) findViewById(R.id.statusIV);
        // pmode 1: paid or receipt sent, 0: the payment failed
        if (getIntent().getIntExtra("pmode", 0) == 1) {
            statusTV.setText(getResources().getString(R.string.payment_success));
            statusIV.setImageResource(R.drawable.payment_complet);
        } else {
            statusTV.setText(getResources().getString(R.string.payment_failed));
            statusIV.setImageResource(android.R.drawable.ic_dialog_alert);
        }
        findViewById(R.id.continueBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue starts the hub and finishes this screen, so back from the hub does not
                // show the result again.
                startActivity(new Intent(PaymentCinfirmActivity.this, OnlineExamActivity.class));
                finish();
            }
        });
    }
}
