/*
 * Shows a small security menu: its settings button opens an activity through an intent action and
 * then closes the menu, and cancel simply closes it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.R;
import strings.LocalizedStrings;

public class SecurityMenuDialog extends BaseDialog {
    TextView titleView;
    Button settingsButton;
    Button cancelButton;

    public SecurityMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title_text);
        settingsButton = findViewById(R.id.conf_secu);
        cancelButton = findViewById(R.id.cancel_button);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupContent(bundle, R.layout.dialog_security_menu);
        titleView.setText(R.StringIds2.security_title);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only an action string and no extras; the menu is dismissed
                // right after startActivity returns.
                SecurityMenuDialog.this.getContext().startActivity(new Intent(LocalizedStrings.get(-135568279157523L)));
                SecurityMenuDialog.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityMenuDialog.super.dismiss();
            }
        });
    }
}
