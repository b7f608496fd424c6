package paywall;

import co.caldeto.diary.activity.PremiumActivity;

/**
 * The purchase screen under the name the analytics SDK is given (AdUtils.initialize): the same
 * screen as PremiumActivity.
 */
public class PaywallActivity extends PremiumActivity {
}
