/*
 * Shows the premium offer and runs the purchase. The buy button calls PremiumBilling.purchase, and
 * its listener either stores a flag in AdUtils' secure preferences and finishes with RESULT_OK, or
 * shows a toast and keeps the screen open.
 */
package co.caldeto.diary.activity;

import android.os.Bundle;
import android.view.View;

import app.ads.AdUtils;
import billing.PremiumBilling;
import co.caldeto.diary.R;

/**
 * The premium offer: buying removes the ads. The purchase goes to the billing service, and only a
 * confirmed purchase stores the ad-free flag that AdUtils.isAdFree reads; otherwise the app stays
 * free. BaseDiaryActivity checks the flag when this screen returns.
 */
public class PremiumActivity extends BaseDiaryActivity {

    View buyButton;

    @Override
    void loadLayout() {
        buyButton = findViewById(R.id.buy_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initActivity receives the layout, title and icon resources in place of the
        // setContentView and loadLayout calls other screens make; buyButton must be bound by the
        // time its listener is set below.
        super.initActivity(savedInstanceState, R.layout.activity_premium, R.string.premium, R.drawable.ic_premium);
        setupBackButton();
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumBilling.purchase(PremiumActivity.this, new PremiumBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean purchased) {
                        if (purchased) {
                            AdUtils.getSecurePrefs().edit().putBoolean(Z3.a_2.a(-128477288151827L), true).apply();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastMessage(R.string.purchase_unavailable);
                        }
                    }
                });
            }
        });
    }
}
